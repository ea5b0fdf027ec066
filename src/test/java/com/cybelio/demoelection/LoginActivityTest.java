/*
 * Logs in through LoginActivity by choosing a ward in spinner_ward and typing a booth code, then
 * checks the saved preferences, the toast and the next started screen. No service is started in
 * these tests.
 */
package com.cybelio.demoelection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    private Activity login(int position, String code) {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.spinner_ward);
        // The 145 entries come from the bundled data.
        assertEquals(145, spinner.getCount());
        spinner.setSelection(position);
        // Idling runs the spinner's selection listener before the code is typed and the button
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.password)).setText(code);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void theBoothsCodeInAnyCaseLogsInAndOpensHome() {
        // The code is typed in lower case. Position 2 is saved as selectIndex "3", one above the
        // spinner position.
        Activity activity = login(2, "7c0df");

        assertTrue(prefs().getBoolean("isLogin", false));
        assertEquals("3 GOVT.CO-ED SSSS.J. ENCLAVE SAFDARJUNG ENCLAVE", prefs().getString("ward", null));
        assertEquals("3", prefs().getString("selectIndex", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anotherBoothsCodeIsRefused() {
        Activity activity = login(2, "E7C62");

        assertEquals("password is incorrect !!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refused login saves no preference at all.
        assertTrue(prefs().getAll().isEmpty());
    }
}
