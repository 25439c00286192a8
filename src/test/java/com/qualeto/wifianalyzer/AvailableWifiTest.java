/*
 * Robolectric tests of the scan list. Each test starts from a fresh process state, a connected
 * HomeNet and two scan results. The list is opened either from the home tile, through the app's
 * permission dialog and the runtime request, or from saved networks in mode 10. The tests then tap
 * rows and check dialog texts, toasts, configured networks, the pending entry in MY_PREFS_NAME and
 * the rows written to the database.
 */
package com.qualeto.wifianalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeto.wifianalyzer.Reciever.WifiReciever;
import com.qualeto.wifianalyzer.ui.AvailableWifiActivity;
import com.qualeto.wifianalyzer.ui.HomeActivity;
import com.qualeto.wifianalyzer.ui.SavedDataActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AvailableWifiTest {
    private Context context;
    private WifiManager wifiManager;

    @Before
    public void setUp() throws Exception {
        // connectedApp resets the statics and connects HomeNet before the scan results are placed
        // on the same WifiManager shadow.
        AppTestSupport.connectedApp();
        context = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Row 0 matches the connected SSID and BSSID; row 1, Cafe at 5180 MHz, is not connected.
        // The tests rely on this order when they pick positions 0 and 1.
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance(AppTestSupport.SSID, AppTestSupport.BSSID, "[WPA2-PSK-CCMP][ESS]", -50, 2437),
                ShadowScanResult.newInstance("Cafe", "02:aa:bb:cc:dd:ee", "[WPA2-PSK-CCMP][ESS]", -70, 5180)));
    }

    /** The tile, the in-app permission dialog and the granted runtime permissions. */
    private AvailableWifiActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.lt_show_available_wifi).performClick();
        // The tile does not open the list directly; it first shows the app's own permission
        // dialog.
        assertTrue(home.permissionDialog.isShowing());
        home.permissionDialog.findViewById(R.id.ok_buttonID).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        // The permissions are granted in the shadow application before the callback runs, so any
        // checks made inside onRequestPermissionsResult see them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which equals PERMISSION_GRANTED for each requested
        // permission.
        int[] granted = new int[request.requestedPermissions.length];
        home.onRequestPermissionsResult(1000, request.requestedPermissions, granted);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AvailableWifiActivity.class.getName(), next.getComponent().getClassName());
        // Default 0 makes a missing extra fail here instead of passing as mode 1.
        assertEquals(1, next.getIntExtra("mobile", 0));
        return Robolectric.buildActivity(AvailableWifiActivity.class, next).setup().get();
    }

    private static View row(AvailableWifiActivity activity, int position) {
        // Without a layout pass the holder lookup returns null and reading itemView would throw.
        AppTestSupport.layOut(activity.recyclerView);
        RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static AlertDialog tap(AvailableWifiActivity activity, int position) {
        row(activity, position).performClick();
        // getLatestDialog returns the dialog created last, so each tap hands back the dialog that
        // tap opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listShowsTheScanResultsAndConnectChecksThePassword() {
        AvailableWifiActivity activity = openFromHome();
        View cafe = row(activity, 1);
        assertEquals("Cafe", text(cafe, R.id.tv_networkName));
        assertEquals("02:aa:bb:cc:dd:ee", text(cafe, R.id.tv_bssid));
        // This is the adapter's rendering of Cafe's -70 dBm signal.
        assertEquals("57%", text(cafe, R.id.tv_venu));

        AlertDialog dialog = tap(activity, 1);
        assertEquals("Cafe", text(dialog.getWindow().getDecorView(), R.id.tv_ssid_cd));
        EditText password = dialog.findViewById(R.id.et_security_cd);
        // Five characters are rejected, so the connect button only shows a toast and leaves the
        // dialog open.
        password.setText("short");
        dialog.findViewById(R.id.btn_connect).performClick();
        assertEquals("Password is too short", ShadowToast.getTextOfLatestToast());

        password.setText("long enough");
        dialog.findViewById(R.id.btn_connect).performClick();
        // Eleven characters pass; Cafe is added to the configured networks with its SSID in
        // quotes, and the dialog closes.
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        assertEquals("\"Cafe\"", networks.get(0).SSID);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void connectedRowShowsConnectedAndTheEyeTogglesThePassword() {
        AvailableWifiActivity activity = openFromHome();
        AlertDialog connected = tap(activity, 0);
        assertEquals("Connected", text(connected.getWindow().getDecorView(), R.id.tv_status_cd));
        // For the row that is already connected, the whole password area is hidden.
        assertEquals(View.GONE, connected.findViewById(R.id.rlt_password).getVisibility());
        connected.dismiss();

        AlertDialog other = tap(activity, 1);
        EditText password = other.findViewById(R.id.et_security_cd);
        other.findViewById(R.id.iv_show).performClick();
        // Each click on the eye swaps the field between the visible-password and password input
        // types.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        other.findViewById(R.id.iv_show).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    @Test
    public void saveAndConnectStoresTheNetworkOnceItIsConnected() throws Exception {
        AvailableWifiActivity activity = openFromHome();
        AlertDialog dialog = tap(activity, 1);
        ((EditText) dialog.findViewById(R.id.et_security_cd)).setText("cafe-pass");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 28 only around the click, so the click takes the code path for that
        // API level. The finally block restores it even if the click throws, so later tests see
        // the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            dialog.findViewById(R.id.btn_save_connect).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Save & Connect first stores the pending entry; the frequency is kept as text ending in
        // MHz.
        SharedPreferences prefs = context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        assertEquals("Cafe", prefs.getString("wifi", ""));
        assertEquals("cafe-pass", prefs.getString("pass", ""));
        assertEquals("5180MHz", prefs.getString("frequency", ""));

        // The device is still connected to HomeNet, so the receiver sees a different SSID and
        // writes no row.
        activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        assertEquals(0, AppTestSupport.waitForSavedRows(0).size());

        // Once Cafe is connected, two broadcasts arrive. The receiver unregisters itself on the
        // first match, so only one row should be written.
        WifiInfo cafe = ShadowWifiInfo.newInstance();
        shadowOf(cafe).setSSID("Cafe");
        shadowOf(wifiManager).setConnectionInfo(cafe);
        activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        assertEquals(Arrays.asList("Cafe|cafe-pass|02:aa:bb:cc:dd:ee|5180MHz"), AppTestSupport.waitForSavedRows(1));
        // Waits past the first save, then counts again to show that the second broadcast added no
        // row.
        Thread.sleep(300);
        assertEquals(1, AppTestSupport.waitForSavedRows(1).size());
        assertEquals("Saved & Connect Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelBlanksTheSavedEntrySoAConnectionSavesNothing() throws Exception {
        // HomeNet is stored as the pending entry first, so that Cancel has something to blank.
        context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit().putString("wifi", AppTestSupport.SSID).commit();
        AvailableWifiActivity activity = openFromHome();
        AlertDialog dialog = tap(activity, 0);
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(!dialog.isShowing());
        // The default of null shows that the key is still there with an empty value, not removed.
        assertEquals("", context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).getString("wifi", null));

        // The receiver is called directly while HomeNet is connected, which would match the old
        // entry; the blank entry makes it return before saving.
        new WifiReciever().onReceive(activity, new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        assertEquals(0, AppTestSupport.waitForSavedRows(0).size());
    }

    @Test
    public void saveEntryModeFromSavedNetworksAddsARow() throws Exception {
        SavedDataActivity saved = AppTestSupport.openSavedNetworks(new Intent());
        saved.findViewById(R.id.btn_add_saved).performClick();
        Intent next = shadowOf(saved).getNextStartedActivity();
        assertEquals(10, next.getIntExtra("mobile", 0));
        AvailableWifiActivity activity = Robolectric.buildActivity(AvailableWifiActivity.class, next).setup().get();

        AlertDialog dialog = tap(activity, 1);
        assertEquals("Cafe", text(dialog.getWindow().getDecorView(), R.id.tv_entry));
        ((EditText) dialog.findViewById(R.id.et_pass)).setText("cafe");
        dialog.findViewById(R.id.save_pass).performClick();
        assertEquals("Password is too short", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppTestSupport.waitForSavedRows(0).size());

        // The short-password click dismissed the dialog, so the row is tapped again to get a new
        // one.
        dialog = tap(activity, 1);
        ((EditText) dialog.findViewById(R.id.et_pass)).setText("cafe-pass");
        dialog.findViewById(R.id.save_pass).performClick();
        // The BSSID and frequency come from the scan result, with MHz appended.
        assertEquals(Arrays.asList("Cafe|cafe-pass|02:aa:bb:cc:dd:ee|5180MHz"), AppTestSupport.waitForSavedRows(1));
        assertTrue(!dialog.isShowing());
    }
}
