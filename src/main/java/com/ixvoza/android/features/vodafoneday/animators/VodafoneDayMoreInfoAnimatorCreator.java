/*
 * Declares the factory call that yields the more-info screen's content animator.
 */
package com.ixvoza.android.features.vodafoneday.animators;

public interface VodafoneDayMoreInfoAnimatorCreator {
    public VodafoneDayContentAnimator createAnimator();
}
