/*
 * Completes a save-entry click after the interstitial ad closes. SaveEntryClickListener installs
 * an instance on the shared ad; on close it validates the password, starts a background save of
 * the row's SSID, BSSID and frequency, and refreshes the list.
 */
package app.wifi.connect;

import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import com.qualeto.wifianalyzer.Notifications.Notification;

/**
 * Ad callback for the save-entry dialog; onAdClosed() reruns the background save from the listener's field,
 * which still holds its text after that dialog was dismissed.
 */
public class DialogAdCallback extends AdListener {

    public final SaveEntryClickListener dialogListener;

    public DialogAdCallback(SaveEntryClickListener dialogListener) {
        super();
        this.dialogListener = dialogListener;
    }

    @Override
    public void onAdClosed() {
        // The minimum is eight characters, the same rule as the click listener. Shorter text shows
        // a toast and saves nothing.
        if (dialogListener.passwordField.getText().toString().length() >= 8) {
            String password = dialogListener.passwordField.getText().toString();
            // Row data is read through getAdapterPosition() when the ad closes. The frequency is
            // passed as text, e.g. 2412 becomes "2412MHz".
            WifiListAdapter.saveInBackground(
                    dialogListener.itemListener.holder.adapter,
                    dialogListener.itemListener.holder.adapter.context,
                    dialogListener.itemListener.holder.adapter.results.get(dialogListener.itemListener.holder.getAdapterPosition()).SSID,
                    password,
                    dialogListener.itemListener.holder.adapter.results.get(dialogListener.itemListener.holder.getAdapterPosition()).BSSID,
                    String.valueOf(dialogListener.itemListener.holder.adapter.results.get(dialogListener.itemListener.holder.getAdapterPosition()).frequency + "MHz"));
            // Redraws all rows once the save has been started.
            this.dialogListener.itemListener.holder.adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this.dialogListener.itemListener.holder.adapter.context, "Password is too short", Toast.LENGTH_SHORT).show();
        }
        // Made whether or not the password passed, as in onAdFailedToLoad().
        Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Requests a new ad after a failure, so a later click can find one ready.
        Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
