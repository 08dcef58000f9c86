/*
 * Holds two process-wide static strings, a current and a next screen name, each with its own
 * getter and setter.
 */
package com.lorrania.commonui.utils;

import androidx.annotation.NonNull;

public class ScreenNames {

    /**
     * Both start empty, so each getter returns an empty string until its setter runs.
     */
    private static String currentScreen = "";
    private static String nextScreen = "";

    public static String getCurrentScreen() {
        return currentScreen;
    }

    public static String getNextScreen() {

        return nextScreen;
    }

    public static void setCurrentScreen(@NonNull String currentScreen) {
        ScreenNames.currentScreen = currentScreen;
    }

    public static void setNextScreen(@NonNull String nextScreen) {
        ScreenNames.nextScreen = nextScreen;
    }

}
