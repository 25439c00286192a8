/*
 * Runnable that closes the activity's loading dialog and shows the given device list by building a
 * new DeviceAdapter and attaching it to the activity's RecyclerView.
 */
package app.ui;

import app.wifi.connect.DeviceAdapter;

import com.qualeto.wifianalyzer.ui.ConnectedDevicesActivity;

import java.util.ArrayList;

public class ConnectedDevicesUpdater implements Runnable {
    public final ArrayList devices;
    public final ConnectedDevicesActivity activity;

    public ConnectedDevicesUpdater(ConnectedDevicesActivity activity, ArrayList devices) {
        this.activity = activity;
        this.devices = devices;
    }

    /**
     * It changes views, so it has to run on the UI thread, for example through runOnUiThread.
     */
    @Override
    public void run() {
        activity.loadingDialog.dismiss();
        activity.deviceAdapter = new DeviceAdapter(devices,activity);
        activity.recyclerView.setAdapter(activity.deviceAdapter);

    }
}
