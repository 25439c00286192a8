package app.scan.ping;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pings an address once with the system's ping command.
 */
public class PingExecutor {
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+) ms");

    /**
     * Throws IOException when the command can't run, so that the caller can fall back to another
     * way of pinging. The timeout is given to the command in whole seconds, at least one.
     */
    public static PingResult ping(InetAddress address, PingOptions options) throws IOException, InterruptedException {
        int timeoutSeconds = Math.max(1, options.timeout / 1000);
        Process process = new ProcessBuilder("ping", "-c", "1", "-W", String.valueOf(timeoutSeconds),
                address.getHostAddress()).start();
        String output = read(process.getInputStream());
        String error = read(process.getErrorStream());
        int exit = process.waitFor();

        PingResult pingResult = new PingResult(address);
        pingResult.fullString = output;
        Matcher matcher = TIME.matcher(output);
        if (exit == 0 && matcher.find()) {
            pingResult.isReachable = true;
            pingResult.timeTaken = Float.parseFloat(matcher.group(1));
            pingResult.result = output.substring(output.lastIndexOf('\n', matcher.start()) + 1, matcher.end());
        } else {
            pingResult.isReachable = false;
            pingResult.error = exit == 1 ? "Timed Out" : error.trim();
        }
        return pingResult;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString(StandardCharsets.UTF_8.name());
    }
}
