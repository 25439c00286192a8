/*
 * Builds the scan list once, in onCreate. It asks WifiManager for a new scan, then passes the
 * results held at that moment to WifiListAdapter together with the tap mode.
 */
package com.qualeto.wifianalyzer.ui;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wifi.connect.WifiListAdapter;

import com.qualeto.wifianalyzer.R;

/**
 * Lists the Wi-Fi scan results. The "mobile" extra picks what a tap does: 1 opens the connect
 * dialog, 10 the save-entry dialog.
 */
public class AvailableWifiActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public WifiListAdapter wifiListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_wifi);
        recyclerView = findViewById(R.id.rv_available_wifi);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // startScan only requests a scan, and nothing here listens for it to finish, so the list
        // shows the results that were already there.
        wifiManager.startScan();
        // A missing "mobile" extra falls back to 1, the connect-dialog mode.
        wifiListAdapter = new WifiListAdapter(wifiManager.getScanResults(), this, getIntent().getIntExtra("mobile", 1));
        recyclerView.setAdapter(wifiListAdapter);
    }
}
