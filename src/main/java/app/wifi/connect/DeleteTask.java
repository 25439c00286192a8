package app.wifi.connect;

import android.os.AsyncTask;
import android.widget.Toast;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.AppDatabase;
import app.database.DatabaseEntity;
import app.database.WifiEntityDao_Impl;

/**
 * Deletes one saved network by databaseId off the main thread, then shows a toast.
 */
public class DeleteTask extends AsyncTask<Void,Void,Void>
{

    public final DatabaseEntity entry;
    public final SavedWifiAdapter adapter;

    public DeleteTask(final SavedWifiAdapter adapter, DatabaseEntity entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        WifiEntityDao_Impl daoImpl = (WifiEntityDao_Impl) AppDatabase.getInstance(adapter.context).database.entityDao();
        daoImpl.database.assertNotMainThread();
        // Called before the try, so endTransaction() in finally runs only once beginTransaction() has returned.
        daoImpl.database.beginTransaction();
        try {
            // Delete the row by its id inside a transaction
            SharedSQLiteStatement statement = daoImpl.deletionAdapter;
            SupportSQLiteStatement compiled = statement.acquire();
            try {
                // Only databaseId is read from entry, bound to the first placeholder (index 1).
                compiled.bindLong(1, entry.databaseId);
                compiled.executeUpdateDelete();
            } catch (Throwable e) {
                // On failure compiled is released before the exception moves on, and
                // finally still ends the transaction.
                statement.release(compiled);
                throw e;
            }
            statement.release(compiled);
            // Reached only when the delete did not throw; the finally block runs on every path.
            daoImpl.database.setTransactionSuccessful();
        } finally {
            daoImpl.database.endTransaction();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Toast.makeText(adapter.context, "Deleted", Toast.LENGTH_LONG).show();
    }
}
