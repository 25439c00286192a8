/*
 * Lets a Connect click finish after an interstitial ad. ConnectClickListener installs an instance
 * on the shared ad, and this callback keeps that listener so it can read its password field and
 * row when the ad closes. On Android 10 it opens the system connectivity panel and clears a
 * "connection" flag instead of adding the network itself.
 */
package app.wifi.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import com.qualeto.wifianalyzer.Notifications.Notification;

/**
 * Ad callback for the Connect button; onAdClosed() reruns the listener's connect steps from its password
 * field, and both overrides end with the same loadAd() call.
 */
public class ConnectAdCallback extends AdListener {

    public final ConnectClickListener clickListener;

    public ConnectAdCallback(ConnectClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public void onAdClosed() {
        // Eight characters is the minimum accepted. Shorter input only shows a toast and leaves
        // the dialog open.
        if (this.clickListener.passwordField.getText().toString().length() >= 8) {

            this.clickListener.itemListener.holder.adapter.password = this.clickListener.passwordField.getText().toString();

            // This is an exact match on API 29: only that level opens the panel, and every other
            // level, older or newer, goes to connectNetwork.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                Intent panelIntent =
                        new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                this.clickListener.itemListener.holder.adapter.context.startActivity(panelIntent);
                this.clickListener.itemListener.holder.adapter.prefsEditor = this.clickListener.itemListener.holder.adapter.context.
                        getSharedPreferences("ANDROIDS", Context.MODE_PRIVATE).edit();
                this.clickListener.itemListener.holder.adapter.prefsEditor.putBoolean("connection", false).apply();
            } else {

                // The SSID comes from the row the holder shows when the ad closes, read through
                // getAdapterPosition() at that moment.
                WifiListAdapter.connectNetwork(this.clickListener.itemListener.holder.adapter, this.clickListener.itemListener.holder.adapter.password, this.clickListener.itemListener.holder.adapter.results.get(this.clickListener.itemListener.holder.getAdapterPosition()).SSID);
            }
            // The dialog is dismissed only after a passed check, in both branches.
            this.clickListener.itemListener.holder.adapter.connectDialog.dismiss();

        } else {
            Toast.makeText(this.clickListener.itemListener.holder.adapter.context, "Password is too short", Toast.LENGTH_SHORT).show();
        }
        Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // A failed load triggers a new request right away.
        Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
