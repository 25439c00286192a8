package com.qualeto.wifianalyzer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.database.AppDatabase;
import app.wifi.connect.WifiListAdapter;

import com.qualeto.wifianalyzer.ui.HomeActivity;
import com.qualeto.wifianalyzer.ui.SavedDataActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import testserver.SpeedTestServer;

/** What the tests share: a fresh process state, a connected Wi-Fi and waiting on the app. */
public final class AppTestSupport {
    public static final String SSID = "HomeNet";
    public static final String BSSID = "02:11:22:33:44:55";

    private AppTestSupport() {
    }

    /** Statics outlive Robolectric's per-test application, as a process would not. */
    public static void freshProcess() {
        AppDatabase.instance = null;
        HomeActivity.adCounter = 1;
        HomeActivity.gatewayIp = "";
        WifiListAdapter.clickToggle = 1;
    }

    /** A fresh process with the speed-test server up and one connected Wi-Fi network. */
    public static void connectedApp() throws Exception {
        freshProcess();
        startSpeedTestServer();
        connectWifi();
    }

    public static void startSpeedTestServer() throws Exception {
        SpeedTestServer.start(80);
    }

    /** One connected network whose DHCP gateway is this machine (127.0.0.1). */
    public static void connectWifi() {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = shadowOf(info);
        shadowInfo.setSSID(SSID);
        shadowInfo.setBSSID(BSSID);
        shadowInfo.setFrequency(2437);
        shadowInfo.setRssi(-50);
        shadowInfo.setLinkSpeed(72);
        shadowOf(wifiManager).setConnectionInfo(info);
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.gateway = 0x0100007f;
        dhcpInfo.netmask = 0x00ffffff;
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** The saved rows as "SSID|password|BSSID|frequency", read off the main thread as Room asks. */
    public static List<String> savedRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FutureTask<List<String>> query = new FutureTask<>(() -> {
            List<String> rows = new ArrayList<>();
            try (Cursor cursor = AppDatabase.getInstance(context).database
                    .query("SELECT SSID, password, BSSID, frequency FROM DatabaseEntities ORDER BY id", null)) {
                while (cursor.moveToNext()) {
                    rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2) + "|" + cursor.getString(3));
                }
            }
            return rows;
        });
        new Thread(query).start();
        return query.get(10, TimeUnit.SECONDS);
    }

    /** Waits for the saved rows to be as many as given, and returns them. */
    public static List<String> waitForSavedRows(int count) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        List<String> rows = savedRows();
        while (rows.size() != count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            rows = savedRows();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }

    /**
     * Opens the saved networks and waits for their loader before the window shows: a dialog
     * dismissed within the first frame upsets the order of Robolectric's frames.
     */
    public static SavedDataActivity openSavedNetworks(Intent intent) throws InterruptedException {
        ActivityController<SavedDataActivity> controller = Robolectric.buildActivity(SavedDataActivity.class, intent).create().start();
        SavedDataActivity saved = controller.get();
        waitFor("the saved rows", 10_000, () -> saved.savedAdapter != null);
        controller.resume().visible();
        return saved;
    }

    /** Lays a list out so that its rows exist as views. */
    public static void layOut(RecyclerView recyclerView) {
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1080, 5000);
    }
}
