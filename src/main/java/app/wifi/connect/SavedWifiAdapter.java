/*
 * Lists saved Wi-Fi entries and lets the user delete one. Tapping a row opens a confirm dialog.
 * Yes removes the entry from the database through DeleteTask, takes it out of items and notifies
 * the RecyclerView. When HomeActivity asks for an interstitial ad that is loaded, the ad is shown
 * first and the delete runs when the ad is closed. The dialog fields and the static ad are shared
 * by every row.
 */
package app.wifi.connect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import app.database.DatabaseEntity;
import com.qualeto.wifianalyzer.Notifications.Notification;
import com.qualeto.wifianalyzer.R;
import com.qualeto.wifianalyzer.ui.HomeActivity;

import java.util.List;

public class SavedWifiAdapter extends RecyclerView.Adapter<SavedWifiAdapter.SavedHolder>
{
    public List<DatabaseEntity> items;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Each tap overwrites both dialog fields, so later dismiss() calls act on the dialog created
     * most recently.
     */
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog dialog;

    public SavedWifiAdapter(Context context, List<DatabaseEntity> entities)
    {
        this.context = context;
        this.items = entities;
        this.inflater = LayoutInflater.from(context);

    }


    @Override
    public SavedHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.saved_wifi, parent, false);
        SavedHolder holder = new SavedHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SavedHolder holder, int position)
    {
        holder.nameText.setText(items.get(position).ssid);
        holder.passwordText.setText(items.get(position).password);
        holder.frequencyText.setText(items.get(position).frequency);
        holder.bssidText.setText(items.get(position).bssid);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public class SavedHolder extends RecyclerView.ViewHolder
    {

        public AppCompatTextView bssidText;
        public AppCompatTextView nameText;
        public AppCompatTextView frequencyText;
        public AppCompatTextView passwordText;

        public SavedHolder(View itemView)
        {
            super(itemView);

            bssidText = itemView.findViewById(R.id.tv_device_BSSID);
            nameText = itemView.findViewById(R.id.tv_deviceName_saved);
            frequencyText = itemView.findViewById(R.id.tv_device_Frequency);
            passwordText = itemView.findViewById(R.id.tv_device_pass);


            // Attached once when the holder is created, so the delete paths below call getAdapterPosition() at
            // click time instead of keeping a bound value.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    // A null root is enough here because the view goes into the dialog, not into
                    // the list.
                    View view = inflater.inflate(R.layout.delete_dialog, null);
                    final Button yes = view.findViewById(R.id.bt_delte_yes);
                    final Button no = view.findViewById(R.id.bt_delte_no);

                    dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.setView(view);
                    dialog = dialogBuilder.create();
                    // Back and outside touches cannot close the dialog; only the No button and the
                    // delete paths dismiss it.
                    dialog.setCancelable(false);
                    dialog.show();

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {

                            // When isLoaded() is true, show() is called and the delete waits for the onAdClosed()
                            // callback; otherwise the row is deleted right here.
                            if (HomeActivity.shouldShowInterstitial())
                            {

                                if (Notification.interstitialAd.isLoaded() )
                                {
                                    Notification.interstitialAd.show();
                                }
                                else
                                {
                                    // Only databaseId is copied, because DeleteTask binds just
                                    // that value. The id is read before items.remove, while the
                                    // index still points at this row.
                                    DatabaseEntity entry = new DatabaseEntity();
                                    entry.databaseId = items.get(getAdapterPosition()).databaseId;
                                    deleteEntry(SavedWifiAdapter.this, entry);
                                    // No notify call has run yet, so getAdapterPosition() still
                                    // returns the same index: tapping row 2 deletes items[2]'s id,
                                    // removes index 2 and notifies position 2.
                                    items.remove(getAdapterPosition());
                                    SavedWifiAdapter.this.notifyItemRemoved(getAdapterPosition());
                                    dialog.dismiss();
                                }

                                // This replaces any earlier listener on the shared ad, so a close
                                // deletes the row of the holder whose Yes was tapped last. The
                                // listener is set after show() has already been called.
                                Notification.interstitialAd.setAdListener(new AdListener()
                                {
                                    @Override
                                    public void onAdClosed()
                                    {
                                        DatabaseEntity entry = new DatabaseEntity();
                                        entry.databaseId = items.get(SavedHolder.this.getAdapterPosition()).databaseId;
                                        deleteEntry(SavedWifiAdapter.this, entry);
                                        items.remove(SavedHolder.this.getAdapterPosition());
                                        SavedWifiAdapter.this.notifyItemRemoved(SavedHolder.this.getAdapterPosition());
                                        dialog.dismiss();
                                        // A new ad is requested after each close so one may be
                                        // ready for the next delete.
                                        Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                                    }

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError error)
                                    {
                                        // A failed load is retried at once with a fresh request.
                                        Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                                    }
                                });
                            }
                            else
                            {
                                // Without an interstitial the row is deleted at once, in the same
                                // order as the branch above.
                                DatabaseEntity entry = new DatabaseEntity();
                                entry.databaseId = items.get(getAdapterPosition()).databaseId;
                                deleteEntry(SavedWifiAdapter.this, entry);
                                items.remove(getAdapterPosition());
                                SavedWifiAdapter.this.notifyItemRemoved(getAdapterPosition());
                                dialog.dismiss();
                            }
                        }
                    });


                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No only closes the dialog and leaves the list and the database as
                            // they were.
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    /**
     * DeleteTask runs in the background, so this returns before the row leaves the database.
     * Callers remove the item from the list straight away without waiting for it.
     */
    public static void deleteEntry(SavedWifiAdapter adapter, DatabaseEntity entry) {
        new DeleteTask(adapter, entry).execute();
    }
}
