package app.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualeto.wifianalyzer.Notifications.WifiNotification;

/**
 * Saves the completed result under "upSpeed" in its own preference file. Progress and errors are
 * ignored.
 */
public class UploadSpeedListener implements e.a.b.h.a_2 {
    public UploadSpeedListener(WifiNotification.DownloadSpeedTask owner) {
        this.owner = owner;
    }
    public final WifiNotification.DownloadSpeedTask owner;


    @Override
    public void b(float percent, e.a.b.c_2 report) {
    }

    @Override
    public void a(e.a.b.c_2 report) {

        // The text of report.b is stored as is. apply persists it without blocking the caller.
        owner.notification.uploadLabel = report.b.toString();

        SharedPreferences.Editor editor = owner.notification.getApplicationContext().getSharedPreferences("MY_PREFS_NOTIFICATION_UP", Context.MODE_PRIVATE).edit();
        editor.putString("upSpeed", owner.notification.uploadLabel);
        editor.apply();
    }

    @Override
    public void c(e.a.b.i.c_2 speedTestError, String errorMessage) {

    }

}
