/*
 * Handles the connect dialog's Cancel button. It closes the dialog stored on the adapter and
 * overwrites the four saved network entries with empty strings.
 */
package app.wifi.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public class ClearSavedListener implements View.OnClickListener {

    public final NetworkItemClickListener itemListener;

    public ClearSavedListener(NetworkItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(View v) {

        itemListener.holder.adapter.connectDialog.dismiss();

        // These are the same preferences file and keys that Save-and-connect writes, so afterwards
        // they hold empty values instead of the last saved network.
        SharedPreferences.Editor editor = itemListener.holder.adapter.context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
        editor.putString("wifi", "");
        editor.putString("pass", "");
        editor.putString("bssid", "");
        editor.putString("frequency", "");
        editor.apply();


    }
}
