/*
 * Shows a loading dialog that cannot be cancelled. It then builds 254 host addresses from the
 * gateway text in the "ip" extra and starts ScanTask on a new thread with a DeviceScanner. A
 * callback holding this activity is given both to ScanTask and to the scanner as its listener.
 * deviceAdapter stays null until the scan side sets it, and the tests wait on that.
 */
package com.qualeto.wifianalyzer.ui;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.scan.DeviceScanner;
import app.scan.ScanTask;
import app.wifi.connect.DeviceAdapter;

import com.qualeto.wifianalyzer.R;

import java.util.ArrayList;

/**
 * Scans every host of the gateway's /24 (the "ip" extra) off the main thread and lists the ones
 * that answered.
 */
public class ConnectedDevicesActivity extends AppCompatActivity {
    public AlertDialog loadingDialog;
    public DeviceAdapter deviceAdapter;
    public RecyclerView recyclerView;

    /** The scan's listener; ScanTask and HostProbe reach the activity through it. */
    public static class DevicesScanCallback implements DeviceScanner.ScanListener {
        public final ConnectedDevicesActivity activity;

        public DevicesScanCallback(ConnectedDevicesActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected_devices);
        recyclerView = findViewById(R.id.rv_connected_devices);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        AlertDialog.Builder loadingDialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        // Back presses and outside taps do not close the dialog, so it stays up until code
        // dismisses it.
        loadingDialogBuilder.setCancelable(false);
        loadingDialogBuilder.setView(getLayoutInflater().inflate(R.layout.loading_ads, null));
        loadingDialog = loadingDialogBuilder.create();
        loadingDialog.show();

        // String.valueOf turns a missing extra into the text "null", which has no dot, so
        // lastIndexOf gives -1, the prefix is empty and the hosts become just "1" to "254".
        String gateway = String.valueOf(getIntent().getStringExtra("ip"));
        String prefix = gateway.substring(0, gateway.lastIndexOf('.') + 1);
        DeviceScanner scanner = new DeviceScanner();
        scanner.hosts = new ArrayList<>();
        // Host parts 0 and 255 are left out of the list.
        for (int host = 1; host <= 254; host++) {
            scanner.hosts.add(prefix + host);
        }
        scanner.devices = new ArrayList<>();
        DevicesScanCallback callback = new DevicesScanCallback(this);
        scanner.listener = callback;
        new Thread(new ScanTask(scanner, callback)).start();
    }
}
