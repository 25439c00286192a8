package app.ui;

import com.qualeto.wifianalyzer.ui.HomeActivity;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.model.SpeedTestError;

public class DownloadResultListener implements ISpeedTestListener {
    public DownloadResultListener(HomeActivity.DownloadSpeedTask owner) {
        this.owner = owner;
    }
    public final HomeActivity.DownloadSpeedTask owner;


    @Override
    public void onProgress(float percent, SpeedTestReport report) {
    }

    @Override
    public void onCompletion(SpeedTestReport report) {
        // Stores the text of the bit rate in downloadRate and shows it. Progress and error callbacks do
        // nothing.
        owner.activity.downloadRate  = report.getTransferRateBit().toString();
        owner.activity.showReadings( owner.activity.downloadRate);


    }

    @Override
    public void onError(SpeedTestError speedTestError, String errorMessage) {

    }

}
