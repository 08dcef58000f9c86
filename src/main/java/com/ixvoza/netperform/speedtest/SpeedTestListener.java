package com.ixvoza.netperform.speedtest;

import android.webkit.WebView;

import com.ixvoza.netperform.speedtest.result.TaskResult;

/**
 * Receives the progress of a speed test, on the main thread. A test that starts reports
 * onSpeedtestDidStart, then for each task onSpeedtestTaskDidStart, onSpeedtestTask (live
 * values) and onSpeedtestTaskDidFinish, and ends with onSpeedtestDidFinish or
 * onSpeedtestDidCancel. A test that cannot start reports onSpeedTestDidNotStart only.
 */
public interface SpeedTestListener {

    /** Why a test did not start. */
    enum SkipReason {
        NONE, IN_ROAMING, MISSING_PERMISSIONS, SERVER_NOT_AVAILABLE, CANNOT_RUN_ON_MOBILE, CANNOT_RUN_ON_WIFI
    }

    /** Why a running test stopped before its end. */
    enum CancelReason {
        /** cancelSpeedtest was called. */
        USER_CANCELLED,
        /** The device has no network connection. */
        NO_CONNECTION,
        /** A task got no answer from the server. */
        SERVER_ERROR
    }

    /**
     * The WebView a web-page test loads its page in; null when the test has none.
     */
    WebView getWebView();

    void onSpeedTestDidNotStart(SkipReason reason);

    void onSpeedtestDidStart(String speedtestId);

    void onSpeedtestDidFinish(String speedtestId);

    void onSpeedtestDidCancel(String speedtestId, CancelReason reason);

    void onSpeedtestTaskDidStart(SpeedTest.TaskType taskType);

    void onSpeedtestTaskDidFinish(SpeedTest.TaskType taskType, TaskResult result);

    /**
     * A live value of a running task.
     *
     * @param progress the task's progress, 0 to 1
     * @param value    the current throughput in kbit/s (transfers) or round trip in ms (pings)
     */
    void onSpeedtestTask(SpeedTest.TaskType taskType, double progress, double value);

    void onSpeedtestServerRequestDidStart();

    void onSpeedtestServerRequestDidFinish();
}
