/*
 * Describes one reachable host found by the scan: its IP text, host name, MAC and ping time. The
 * constructor fills ip and hostname, and the scanner sets MAC and time later.
 */
package app.scan.device;

import java.net.InetAddress;

public class Device {
    public Device(InetAddress inetAddress) {
        ip = inetAddress.getHostAddress();
        hostname = inetAddress.getCanonicalHostName();
    }

    public String ip;
    public String hostname;
    public String mac;
    public float pingTime = 0;

    @Override
    public String toString() {
        return "Device{" +
                "ip='" + ip + '\'' +
                ", hostname='" + hostname + '\'' +
                ", mac='" + mac + '\'' +
                ", time=" + pingTime +
                '}';
    }
}
