/*
 * A holder class for shared interfaces. PresentListener's hooks all have empty defaults, so a
 * presenter overrides only the lifecycle events it handles.
 */
package com.ixvoza.android.features;

/**
 * Contracts shared by the screens of every feature.
 */
public class Interfaces {

    /**
     * The lifecycle hooks a screen passes on to its presenter. Each does nothing unless the
     * presenter overrides it.
     */
    public interface PresentListener {
        default void onShow() {
        }

        default void onHide() {
        }

        default void onRefresh() {
        }

        default void onPause() {
        }

        default void onResume() {
        }

        default void onDestroy() {
        }
    }
}
