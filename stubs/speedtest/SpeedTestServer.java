/*
 * Stand-in for the speed-test server the NetPerform speed test measures against: a small HTTP
 * server on the loopback interface with the three endpoints a test uses.
 *
 *   GET  /ping                 answers at once with a short body (the HTTP ping).
 *   GET  /download?bytes=N     sends N bytes of random data (N from 1 to 100 MB; 8 MB when not
 *                              given), with its Content-Length.
 *   POST /upload               reads the whole body and answers {"received": <bytes>, "millis": <time
 *                              spent reading>}.
 *   GET  /                     a small HTML page (the web-page test loads it).
 *
 * The speed test (com.ixvoza.netperform.speedtest.SpeedTest) reaches it when the system property
 * netperform.speedtest.url names it, e.g. -Dnetperform.speedtest.url=http://127.0.0.1:8091.
 *
 * Start: SpeedTestServer.start(port) (0 = any free port; getUrl() gives the address), stop().
 * limitRate(bytesPerSecond) makes it a slow line: downloads are sent at that rate at most.
 * Counters (requests and bytes per endpoint) are kept in memory for tests to read.
 */
package speedtest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class SpeedTestServer {
    /** The system property the speed test reads the server's base URL from. */
    public static final String URL_PROPERTY = "netperform.speedtest.url";

    private static final long DEFAULT_DOWNLOAD_BYTES = 8L * 1024 * 1024;
    private static final long MAX_DOWNLOAD_BYTES = 100L * 1024 * 1024;
    private static final int CHUNK = 64 * 1024;

    private final HttpServer server;
    private final Random random = new Random();

    public final AtomicLong pingRequests = new AtomicLong();
    public final AtomicLong downloadRequests = new AtomicLong();
    public final AtomicLong downloadedBytes = new AtomicLong();
    public final AtomicLong uploadRequests = new AtomicLong();
    public final AtomicLong uploadedBytes = new AtomicLong();

    private SpeedTestServer(int port) throws IOException {
        // Binds only to the loopback address, so only clients on the same machine reach it, unlike
        // a remote speed-test server across a real network.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ping", this::ping);
        server.createContext("/download", this::download);
        server.createContext("/upload", this::upload);
        server.createContext("/", this::page);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /**
     * Starts a server on the loopback interface (port 0 picks a free one).
     */
    public static SpeedTestServer start(int port) throws IOException {
        return new SpeedTestServer(port);
    }

    /**
     * Starts a server and points the speed test at it (sets the system property).
     */
    public static SpeedTestServer startAndConfigure(int port) throws IOException {
        SpeedTestServer s = start(port);
        System.setProperty(URL_PROPERTY, s.getUrl());
        return s;
    }

    private volatile long bytesPerSecond;

    /** Sends downloads at this rate at most (0: as fast as the loopback goes). */
    public void limitRate(long bytesPerSecond) {
        this.bytesPerSecond = bytesPerSecond;
    }

    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void ping(HttpExchange exchange) throws IOException {
        pingRequests.incrementAndGet();
        drain(exchange.getRequestBody());
        send(exchange, 200, "text/plain", ("pong " + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "GET only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long bytes = DEFAULT_DOWNLOAD_BYTES;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("bytes=")) {
                    try {
                        bytes = Long.parseLong(pair.substring(6));
                    } catch (NumberFormatException e) {
                        send(exchange, 400, "text/plain", "bytes must be a number".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
            }
        }
        if (bytes < 1 || bytes > MAX_DOWNLOAD_BYTES) {
            send(exchange, 400, "text/plain", ("bytes must be 1 to " + MAX_DOWNLOAD_BYTES).getBytes(StandardCharsets.UTF_8));
            return;
        }
        downloadRequests.incrementAndGet();
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(200, bytes);
        byte[] chunk = new byte[CHUNK];
        long left = bytes;
        try (OutputStream out = exchange.getResponseBody()) {
            while (left > 0) {
                random.nextBytes(chunk);
                int n = (int) Math.min(chunk.length, left);
                out.write(chunk, 0, n);
                left -= n;
                downloadedBytes.addAndGet(n);
                // Line speed here is set by this sleep rather than by a network: with
                // limitRate(65536), each full 64 KiB chunk waits 65536 * 1000 / 65536 = 1000 ms,
                // so about 64 KiB per second, and the time to write the chunk comes on top of
                // that.
                long rate = bytesPerSecond;
                if (rate > 0) {
                    Thread.sleep(n * 1000L / rate);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the client stopped reading (time or byte budget used up)
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        uploadRequests.incrementAndGet();
        long start = System.nanoTime();
        long received = drain(exchange.getRequestBody());
        long millis = (System.nanoTime() - start) / 1_000_000;
        uploadedBytes.addAndGet(received);
        send(exchange, 200, "application/json",
                ("{\"received\": " + received + ", \"millis\": " + millis + "}").getBytes(StandardCharsets.UTF_8));
    }

    private void page(HttpExchange exchange) throws IOException {
        if (!"/".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<html><head><title>Speed test server</title></head><body><h1>Speed test server</h1>"
                + "<p>" + pingRequests.get() + " pings, " + downloadRequests.get() + " downloads, "
                + uploadRequests.get() + " uploads served.</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static long drain(InputStream in) throws IOException {
        long total = 0;
        byte[] buffer = new byte[CHUNK];
        int n;
        while ((n = in.read(buffer)) > 0) {
            total += n;
        }
        in.close();
        return total;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Runs a server until the process ends: java speedtest.SpeedTestServer [port].
     */
    public static void main(String[] args) throws IOException {
        SpeedTestServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Speed test server at " + s.getUrl() + "  (-D" + URL_PROPERTY + "=" + s.getUrl() + ")");
    }
}
