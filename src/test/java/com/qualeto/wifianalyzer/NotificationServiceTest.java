/*
 * Checks that the notify card in the settings view starts and stops the WifiNotification
 * foreground service and records that state in shared preferences. Robolectric records the started
 * service without running it, so the test builds the service from the recorded intent, waits for
 * its foreground notification and checks the two speed lines and where a tap leads. A second tap
 * reverses everything, and destroying the service must leave its refresh timer cancelled.
 */
package com.qualeto.wifianalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.qualeto.wifianalyzer.Notifications.WifiNotification;
import com.qualeto.wifianalyzer.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.connectedApp();
    }

    /**
     * Opens the settings view with the gear icon and clicks the notify card, looked up from the
     * root of the view tree that holds notifyText.
     */
    private static void tapNotifyCard(HomeActivity home) {
        home.findViewById(R.id.iv_setting).performClick();
        View card = home.notifyText.getRootView().findViewById(R.id.cv_notify);
        card.performClick();
    }

    @Test
    public void notifyStartsTheSpeedNotificationAndStopStopsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both speed preferences are written with commit, which is synchronous, so they are in
        // place before the activity and the service are built.
        app.getSharedPreferences("MY_PREFS_NOTIFICATION_UP", Context.MODE_PRIVATE).edit().putString("upSpeed", "2097152").commit();
        app.getSharedPreferences("MY_PREFS_NOTIFICATION_Down", Context.MODE_PRIVATE).edit().putString("downSpeed", "5242880").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        tapNotifyCard(home);
        assertTrue(!home.loadingDialog.isShowing());
        // After the first tap the stored state is Stop; the second tap below turns it back to
        // Notify.
        assertEquals("Stop", app.getSharedPreferences("Notification", 0).getString("Notification", ""));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WifiNotification.class.getName(), started.getComponent().getClassName());

        // Start flags 0 and start id 1 go to onStartCommand, which the controller runs on the
        // built service.
        ServiceController<WifiNotification> controller = Robolectric.buildService(WifiNotification.class, started).create().startCommand(0, 1);
        WifiNotification service = controller.get();
        // The notification is posted asynchronously, so the test polls for up to 10 seconds for
        // it.
        AppTestSupport.waitFor("the notification", 10_000, () -> shadowOf(service).getLastForegroundNotification() != null);
        android.app.Notification notification = shadowOf(service).getLastForegroundNotification();
        String title = notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString();
        String text = notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString();
        assertTrue(title, title.matches("Download: [0-9.]+ Mbps"));
        assertTrue(text, text.matches("Upload: [0-9.]+ Mbps"));
        // The content intent is a PendingIntent; its saved intent shows that a tap opens
        // HomeActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());

        tapNotifyCard(home);
        assertEquals("Notify", app.getSharedPreferences("Notification", 0).getString("Notification", ""));
        assertEquals(WifiNotification.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        // java.util.Timer throws IllegalStateException once cancelled, so this shows that
        // destroying the service cancelled refreshTimer.
        assertThrows(IllegalStateException.class, () -> service.refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }
}
