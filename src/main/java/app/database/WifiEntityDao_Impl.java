/*
 * Writes rows of the DatabaseEntities table through a Room database. The constructor pairs each
 * SQL statement with a bind step: an insertion adapter for the five columns and a deletion adapter
 * keyed on id. insertEntity runs the insert inside a transaction and must be called off the main
 * thread.
 */
package app.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WifiEntityDao_Impl implements WifiDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<DatabaseEntity> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<DatabaseEntity> deletionAdapter;

    public WifiEntityDao_Impl(RoomDatabase db) {
        database = db;
        insertionAdapter = new EntityInsertionAdapter<DatabaseEntity>(db) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DatabaseEntity entity) {
                // Slot 1 is the id, which the query wraps in nullif(?, 0), so a databaseId of 0 (a
                // fresh entity) is inserted as NULL, while any other value is inserted as given.
                supportSQLiteStatement.bindLong(1, entity.databaseId);
                // Each text field is bound as SQL NULL when it is null, because bindString is not
                // given null here; slots 2 to 5 follow the column order of the INSERT.
                if (entity.ssid == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, entity.ssid);
                }
                if (entity.password == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, entity.password);
                }
                if (entity.bssid == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, entity.bssid);
                }
                if (entity.frequency == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, entity.frequency);
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a row that breaks a constraint, such as a repeated id, fail the
                // statement and throw instead of replacing the existing row.
                return "INSERT OR ABORT INTO `DatabaseEntities` (`id`,`SSID`,`password`,`BSSID`,`frequency`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter<DatabaseEntity>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `DatabaseEntities` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DatabaseEntity entity) {
                // Only the id is bound, so deletion matches on id alone and the other fields of
                // the entity play no part.
                supportSQLiteStatement.bindLong(1, entity.databaseId);
            }
        };
    }

    public void insertEntity(DatabaseEntity entity) {
        // Room throws if this runs on the main thread, so callers need a worker thread, as
        // SaveWifiTask's doInBackground uses.
        database.assertNotMainThread();
        // The transaction commits only if setTransactionSuccessful is reached; if insert throws,
        // endTransaction in the finally block rolls the insert back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

}
