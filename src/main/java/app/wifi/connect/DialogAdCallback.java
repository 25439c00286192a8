package app.wifi.connect;

import android.widget.Toast;

import c.e.b.b.a.c_2;
import c.e.b.b.a.f_2;
import c.e.b.b.a.o;

import com.qualeto.wifianalyzer.Notifications.Notification;

/**
 * Ad callback for the save-entry dialog; l() reruns the background save from the listener's field,
 * which still holds its text after that dialog was dismissed.
 */
public class DialogAdCallback extends c_2 {

    public final DialogConnectClickListener dialogListener;

    public DialogAdCallback(DialogConnectClickListener dialogListener) {
        super();
        this.dialogListener = dialogListener;
    }

    @Override
    public void l() {
        // Fewer than 8 characters only shows a toast; nothing is saved.
        if (dialogListener.passwordField.getText().toString().length() >= 8) {
            String password = dialogListener.passwordField.getText().toString();
            WifiListAdapter.connectInBackground(
                    dialogListener.itemListener.holder.adapter,
                    dialogListener.itemListener.holder.adapter.context,
                    dialogListener.itemListener.holder.adapter.results.get(dialogListener.itemListener.holder.e()).SSID,
                    password,
                    dialogListener.itemListener.holder.adapter.results.get(dialogListener.itemListener.holder.e()).BSSID,
                    String.valueOf(dialogListener.itemListener.holder.adapter.results.get(dialogListener.itemListener.holder.e()).frequency + "GHz"));
            this.dialogListener.itemListener.holder.adapter.a.b();
        } else {
            Toast.makeText(this.dialogListener.itemListener.holder.adapter.context, "Password is too short", Toast.LENGTH_SHORT).show();
        }
        // Made whether or not the password passed, as in s().
        Notification.interstitialAd.b(new f_2(new f_2.a_2()));
    }

    @Override
    public void s(o adError) {
        Notification.interstitialAd.b(new f_2(new f_2.a_2()));
    }
}
