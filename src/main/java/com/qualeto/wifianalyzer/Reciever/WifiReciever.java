package com.qualeto.wifianalyzer.Reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.receiver.SaveWifiTask;

/**
 * Registered by Save & Connect. When Wi-Fi is connected to the network saved in MY_PREFS_NAME, it
 * stores that entry with SaveWifiTask once and unregisters itself.
 */
public class WifiReciever extends BroadcastReceiver {
    public String currentSsid;
    public String password;
    public String bssid;
    public String frequency;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        String savedSsid = prefs.getString("wifi", "");
        // Cancel blanks the entry, and a blank entry is never saved.
        if (TextUtils.isEmpty(savedSsid)) {
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || !savedSsid.equals(String.valueOf(info.getSSID()).replace("\"", ""))) {
            return;
        }
        currentSsid = savedSsid;
        password = prefs.getString("pass", "");
        bssid = prefs.getString("bssid", "");
        frequency = prefs.getString("frequency", "");
        context.unregisterReceiver(this);
        new SaveWifiTask(this, context).execute();
    }
}
