package com.qualeto.wifianalyzer.Database;

import android.content.Context;

import app.database.WifiDao;
import app.database.WifiEntityDao_Impl;

import b.s.f_2;
import b.s.h_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WifiDatabase_Impl extends WifiDatabase {
  public volatile WifiDao _wifiDao;

  @Override
  public b.u.a.c_2 f(b.s.a_2 configuration) {
    final h_2 _openCallback = new h_2(configuration, new h_2.a_2(1) {
      @Override
      public void a(b.u.a.b_2 _db) {
        b.u.a.f.a_2 _frameworkDb = (b.u.a.f.a_2) _db;
        // Five columns, and only id is NOT NULL, so every Wi-Fi field may be null. This layout
        // must match the column map checked in g below.
        _frameworkDb.j.execSQL("CREATE TABLE IF NOT EXISTS `DatabaseEntities` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `SSID` TEXT, `password` TEXT, `BSSID` TEXT, `frequency` TEXT)");
        _frameworkDb.j.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash is the same string passed as the first hash to the callback constructor below.
        // Keep the two in step.
        _frameworkDb.j.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '88652bcb69f44a82c83411bab7c6d683')");
      }

      @Override
      public void b(b.u.a.b_2 _db) {
        ((b.u.a.f.a_2) _db).j.execSQL("DROP TABLE IF EXISTS `DatabaseEntities`");
        if (WifiDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = WifiDatabase_Impl.this.g.size(); _i < _size; _i++) {
            Objects.requireNonNull(WifiDatabase_Impl.this.g.get(_i));
          }
        }
      }

      @Override
      public void c(b.u.a.b_2 _db) {
        if (WifiDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = WifiDatabase_Impl.this.g.size(); _i < _size; _i++) {
            Objects.requireNonNull(WifiDatabase_Impl.this.g.get(_i));
          }
        }
      }

      @Override
      public void d(b.u.a.b_2 _db) {
        // The opened database is stored before i(_db) runs and before each listener in g receives
        // it.
        WifiDatabase_Impl.this.a = _db;
        WifiDatabase_Impl.this.i(_db);
        if (WifiDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = WifiDatabase_Impl.this.g.size(); _i < _size; _i++) {
            WifiDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void f(b.u.a.b_2 _db) {
        b.s.m.b_2.a(_db);
      }

      @Override
      public void e(b.u.a.b_2 _db) {
      }

      @Override
      public h_2.b_2 g(b.u.a.b_2 _db) {
        // The capacity of 5 matches the five created columns. Only id is non-null and gets 1 in
        // the fourth argument; the other columns get 0.
        final HashMap<String, b.s.m.c_2.a_2> _columnsDatabaseEntities = new HashMap<String, b.s.m.c_2.a_2>(5);
        _columnsDatabaseEntities.put("id", new b.s.m.c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsDatabaseEntities.put("SSID", new b.s.m.c_2.a_2("SSID", "TEXT", false, 0, null, 1));
        _columnsDatabaseEntities.put("password", new b.s.m.c_2.a_2("password", "TEXT", false, 0, null, 1));
        _columnsDatabaseEntities.put("BSSID", new b.s.m.c_2.a_2("BSSID", "TEXT", false, 0, null, 1));
        _columnsDatabaseEntities.put("frequency", new b.s.m.c_2.a_2("frequency", "TEXT", false, 0, null, 1));
        final HashSet<b.s.m.c_2.b_2> _foreignKeysDatabaseEntities = new HashSet<b.s.m.c_2.b_2>(0);
        final HashSet<b.s.m.c_2.d_2> _indicesDatabaseEntities = new HashSet<b.s.m.c_2.d_2>(0);
        final b.s.m.c_2 _infoDatabaseEntities = new b.s.m.c_2("DatabaseEntities", _columnsDatabaseEntities, _foreignKeysDatabaseEntities, _indicesDatabaseEntities);
        final b.s.m.c_2 _existingDatabaseEntities = b.s.m.c_2.a(_db, "DatabaseEntities");
        // Any difference between the declared table and the one read from _db gives a failed
        // result carrying both descriptions.
        if (!_infoDatabaseEntities.equals(_existingDatabaseEntities)) {
          return new h_2.b_2(false, "DatabaseEntities(com.qualeto.wifianalyzer.Database.DatabaseEntities).\n"
                  + " Expected:\n" + _infoDatabaseEntities + "\n"
                  + " Found:\n" + _existingDatabaseEntities);
        }
        return new h_2.b_2(true, null);
      }
    }, "88652bcb69f44a82c83411bab7c6d683", "92e1dab3df7dc60986b92e9c5ebd9f13");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // The context is checked only after the callback is built. A null context throws before any
    // helper is created.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    return new b.u.a.f.c_2(_context, _name, _openCallback);
  }

  @Override
  public f_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new f_2(this, _shadowTablesMap, _viewTables, "DatabaseEntities");
  }

  @Override
  public WifiDao entityDao() {
    // Lazy creation with a double check. Because _wifiDao is volatile, a thread that skips the
    // lock sees a fully built DAO, and the lock lets only one instance be created.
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
