/*
 * Saves the network currently held by a WifiReciever as a new database row on a worker thread,
 * then shows a short confirmation toast back on the main thread.
 */
package app.receiver;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import app.database.AppDatabase;
import app.database.DatabaseEntity;

import com.qualeto.wifianalyzer.Reciever.WifiReciever;

public class SaveWifiTask extends AsyncTask<Void, Void, Void> {
    public final Context context;
    public final WifiReciever receiver;

    public SaveWifiTask(WifiReciever receiver, Context context) {
        this.context = context;
        this.receiver = receiver;
    }
    @Override
    protected Void doInBackground(Void... params) {
        // databaseId stays 0, so the insert query's nullif turns it into NULL and the row is added
        // as new.
        DatabaseEntity entity =  new DatabaseEntity();
        // If these fields are object references, String.valueOf stores a null as the text "null"
        // rather than SQL NULL; bssid and frequency are copied as they are, so they can stay null.
        entity.ssid =  String.valueOf(receiver.currentSsid);
        entity.password =  String.valueOf(receiver.password);
        entity.bssid = receiver.bssid;
        entity.frequency = receiver.frequency;


        AppDatabase.getInstance( context).database.entityDao()
                .insertEntity(entity);

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Shown only after doInBackground has returned, which is once the insert has finished.
        Toast.makeText(context, "Saved & Connect Successfully", Toast.LENGTH_SHORT).show();
        super.onPostExecute(result);
    }
}
