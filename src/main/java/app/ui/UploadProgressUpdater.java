/*
 * Converts a raw upload rate held as text into a rounded figure, then shows it both as label text
 * and on the gauge of the given speed-test activity. It touches views, so it has to run on the
 * main thread.
 */
package app.ui;

import com.qualeto.wifianalyzer.ui.SpeedTestActivity;

public class UploadProgressUpdater implements Runnable {
    /**
     * Kept as text and parsed only in run(), so a string that Float.parseFloat cannot read throws
     * NumberFormatException there and not in the constructor.
     */
    public final String rawSpeed;
    public final SpeedTestActivity activity;

    public UploadProgressUpdater(SpeedTestActivity activity, String rawSpeed) {
        this.activity = activity;
        this.rawSpeed = rawSpeed;
    }

    @Override
    public void run() {
        // rawSpeed is divided by 1048576, e.g. 2097152 gives 2.0 before rounding. The same value
        // drives the gauge.
        float uploadMbps = Float.parseFloat(rawSpeed) / (1024F * 1024F);
        activity. uploadSpeedView.setText(String.valueOf( activity.roundToTwoDecimals(uploadMbps)  + " Mbps " ));
        // The gauge gets the unrounded value, while the label shows the rounded one.
        activity.speedView.speedTo( uploadMbps, 2000);
    }
}
