/*
 * Runs one speed test on a worker thread. run chains the tasks through runTask, which checks for
 * cancellation and connectivity before and after each task and brackets it with start and finish
 * callbacks. Each task fills one result field that the getters expose, and every listener call
 * goes through post, so callbacks reach the main thread in the order they were raised. Download
 * and upload share a byte budget, a time cap and a progress rate, and compute kbit/s with the same
 * formula. Only a run that gets through every task reaches finish, which records the test; any
 * Cancelled ends the run with onSpeedtestDidCancel instead.
 */
package com.ixvoza.netperform.speedtest;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixvoza.netperform.speedtest.history.SpeedTestEntry;
import com.ixvoza.netperform.speedtest.history.SpeedTestHistory;
import com.ixvoza.netperform.speedtest.result.DataTransferResult;
import com.ixvoza.netperform.speedtest.result.PingResult;
import com.ixvoza.netperform.speedtest.result.TaskResult;
import com.tm.monitoring.MonitoringStore;
import com.tm.monitoring.TmCoreMediator;
import com.tm.speedtest.history.SpeedTestTrigger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.UUID;

/**
 * One speed test against the speed-test server: two pings (a reachability probe of the server
 * host, then HTTP requests to its ping endpoint), a download and an upload, optionally the load of
 * the server's web page. The server is the one the system property {@value #SERVER_PROPERTY}
 * names (its base URL, e.g. http://host:port); without it the test does not start
 * (SERVER_NOT_AVAILABLE). The finished test is added to the SpeedTestHistory, with the mobile network's operator
 * and the phone's last known location. Durations are measured with System.nanoTime, the monotonic clock.
 */
public class SpeedTest {
    /** The system property that names the speed-test server's base URL. */
    public static final String SERVER_PROPERTY = "netperform.speedtest.url";

    /**
     * Each ping task makes five attempts, so progress after attempt i is (i+1)/5, e.g. 0.4 after
     * the second attempt.
     */
    private static final int PING_COUNT = 5;
    /**
     * Connect timeout and read timeout for every HTTP connection opened through open, ten seconds
     * each.
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * Per-probe limit passed to isReachable; a host that does not answer within two seconds counts
     * as a miss, not an error.
     */
    private static final int PROBE_TIMEOUT_MS = 2000;
    /**
     * The byte budget of a transfer, 8 × 1024 × 1024 = 8 388 608 bytes. Download stops once it has
     * read this many bytes, upload writes 128 chunks of 64 KiB to reach it, and download uses it
     * as the expected size when the server sends no content length.
     */
    private static final long TRANSFER_BYTES = 8L * 1024 * 1024;
    /**
     * Time cap of a transfer in ms, counted from the start of the task, so a slow link ends with
     * fewer bytes instead of running on.
     */
    private static final long TRANSFER_MAX_MS = 8000;
    /**
     * Size of each read and each write, 65 536 bytes; upload also uses it as the chunk size of its
     * streaming mode.
     */
    private static final int CHUNK = 64 * 1024;
    /**
     * During a transfer, progress and cancellation are checked at most once per 100 ms, not after
     * every chunk.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;

    /** The tasks of a test, in the order they run. */
    public enum TaskType { PING_ICMP, PING_HTTP, DOWNLOAD, UPLOAD, WEB_PAGE }

    private final Context context;
    private final SpeedTestListener listener;
    private final boolean webPageTestEnabled;
    /**
     * The worker thread posts every listener callback through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Identifies this test in onSpeedtestDidStart, onSpeedtestDidCancel and onSpeedtestDidFinish,
     * and stays fixed for the instance.
     */
    private final String id = UUID.randomUUID().toString();

    /**
     * Written by cancelSpeedtest on any thread and read by the worker in checkRunning; volatile
     * makes the write visible to the worker.
     */
    private volatile boolean cancelled;
    /**
     * Wall-clock start time in ms, stored in both the history entry and the usage record.
     */
    private long timestamp;
    /**
     * These placeholders have no value until a task replaces them, so the getters never return
     * null, even before a run.
     */
    private PingResult pingResult = new PingResult(null);
    private PingResult httpPingResult = new PingResult(null);
    private DataTransferResult dlResult = new DataTransferResult(null, 0);
    private DataTransferResult ulResult = new DataTransferResult(null, 0);
    /**
     * Seconds the web page load took; it stays 0 when the page test is off or the page load
     * failed.
     */
    private double webPageSeconds;

