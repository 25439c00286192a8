/*
 * Runnable that writes the upload speed into the home screen's upload text, converting rawSpeed to
 * Mbps rounded to two decimals.
 */
package app.ui;

import com.qualeto.wifianalyzer.ui.HomeActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class HomeSpeedUpdater implements Runnable {
    public final String rawSpeed;
    public final HomeActivity activity;

    public HomeSpeedUpdater(HomeActivity activity, String rawSpeed) {
        this.activity = activity;
        this.rawSpeed = rawSpeed;
    }

    @Override
    public void run() {
        // rounds to two decimals
        double uploadMbps = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US))
                .format(Double.parseDouble(rawSpeed)/(1024.0 * 1024.0)));
        // For example, "1572864" / 1048576 = 1.5, giving "1.5 Mbps "; a whole value such as 2 is
        // shown as "2.0", because the rounded number is printed as a double.
        activity.uploadText.setText(String.valueOf((uploadMbps) + " Mbps " ));
    }
}
