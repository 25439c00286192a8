/*
 * Saves one Wi-Fi entry to the Room database on a worker thread, then shows a toast on the UI
 * thread once the insert returns.
 */
package app.wifi.connect;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import app.database.AppDatabase;
import app.database.DatabaseEntity;

public class SaveTask extends AsyncTask<Void,Void,Void>
{

    public final String ssid;
    public final String password;
    public final String bssid;
    public final String frequency;
    public final Context context;

    public SaveTask(final WifiListAdapter adapter, String ssid, String password, String bssid, String frequency, Context context) {
        this.ssid = ssid;
        this.password = password;
        this.bssid = bssid;
        this.frequency = frequency;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        DatabaseEntity entity = new DatabaseEntity();

        // String.valueOf turns a null ssid or password into the text "null", while bssid and
        // frequency are stored as given, null included.
        entity.ssid = String.valueOf(ssid);
        entity.password = String.valueOf(password);
        entity.bssid = bssid;
        entity.frequency = frequency;

        AppDatabase.getInstance(context).database.entityDao().insertEntity(entity);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        Toast.makeText(context, "Saved Successfully", Toast.LENGTH_SHORT).show();
        super.onPostExecute(aVoid);
    }
}
