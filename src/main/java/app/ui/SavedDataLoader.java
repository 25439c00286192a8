/*
 * Loads every saved network row and hands the list to the saved-data screen. onPreExecute shows
 * the loading dialog on the UI thread, doInBackground queries the table through the DAO's Room
 * database on a worker thread and maps each cursor row to a DatabaseEntity, and onPostExecute
 * closes the dialog and attaches a new SavedWifiAdapter built from the list.
 */
package app.ui;

import android.database.Cursor;
import android.os.AsyncTask;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.database.AppDatabase;
import app.database.DatabaseEntity;
import app.database.WifiEntityDao_Impl;
import app.wifi.connect.SavedWifiAdapter;

import com.qualeto.wifianalyzer.ui.SavedDataActivity;

import java.util.ArrayList;
import java.util.List;

public class SavedDataLoader extends AsyncTask<Void, Void, List<DatabaseEntity>> {

    public final SavedDataActivity activity;

    public SavedDataLoader(SavedDataActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.loadingDialog.show();
    }

    @Override
    protected  List<DatabaseEntity>  doInBackground(Void... params) {
        // The cast requires entityDao to return a WifiEntityDao_Impl, or a ClassCastException is
        // thrown; its public database field is what the query below runs on.
        WifiEntityDao_Impl dao = (WifiEntityDao_Impl) AppDatabase.getInstance(activity.getApplicationContext()).database.entityDao();
        // SQLite table names ignore case, so databaseEntities matches the DatabaseEntities table
        // the insert writes to; 0 means the query takes no bound arguments.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM databaseEntities", 0);
        dao.database.assertNotMainThread();
        // false asks Room not to copy the rows into a separate cursor, and null passes no
        // cancellation signal.
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        List<DatabaseEntity> list;
        try {
            // getColumnIndexOrThrow throws if a column is missing, so a schema change fails here
            // rather than giving empty fields; the finally block still closes the cursor and
            // releases the query.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int ssidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "SSID");
            int passwordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "password");
            int bssidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "BSSID");
            int frequencyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "frequency");
            // Sized from the row count; an empty table gives an empty list, not null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DatabaseEntity entity = new DatabaseEntity();
                // Text columns that hold NULL come back as null strings, matching how the insert
                // binds nulls.
                entity.databaseId = cursor.getInt(idIndex);
                entity.ssid = cursor.getString(ssidIndex);
                entity.password = cursor.getString(passwordIndex);
                entity.bssid = cursor.getString(bssidIndex);
                entity.frequency = cursor.getString(frequencyIndex);
                list.add(entity);
            }
        } finally {
            cursor.close();
            // release hands the query object back to Room's shared pool, so it must not be used
            // afterwards.
            query.release();
        }
        return list;
    }

    @Override
    protected void onPostExecute( List<DatabaseEntity> tasks) {
        // Runs on the UI thread; each run replaces any earlier adapter with a new one.
        activity.loadingDialog.dismiss();
        super.onPostExecute(tasks);
        activity.savedAdapter = new SavedWifiAdapter(activity,tasks);
        activity. recyclerView.setAdapter( activity.savedAdapter);
    }

}
