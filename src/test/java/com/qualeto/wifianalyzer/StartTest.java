/*
 * Checks the splash screen from a fresh process: the application creates the foregroundService
 * channel at startup, the Start button appears only after a wait, back is ignored and Start opens
 * HomeActivity. The second test pauses the splash and drives its ACTION_CLOSE_SYSTEM_DIALOGS
 * receiver, which counts only broadcasts whose reason is homekey. It then checks that the wait is
 * armed again on resume and that the receiver is registered while paused and removed on stop and
 * destroy.
 */
package com.qualeto.wifianalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.qualeto.wifianalyzer.Notifications.Notification;
import com.qualeto.wifianalyzer.ui.HomeActivity;
import com.qualeto.wifianalyzer.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
    }

    @Test
    public void launcherShowsStartAfterTheWaitAndStartOpensHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The application object itself is the Notification class.
        assertTrue(context instanceof Notification);
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel("foregroundService"));

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        SplashActivity splash = controller.get();
        Button start = splash.findViewById(R.id.textView4);
        // Start is hidden until the wait ends.
        assertEquals(View.GONE, start.getVisibility());

        splash.onBackPressed();
        // Back is swallowed while the splash waits.
        assertTrue(!splash.isFinishing());

        AppTestSupport.waitFor("the Start button", 10_000, () -> start.getVisibility() == View.VISIBLE);
        start.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeKeyWhileAwayReArmsTheWait() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        controller.pause();
        splash.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        AppTestSupport.waitFor("a broadcast without a reason", 2_000, () -> true);
        // A broadcast with no reason extra must not count.
        assertEquals(0, splash.resumeCount);
        splash.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        AppTestSupport.waitFor("the home key", 2_000, () -> splash.resumeCount == 1);

        // Interrupting the pending delay and hiding Start means that a button visible afterwards
        // can only come from the wait that resume arms again.
        splash.delayThread.interrupt();
        splash.startButton.setVisibility(View.GONE);
        controller.resume();
        AppTestSupport.waitFor("the Start button again", 10_000, () -> splash.startButton.getVisibility() == View.VISIBLE);

        Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        controller.pause();
        // The receiver is registered while paused, exactly once.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(closeDialogs).size());
        controller.stop().destroy();
        // Stop and destroy unregister it, leaving no receiver for the action.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(closeDialogs).size());
    }
}
