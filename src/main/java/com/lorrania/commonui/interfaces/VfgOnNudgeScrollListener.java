/*
 * Callback for a nudge scroll, carrying a vertical flag and a horizontal movement value.
 */
package com.lorrania.commonui.interfaces;

public interface VfgOnNudgeScrollListener {

    void onNudgeScroll(boolean vertical, int horizontalMovement);
}
