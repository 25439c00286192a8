/*
 * Speed test listener for the notification's upload task: on completion it writes the bit-rate
 * text into the owning notification's uploadRate and saves it in private preferences. Progress and
 * errors are ignored, so a failed test leaves the earlier stored value in place.
 */
package app.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualeto.wifianalyzer.Notifications.WifiNotification;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.model.SpeedTestError;

public class UploadSpeedListener implements ISpeedTestListener {
    public UploadSpeedListener(WifiNotification.UploadSpeedTask owner) {
        this.owner = owner;
    }
    public final WifiNotification.UploadSpeedTask owner;


    @Override
    public void onProgress(float percent, SpeedTestReport report) {
    }

    @Override
    public void onCompletion(SpeedTestReport report) {

        // The text of the bit rate is stored as is. apply persists it without blocking the caller.
        owner.notification.uploadRate = report.getTransferRateBit().toString();

        // The preference file and key differ from the ones the download listener uses, so the two
        // results are stored apart and one cannot overwrite the other.
        SharedPreferences.Editor editor = owner.notification.getApplicationContext().getSharedPreferences("MY_PREFS_NOTIFICATION_UP", Context.MODE_PRIVATE).edit();
        editor.putString("upSpeed", owner.notification.uploadRate);
        editor.apply();
    }

    @Override
    public void onError(SpeedTestError speedTestError, String errorMessage) {

    }

}
