/*
 * Opens MainActivity with a saved login and checks the ward and booth names it shows, the database
 * copy to files/127, how it handles the answer to the startup login check against the local
 * service, and where its buttons and menu items lead. home saves the same ward, booth and names
 * every time, and tests vary only the password. Service answers reach the main looper from another
 * thread, so tests wait on them with idleUntil.
 */
package com.cybelio.demoelection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cybelio.demoelection.Polldata.PollDayActivity;
import com.cybelio.demoelection.activity.AssemblyListActivity;
import com.cybelio.demoelection.api.ApiClient;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    private Activity home(String password) {
        // isLogin is a boolean and is written here because savePrefs writes only strings.
        prefs().edit().putBoolean("isLogin", true).commit();
        savePrefs("Citywardid", "43", "Boothid", "2", "password", password,
                "AssemblyName", "Malviya Nagar", "BoothName", "St. Mary School S.J. Enclave");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Every key is gone, AssemblyListActivity is the next screen, and home is finishing.
     */
    private void assertClearedAndAssemblyListOpened(Activity activity) {
        assertTrue(prefs().getAll().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssemblyListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeShowsTheSavedLoginCopiesTheDatabaseAndTheServiceAcceptsIt() throws Exception {
        startService();
        Activity activity = home("SM002");

        assertEquals("Malviya Nagar", ((TextView) activity.findViewById(R.id.ward_name)).getText().toString());
        assertEquals("St. Mary School S.J. Enclave", ((TextView) activity.findViewById(R.id.booth_name)).getText().toString());
        assertTrue(new File(activity.getFilesDir(), "127").length() > 0);
        assertEquals(new File(activity.getFilesDir(), "127").getPath(), Util.DBPathFull);
        // The latest dialog is the one shown while the saved login is checked; once it closes, an
        // accepted login has shown no toast, started nothing and kept isLogin.
        Dialog validation = ShadowDialog.getLatestDialog();
        idleUntil(() -> !validation.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void aRejectedSavedLoginIsToldAndKept() throws Exception {
        startService();
        Activity activity = home("wrong");

        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login failed !!", ShadowToast.getTextOfLatestToast());
        // A rejected login leaves the saved password and the screen as they were.
        assertEquals("wrong", prefs().getString("password", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anUnreachableServiceClearsTheLoginAndOpensTheAssemblyList() throws Exception {
        startService();
        // With the service stopped and the address still pointing at its port, the call cannot
        // connect; home then clears every preference and opens the assembly list.
        service.stop();
        System.setProperty(ApiClient.URL_PROPERTY, service.baseUrl());
        Activity activity = home("SM002");

        idleUntil(activity::isFinishing);
        assertClearedAndAssemblyListOpened(activity);
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        startService();
        Activity activity = home("SM002");
        // The three arrays match by index. The four report buttons all open CommonActivity and
        // differ only in the extra key, and null marks buttons whose extra is not checked.
        int[] buttons = {R.id.search_by_voter, R.id.search_by_name, R.id.booth_wise_voter_list, R.id.family_wise_voter_list,
                R.id.booth_wise_election_officers, R.id.booth_summary, R.id.btn_poll_day};
        Class<?>[] screens = {SearchByVoter.class, SearchByName.class, CommonActivity.class, CommonActivity.class,
                CommonActivity.class, CommonActivity.class, PollDayActivity.class};
        String[] kinds = {null, null, Util.username1, Util.username2, Util.username3, Util.username4, null};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Started intents are taken off in order, so each click's intent is read before the
            // next click.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertTrue(kinds[i] == null || next.hasExtra(kinds[i]));
        }
    }

    @Test
    public void changeAssemblyAndLogoutClearEveryPreference() throws Exception {
        startService();
        Activity activity = home("SM002");
        // A key saved after startup must be cleared too, which shows that the clearing covers
        // every key and not a fixed list.
        savePrefs("selectIndex", "2");
        activity.findViewById(R.id.btn_change_assembly).performClick();
        assertClearedAndAssemblyListOpened(activity);
        assertEquals(false, MainActivity.isLogin);

        activity = home("SM002");
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        ((MainActivity) activity).onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_logout));
        assertClearedAndAssemblyListOpened(activity);

        activity = home("SM002");
        navigation = activity.findViewById(R.id.nav_view);
        ((MainActivity) activity).onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_gallery));
        assertTrue(activity.isFinishing());
    }
}
