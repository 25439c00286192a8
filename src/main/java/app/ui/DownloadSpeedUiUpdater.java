package app.ui;

import com.qualeto.wifianalyzer.ui.SpeedTestActivity;

public class DownloadSpeedUiUpdater implements Runnable {
    public final String rawSpeed;
    public final SpeedTestActivity activity;

    public DownloadSpeedUiUpdater(SpeedTestActivity activity, String rawSpeed) {
        this.activity = activity;
        this.rawSpeed = rawSpeed;
    }

    @Override
    public void run() {
        float upspeedd =  Float.parseFloat(rawSpeed);

        // rawSpeed is divided by 1048576, e.g. 2097152 gives 2.0 before rounding. The same value
        // drives the gauge.
        float uploadMbps = upspeedd / (1024F * 1024F);
        activity. uploadSpeedView.setText(String.valueOf( activity.roundToTwoDecimals(uploadMbps)  + " Mbps " ));
        activity.speedView.speedTo( uploadMbps, 2000);
    }
}
