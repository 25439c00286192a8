/*
 * Runnable that shows one download reading on the speed test screen: status text, icon, speed text
 * in Mbps and the gauge.
 */
package app.ui;

import com.qualeto.wifianalyzer.R;
import com.qualeto.wifianalyzer.ui.SpeedTestActivity;

public class DownloadProgressUpdater implements Runnable {
    public final String rawSpeed;
    public final SpeedTestActivity activity;

    public DownloadProgressUpdater(SpeedTestActivity activity, String rawSpeed) {
        this.activity = activity;
        this.rawSpeed = rawSpeed;
    }

    @Override
    public void run() {
        activity.downloadIcon.setImageResource(R.drawable.ic_upload_green);
        activity. nameView.setText("DownLoad");
        // rawSpeed must parse as a float or this throws NumberFormatException; dividing by 1024 ×
        // 1024 turns "3145728" into 3.0, which feeds both the text and the gauge, which animates
        // to it over 2000 ms.
        float downloadMbps = Float.parseFloat(rawSpeed) / (1024F * 1024F);
        activity. downloadSpeedView.setText(String.valueOf( activity.roundToTwoDecimals(downloadMbps) + " Mbps " ));
        activity. speedView.speedTo( downloadMbps, 2000);
    }
}
