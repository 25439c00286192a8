// Stand-in for the public speed-test server that the app names (ipv4.ikoula.testdebit.info:80):
// a small HTTP server on this machine. A GET of /<n>K.iso, /<n>M.iso or /<n>G.iso sends that
// many bytes, a GET of / sends a small page, and a POST takes an upload of any size.
package testserver;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeedTestServer implements Runnable {
    private static final Pattern SIZED_FILE = Pattern.compile("/(\\d+)([KMG])\\.iso");
    private static final String PAGE = "<html><body>speed test server</body></html>\n";
    private static SpeedTestServer running;

    private final ServerSocket serverSocket;
    private Thread thread;

    private SpeedTestServer(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
    }

    /** Starts the server on 127.0.0.1:port once per process; later calls return the same one. */
    public static synchronized SpeedTestServer start(int port) throws IOException {
        if (running == null) {
            ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            running = new SpeedTestServer(socket);
            running.thread = new Thread(running, "speed-test-server");
            running.thread.setDaemon(true);
            running.thread.start();
        }
        return running;
    }

    /**
     * Stops the running server, if any, so that the host refuses connections. The port is free
     * only once the accepting thread has left accept(), so this waits for it.
     */
    public static synchronized void stop() throws IOException, InterruptedException {
        if (running != null) {
            running.serverSocket.close();
            running.thread.join();
            running = null;
        }
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket client = serverSocket.accept();
                Thread worker = new Thread(() -> serve(client), "speed-test-client");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String requestLine = readLine(in);
            long contentLength = 0;
            for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase(Locale.US).startsWith("content-length:")) {
                    contentLength = Long.parseLong(header.substring(15).trim());
                }
            }
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            String path = parts.length > 1 ? pathOf(parts[1]) : "";
            OutputStream out = socket.getOutputStream();
            if (parts[0].equals("POST")) {
                for (long left = contentLength; left > 0; left--) {
                    if (in.read() < 0) {
                        break;
                    }
                }
                respond(out, 200, "OK", "text/plain", 0);
            } else if (path.equals("/")) {
                byte[] page = PAGE.getBytes(StandardCharsets.US_ASCII);
                respond(out, 200, "OK", "text/html", page.length);
                out.write(page);
            } else {
                Matcher matcher = SIZED_FILE.matcher(path);
                if (matcher.matches()) {
                    long size = Long.parseLong(matcher.group(1)) * unit(matcher.group(2));
                    respond(out, 200, "OK", "application/octet-stream", size);
                    byte[] chunk = new byte[64 * 1024];
                    for (long left = size; left > 0; left -= chunk.length) {
                        out.write(chunk, 0, (int) Math.min(chunk.length, left));
                    }
                } else {
                    respond(out, 404, "Not Found", "text/plain", 0);
                }
            }
            out.flush();
        } catch (IOException | RuntimeException ignored) {
            // the client went away
        }
    }

    /** The path of a request target, which may also be an absolute URL ("http://host/path"). */
    private static String pathOf(String target) {
        if (!target.startsWith("http://")) {
            return target;
        }
        int slash = target.indexOf('/', "http://".length());
        return slash < 0 ? "/" : target.substring(slash);
    }

    private static long unit(String letter) {
        return letter.equals("K") ? 1000L : letter.equals("M") ? 1000L * 1000 : 1000L * 1000 * 1000;
    }

    private static void respond(OutputStream out, int status, String reason, String type, long length)
            throws IOException {
        String head = "HTTP/1.1 " + status + " " + reason + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return c < 0 && line.length() == 0 ? null : line.toString();
    }
}
