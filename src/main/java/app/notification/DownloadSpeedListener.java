package app.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualeto.wifianalyzer.Notifications.WifiNotification;

// Saves the download result once the test completes
public class DownloadSpeedListener implements e.a.b.h.a_2 {
    public DownloadSpeedListener(WifiNotification.UploadSpeedTask owner) {
        this.owner = owner;
    }
    public final WifiNotification.UploadSpeedTask owner;


    /**
     * Progress and error callbacks are empty, so a failed test keeps whatever value was saved
     * before.
     */
    @Override
    public void b(float percent, e.a.b.c_2 report) {
    }

    @Override
    public void a(e.a.b.c_2 report) {
        // Stores the text of report.b in the notification field and under "downSpeed". apply
        // writes without blocking this callback.
        owner.notification.downloadLabel = report.b.toString();

        SharedPreferences.Editor editor = owner.notification.getApplicationContext().getSharedPreferences("MY_PREFS_NOTIFICATION_Down", Context.MODE_PRIVATE).edit();
        editor.putString("downSpeed", owner.notification.downloadLabel);
        editor.apply();

    }

    @Override
    public void c(e.a.b.i.c_2 speedTestError, String errorMessage) {

    }

}
