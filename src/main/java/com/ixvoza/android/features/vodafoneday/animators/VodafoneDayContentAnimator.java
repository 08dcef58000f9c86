/*
 * Declares one call that slides a ConstraintLayout up from a given height.
 */
package com.ixvoza.android.features.vodafoneday.animators;

import androidx.constraintlayout.widget.ConstraintLayout;

public interface VodafoneDayContentAnimator {
    void animateBottomUp(ConstraintLayout mainLayout, float contentHeight);
}
