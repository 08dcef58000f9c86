/*
 * The single callback hands the cached result of the finished test to the implementer.
 */
package com.lorrania.netperform.listeners;

import com.lorrania.netperform.model.CachedSpeedTest;

/**
 * Told the result of a custom speed test once its history is shown.
 */
public interface SpeedCheckerCustomTestListener {
    void onSpeedTestTaskFinished(CachedSpeedTest cachedSpeedTest);
}
