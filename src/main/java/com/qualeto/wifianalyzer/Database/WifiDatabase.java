package com.qualeto.wifianalyzer.Database;

import app.database.WifiDao;

import b.s.g_2;

public abstract class WifiDatabase extends g_2 {
    /**
     * DAO for the DatabaseEntities table; WifiDatabase_Impl supplies the instance.
     */
    public abstract WifiDao entityDao();
}
