/*
 * Holds one process-wide holder whose Room database is built over the file named "MyToDos";
 * callers go through getInstance, which creates the holder on the first call and returns the same
 * one afterwards.
 */
package app.database;

import android.content.Context;

import androidx.room.Room;

import com.qualeto.wifianalyzer.Database.WifiDatabase;

public class AppDatabase {

    //create database
    public static AppDatabase instance;
    public WifiDatabase database;
    public AppDatabase(Context context) {
        database = Room.databaseBuilder(context, WifiDatabase.class, "MyToDos").build();
    }
    /**
     * Synchronized so two threads making the first call at once cannot each build a database; the
     * context passed on any later call is ignored.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if(instance == null) {
            instance = new AppDatabase(context);
        }
        return instance;
    }


}
