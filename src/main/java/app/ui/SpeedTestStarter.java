package app.ui;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.qualeto.wifianalyzer.ui.SpeedTestActivity;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.model.SpeedTestError;
import fr.bmartel.speedtest.SpeedTestSocket;

public class SpeedTestStarter implements Runnable {
    public final SpeedTestActivity activity;

    public SpeedTestStarter(SpeedTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SpeedTestSocket speedTestSocket = new SpeedTestSocket();
        speedTestSocket.addSpeedTestListener(new ISpeedTestListener() {
            @Override
            public void onProgress(float percent, SpeedTestReport report) {
                // Each progress update passes the octet rate to the download progress.
                activity.updateDownloadProgress(String.valueOf(report.getTransferRateOctet()));
            }

            @Override
            public void onCompletion(SpeedTestReport report) {
                // called when download/upload is complete
                activity. downloadResult = report.getTransferRateBit().toString();
                // downloadResult is set first, then passed with uploadResult to the UI-thread update.
                activity.runOnUiThread(new SpeedTestCompleteUpdater(activity, report,activity.downloadResult, activity.uploadResult));
            }

            @Override
            public void onError(SpeedTestError speedTestError, String errorMessage) {
                // called when an error occurred during download/upload
                Log.d("Error",(speedTestError+"\n"+errorMessage));
                // A connection error, or the socket error whose message is "mSocket error", stops
                // the threads, opens Wi-Fi settings and closes the screen. Any other error ends the
                // test on the screen.
                if (TextUtils.equals(String.valueOf(speedTestError), "CONNECTION_ERROR") || TextUtils.equals(errorMessage,"mSocket error")) {
                    // uploadThread and downloadThread are used without a null check, so both must
                    // exist before an error arrives.
                    if (activity.uploadThread.isAlive()) {
                        activity. uploadThread.interrupt();
                    }
                    if (activity.downloadThread.isAlive()) {
                        activity.downloadThread.interrupt();
                    }

                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    activity.startActivity(intent);

                    // onBackPressed touches the activity's UI, so it is posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.onBackPressed();
                        }
                    });

                } else {
                    activity.showTestError(String.valueOf(speedTestError));
                }

            }
        });
        String address = "http://ipv4.ikoula.testdebit." + "info/100M.iso";
        speedTestSocket.startDownload(address);
    }
}
