/*
 * Two callbacks for the nudge's layout: each new height, and the end of layout.
 */
package com.lorrania.commonui.interfaces;

/**
 * Activity told when the nudge message has been laid out and when its height changes.
 */
public interface OnNudgeLayoutChangedListener {

    void onNudgeLayoutChanged(int height);

    void onNudgeLayoutFinished();
}
