/*
 * Runs a full scan for a DeviceScanner: it loads the ARP cache into macByIp, probes every host in
 * parallel, rereads the cache to fill MACs that are still missing, and passes the device list to
 * the activity. The first cache read must come before the probes start, because HostProbe reads
 * macByIp.
 */
package app.scan;

import app.scan.device.Device;
import app.ui.ConnectedDevicesUpdater;
import com.qualeto.wifianalyzer.ui.ConnectedDevicesActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import com.stealthcopter.networktools.ARPInfo;

public class ScanTask implements Runnable {
    public final DeviceScanner scanner;
        public final DeviceScanner.ScanListener listener;

        public ScanTask(DeviceScanner scanner, DeviceScanner.ScanListener listener) {
            this.scanner = scanner;
            this.listener = listener;
        }

        @Override
        public void run() {

            scanner.macByIp = ARPInfo.getAllIPAndMACAddressesInARPCache();

            // At most 100 hosts are probed at once; the rest wait in the pool's queue.
            ExecutorService executor = Executors.newFixedThreadPool(100);

            for(String host : scanner.hosts) {
                executor.execute(scanner.new HostProbe(host));
            }

            executor.shutdown();
            try {
                // After shutdown() no new probes are accepted, and this call blocks for up to one
                // hour while queued probes finish.
                executor.awaitTermination(1, TimeUnit.HOURS);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }

            scanner.macByIp = ARPInfo.getAllIPAndMACAddressesInARPCache();

            for(Device d : scanner.devices) {
                // Only devices with a null MAC are filled, so MACs found during probing are kept.
                if(d.mac == null && scanner.macByIp.containsKey(d.ip)) {
                    d.mac = scanner.macByIp.get(d.ip);
                }
            }

            // Hand the results to the activity on its UI thread
            ConnectedDevicesActivity activity = ((ConnectedDevicesActivity.DevicesScanCallback) listener).activity;
            // The listener must be a DevicesScanCallback, or the cast above throws a
            // ClassCastException.
            activity.runOnUiThread(new ConnectedDevicesUpdater(activity, scanner.devices));
        }
    }
