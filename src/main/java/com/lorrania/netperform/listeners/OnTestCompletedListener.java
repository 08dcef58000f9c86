/*
 * Reports a finished speed test with its download and upload speeds, latency and wireless flag.
 */
package com.lorrania.netperform.listeners;

import com.ixvoza.netperform.speedtest.SpeedTest;

public interface OnTestCompletedListener {

    void onTestCompleted(SpeedTest speedTest, int downloadSpeed, int uploadSpeed, int latency, boolean isWirelessTest);
}
