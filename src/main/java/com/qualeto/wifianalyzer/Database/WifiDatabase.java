/*
 * Declares the Room database type whose one data access object is WifiDao.
 */
package com.qualeto.wifianalyzer.Database;

import app.database.WifiDao;

import androidx.room.RoomDatabase;

public abstract class WifiDatabase extends RoomDatabase {
    public abstract WifiDao entityDao();
}
