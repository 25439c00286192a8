package app.ui;

import com.qualeto.wifianalyzer.ui.HomeActivity;

public class IpAddressListener implements e.a.b.h.a_2 {
    public IpAddressListener(HomeActivity.UploadSpeedTask owner) {
        this.owner = owner;
    }
    public final HomeActivity.UploadSpeedTask owner;


    @Override
    public void b(float percent, e.a.b.c_2 report) {
    }

    @Override
    public void a(e.a.b.c_2 report) {
        // Stores the text of report.b in subnetMask and shows it. Progress and error callbacks do
        // nothing.
        owner.activity.subnetMask  = report.b.toString();
        owner.activity.showMessage( owner.activity.subnetMask);


    }

    @Override
    public void c(e.a.b.i.c_2 speedTestError, String errorMessage) {

    }

}
