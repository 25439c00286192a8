/*
 * Implements the Room database for a single table, DatabaseEntities, with id, SSID, password,
 * BSSID and frequency columns. createOpenHelper builds a RoomOpenHelper whose delegate creates the
 * table and records the schema identity hash, and on open compares the live table against the
 * expected column layout. The result is wrapped by the SQLite open-helper factory from the
 * configuration. createInvalidationTracker watches the same table, clearAllTables empties it in a
 * transaction, and entityDao lazily creates one shared WifiEntityDao_Impl.
 */
package com.qualeto.wifianalyzer.Database;

import android.content.Context;

import app.database.WifiDao;
import app.database.WifiEntityDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WifiDatabase_Impl extends WifiDatabase {
  // Volatile, so the unlocked first read in entityDao sees an instance fully built inside the
  // synchronized block.
  public volatile WifiDao _wifiDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version, and the first hash string after the
    // delegate is the identity hash that Room compares with the value stored in room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Five columns, and only id is NOT NULL, so every Wi-Fi field may be null. This layout
        // must match the column map checked in onValidateSchema below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DatabaseEntities` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `SSID` TEXT, `password` TEXT, `BSSID` TEXT, `frequency` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the identity hash given to RoomOpenHelper, or a later
        // open treats the stored schema as different.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '88652bcb69f44a82c83411bab7c6d683')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DatabaseEntities`");
        if (WifiDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = WifiDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(WifiDatabase_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (WifiDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = WifiDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(WifiDatabase_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored before internalInitInvalidationTracker(_db) runs and before each callback receives
        // it.
        WifiDatabase_Impl.this.mDatabase = _db;
        WifiDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (WifiDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = WifiDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            WifiDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before any migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDatabaseEntities = new HashMap<String, TableInfo.Column>(5);
        // The arguments are name, type, notNull, primary-key position, default value and
        // created-from, so id is the first and only primary-key column.
        _columnsDatabaseEntities.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDatabaseEntities.put("SSID", new TableInfo.Column("SSID", "TEXT", false, 0, null, 1));
        _columnsDatabaseEntities.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
        _columnsDatabaseEntities.put("BSSID", new TableInfo.Column("BSSID", "TEXT", false, 0, null, 1));
        _columnsDatabaseEntities.put("frequency", new TableInfo.Column("frequency", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDatabaseEntities = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDatabaseEntities = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDatabaseEntities = new TableInfo("DatabaseEntities", _columnsDatabaseEntities, _foreignKeysDatabaseEntities, _indicesDatabaseEntities);
        // Reads the real columns, foreign keys and indices from the open file, so any added,
        // dropped or retyped column makes the equals check below fail.
        final TableInfo _existingDatabaseEntities = TableInfo.read(_db, "DatabaseEntities");
        if (!_infoDatabaseEntities.equals(_existingDatabaseEntities)) {
          // The message shows both the expected and the found layout side by side, which makes the
          // mismatching column easy to spot.
          return new RoomOpenHelper.ValidationResult(false, "DatabaseEntities(com.qualeto.wifianalyzer.Database.DatabaseEntities).\n"
                  + " Expected:\n" + _infoDatabaseEntities + "\n"
                  + " Found:\n" + _existingDatabaseEntities);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "88652bcb69f44a82c83411bab7c6d683", "92e1dab3df7dc60986b92e9c5ebd9f13");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // Fails fast, because the SQLite configuration builder below needs a context.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context)
        .name(_name)
        .callback(_openCallback)
        .build();
    // The factory chooses the concrete helper, and the delegate above runs when that helper
    // creates, migrates or opens the file.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only DatabaseEntities is observed, with no shadow tables or views, so observers of queries
    // on it are notified after writes to that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DatabaseEntities");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs in a transaction, and because endTransaction sits in finally, a throwing
      // DELETE is rolled back since success was never marked.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DatabaseEntities`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public WifiDao entityDao() {
    // Double-checked lazy creation: the fast path takes no lock, and the recheck under the lock
    // makes two racing threads share one instance.
    if (_wifiDao != null) {
      return _wifiDao;
    } else {
      synchronized(this) {
        if(_wifiDao == null) {
          _wifiDao = new WifiEntityDao_Impl(this);
        }
        return _wifiDao;
      }
    }
  }
}
