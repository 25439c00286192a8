/*
 * Runnable that puts the speed test screen into its downloading state: status text, the gauge
 * animated back to zero over 2000 ms, and both icons reset; it sets views, so it belongs on the UI
 * thread.
 */
package app.ui;

import com.qualeto.wifianalyzer.R;
import com.qualeto.wifianalyzer.ui.SpeedTestActivity;

public class SpeedTestStartUpdater implements Runnable {
    public final SpeedTestActivity activity;

    public SpeedTestStartUpdater(SpeedTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.nameView.setText("DownLoading");
        activity.speedView.speedTo(0, 2000);
        activity.downloadIcon.setImageResource(R.drawable.ic_upload_green);
        activity.uploadIcon.setImageResource(R.drawable.ic_upload_purpule);
    }
}
