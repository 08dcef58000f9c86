/*
 * Slides the more-info layout up into place with one decelerating translationY animation: the same
 * motion as the intro animator's bottom-up slide, without confetti.
 */
package com.ixvoza.android.features.vodafoneday.animators;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.DecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

public final class VodafoneDayMoreInfoAnimatorImpl implements VodafoneDayContentAnimator {
    @Override
    public void animateBottomUp(ConstraintLayout mainLayout, float contentHeight) {
        Intrinsics.checkNotNullParameter(mainLayout, "mainLayout");
        // Runs from contentHeight pixels below the layout's position back to 0, so the layout ends
        // where it was laid out.
        ObjectAnimator bottomUpAnimation = ObjectAnimator.ofFloat(mainLayout, "translationY", contentHeight, 0.0f);
        Intrinsics.checkNotNullExpressionValue(bottomUpAnimation, "bottomUpAnimation");
        Context context = mainLayout.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "mainLayout.context");
        // The duration comes from the platform's medium animation time resource, read through the
        // layout's context.
        bottomUpAnimation.setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        bottomUpAnimation.setInterpolator(new DecelerateInterpolator());
        bottomUpAnimation.start();
    }
}
