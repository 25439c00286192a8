/*
 * Tests of the device scan. One runs the whole 127.0.0.x scan from the home tile, then checks the
 * row of the gateway and of one other host. One binds hand-made devices to check how the device
 * type follows the host name. One checks ping timeouts and that a host that does not answer adds
 * no device.
 */
package com.qualeto.wifianalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import app.scan.DeviceScanner;
import app.scan.Pinger;
import app.scan.device.Device;
import app.scan.ping.PingResult;
import app.wifi.connect.DeviceAdapter;

import com.qualeto.wifianalyzer.ui.AvailableWifiActivity;
import com.qualeto.wifianalyzer.ui.ConnectedDevicesActivity;
import com.qualeto.wifianalyzer.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ConnectedDevicesTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.connectedApp();
    }

    private static String text(DeviceAdapter.DeviceHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void scanOfTheGatewaySubnetListsTheAnsweringHosts() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.lt_connected_devices).performClick();
        // The tile starts the next activity without leaving the home screen's loading dialog on
        // screen.
        assertFalse(home.loadingDialog.isShowing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("127.0.0.1", next.getStringExtra("ip"));

        // The scan may end within a frame; letting it end before the window shows keeps
        // Robolectric's frames in order.
        ActivityController<ConnectedDevicesActivity> controller = Robolectric.buildActivity(ConnectedDevicesActivity.class, next).create();
        ConnectedDevicesActivity devices = controller.get();
        // Right after create the activity's loading dialog is the latest dialog, before the scan
        // has produced anything.
        assertSame(devices.loadingDialog, ShadowDialog.getLatestDialog());
        // The timeout is long because the scan pings 254 hosts before the adapter appears.
        AppTestSupport.waitFor("the scan", 120_000, () -> devices.deviceAdapter != null);
        controller.start().resume().visible();
        assertFalse(devices.loadingDialog.isShowing());
        DeviceAdapter adapter = devices.deviceAdapter;
        // Every 127.0.0.x address answers on a loopback network, so all 254 hosts get a row.
        assertEquals(254, adapter.getItemCount());

        int gateway = -1;
        for (int i = 0; i < adapter.devices.size(); i++) {
            if (adapter.devices.get(i).ip.equals("127.0.0.1")) {
                gateway = i;
            }
        }
        // Binding by hand, without a layout pass, lets the texts be read at any position.
        DeviceAdapter.DeviceHolder holder = adapter.onCreateViewHolder(devices.recyclerView, 0);
        adapter.onBindViewHolder(holder, gateway);
        // The name is Device_ followed by the row's position.
        assertEquals("Device_" + gateway, text(holder, R.id.tv_deviceName));
        assertEquals("127.0.0.1", text(holder, R.id.tv_device_pass));
        assertEquals("This is Your Device", text(holder, R.id.tv_device_Frequency));
        assertEquals("localhost", text(holder, R.id.tv_device_BSSID));
        // The ping time varies from run to run, so only its form is checked: digits and dots, then
        // ms.
        assertTrue(text(holder, R.id.tv_deviceTime).matches("[0-9.]+ms"));
        assertEquals("Router", text(holder, R.id.tv_deviceType));

        // Any other row will do: index 1 if the gateway sits at 0, otherwise 0.
        int other = gateway == 0 ? 1 : 0;
        adapter.onBindViewHolder(holder, other);
        assertEquals("Laptop", text(holder, R.id.tv_deviceType));
    }

    @Test
    public void deviceTypesFollowTheHostName() {
        Context context = RuntimeEnvironment.getApplication();
        // The scan results are emptied, so the activity only serves as a context and as the parent
        // view for the holders.
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
        AvailableWifiActivity activity = Robolectric.buildActivity(AvailableWifiActivity.class).setup().get();
        // Port 0 is not used; InetSocketAddress only turns the literal into an InetAddress.
        Device phone = new Device(new InetSocketAddress("127.0.0.9", 0).getAddress());
        phone.hostname = "android-1234";
        phone.mac = "02:aa:00:00:00:09";
        Device unnamed = new Device(new InetSocketAddress("127.0.0.10", 0).getAddress());
        unnamed.hostname = "";
        DeviceAdapter adapter = new DeviceAdapter(Arrays.asList(phone, unnamed), activity);
        DeviceAdapter.DeviceHolder holder = adapter.onCreateViewHolder(activity.recyclerView, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Mobile Phone", text(holder, R.id.tv_deviceType));
        // For this device the MAC address is shown in the view with the Frequency id.
        assertEquals("02:aa:00:00:00:09", text(holder, R.id.tv_device_Frequency));
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Non Recognized Device", text(holder, R.id.tv_deviceType));
    }

    @Test
    public void aHostThatDoesNotAnswerGivesNoDevice() throws Exception {
        PingResult result = Pinger.create("255.255.255.255").setTimeout(1000).ping();
        assertFalse(result.isReachable);
        assertTrue(result.error != null);
        // setTimeout(300) leaves the timeout at 1000.
        assertEquals(1000, Pinger.create("127.0.0.1").setTimeout(300).options.timeout);
        try {
            Pinger.create("127.0.0.1").setTimeout(-1);
            throw new AssertionError("a negative timeout was taken");
        } catch (IllegalArgumentException expected) {
            // rejected
        }

        // HostProbe is an inner class, so it needs a scanner instance. Only the list and map
        // fields are set, and the probe runs on this thread, not through ScanTask.
        DeviceScanner scanner = new DeviceScanner();
        scanner.devices = new ArrayList<Device>();
        scanner.macByIp = new HashMap<>();
        scanner.new HostProbe("255.255.255.255").run();
        assertTrue(scanner.devices.isEmpty());
    }
}
