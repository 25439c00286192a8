/*
 * Drives HomeActivity under Robolectric, building a fresh one in each test after the shared
 * connected setup. Robolectric only records the intents an activity starts, so each test reads
 * them back through the activity's shadow instead of following them. The tests cover the readings
 * and both speed results, the first-run privacy dialog and the exit question, the Wi-Fi-off prompt
 * and the hotspot tile.
 */
package com.qualeto.wifianalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.qualeto.wifianalyzer.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.connectedApp();
    }

    /**
     * Reads the current text of the TextView with that id; the cast throws ClassCastException if
     * the id belongs to another kind of view.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheReadingsAndBothSpeeds() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Readings arrive asynchronously, so the test polls for up to 30 seconds until the SSID is
        // visible and the upload text ends in its unit, and only then asserts.
        AppTestSupport.waitFor("the readings", 30_000, () -> home.ssidText.getVisibility() == View.VISIBLE
                && text(home, R.id.tv_upload).endsWith("Mbps "));

        assertEquals("\"" + AppTestSupport.SSID + "\"", text(home, R.id.tv_ssid));
        // The actual ping text is passed as the failure message, so a mismatch shows what the
        // screen printed.
        assertTrue(text(home, R.id.tv_ping), text(home, R.id.tv_ping).matches("[0-9.]+ ms "));
        // These values carry a trailing space, while the IP address and link speed below have
        // none.
        assertEquals("2.437 GHz ", text(home, R.id.tv_frequency));
        assertEquals("77 % ", text(home, R.id.tv_level));
        assertEquals("127.0.0.1", text(home, R.id.tv_ipAdress));
        assertEquals("72", text(home, R.id.tv_linkspeed));
        assertTrue(text(home, R.id.tv_download).matches("[0-9.]+ Mbps "));
        assertTrue(text(home, R.id.tv_upload).matches("[0-9.]+ Mbps "));
        assertEquals(View.GONE, home.loadingAnimation.getVisibility());
    }

    @Test
    public void firstRunPrivacyDialogAndExitQuestion() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.privacyDialog.isShowing());
        home.privacyDialog.findViewById(R.id.tv_privacy_link).performClick();
        // The link starts a VIEW intent, which Robolectric records rather than launches.
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        home.privacyDialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(!home.privacyDialog.isShowing());

        home.onBackPressed();
        // The exit question is a separate AlertDialog, fetched as the latest dialog shown rather
        // than through a field.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Are you sure to exit?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Choosing the negative answer keeps the activity running.
        assertTrue(!home.isFinishing());
    }

    @Test
    public void wifiOffOpensTheConnectivityPanel() {
        // Wi-Fi is turned off before the activity is built, so the check made during setup sees it
        // disabled and opens the internet connectivity panel.
        Context context = RuntimeEnvironment.getApplication();
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, shadowOf(home).getNextStartedActivity().getAction());
        assertTrue(home.wifiPromptShown);
    }

    @Test
    public void hotspotTileOpensTetherSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clears intents recorded during setup so that the next one read is the one the tile
        // starts.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.lt_hotspot).performClick();
        Intent tether = shadowOf(home).getNextStartedActivity();
        // The hotspot tile targets the system Settings tether screen by explicit class name.
        assertEquals("com.android.settings.TetherSettings", tether.getComponent().getClassName());
    }
}
