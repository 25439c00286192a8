/*
 * Handles the connect dialog's Save-and-connect button. With a password of at least eight
 * characters it stores the SSID and password on the adapter, saves the network to preferences and
 * connects by the route the API level allows. It shares WifiListAdapter.clickToggle with the
 * Connect button, so taps across both buttons together decide which tap may show the interstitial.
 * When an ad is shown, the work moves to SaveConnectAdCallback. The same steps appear three times
 * across these two classes and must be kept in step.
 */
package app.wifi.connect;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.qualeto.wifianalyzer.Notifications.Notification;
import com.qualeto.wifianalyzer.Reciever.WifiReciever;

public class SaveConnectClickListener implements View.OnClickListener {

    public final NetworkItemClickListener itemListener;
    public final AppCompatEditText passwordField;

    public SaveConnectClickListener(NetworkItemClickListener itemListener, AppCompatEditText passwordField) {
        this.itemListener = itemListener;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View v) {
        // Defaults to offering the ad; only the increment branch clears it.
        boolean interstitialIsOn = true;

        // The interstitial is only offered on every other click
        if (WifiListAdapter.clickToggle == 1) {
            // The toggle is shared with ConnectClickListener. For example, a Connect tap resets 1
            // to 0, so the following Save-and-connect tap raises it to 1 and runs without an ad.
            WifiListAdapter.clickToggle = 0;
        } else {
            WifiListAdapter.clickToggle++;
            interstitialIsOn = false;
        }
        if (interstitialIsOn) {
            // A ready ad is shown and this click stops there; the saving waits for the ad to
            // close.
            if (Notification.interstitialAd.isLoaded()) {
                Notification.interstitialAd.show();
            } else if (passwordField.getText().toString().length() >= 8) {

                // With no ad loaded, the work runs now, the same as the non-ad path below.
                itemListener.holder.adapter.ssid = itemListener.holder.adapter.results.get(itemListener.holder.getAdapterPosition()).SSID;
                itemListener.holder.adapter.password = passwordField.getText().toString();
                // Written under "MY_PREFS_NAME", the file that ClearSavedListener empties on
                // Cancel.
                SharedPreferences.Editor editor = itemListener.holder.adapter.context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();

                editor.putString("wifi", itemListener.holder.adapter.ssid);
                editor.putString("pass", itemListener.holder.adapter.password);
                editor.putString("bssid", itemListener.holder.adapter.results.get(itemListener.holder.getAdapterPosition()).BSSID);
                // The raw frequency value, in MHz, gets the suffix appended unchanged, e.g. 2437 is
                // stored as "2437MHz".
                editor.putString("frequency", String.valueOf(itemListener.holder.adapter.results.get(itemListener.holder.getAdapterPosition()).frequency + "MHz"));
                // apply() updates memory at once and writes to disk in the background.
                editor.apply();

                Log.d("MyPref", editor.toString());
                // API 29 only: opens the connectivity panel and sets "connection" to boolean
                // false.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    Intent panelIntent =
                            new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                    itemListener.holder.adapter.context.startActivity(panelIntent);
                    itemListener.holder.adapter.context.getSharedPreferences("ANDROIDS", Context.MODE_PRIVATE).edit().putBoolean("connection", false).apply();

                    itemListener.holder.adapter.connectDialog.dismiss();
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    WifiListAdapter.connectNetwork(itemListener.holder.adapter, itemListener.holder.adapter.password, itemListener.holder.adapter.results.get(itemListener.holder.getAdapterPosition()).SSID);
                    itemListener.holder.adapter.context.getSharedPreferences("ANDROIDS", Context.MODE_PRIVATE).edit().putString("connection", "AndroidQ").apply();

                    itemListener.holder.adapter.connectDialog.dismiss();
                    // A new receiver instance is registered on the adapter's context every time
                    // this branch runs.
                    WifiReciever wifiReciever = new WifiReciever();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    itemListener.holder.adapter.context.registerReceiver(wifiReciever, intentFilter);
                }
            } else {
                // A short password only shows a toast; nothing is saved and the dialog stays open.
                Toast.makeText(itemListener.holder.adapter.context, "Password is to short", Toast.LENGTH_SHORT).show();
            }
            // SaveConnectAdCallback repeats the save and connect steps in its onAdClosed().
            Notification.interstitialAd.setAdListener(new SaveConnectAdCallback(this));


        } else {
            // The toggle ruled out the ad, so the same steps as the no-ad-loaded case above run
            // immediately.
            if (passwordField.getText().toString().length() >= 8) {

                itemListener.holder.adapter.ssid = itemListener.holder.adapter.results.get(itemListener.holder.getAdapterPosition()).SSID;
                itemListener.holder.adapter.password = passwordField.getText().toString();
                SharedPreferences.Editor editor = itemListener.holder.adapter.context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();

                editor.putString("wifi", itemListener.holder.adapter.ssid);
                editor.putString("pass", itemListener.holder.adapter.password);
                editor.putString("bssid", itemListener.holder.adapter.results.get(itemListener.holder.getAdapterPosition()).BSSID);
                editor.putString("frequency", String.valueOf(itemListener.holder.adapter.results.get(itemListener.holder.getAdapterPosition()).frequency + "MHz"));
                editor.apply();

                Log.d("MyPref", editor.toString());
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    Intent panelIntent =
                            new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                    itemListener.holder.adapter.context.startActivity(panelIntent);
                    itemListener.holder.adapter.context.getSharedPreferences("ANDROIDS", Context.MODE_PRIVATE).edit().putBoolean("connection", false).apply();

                    itemListener.holder.adapter.connectDialog.dismiss();
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // The SSID passed is read from the row's current position, not from
                    // adapter.ssid, though both hold the same value here.
                    WifiListAdapter.connectNetwork(itemListener.holder.adapter, itemListener.holder.adapter.password, itemListener.holder.adapter.results.get(itemListener.holder.getAdapterPosition()).SSID);
                    itemListener.holder.adapter.context.getSharedPreferences("ANDROIDS", Context.MODE_PRIVATE).edit().putString("connection", "AndroidQ").apply();

                    itemListener.holder.adapter.connectDialog.dismiss();
                    WifiReciever wifiReciever = new WifiReciever();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    itemListener.holder.adapter.context.registerReceiver(wifiReciever, intentFilter);
                }

            } else {
                Toast.makeText(itemListener.holder.adapter.context, "Password is to short", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
