/*
 * Completes a Save-and-connect click after the interstitial ad closes. With a long enough password
 * it records the row's SSID and the password on the adapter and writes SSID, password, BSSID and
 * frequency to "MY_PREFS_NAME". It then either opens the system connectivity panel on API 29, or
 * calls connectNetwork and registers a WifiReciever on lower levels.
 */
package app.wifi.connect;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import com.qualeto.wifianalyzer.Notifications.Notification;
import com.qualeto.wifianalyzer.Reciever.WifiReciever;

/**
 * Ad callback for Save-and-connect; onAdClosed() reruns the save and connect steps using the listener's
 * field, and onAdFailedToLoad() only makes the closing loadAd() call.
 */
public class SaveConnectAdCallback extends AdListener {

    public final SaveConnectClickListener clickListener;

    public SaveConnectAdCallback(SaveConnectClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public void onAdClosed() {
        // Shorter text shows a toast; nothing is stored and the dialog stays open.
        if (this.clickListener.passwordField.getText().toString().length() >= 8) {

            // Row values are read through getAdapterPosition() when the ad closes.
            this.clickListener.itemListener.holder.adapter.ssid = this.clickListener.itemListener.holder.adapter.results.get(this.clickListener.itemListener.holder.getAdapterPosition()).SSID;
            this.clickListener.itemListener.holder.adapter.password = this.clickListener.passwordField.getText().toString();
            // This is the same file and the same keys that ClearSavedListener blanks.
            SharedPreferences.Editor editor = this.clickListener.itemListener.holder.adapter.context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();

            editor.putString("wifi", this.clickListener.itemListener.holder.adapter.ssid);
            editor.putString("pass", this.clickListener.itemListener.holder.adapter.password);
            editor.putString("bssid", this.clickListener.itemListener.holder.adapter.results.get(this.clickListener.itemListener.holder.getAdapterPosition()).BSSID);
            // Stores the raw frequency with the suffix, e.g. 5180 is stored as "5180MHz".
            editor.putString("frequency", String.valueOf(this.clickListener.itemListener.holder.adapter.results.get(this.clickListener.itemListener.holder.getAdapterPosition()).frequency + "MHz"));
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();

            Log.d("MyPref", editor.toString());

            // On API 29 "connection" is stored as boolean false, while the branch below stores the
            // string "AndroidQ" under the same key.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                Intent panelIntent =
                        new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                this.clickListener.itemListener.holder.adapter.context.startActivity(panelIntent);
                this.clickListener.itemListener.holder.adapter.context.getSharedPreferences("ANDROIDS", Context.MODE_PRIVATE).edit().putBoolean("connection", false).apply();

                this.clickListener.itemListener.holder.adapter.connectDialog.dismiss();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                WifiListAdapter.connectNetwork(this.clickListener.itemListener.holder.adapter, this.clickListener.itemListener.holder.adapter.password, this.clickListener.itemListener.holder.adapter.results.get(this.clickListener.itemListener.holder.getAdapterPosition()).SSID);
                this.clickListener.itemListener.holder.adapter.context.getSharedPreferences("ANDROIDS", Context.MODE_PRIVATE).edit().putString("connection", "AndroidQ").apply();

                this.clickListener.itemListener.holder.adapter.connectDialog.dismiss();
                // A fresh receiver for Wi-Fi state and connectivity changes is registered on the
                // adapter's context each time this branch runs.
                WifiReciever wifiReciever = new WifiReciever();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                this.clickListener.itemListener.holder.adapter.context.registerReceiver(wifiReciever, intentFilter);
            }

        } else {
            Toast.makeText(this.clickListener.itemListener.holder.adapter.context, "Password is to short", Toast.LENGTH_SHORT).show();
        }

        // Runs whether or not the password passed, same as in onAdFailedToLoad().
        Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // A failed load requests a new ad right away.
        Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
