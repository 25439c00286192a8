/*
 * Runs the app from its launcher entry and prints the text visible at each stage to standard
 * output instead of asserting anything. The launcher class is looked up from the package manager's
 * launch intent, so the run follows whatever the manifest names. The intent started by the
 * splash's Start click is read back from the shadow and used to build the home screen, whose
 * privacy dialog is printed from its own window before being dismissed.
 */
package com.qualeto.wifianalyzer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualeto.wifianalyzer.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command (mvn -q test -Dtest=StartApp). It starts the app in
 * Robolectric at its launcher activity, with the speed-test stand-in up and one connected Wi-Fi
 * network whose gateway is this machine, waits out the splash, presses Start and prints what the
 * splash and the home screen show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.connectedApp();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        print("Splash screen (at once)", splash.getWindow().getDecorView());
        // textView4 is the splash Start button, hidden at first and shown after a wait.
        View start = splash.findViewById(R.id.textView4);
        AppTestSupport.waitFor("the Start button", 10_000, () -> start.getVisibility() == View.VISIBLE);
        print("Splash screen (after the wait)", splash.getWindow().getDecorView());

        start.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The dialog has its own window, so its decor view is printed rather than the activity's.
        print("Home screen, first-run privacy dialog", home.privacyDialog.getWindow().getDecorView());
        home.privacyDialog.findViewById(R.id.btn_ok).performClick();
        // Waits up to 30 seconds until the SSID shows and the upload speed carries its unit.
        AppTestSupport.waitFor("the readings", 30_000, () -> home.ssidText.getVisibility() == View.VISIBLE
                && home.uploadText.getText().toString().endsWith("Mbps "));
        print("Home screen", home.getWindow().getDecorView());
    }

    private static void print(String title, View root) {
        StringBuilder out = new StringBuilder("== " + title + " ==\n");
        collect(root, out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped along with all its children, so the output matches
        // what is on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text print nothing; views are listed depth-first in child order,
        // each indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