    SpeedTest(Context context, SpeedTestListener listener, boolean webPageTestEnabled) {
        this.context = context;
        this.listener = listener;
        this.webPageTestEnabled = webPageTestEnabled;
        // SpeedTestHistory is attached in the constructor, before any run reaches finish.
        SpeedTestHistory.attach(context);
    }

    /**
     * Starts the test on its own thread; the listener hears the progress on the main thread.
     */
    public void startSpeedtest() {
        // The property is read at each start, not at construction.
        final String server = System.getProperty(SERVER_PROPERTY);
        // A missing or blank value ends here with SERVER_NOT_AVAILABLE; no thread starts and
        // timestamp is not set.
        if (server == null || server.trim().isEmpty()) {
            post(() -> listener.onSpeedTestDidNotStart(SpeedTestListener.SkipReason.SERVER_NOT_AVAILABLE));
            return;
        }
        // Set before the thread starts, so getTimestamp already holds the value when this method
        // returns.
        timestamp = System.currentTimeMillis();
        new Thread(() -> run(server.trim().replaceAll("/+$", "")), "NetPerform-speedtest").start();
    }

    /**
     * Stops a running test; the listener hears onSpeedtestDidCancel. After the test ended this
     * changes nothing.
     */
    public void cancelSpeedtest() {
        // Only sets the flag. The worker notices it at its next checkRunning, which happens
        // between tasks, before each ping attempt, or at a transfer's next progress report.
        cancelled = true;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** The reachability probe of the server host. */
    public PingResult getPingResult() {
        return pingResult;
    }

    public PingResult getHttpPingResult() {
        return httpPingResult;
    }

    /**
     * Until the download task returns, this is the placeholder with null throughput.
     */
    public DataTransferResult getDLResult() {
        return dlResult;
    }

    public DataTransferResult getULResult() {
        return ulResult;
    }

    private void run(String server) {
        // Both server-request callbacks are posted right after the start and before the first
        // task, because run does no separate lookup of a server.
        post(() -> listener.onSpeedtestDidStart(id));
        post(listener::onSpeedtestServerRequestDidStart);
        post(listener::onSpeedtestServerRequestDidFinish);
        try {
            // A failed probe or ping leaves a null delay but does not stop the test; only a
            // transfer without throughput does.
            pingResult = (PingResult) runTask(TaskType.PING_ICMP, () -> probeHost(server));
            httpPingResult = (PingResult) runTask(TaskType.PING_HTTP, () -> pingHttp(server));
            dlResult = (DataTransferResult) runTask(TaskType.DOWNLOAD, () -> download(server + "/download?bytes=" + TRANSFER_BYTES, TaskType.DOWNLOAD));
            // A download that got no bytes or a non-OK answer has null throughput and ends the run
            // with SERVER_ERROR. The upload and finish are skipped, so nothing is recorded.
            if (dlResult.getThroughput() == null) throw new Cancelled(SpeedTestListener.CancelReason.SERVER_ERROR);
            ulResult = (DataTransferResult) runTask(TaskType.UPLOAD, () -> upload(server + "/upload"));
            if (ulResult.getThroughput() == null) throw new Cancelled(SpeedTestListener.CancelReason.SERVER_ERROR);
            if (webPageTestEnabled) {
                // The page time covers the whole runTask, including its connectivity checks and
                // callback posting. A failed page leaves webPageSeconds at 0, and the test still
                // finishes.
                long pageStart = System.nanoTime();
                DataTransferResult page = (DataTransferResult) runTask(TaskType.WEB_PAGE, () -> download(server + "/", TaskType.WEB_PAGE));
                if (page.getThroughput() != null) webPageSeconds = (System.nanoTime() - pageStart) / 1e9;
            }
            // Reached only when no Cancelled was thrown; a cancel at any point leaves both the
            // history and the usage unrecorded.
            finish();
        } catch (Cancelled c) {
            // A cancel does not reset the fields, so the getters keep the results of the tasks
            // that had finished.
            post(() -> listener.onSpeedtestDidCancel(id, c.reason));
        }
    }

    /**
     * The body of a task, allowed to throw the checked Cancelled exception.
     */
    private interface Task {
        TaskResult run() throws Cancelled;
    }

    /**
     * Checked exception that carries the reason from any depth inside a task up to run, where it
     * becomes onSpeedtestDidCancel.
     */
    private static class Cancelled extends Exception {
        final SpeedTestListener.CancelReason reason;

        Cancelled(SpeedTestListener.CancelReason reason) {
            this.reason = reason;
        }
    }

    /**
     * Because of the check after the task, a task that was cancelled or lost its connection while
     * running never gets onSpeedtestTaskDidFinish, even if it returned a result.
     */
    private TaskResult runTask(TaskType type, Task task) throws Cancelled {
        checkRunning();
        post(() -> listener.onSpeedtestTaskDidStart(type));
        TaskResult result = task.run();
        checkRunning();
        post(() -> listener.onSpeedtestTaskDidFinish(type, result));
        return result;
    }

    /**
     * A user cancel is reported ahead of a lost connection when both apply.
     */
    private void checkRunning() throws Cancelled {
        if (cancelled) throw new Cancelled(SpeedTestListener.CancelReason.USER_CANCELLED);
        if (activeNetwork() == null) throw new Cancelled(SpeedTestListener.CancelReason.NO_CONNECTION);
    }

    /**
     * Returns null unless a network is connected; a network that is present but still connecting
     * counts as none, so checkRunning cancels with NO_CONNECTION.
     */
    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() ? info : null;
    }

