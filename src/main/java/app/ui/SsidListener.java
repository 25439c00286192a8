package app.ui;

import com.qualeto.wifianalyzer.ui.HomeActivity;

// Shows the upload speed once the test completes
public class SsidListener implements e.a.b.h.a_2 {
    public SsidListener(HomeActivity.DownloadSpeedTask owner) {
        this.owner = owner;
    }
    public final HomeActivity.DownloadSpeedTask owner;

    @Override
    public void b(float percent, e.a.b.c_2 report) {
    }

    @Override
    public void a(e.a.b.c_2 report) {
        owner.activity.dhcpGateway  = report.b.toString();
        String speed =  owner.activity.dhcpGateway ;
        // The view update is posted with runOnUiThread, so this callback does not touch views
        // directly. dhcpGateway keeps the raw value.
        owner.activity.runOnUiThread(new HomeSpeedUpdater(owner.activity,speed));
    }

    @Override
    public void c(e.a.b.i.c_2 speedTestError, String errorMessage) {

    }

}
