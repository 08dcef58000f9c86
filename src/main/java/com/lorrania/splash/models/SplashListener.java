/*
 * Two no-argument callbacks, one at the start and one at the end.
 */
package com.lorrania.splash.models;

/**
 * Told when the splash animation starts and when it has completed.
 */
public interface SplashListener {

    void onAnimationStarted();

    void onAnimationCompleted();
}
