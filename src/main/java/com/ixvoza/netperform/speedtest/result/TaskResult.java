package com.ixvoza.netperform.speedtest.result;

/**
 * The result of one task of a speed test; see PingResult and DataTransferResult.
 */
public abstract class TaskResult {
}
