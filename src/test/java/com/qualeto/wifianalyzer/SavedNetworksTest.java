/*
 * Saves networks through both write paths, SaveTask with explicit values and SaveWifiTask reading
 * the fields of a WifiReciever, then opens SavedDataActivity the way a user would and checks the
 * rows and the delete dialog. Each write runs asynchronously, so the test waits until storage
 * holds the expected number of rows before going on. Deletion is checked twice: No must leave both
 * rows stored, and Yes must drop the first row from the adapter and from storage.
 */
package com.qualeto.wifianalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.receiver.SaveWifiTask;
import app.wifi.connect.SaveTask;

import com.qualeto.wifianalyzer.Reciever.WifiReciever;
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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SavedNetworksTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.connectedApp();
        context = RuntimeEnvironment.getApplication();
    }

    /** The tile, the in-app permission dialog and the granted runtime permissions. */
    private SavedDataActivity openFromHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.lt_show_save_connections).performClick();
        // OK on the in-app dialog triggers the runtime request, which the test then answers by
        // hand.
        home.permissionDialog.findViewById(R.id.ok_buttonID).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros and PackageManager.PERMISSION_GRANTED is 0, so every
        // requested permission is reported granted under request code 1000.
        home.onRequestPermissionsResult(1000, request.requestedPermissions, new int[request.requestedPermissions.length]);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SavedDataActivity.class.getName(), next.getComponent().getClassName());
        SavedDataActivity saved = AppTestSupport.openSavedNetworks(next);
        assertTrue(!saved.loadingDialog.isShowing());
        // RecyclerView creates view holders only during layout, so without this step
        // findViewHolderForAdapterPosition would return null.
        AppTestSupport.layOut(saved.recyclerView);
        return saved;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static AlertDialog askToDelete(SavedDataActivity saved, int position) {
        // Clicking a row opens the delete question, read back as the latest dialog shown.
        saved.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void savedRowsShowAndYesDeletesWhileNoKeeps() throws Exception {
        // Cafe is saved first and waited for, so it sits at row 0 and Office at row 1.
        new SaveTask(null, "Cafe", "cafe-pass", "02:aa:bb:cc:dd:ee", "5180MHz", context).execute();
        AppTestSupport.waitForSavedRows(1);
        WifiReciever receiver = new WifiReciever();
        receiver.currentSsid = "Office";
        receiver.password = "office-pass";
        receiver.bssid = "02:01:02:03:04:05";
        receiver.frequency = "2412MHz";
        new SaveWifiTask(receiver, context).execute();
        AppTestSupport.waitForSavedRows(2);

        SavedDataActivity saved = openFromHome();
        assertEquals(2, saved.savedAdapter.getItemCount());
        View office = saved.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Office", text(office, R.id.tv_deviceName_saved));
        assertEquals("office-pass", text(office, R.id.tv_device_pass));
        assertEquals("2412MHz", text(office, R.id.tv_device_Frequency));
        assertEquals("02:01:02:03:04:05", text(office, R.id.tv_device_BSSID));

        AlertDialog keep = askToDelete(saved, 0);
        keep.findViewById(R.id.bt_delte_no).performClick();
        assertTrue(!keep.isShowing());
        // waitForSavedRows returns the stored rows, so the size check confirms that No deleted
        // nothing.
        assertEquals(2, AppTestSupport.waitForSavedRows(2).size());

        AlertDialog delete = askToDelete(saved, 0);
        delete.findViewById(R.id.bt_delte_yes).performClick();
        assertTrue(!delete.isShowing());
        assertEquals(1, saved.savedAdapter.getItemCount());
        // Each stored row comes back as SSID, password, BSSID and frequency joined by bars; only
        // Office is left.
        assertEquals(Arrays.asList("Office|office-pass|02:01:02:03:04:05|2412MHz"), AppTestSupport.waitForSavedRows(1));
    }

    @Test
    public void emptyTableShowsAnEmptyList() throws Exception {
        SavedDataActivity saved = openFromHome();
        // With nothing saved the screen still opens and its adapter reports zero items.
        assertEquals(0, saved.savedAdapter.getItemCount());
    }
}
