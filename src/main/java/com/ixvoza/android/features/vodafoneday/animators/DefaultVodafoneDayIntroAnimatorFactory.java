/*
 * Supplies a fresh VodafoneDayIntroAnimatorImpl on each createAnimator call, behind the
 * VodafoneDayIntroAnimatorCreator interface.
 */
package com.ixvoza.android.features.vodafoneday.animators;

public final class DefaultVodafoneDayIntroAnimatorFactory implements VodafoneDayIntroAnimatorCreator {
    @Override
    public VodafoneDayIntroAnimator createAnimator() {
        return new VodafoneDayIntroAnimatorImpl();
    }
}