    /**
     * Times reachability probes of the server host (ICMP echo where the system allows it, else a
     * TCP probe); the shortest answered probe counts.
     */
    private PingResult probeHost(String server) throws Cancelled {
        // Stays null when every probe misses or the host cannot be resolved, which gives a
        // PingResult without a delay.
        Double min = null;
        try {
            // The server URL's host is resolved once. A malformed URL or an unknown host is an
            // IOException, which is reported and ends the probing with no delay.
            InetAddress address = InetAddress.getByName(new URL(server).getHost());
            for (int i = 0; i < PING_COUNT; i++) {
                checkRunning();
                long start = System.nanoTime();
                // Only answered probes post progress, so progress can jump after a miss, e.g. from
                // 0.2 straight to 0.6.
                if (address.isReachable(PROBE_TIMEOUT_MS)) {
                    // Elapsed nanoseconds divided by 1e6 give ms: 12 500 000 ns is 12.5 ms.
                    double ms = (System.nanoTime() - start) / 1e6;
                    // Keeps the lowest time seen: probes of 30, 18 and 25 ms leave 18.
                    min = min == null ? ms : Math.min(min, ms);
                    final double current = ms;
                    final double progress = (i + 1) / (double) PING_COUNT;
                    post(() -> listener.onSpeedtestTask(TaskType.PING_ICMP, progress, current));
                }
            }
        } catch (IOException e) {
            TmCoreMediator.reportException(e);
        }
        return new PingResult(min);
    }

