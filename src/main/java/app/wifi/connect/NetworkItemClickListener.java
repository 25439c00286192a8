/*
 * Opens a dialog for a tapped network row, chosen by the adapter's mode: mode 1 builds the
 * connection dialog, mode 10 the save-entry dialog, and any other mode does nothing. Each button
 * gets its own listener object that keeps a reference back to this one and reaches the row,
 * adapter and scan results through holder. The mode-1 dialog is stored on the adapter as
 * connectDialog, which the Connect, Save-and-connect and Cancel listeners later dismiss. The
 * save-entry dialog is instead handed straight to its listener.
 */
package app.wifi.connect;

import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.appcompat.app.AlertDialog;

import com.qualeto.wifianalyzer.R;
import com.qualeto.wifianalyzer.ui.HomeActivity;

public class NetworkItemClickListener implements View.OnClickListener {

    /**
     * This is the row this listener is attached to, and all dialog data is read from the adapter
     * through it.
     */
    public final WifiListAdapter.WifiViewHolder holder;

    public NetworkItemClickListener(WifiListAdapter.WifiViewHolder holder, WifiListAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        if (holder.adapter.mode == 1) {
            // Inflated with a null parent because it becomes the dialog's content view, not part
            // of the list.
            final View connectView = holder.adapter.inflater.inflate(R.layout.connection_dialog, null);
            AppCompatTextView ssidView = connectView.findViewById(R.id.tv_ssid_cd);
            // getAdapterPosition() gives the row's current index at tap time and picks the
            // ScanResult shown.
            ssidView.setText(holder.adapter.results.get(holder.getAdapterPosition()).SSID);
            AppCompatTextView tv_status = connectView.findViewById(R.id.tv_status_cd);
            AppCompatTextView tv_security = connectView.findViewById(R.id.tv_security_cd);
            tv_security.setText(holder.adapter.results.get(holder.getAdapterPosition()).capabilities);
            AppCompatEditText password = connectView.findViewById(R.id.et_security_cd);
            ProgressBar passProgressBar = connectView.findViewById(R.id.pb_password);
            ImageView show = connectView.findViewById(R.id.iv_show);
            Button cancel = connectView.findViewById(R.id.btn_cancel);
            Button saveConnect = connectView.findViewById(R.id.btn_save_connect);
            Button connect = connectView.findViewById(R.id.btn_connect);
            LinearLayout ll_status = connectView.findViewById(R.id.lt_status);
            RelativeLayout rlt_password = connectView.findViewById(R.id.rlt_password);

            // The connected state needs HomeActivity's ssid to contain this row's SSID and its
            // bssid to equal this row's BSSID.
            if (HomeActivity.ssid.contains(holder.adapter.results.get(holder.getAdapterPosition()).SSID) &&
                    HomeActivity.bssid.equals(holder.adapter.results.get(holder.getAdapterPosition()).BSSID)) {
                // For the connected network, the status is shown and the password row and both
                // connect buttons are hidden, leaving Cancel.
                ll_status.setVisibility(View.VISIBLE);
                tv_status.setText("Connected");
                rlt_password.setVisibility(View.GONE);

                connect.setVisibility(View.GONE);
                saveConnect.setVisibility(View.GONE);


            } else {
                ll_status.setVisibility(View.GONE);
                rlt_password.setVisibility(View.VISIBLE);

                // Above API 28 both connect buttons are hidden even for networks that are not
                // connected, so only the password row and Cancel remain.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    saveConnect.setVisibility(View.GONE);
                    connect.setVisibility(View.GONE);
                } else {
                    saveConnect.setVisibility(View.VISIBLE);
                    connect.setVisibility(View.VISIBLE);
                }
            }

            // The eye icon toggles masking through the holder's passwordHidden flag.
            show.setOnClickListener(new PasswordVisibilityListener(this, password));

            // Stored on the adapter, replacing any earlier dialog, so the button listeners dismiss
            // the one shown now.
            holder.adapter.connectDialogBuilder = new AlertDialog.Builder(holder.adapter.context);
            holder.adapter.connectDialogBuilder.setView(connectView);
            holder.adapter.connectDialog = holder.adapter.connectDialogBuilder.create();
            holder.adapter.connectDialog.setCancelable(true);
            holder.adapter.connectDialog.show();

            // Cancel here also blanks the saved network in preferences, not just the dialog.
            cancel.setOnClickListener(new ClearSavedListener(this));

            connect.setOnClickListener(new ConnectClickListener(this, password));

            saveConnect.setOnClickListener(new SaveConnectClickListener(this, password));
        } else if (holder.adapter.mode == 10) {

            // Save-entry mode uses a local dialog and leaves the adapter's connectDialog
            // untouched.
            final View view = holder.adapter.inflater.inflate(R.layout.dialog_save_entry, null);

            EditText password = view.findViewById(R.id.et_pass);
            TextView tv_entry = view.findViewById(R.id.tv_entry);
            Button cancel = view.findViewById(R.id.cancel_pass);
            Button save_pass = view.findViewById(R.id.save_pass);
            AlertDialog.Builder mbuilder = new
                    AlertDialog.Builder(holder.adapter.context);
            mbuilder.setView(view);

            final
            AlertDialog dialog = mbuilder.create();
            dialog.setCancelable(true);
            tv_entry.setText(holder.adapter.results.get(holder.getAdapterPosition()).SSID);
            // This Cancel only closes the dialog, unlike Cancel in mode 1.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The dialog is passed in so the save listener can dismiss it at the end of each
            // click.
            save_pass.setOnClickListener(new SaveEntryClickListener(this, password, dialog));
            dialog.show();

        }
    }

}
