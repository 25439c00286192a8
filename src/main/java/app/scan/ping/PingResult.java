/*
 * Carries the outcome of one ping: the target, whether it answered, an error text and the elapsed
 * milliseconds. Pinger's own fallback paths set only address, isReachable, error and timeTaken.
 */
package app.scan.ping;

import java.net.InetAddress;

public class PingResult {
    public final InetAddress address;
    public boolean isReachable;
    public String error = null;
    public float timeTaken;
    public String fullString;
    public String result;

    public PingResult(InetAddress address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "PingResult{" +
                "ia=" + address +
                ", isReachable=" + isReachable +
                ", error='" + error + '\'' +
                ", timeTaken=" + timeTaken +
                ", fullString='" + fullString + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