    /**
     * Times HTTP requests to the server's ping endpoint; the shortest counts.
     */
    private PingResult pingHttp(String server) throws Cancelled {
        Double min = null;
        for (int i = 0; i < PING_COUNT; i++) {
            checkRunning();
            long start = System.nanoTime();
            HttpURLConnection connection = null;
            try {
                // Each attempt opens a fresh connection and is timed from before open, so
                // connection setup counts toward the delay.
                connection = open(server + "/ping");
                connection.setUseCaches(false);
                // Only HTTP 200 counts; any other status is a miss, with no progress posted and no
                // exception.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The body is read to its end before the clock stops, so the time covers the
                    // full response.
                    drain(connection.getInputStream());
                    double ms = (System.nanoTime() - start) / 1e6;
                    min = min == null ? ms : Math.min(min, ms);
                    final double current = ms;
                    final double progress = (i + 1) / (double) PING_COUNT;
                    post(() -> listener.onSpeedtestTask(TaskType.PING_HTTP, progress, current));
                }
            } catch (IOException e) {
                TmCoreMediator.reportException(e);
            } finally {
                // Closes each attempt's connection, whether the attempt succeeded or failed.
                if (connection != null) connection.disconnect();
            }
        }
        return new PingResult(min);
    }

    /**
     * Reads the resource until it ends, the byte budget is used or the time is up.
     */
    private DataTransferResult download(String url, TaskType type) throws Cancelled {
        HttpURLConnection connection = null;
        long bytes = 0;
        // Whole ms from the monotonic clock, the unit kbitPerSecond expects.
        long start = System.nanoTime() / 1000000L;
        try {
            connection = open(url);
            // A non-OK status returns zero bytes and null throughput. run turns that into
            // SERVER_ERROR for the download; for the web page it only leaves the time at 0.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new DataTransferResult(null, 0);
            }
            // The expected size only scales the progress. Without a content length it is the 8 MiB
            // budget, so a 2 MiB response reports progress of at most 0.25.
            long expected = connection.getContentLengthLong() > 0 ? connection.getContentLengthLong() : TRANSFER_BYTES;
            byte[] buffer = new byte[CHUNK];
            long lastReport = start;
            try (InputStream in = connection.getInputStream()) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes += n;
                    long now = System.nanoTime() / 1000000L;
                    // Reports only once 100 ms have passed since the last one: with chunks
                    // arriving at 40, 90 and 130 ms there is one report, at 130 ms.
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        report(type, bytes, expected, start, now);
                        // A Cancelled thrown here is not caught by the IOException handler; it
                        // leaves through finally, which still disconnects.
                        checkRunning();
                    }
                    // The budget is checked after the chunk is added, so the count can exceed 8
                    // MiB by less than one chunk.
                    if (bytes >= TRANSFER_BYTES || now - start >= TRANSFER_MAX_MS) break;
                }
            }
        } catch (IOException e) {
            // A failed read keeps the bytes counted so far, so a partial download still yields a
            // throughput.
            TmCoreMediator.reportException(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
        // The end time is taken after disconnect, so closing the connection counts toward the
        // measured duration.
        return transferResult(bytes, start, System.nanoTime() / 1000000L);
    }

    /**
     * Sends a body of the byte budget (or what the time allows) to the upload endpoint.
     */
    private DataTransferResult upload(String url) throws Cancelled {
        HttpURLConnection connection = null;
        long bytes = 0;
        long start = System.nanoTime() / 1000000L;
        try {
            connection = open(url);
            // Output must be enabled and the method set before getOutputStream, which starts the
            // request.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // Chunked streaming sends each 64 KiB write as it is made, instead of buffering the
            // whole body to learn its length.
            connection.setChunkedStreamingMode(CHUNK);
            // The buffer is never filled, so only its size matters to the body.
            byte[] buffer = new byte[CHUNK];
            long lastReport = start;
            try (OutputStream out = connection.getOutputStream()) {
                // Only whole chunks are written, so without the time cap the body is exactly 128 ×
                // 65 536 = 8 388 608 bytes.
                while (bytes < TRANSFER_BYTES) {
                    out.write(buffer);
                    // Bytes are counted when handed to the stream, which may be before they leave
                    // the device.
                    bytes += buffer.length;
                    long now = System.nanoTime() / 1000000L;
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        report(TaskType.UPLOAD, bytes, TRANSFER_BYTES, start, now);
                        checkRunning();
                    }
                    // Once 8000 ms have passed, the body is closed early, and the bytes written so
                    // far become the result.
                    if (now - start >= TRANSFER_MAX_MS) break;
                }
            }
            // The response is read only after the body is closed. A non-OK status keeps the byte
            // count but has null throughput, which run turns into SERVER_ERROR.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new DataTransferResult(null, bytes);
            }
            // The reply is read to its end before the clock stops, so the server's answer time
            // counts toward the upload duration.
            drain(connection.getInputStream());
        } catch (IOException e) {
            TmCoreMediator.reportException(e);
            // Unlike in download, an I/O error here gives null throughput even when bytes were
            // sent, so run cancels with SERVER_ERROR.
            return new DataTransferResult(null, bytes);
        } finally {
            if (connection != null) connection.disconnect();
        }
        return transferResult(bytes, start, System.nanoTime() / 1000000L);
    }

    private void report(TaskType type, long bytes, long expected, long start, long now) {
        // Capped at 1.0, because a download that passes the budget by part of a chunk would
        // otherwise report just over 1.
        final double progress = Math.min(1.0, bytes / (double) expected);
        // The speed in progress reports is the average since the task began, not the speed over
        // the last interval.
        final double kbps = kbitPerSecond(bytes, start, now);
        post(() -> listener.onSpeedtestTask(type, progress, kbps));
    }

    private static DataTransferResult transferResult(long bytes, long start, long end) {
        // Zero bytes yield null throughput rather than 0, which is how run detects a failed
        // transfer.
        return new DataTransferResult(bytes > 0 ? kbitPerSecond(bytes, start, end) : null, bytes);
    }

    /**
     * 1 000 000 bytes in 1000 ms give 8000 kbit/s; a duration under 1 ms counts as 1 ms.
     */
    private static double kbitPerSecond(long bytes, long start, long end) {
        // Bits divided by ms are kbit/s: 8 388 608 bytes in 2000 ms give 33 554.432 kbit/s.
        return bytes * 8.0 / Math.max(1, end - start);
    }

    /**
     * Every HTTP call goes through this method, so all calls share the 10 s connect and read
     * timeouts.
     */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    /**
     * Reads and discards the body, then closes the stream, so the timed ping and the upload cover
     * the whole response.
     */
    private static void drain(InputStream in) throws IOException {
        try (InputStream stream = in) {
            byte[] buffer = new byte[1024];
            while (stream.read(buffer) > 0) {
                // discard
            }
        }
    }

    private void finish() {
        // The network is read when the test ends, so if it changed during the run, the final
        // network is the one recorded.
        NetworkInfo network = activeNetwork();
        boolean wifi = network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
        // A subtype is recorded only for a mobile network; Wi-Fi stores NETWORK_TYPE_UNKNOWN, and
        // no network at all is stored as MOBILE with NETWORK_TYPE_UNKNOWN.
        int subType = network != null && !wifi ? network.getSubtype() : TelephonyManager.NETWORK_TYPE_UNKNOWN;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name is recorded only when not on Wi-Fi; on Wi-Fi the provider is left
        // empty.
        String provider = !wifi && telephony != null ? telephony.getNetworkOperatorName() : "";
        Location location = lastKnownLocation();
        // Without a location the flag is false and both coordinates are 0, so the flag tells a
        // real 0,0 position apart from no position.
        SpeedTestHistory.add(new SpeedTestEntry(timestamp,
                wifi ? SpeedTestEntry.NetworkType.WIFI : SpeedTestEntry.NetworkType.MOBILE, subType, provider,
                dlResult.getThroughput(), ulResult.getThroughput(),
                pingResult.getMinDelayMillis(), httpPingResult.getMinDelayMillis(), webPageSeconds,
                location != null, location != null ? location.getLatitude() : 0, location != null ? location.getLongitude() : 0));
        MonitoringStore store = MonitoringStore.getInstance();
        if (store != null) {
            // Only download and upload bytes count as usage; the pings and the web page load are
            // not added.
            store.addSpeedTestUsage(timestamp, SpeedTestTrigger.USER_INITIATED, dlResult.getBytes() + ulResult.getBytes());
        }
        // Posted after the entry and the usage have been stored.
        post(() -> listener.onSpeedtestDidFinish(id));
    }

    /**
     * Where the phone last knew itself to be (from any provider), when the customer allows location.
     */
    private Location lastKnownLocation() {
        // Returns null when location access is not allowed or no location service exists, and
        // finish then stores no coordinates.
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return TmCoreMediator.isLocationAccessAllowed() && locations != null
                ? locations.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) : null;
    }

    /**
     * Returns at once and the listener runs later on the main thread, so a slow callback never
     * delays the measurement.
     */
    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
