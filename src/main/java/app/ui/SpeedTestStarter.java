package app.ui;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.qualeto.wifianalyzer.ui.SpeedTestActivity;

public class SpeedTestStarter implements Runnable {
    public final SpeedTestActivity activity;

    public SpeedTestStarter(SpeedTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        e.a.b.d_2 speedTestSocket = new e.a.b.d_2();
        speedTestSocket.d.add(new e.a.b.h.a_2() {
            @Override
            public void b(float percent, e.a.b.c_2 report) {
                // Each progress update passes report.a to the ping text.
                activity.updatePingText(String.valueOf(report.a));
            }

            @Override
            public void a(e.a.b.c_2 report) {
                // called when download/upload is complete
                activity. statusText = report.b.toString();
                // statusText is set first, then passed with lastReport to the UI-thread update.
                activity.runOnUiThread(new SpeedTestCompleteUpdater(activity, report,activity.statusText, activity.lastReport));
            }

            @Override
            public void c(e.a.b.i.c_2 speedTestError, String errorMessage) {
                // called when an error occurred during download/upload
                Log.d("Error",(speedTestError+"\n"+errorMessage));
                // Only these two error texts stop the threads, open Wi-Fi settings and close the
                // screen. Other errors are only logged.
                if (TextUtils.equals(String.valueOf(speedTestError), "CONNECTION_ERROR") || TextUtils.equals(String.valueOf(speedTestError),"mSocket error")) {
                    // downloadThread and uploadThread are used without a null check, so both must
                    // exist before an error arrives.
                    if (activity.downloadThread.isAlive()) {
                        activity. downloadThread.interrupt();
                    }
                    if (activity.uploadThread.isAlive()) {
                        activity.uploadThread.interrupt();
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

                }

            }
        });
        String address = "http://ipv4.ikoula.testdebit." + "info/100M.iso";
        speedTestSocket.f(address);
    }
}
