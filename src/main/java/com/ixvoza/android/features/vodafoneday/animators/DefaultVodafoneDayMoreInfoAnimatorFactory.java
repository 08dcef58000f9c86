/*
 * Supplies a new VodafoneDayMoreInfoAnimatorImpl on each createAnimator call, typed only as the
 * general content animator.
 */
package com.ixvoza.android.features.vodafoneday.animators;

public final class DefaultVodafoneDayMoreInfoAnimatorFactory  implements VodafoneDayMoreInfoAnimatorCreator {
    @Override
    public VodafoneDayContentAnimator createAnimator() {
        return new VodafoneDayMoreInfoAnimatorImpl();
    }
}
