package app.database;

import b.s.g_2;
import b.u.a.f.f_2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WifiEntityDao_Impl implements WifiDao {
    public final g_2 database;
    public final b.s.c_2<DatabaseEntity> insertionAdapter;
    public final b.s.b_2<DatabaseEntity> deletionAdapter;

    public WifiEntityDao_Impl(g_2 db) {
        database = db;
        insertionAdapter = new b.s.c_2<DatabaseEntity>(db) {
            @Override
            public void d(f_2 supportSQLiteStatement, DatabaseEntity databaseEntities) {
                // Bind indexes follow the column order in the INSERT text: 1 id, 2 SSID, 3
                // password, 4 BSSID, 5 frequency.
                supportSQLiteStatement.j.bindLong(1, databaseEntities.datbaseId);
                // Null fields are bound as SQL NULL explicitly, because Android's bindString
                // rejects a null value.
                if (databaseEntities.ssid == null) {
                    supportSQLiteStatement.j.bindNull(2);
                } else {
                    supportSQLiteStatement.j.bindString(2, databaseEntities.ssid);
                }
                if (databaseEntities.password == null) {
                    supportSQLiteStatement.j.bindNull(3);
                } else {
                    supportSQLiteStatement.j.bindString(3, databaseEntities.password);
                }
                if (databaseEntities.bssid == null) {
                    supportSQLiteStatement.j.bindNull(4);
                } else {
                    supportSQLiteStatement.j.bindString(4, databaseEntities.bssid);
                }
                if (databaseEntities.frequency == null) {
                    supportSQLiteStatement.j.bindNull(5);
                } else {
                    supportSQLiteStatement.j.bindString(5, databaseEntities.frequency);
                }
            }

            @Override
            public String b() {
                // nullif turns an id of 0 into NULL, so the database assigns the id. OR ABORT
                // fails the statement on a key conflict.
                return "INSERT OR ABORT INTO `DatabaseEntities` (`id`,`SSID`,`password`,`BSSID`,`frequency`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        deletionAdapter = new b.s.b_2<DatabaseEntity>(db) {
            @Override
            public String b() {
                return "DELETE FROM `DatabaseEntities` WHERE `id` = ?";
            }
        };
        new AtomicBoolean(false);
    }

    /**
     * The call after the insert is skipped if the insert throws, while the finally call always
     * runs. Keep this order.
     */
    public void insertEntity(DatabaseEntity databaseEntities) {
        database.b();
        database.c();
        try {
            insertionAdapter.e(databaseEntities);
            database.l();
        } finally {
            database.g();
        }
    }

}
