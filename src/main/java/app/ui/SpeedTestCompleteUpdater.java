/*
 * Runnable that switches the speed test screen to its finished state: it hides the progress bar
 * and network name, resets icons and the gauge, shows the start button again and writes the two
 * final speeds in Mbps. downloadSpeed and uploadSpeed are bit-rate strings; result is used only
 * for logging.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import com.qualeto.wifianalyzer.R;
import com.qualeto.wifianalyzer.ui.SpeedTestActivity;
import fr.bmartel.speedtest.SpeedTestReport;

public class SpeedTestCompleteUpdater implements Runnable {
    public final SpeedTestActivity activity;
    public final SpeedTestReport result;
    public final String downloadSpeed;
    public final String uploadSpeed;

    public SpeedTestCompleteUpdater(SpeedTestActivity activity, SpeedTestReport result, String downloadSpeed, String uploadSpeed) {
        this.activity = activity;
        this.result = result;
        this.downloadSpeed = downloadSpeed;
        this.uploadSpeed = uploadSpeed;
    }

    @Override
    public void run() {
        activity.nameView.setText("Completed");
        activity.progressBar.setVisibility(View.GONE);
        activity.uploadIcon.setImageResource(R.drawable.ic_upload_purpule);
        activity.downloadIcon.setImageResource(R.drawable.ic_download);
        Log.d("TAG", "run: "+result);
        // Both strings must parse as floats: a null throws NullPointerException and any other
        // non-number throws NumberFormatException, after the earlier lines of this method have
        // already changed the screen.
        float downspeed = Float.parseFloat(downloadSpeed);
        float upspeed = Float.parseFloat(uploadSpeed);
        activity.downloadLabel.setText("Upload");
        activity.uploadLabel.setText("Download");
        // The rate is divided by 1024 × 1024 and then halved before rounding: "20971520" gives
        // 20.0, which becomes 10.0.
        activity. downloadSpeedView.setText(   String.valueOf(( activity.roundToTwoDecimals( (downspeed / ((1024F * 1024F))) / 2)) + " Mbps " ));
        activity.uploadSpeedView.setText( String.valueOf((activity.roundToTwoDecimals(upspeed /(1024F * 1024F))) + " Mbps " ));
        // speedTo(0, 0) drops the gauge to zero at once, and tremble is turned off so the needle
        // stays still there.
        activity. speedView.speedTo(0, 0);
        activity. nameView.setText("Completed");
        activity.speedView.setWithTremble(false);

        activity.ssidText.setVisibility(View.GONE);
        activity.startButton.setVisibility(View.VISIBLE);
    }
}
