/*
 * Wraps a SpeedTestListener and registers itself on the owner's Lifecycle when constructed. Most
 * speed test events are forwarded whenever the wrapped listener is set. Per-task progress and task
 * results are forwarded only while the lifecycle is at least RESUMED, so updates that arrive while
 * the screen is paused or stopped are dropped rather than queued. onClear detaches the wrapper,
 * after which every callback does nothing and getWebView returns null.
 */
package com.lorrania.netperform.listeners;

import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ixvoza.netperform.speedtest.SpeedTest;
import com.ixvoza.netperform.speedtest.SpeedTestListener;
import com.ixvoza.netperform.speedtest.result.TaskResult;

public class SpeedTestLifecycleAwareListener implements LifecycleObserver, SpeedTestListener {

    private Lifecycle lifecycle;
    private SpeedTestListener listener;

    public SpeedTestLifecycleAwareListener(LifecycleOwner owner, SpeedTestListener listener) {
        this.listener = listener;

        lifecycle = owner.getLifecycle();
        lifecycle.addObserver(this);
    }

    /**
     * RESUMED is the highest lifecycle state, so this is true only while resumed; it is also false
     * after onClear, when both fields are null.
     */
    private boolean isResumed() {
        return listener != null && lifecycle != null &&
               lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    @Override
    public WebView getWebView() {
        // Returns null once cleared, or if the wrapper was constructed with a null listener.
        return listener == null ? null : listener.getWebView();
    }

    @Override
    public void onSpeedTestDidNotStart(SkipReason reason) {
        if (listener == null) return;

        listener.onSpeedTestDidNotStart(reason);
    }

    @Override
    public void onSpeedtestDidFinish(String status) {
        if (listener == null) return;

        listener.onSpeedtestDidFinish(status);
    }

    @Override
    public void onSpeedtestDidStart(String speedtestId) {
        if (listener == null) return;

        listener.onSpeedtestDidStart(speedtestId);
    }

    @Override
    public void onSpeedtestDidCancel(String speedtestId, CancelReason reason) {
        if (listener == null) return;

        listener.onSpeedtestDidCancel(speedtestId, reason);
    }

    @Override
    public void onSpeedtestTaskDidStart(SpeedTest.TaskType taskType) {
        if (listener == null) return;

        listener.onSpeedtestTaskDidStart(taskType);
    }

    /**
     * Task completion is filtered the same way as progress, so a task that finishes while paused
     * is never reported to the wrapped listener.
     */
    @Override
    public void onSpeedtestTaskDidFinish(SpeedTest.TaskType taskType, TaskResult result) {
        if (isResumed())
            listener.onSpeedtestTaskDidFinish(taskType, result);
    }

    @Override
    public void onSpeedtestTask(SpeedTest.TaskType taskType, double bitsPerSec, double progress) {
        if (isResumed())
            listener.onSpeedtestTask(taskType, bitsPerSec, progress);
    }

    @Override
    public void onSpeedtestServerRequestDidStart() {
        if (listener == null) return;

        listener.onSpeedtestServerRequestDidStart();
    }

    @Override
    public void onSpeedtestServerRequestDidFinish() {
        if (listener == null) return;

        listener.onSpeedtestServerRequestDidFinish();
    }

    /**
     * Releases the wrapped listener and the lifecycle reference and unregisters from the
     * lifecycle, so no further events reach the old listener.
     */
    public void onClear() {
        listener = null;
        lifecycle.removeObserver(this);
        lifecycle = null;
    }
}
