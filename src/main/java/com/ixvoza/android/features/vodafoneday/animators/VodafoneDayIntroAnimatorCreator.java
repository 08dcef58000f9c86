/*
 * Declares the factory call that yields an intro animator with confetti support.
 */
package com.ixvoza.android.features.vodafoneday.animators;

public interface VodafoneDayIntroAnimatorCreator {
    public VodafoneDayIntroAnimator createAnimator();
}
