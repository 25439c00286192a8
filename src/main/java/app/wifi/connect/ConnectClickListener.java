/*
 * Handles the connect dialog's Connect button. It applies an eight-character minimum to the typed
 * password, stores the password on the adapter and connects to the row's network. A static toggle
 * on the adapter, shared by every Connect and Save-and-connect button, decides whether this click
 * may show the shared interstitial ad. When an ad is shown, the work moves to ConnectAdCallback;
 * otherwise it runs here at once.
 */
package app.wifi.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.qualeto.wifianalyzer.Notifications.Notification;

public class ConnectClickListener implements View.OnClickListener {

    public final NetworkItemClickListener itemListener;
    public final AppCompatEditText passwordField;

    public ConnectClickListener(NetworkItemClickListener itemListener, AppCompatEditText passwordField) {
        this.itemListener = itemListener;
        this.passwordField = passwordField;
    }


    @Override
    public void onClick(View v) {
        // Starts true and is cleared only when the toggle has not yet reached 1.
        boolean interstitialIsOn = true;

        // The interstitial is only offered on every other click
        if (WifiListAdapter.clickToggle == 1) {
            // The toggle starts at 1, so the first such click resets it to 0 and offers the ad,
            // and the next click raises it back to 1 without an ad. For example, clicks 1, 2 and 3
            // find 1, 0 and 1.
            WifiListAdapter.clickToggle = 0;
        } else {
            WifiListAdapter.clickToggle++;
            interstitialIsOn = false;
        }

        if (interstitialIsOn) {
            // When an ad is ready, it is shown and nothing else runs in this click. The
            // setAdListener call below runs right after show() in the same click.
            if (Notification.interstitialAd.isLoaded()) {
                Notification.interstitialAd.show();
            } else if (passwordField.getText().toString().length() >= 8) {
                // The password is stored on the shared adapter. On API 29 nothing below reads it;
                // only connectNetwork receives it.
                itemListener.holder.adapter.password = passwordField.getText().toString();

                // On Android 10 the system internet-connectivity panel is opened and "connection"
                // is stored as false in "ANDROIDS" instead of adding a network.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    Intent panelIntent =
                            new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                    itemListener.holder.adapter.context.startActivity(panelIntent);
                    itemListener.holder.adapter.prefsEditor = itemListener.holder.adapter.context.
                            getSharedPreferences("ANDROIDS", Context.MODE_PRIVATE).edit();
                    itemListener.holder.adapter.prefsEditor.putBoolean("connection", false).apply();
                } else {
                    WifiListAdapter.connectNetwork(itemListener.holder.adapter, itemListener.holder.adapter.password, itemListener.holder.adapter.results.get(itemListener.holder.getAdapterPosition()).SSID);
                }

                itemListener.holder.adapter.connectDialog.dismiss();
            } else {
                Toast.makeText(itemListener.holder.adapter.context, "Password is too short", Toast.LENGTH_SHORT).show();
            }

            // ConnectAdCallback repeats the password check and connect steps in its onAdClosed().
            Notification.interstitialAd.setAdListener(new ConnectAdCallback(this));
        } else {
            // This non-ad path repeats the no-ad-loaded steps above, so a change to one must be
            // copied to the other and to ConnectAdCallback.
            if (passwordField.getText().toString().length() >= 8) {

                itemListener.holder.adapter.password = passwordField.getText().toString();

                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    Intent panelIntent =
                            new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                    itemListener.holder.adapter.context.startActivity(panelIntent);
                    itemListener.holder.adapter.prefsEditor = itemListener.holder.adapter.context.
                            getSharedPreferences("ANDROIDS", Context.MODE_PRIVATE).edit();
                    itemListener.holder.adapter.prefsEditor.putBoolean("connection", false).apply();
                } else {
                    WifiListAdapter.connectNetwork(itemListener.holder.adapter, itemListener.holder.adapter.password, itemListener.holder.adapter.results.get(itemListener.holder.getAdapterPosition()).SSID);
                }

                itemListener.holder.adapter.connectDialog.dismiss();
            } else {
                Toast.makeText(itemListener.holder.adapter.context, "Password is too short", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
