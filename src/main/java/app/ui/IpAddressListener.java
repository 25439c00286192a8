package app.ui;

import com.qualeto.wifianalyzer.ui.HomeActivity;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.model.SpeedTestError;

public class IpAddressListener implements ISpeedTestListener {
    public IpAddressListener(HomeActivity.UploadSpeedTask owner) {
        this.owner = owner;
    }
    public final HomeActivity.UploadSpeedTask owner;


    @Override
    public void onProgress(float percent, SpeedTestReport report) {
    }

    @Override
    public void onCompletion(SpeedTestReport report) {
        // Stores the text of the bit rate in subnetMask and shows it. Progress and error callbacks do
        // nothing.
        owner.activity.subnetMask  = report.getTransferRateBit().toString();
        owner.activity.showMessage( owner.activity.subnetMask);


    }

    @Override
    public void onError(SpeedTestError speedTestError, String errorMessage) {

    }

}
