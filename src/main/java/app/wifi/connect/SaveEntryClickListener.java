/*
 * Checks the typed password, starts a background save of the row's network, and closes the
 * save-entry dialog on every click. Unlike the connect buttons, it asks
 * HomeActivity.shouldShowInterstitial() whether to offer the ad instead of using the adapter's
 * toggle. If an ad is shown, DialogAdCallback does the save when the ad closes, reading this
 * listener's field.
 */
package app.wifi.connect;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.qualeto.wifianalyzer.Notifications.Notification;
import com.qualeto.wifianalyzer.ui.HomeActivity;

/**
 * Save button of the save-entry dialog (mode 10): hands the row's SSID, BSSID and frequency plus
 * the typed password to saveInBackground.
 */
public class SaveEntryClickListener implements View.OnClickListener {

    public final NetworkItemClickListener itemListener;
    public final EditText passwordField;
    /**
     * The dialog this button belongs to, dismissed at the end of every click.
     */
    public final AlertDialog dialog;

    public SaveEntryClickListener(NetworkItemClickListener itemListener, EditText passwordField, AlertDialog dialog) {
        this.itemListener = itemListener;
        this.passwordField = passwordField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The ad decision is delegated to HomeActivity; this class keeps no counter of its own.
        if (HomeActivity.shouldShowInterstitial()) {

            // When an ad is ready, it is shown and the save is deferred to DialogAdCallback, but
            // the dialog is still dismissed below.
            if (Notification.interstitialAd.isLoaded()) {
                Notification.interstitialAd.show();
            } else if (passwordField.getText().toString().length() >= 8) {
                String password = passwordField.getText().toString();
                // The frequency is sent as text with the unit, e.g. 2462 becomes "2462MHz".
                WifiListAdapter.saveInBackground(
                        itemListener.holder.adapter,
                        itemListener.holder.adapter.context,
                        itemListener.holder.adapter.results.get(itemListener.holder.getAdapterPosition()).SSID,
                        password,
                        itemListener.holder.adapter.results.get(itemListener.holder.getAdapterPosition()).BSSID,
                        String.valueOf(itemListener.holder.adapter.results.get(itemListener.holder.getAdapterPosition()).frequency + "MHz"));
                this.itemListener.holder.adapter.notifyDataSetChanged();

            } else {
                Toast.makeText(itemListener.holder.adapter.context, "Password is too short", Toast.LENGTH_SHORT).show();
            }

            // DialogAdCallback repeats the same check and background save in its onAdClosed().
            Notification.interstitialAd.setAdListener(new DialogAdCallback(this));

        } else {

            // When no ad is offered, the same check and save run immediately.
            if (passwordField.getText().toString().length() >= 8) {
                String password = passwordField.getText().toString();
                WifiListAdapter.saveInBackground(
                        itemListener.holder.adapter,
                        itemListener.holder.adapter.context,
                        itemListener.holder.adapter.results.get(itemListener.holder.getAdapterPosition()).SSID,
                        password,
                        itemListener.holder.adapter.results.get(itemListener.holder.getAdapterPosition()).BSSID,
                        String.valueOf(itemListener.holder.adapter.results.get(itemListener.holder.getAdapterPosition()).frequency + "MHz"));
                this.itemListener.holder.adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(itemListener.holder.adapter.context, "Password is too short", Toast.LENGTH_SHORT).show();
            }
        }
        // This runs on every path, including a short password, so a rejected entry closes the
        // dialog and must be reopened from the list.
        dialog.dismiss();
    }
}
