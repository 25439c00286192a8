/*
 * Serializable record of one saved Wi-Fi network: row id, name, password, BSSID and frequency, all
 * as plain public fields.
 */
package app.database;

import java.io.Serializable;

public class DatabaseEntity implements Serializable {
    public int databaseId;

    public String ssid;


    public String password;


    public String bssid;


    public String frequency;



}
