/*
 * Shows Wi-Fi scan results as a list and holds the state the dialog listeners share: the results,
 * the current connect dialog, the context, and the last SSID and password entered. Each row gets a
 * NetworkItemClickListener when its holder is created, and that listener reaches back here through
 * the holder's adapter field. connectNetwork and saveInBackground are static helpers that take the
 * adapter explicitly, so callbacks holding only a listener can call them.
 */
package app.wifi.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import com.qualeto.wifianalyzer.R;

import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiViewHolder> {

    public List<ScanResult> results;
    public LayoutInflater inflater;
    /**
     * A value of 1 opens the connection dialog on tap and 10 the save-entry dialog; any other
     * value makes taps do nothing.
     */
    public int mode;
    /**
     * Static, so one toggle is shared by every adapter and every Connect and Save-and-connect
     * button. Starting at 1 lets the first such tap offer the ad.
     */
    public static int clickToggle = 1;
    public AlertDialog.Builder connectDialogBuilder;
    /**
     * Replaced each time a mode-1 row is tapped; the listeners dismiss whichever dialog is stored
     * here.
     */
    public AlertDialog connectDialog;
    public Context context;
    public SharedPreferences.Editor prefsEditor;
    public String ssid, password;


    public WifiListAdapter(List<ScanResult> results, Context context, int mode) {
        inflater = LayoutInflater.from(context);
        this.results = results;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public WifiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.available_wifi_layout, parent, false);
        WifiViewHolder holder = new WifiViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(WifiViewHolder holder, int position) {

        holder.ssidView.setText(results.get(position).SSID);
        holder.bssidView.setText(results.get(position).BSSID);
        // Offsets the signal level by 127 for display, up to 100%, e.g. a level of -60 shows as 67%.
        holder.levelView.setText(String.valueOf(Math.min(results.get(position).level + 127, 100) + "%"));

    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows whatever list the caller passed in.
        return results.size();
    }

    public static void connectNetwork(WifiListAdapter adapter, String password, String ssid) {

        WifiConfiguration conf = new WifiConfiguration();

        // The SSID and key are wrapped in quotes, the form WifiConfiguration uses for a text SSID
        // and a passphrase, e.g. MyNet becomes "MyNet".
        conf.SSID = String.format("\"%s\"", ssid);

        conf.preSharedKey = String.format("\"%s\"", password);

        WifiManager wifiManager = (WifiManager) adapter.context.getSystemService(Context.WIFI_SERVICE);
        // addNetwork returns the new network id, which enableNetwork receives with true to ask the
        // system to connect to it.
        int netId = wifiManager.addNetwork(conf);
        wifiManager.disconnect();
        wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();

        // A second configuration for the same quoted SSID is added as well, without connecting to it
        WifiConfiguration conf2 = new WifiConfiguration();

        conf2.SSID = "\"" + ssid + "\"";

        conf2.preSharedKey = "\"" + password + "\"";

        wifiManager.addNetwork(conf2);

    }

    public static void saveInBackground(WifiListAdapter adapter, Context context, String ssid, String password, String bssid, String frequency) {

        // Delegates to SaveTask with the arguments reordered, placing context last.
        new SaveTask(adapter, ssid, password, bssid, frequency, context).execute();

    }

    public class WifiViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView ssidView, bssidView, levelView;
        /**
         * A value of 1 means the dialog's password is masked; PasswordVisibilityListener flips it.
         */
        public int passwordHidden = 1;
        final WifiListAdapter adapter;


        public WifiViewHolder(View itemView) {
            super(itemView);
            // Keeps the owning adapter so listeners can reach the shared state through
            // holder.adapter.
            adapter = WifiListAdapter.this;
            ssidView = itemView.findViewById(R.id.tv_networkName);
            bssidView = itemView.findViewById(R.id.tv_bssid);
            levelView = itemView.findViewById(R.id.tv_venu);


            // One listener per holder. Because holders are reused for different rows, the listener
            // reads the position at tap time instead of fixing it here.
            itemView.setOnClickListener(new NetworkItemClickListener(this, adapter));

        }


    }

}
