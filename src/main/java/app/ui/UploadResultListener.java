package app.ui;

import com.qualeto.wifianalyzer.ui.HomeActivity;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.model.SpeedTestError;

// Shows the upload speed once the test completes
public class UploadResultListener implements ISpeedTestListener {
    public UploadResultListener(HomeActivity.UploadSpeedTask owner) {
        this.owner = owner;
    }
    public final HomeActivity.UploadSpeedTask owner;

    @Override
    public void onProgress(float percent, SpeedTestReport report) {
    }

    @Override
    public void onCompletion(SpeedTestReport report) {
        owner.activity.uploadRate  = report.getTransferRateBit().toString();
        String speed =  owner.activity.uploadRate ;
        // The view update is posted with runOnUiThread, so this callback does not touch views
        // directly. uploadRate keeps the raw value.
        owner.activity.runOnUiThread(new HomeSpeedUpdater(owner.activity,speed));
    }

    @Override
    public void onError(SpeedTestError speedTestError, String errorMessage) {

    }

}
