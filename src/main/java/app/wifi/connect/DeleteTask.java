package app.wifi.connect;

import android.os.AsyncTask;
import android.widget.Toast;

import b.s.k;
import b.u.a.f.f_2;

import app.database.AppDatabase;
import app.database.DatabaseEntity;
import app.database.WifiDao;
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
        WifiDao dao = AppDatabase.getInstance(adapter.context).roomDatabase.wifiDao();
        DatabaseEntity entry = this.entry;
        WifiEntityDao_Impl daoImpl = (WifiEntityDao_Impl) dao;
        daoImpl.db.b();
        // Called before the try, so the g() in finally runs only once c() has returned.
        daoImpl.db.c();
        try {
            // Delete the row by its id inside a transaction
            k statement = daoImpl.deleteStatement;
            f_2 compiled = statement.a();
            try {
                // Only databaseId is read from entry, bound to the first placeholder (index 1).
                long id = entry.databaseId;
                compiled.j.bindLong(1, id);
                compiled.a();
            } catch (Throwable e) {
                // On failure compiled goes to statement.c before the exception moves on, and
                // finally still runs g().
                statement.c(compiled);
                throw e;
            }
            if (compiled == statement.c) {
                statement.a.set(false);
            }
            // Reached only when the delete did not throw; g() in finally runs on every path.
            daoImpl.db.l();
        } finally {
            daoImpl.db.g();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Toast.makeText(adapter.context, "Deleted", Toast.LENGTH_LONG).show();
    }
}
