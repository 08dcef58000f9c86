/*
 * Two constants, one for each default background.
 */
package com.lorrania.splash.models;

/**
 * Which default splash background is shown when no image is configured: the day (morning) or the
 * evening one.
 */
public enum BackgroundMode {
    DAY,
    EVENING
}
