/*
 * Opens SpeedTestActivity from the home tile and runs it against SpeedTestServer, checking the
 * finished results, a lost connection, a server that answers the upload with HTTP 500, number
 * formatting under a comma locale and the Wi-Fi-off redirect. Two tests stop SpeedTestServer, so
 * tearDown starts it again after every test to give the next one a working server. The 500 case
 * binds its own loopback socket on port 80 and answers from a background thread while the activity
 * runs.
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

import app.ui.UploadProgressUpdater;

import com.qualeto.wifianalyzer.ui.HomeActivity;
import com.qualeto.wifianalyzer.ui.SpeedTestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import fr.bmartel.speedtest.model.SpeedTestError;

import testserver.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestScreenTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.connectedApp();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.startSpeedTestServer();
    }

    private static SpeedTestActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.lt_speedtest).performClick();
        assertTrue(!home.loadingDialog.isShowing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SpeedTestActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SpeedTestActivity.class, next).setup().get();
    }

    @Test
    public void goMeasuresPingThenUploadThenDownload() throws Exception {
        SpeedTestActivity screen = openFromHome();
        // Ping is measured within the click, so its text is checked right after it; the start
        // button stays hidden while the test runs.
        screen.startButton.performClick();
        assertTrue(screen.pingView.getText().toString().matches("[0-9.]+ ms"));
        assertEquals("\"" + AppTestSupport.SSID + "\"", screen.ssidText.getText().toString());
        assertEquals(View.GONE, screen.startButton.getVisibility());

        // Upload and download run asynchronously; the title reads Completed once both are done,
        // which may take up to 60 seconds here.
        AppTestSupport.waitFor("the results", 60_000, () -> screen.nameView.getText().toString().equals("Completed"));
        assertTrue(screen.uploadSpeedView.getText().toString().matches("[0-9.]+ Mbps "));
        assertTrue(screen.downloadSpeedView.getText().toString().matches("[0-9.]+ Mbps "));
        assertEquals(View.VISIBLE, screen.startButton.getVisibility());
        assertEquals(View.GONE, screen.progressBar.getVisibility());

        // The toolbar home item goes back to HomeActivity and finishes this screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aConnectionErrorOpensWifiSettingsAndLeaves() throws Exception {
        SpeedTestActivity screen = openFromHome();
        // With the server stopped the connection fails, so the screen opens Wi-Fi settings and
        // finishes.
        SpeedTestServer.stop();
        screen.startButton.performClick();
        AppTestSupport.waitFor("the screen to close", 30_000, screen::isFinishing);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void aServerErrorEndsTheTestOnTheScreen() throws Exception {
        SpeedTestActivity screen = openFromHome();
        SpeedTestServer.stop();
        try (ServerSocket failing = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> answerTheUploadWithAServerError(failing)).start();
            screen.startButton.performClick();
            AppTestSupport.waitFor("the test to end", 30_000, () -> screen.startButton.getVisibility() == View.VISIBLE);
        }
        // The 500 gives INVALID_HTTP_RESPONSE; jspeedtest reports a write cut short by the close
        // as SOCKET_TIMEOUT. Either is an error other than a lost connection.
        SpeedTestError shown = SpeedTestError.valueOf(screen.nameView.getText().toString());
        // valueOf throws for any text that is not a SpeedTestError name, so the screen must show
        // an error name, and that name must not be CONNECTION_ERROR.
        assertTrue(shown != SpeedTestError.CONNECTION_ERROR);
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        // Unlike a lost connection, a server error leaves the screen open.
        assertTrue(!screen.isFinishing());
    }

    /** Reads one request with its 1,000,000-byte upload and answers 500. */
    private static void answerTheUploadWithAServerError(ServerSocket server) {
        try (Socket client = server.accept()) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            // last keeps the four most recent bytes, oldest in the high byte; the loop stops at CR
            // LF CR LF, the blank line that ends an HTTP head, or at end of stream.
            int last = 0;
            for (int c = in.read(); c >= 0 && (last = last << 8 | c) != 0x0d0a0d0a; c = in.read()) {
                // the request head
            }
            // skipNBytes throws EOFException if the client sends fewer bytes, which falls into the
            // catch below.
            in.skipNBytes(1_000_000);
            // Content-Length 0 lets the client read an empty body without waiting for the socket
            // to close.
            client.getOutputStream().write("HTTP/1.1 500 Internal Server Error\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        } catch (IOException ignored) {
            // the test has ended
        }
    }

    @Test
    public void speedsShowUnderACommaLocale() {
        Locale locale = Locale.getDefault();
        // German formatting uses a comma for decimals, yet the screen must print 1.5 with a dot,
        // and 1572864 / 1048576 = 1.5.
        Locale.setDefault(Locale.GERMANY);
        try {
            SpeedTestActivity screen = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
            new UploadProgressUpdater(screen, "1572864").run();
            assertEquals("1.5 Mbps ", screen.uploadSpeedView.getText().toString());
        } finally {
            // Restored in finally so that a failed assertion cannot leave other tests under the
            // German locale.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void wifiOffSendsToWifiSettings() {
        // Wi-Fi is disabled before the screen is built, so its startup check sends the user to
        // Wi-Fi settings and closes the screen.
        Context context = RuntimeEnvironment.getApplication();
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        SpeedTestActivity screen = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
    }
}
