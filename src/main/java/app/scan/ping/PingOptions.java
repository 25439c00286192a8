/*
 * Holds ping settings; timeout is in milliseconds and starts at 1000.
 */
package app.scan.ping;

public class PingOptions {

    public PingOptions() {
        timeout = 1000;
    }

    public int timeout;
}
