/*
 * Holds the state of one local network scan: the hosts to probe, a table of MAC addresses keyed by
 * IP, and the devices found. Each HostProbe checks one host on a pool thread, and only hosts that
 * answer become Device entries, so several threads fill devices at the same time.
 */
package app.scan;

import android.util.Log;

import app.scan.device.Device;
import app.scan.ping.PingResult;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

public class DeviceScanner {
    public ScanListener listener;

    public HashMap<String, String> macByIp = null;

    public ArrayList<String> hosts;
    public ArrayList<Device> devices;

    public interface ScanListener {
    }

    public class HostProbe implements Runnable {
        public final String host;

        public HostProbe(String host) {
            this.host = host;
        }

        @Override
        public void run() {
            try {
                InetAddress inetAddress = InetAddress.getByName(host);

                Pinger pinger = new Pinger();
                pinger.address = inetAddress;

                pinger.setTimeout(2500);
                PingResult pingResult = pinger.ping();

                if(pingResult.isReachable) {
                    Device device = new Device(inetAddress);
                    // The MAC is copied only when the table already holds this IP; ScanTask fills
                    // the remaining gaps after every probe has finished.
                    if (macByIp.containsKey(inetAddress.getHostAddress()))
                        device.mac = macByIp.get(inetAddress.getHostAddress());
                    device.pingTime = pingResult.timeTaken;

                    // Probes run in parallel and share one list, so each add locks on the
                    // enclosing scanner.
                    synchronized (DeviceScanner.this) {
                        devices.add(device);
                        Log.d("PORT", String.valueOf(device));
                    }
                }

            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
    }
}
