package com.cybelio.demoelection.stubs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.cybelio.demoelection.api.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

/**
 * The start: does the host's part under Robolectric (Android is not here). It starts the web
 * service stand-in, points the app at it, opens the launcher activity of the manifest as a launcher
 * would and prints what its screen shows. Not part of the test run: README names the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        WebServiceStandIn service = WebServiceStandIn.start(0, Paths.get("stubs/service-data.json"));
        System.setProperty(ApiClient.URL_PROPERTY, service.baseUrl());
        System.out.println("Web service stand-in at " + service.baseUrl());

        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Screen: " + launcher.getSimpleName());
        print(activity.getWindow().getDecorView(), activity);
        service.stop();
    }

    private static void print(View view, Activity activity) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : activity.getResources().getResourceEntryName(view.getId());
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            System.out.println("  [" + id + "] " + spinner.getCount() + " choices, selected: " + spinner.getSelectedItem());
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  [" + id + "] " + view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getHint() != null ? " (hint: " + text.getHint() + ")" : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
