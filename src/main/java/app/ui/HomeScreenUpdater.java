/*
 * Runnable that reveals the home screen's readings once a download result is in. It makes every
 * reading view and section label visible and hides the loading animation, then fills in network
 * name, ping, frequency, download speed, signal level, the gateway address, the Wi-Fi MAC and link
 * speed. Most values are read from fields of the activity; only the download speed arrives as
 * rawSpeed, and the MAC is looked up here. It sets views, so it must run on the UI thread.
 */
package app.ui;

import android.view.View;

import com.qualeto.wifianalyzer.ui.HomeActivity;

import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class HomeScreenUpdater implements Runnable {
    public final String rawSpeed;
    public final HomeActivity activity;

    public HomeScreenUpdater(HomeActivity activity, String rawSpeed) {
        this.activity = activity;
        this.rawSpeed = rawSpeed;
    }

    @Override
    public void run() {
        activity.ssidText.setVisibility(View.VISIBLE);
        activity.pingText.setVisibility(View.VISIBLE);
        activity.frequencyText.setVisibility(View.VISIBLE);
        activity.uploadText.setVisibility(View.VISIBLE);
        activity.downloadText.setVisibility(View.VISIBLE);
        activity.levelText.setVisibility(View.VISIBLE);
        activity.ipAddressText.setVisibility(View.VISIBLE);
        activity.macAddressText.setVisibility(View.VISIBLE);
        activity.linkSpeedText.setVisibility(View.VISIBLE);
        activity.headerImage.setVisibility(View.VISIBLE);
        activity.speedHeaderText.setVisibility(View.VISIBLE);

        activity.sectionLabelTwo.setVisibility(View.VISIBLE);
        activity.sectionLabelOne.setVisibility(View.VISIBLE);
        activity.sectionLabelThree.setVisibility(View.VISIBLE);
        activity.sectionLabelFour.setVisibility(View.VISIBLE);
        activity.sectionLabelFive.setVisibility(View.VISIBLE);
        activity.sectionLabelSix.setVisibility(View.VISIBLE);
        activity.loadingAnimation.setVisibility(View.GONE);

        activity.ssidText.setText(String.valueOf(HomeActivity.ssid));
        // The value is joined to its unit before display, so the text reads e.g. "23 ms " with a
        // trailing space.
        activity.pingText.setText(String.valueOf((activity.pingValue) + " ms "));
        activity.frequencyText.setText(String.valueOf((activity.frequencyGhz) + " GHz "));

        // rounds to two decimals
        double downloadMbps = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US))
                .format(Double.parseDouble(rawSpeed) / (1024.0 * 1024.0)));
        // For example, "5767168" / 1048576 = 5.5, formatted as "5.5" and parsed back, so the view
        // shows "5.5 Mbps "; the Locale.US symbols keep a dot as the separator so parseDouble
        // accepts the formatted text in any device locale.
        activity.downloadText.setText(String.valueOf((downloadMbps) + " Mbps "));
        activity.levelText.setText(String.valueOf((activity.signalStrength) + " % "));
        activity.ipAddressText.setText(HomeActivity.gatewayIp);



        activity.macAddressText.setText(getMacAddress());
        activity.linkSpeedText.setText(String.valueOf(activity.linkSpeed));


    }

    /**
     * Finds the interface named wlan0, ignoring case, and formats its hardware address as
     * colon-separated hex. Returns "" when that interface reports no address, and the preset
     * default when no interface has that name or any exception occurs.
     */
    private String getMacAddress() {
        String macAddress = "02:00:00:00:00:00";
        try {
            // getNetworkInterfaces can return null when there are no interfaces; Collections.list
            // then throws, and the catch below falls back to the default.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null)
                        return "";
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // b & 0xFF stops negative bytes from sign-extending, so -1 gives "ff"
                        // rather than "ffffffff"; toHexString drops leading zeros, so 0x0A gives
                        // "a", not "0a".
                        res1.append(Integer.toHexString(b & 0xFF) + ":");
                    }
                    // Removes the trailing colon; the check keeps an empty address array from
                    // calling deleteCharAt(-1).
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception ignored) {
        }
        return macAddress;
    }
}
