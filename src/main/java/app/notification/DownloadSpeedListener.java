package app.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualeto.wifianalyzer.Notifications.WifiNotification;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.model.SpeedTestError;

// Saves the download result once the test completes
public class DownloadSpeedListener implements ISpeedTestListener {
    public DownloadSpeedListener(WifiNotification.DownloadSpeedTask owner) {
        this.owner = owner;
    }
    public final WifiNotification.DownloadSpeedTask owner;


    /**
     * Progress and error callbacks are empty, so a failed test keeps whatever value was saved
     * before.
     */
    @Override
    public void onProgress(float percent, SpeedTestReport report) {
    }

    @Override
    public void onCompletion(SpeedTestReport report) {
        // Stores the text of the bit rate in the notification field and under "downSpeed". apply
        // writes without blocking this callback.
        owner.notification.downloadRate = report.getTransferRateBit().toString();

        SharedPreferences.Editor editor = owner.notification.getApplicationContext().getSharedPreferences("MY_PREFS_NOTIFICATION_Down", Context.MODE_PRIVATE).edit();
        editor.putString("downSpeed", owner.notification.downloadRate);
        editor.apply();

    }

    @Override
    public void onError(SpeedTestError speedTestError, String errorMessage) {

    }

}
