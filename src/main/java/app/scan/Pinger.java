/*
 * Checks whether one address answers and reports the outcome as a PingResult instead of throwing
 * when the ping itself fails. ping() uses address if it is set, otherwise it resolves host first.
 * It tries PingExecutor, and on any exception other than an interrupt it falls back to
 * InetAddress.isReachable with the configured timeout.
 */
package app.scan;

import app.scan.ping.PingExecutor;
import app.scan.ping.PingOptions;
import app.scan.ping.PingResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class Pinger {

    public final PingOptions options;

    public InetAddress address;
    public String host = null;

    public Pinger() {
        options = new PingOptions();
    }

    public static Pinger create(String host) {

        Pinger pinger = new Pinger();
        pinger.host = host;

        return pinger;
    }

    public PingResult ping() throws UnknownHostException {

        // An address set directly wins over host. The resolved address is kept in the field, and
        // an UnknownHostException from resolution goes to the caller.
        if(address == null && host != null) {
            address = InetAddress.getByName(host);
        }

        PingResult pingResult;

        try {
            pingResult = PingExecutor.ping(address, options);
        } catch (InterruptedException e) {
            pingResult = new PingResult(address);

            //Thread was interrupted, stopping
            pingResult.isReachable = false;
            pingResult.error = "Interrupted";
        } catch (Exception e) {
            pingResult = new PingResult(address);

            // With no address there is nothing to probe, so the result is unreachable and error
            // stays null.
            if(address == null) {
                pingResult.isReachable = false;
            } else {

                //Try using regular java ping
                try {
                    long start = System.nanoTime();
                    // Null means any network interface, 128 is the TTL, and the timeout is in
                    // milliseconds.
                    boolean reachable = address.isReachable(null, 128, options.timeout);

                    // Converts nanoseconds to milliseconds: 2,500,000 ns gives 2.5.
                    pingResult.timeTaken = (System.nanoTime() - start) / 1000000f;
                    pingResult.isReachable = reachable;

                    if(!reachable) {
                        pingResult.error = "Timed Out";
                    }
                } catch (IOException ioException) {
                    pingResult.isReachable = false;
                    pingResult.error = "IOException: " + ioException.getMessage();
                }
            }
        }

        return pingResult;
    }

    public Pinger setTimeout(int responseTimeout) {

        if(responseTimeout < 0) {
            throw new IllegalArgumentException("Times cannot be less than 0");
        }

        // Timeouts below 1000 ms are raised to 1000: setTimeout(500) stores 1000, and
        // setTimeout(2500) keeps 2500.
        options.timeout = Math.max(responseTimeout, 1000);

        return this;
    }

}
