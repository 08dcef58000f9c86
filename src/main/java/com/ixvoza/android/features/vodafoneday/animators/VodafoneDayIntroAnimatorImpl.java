/*
 * Runs two one-shot property animations on views the caller passes in. animateBottomUp moves the
 * layout's translationY from contentHeight to 0 over the platform's medium animation time with
 * deceleration, so the layout rises into its resting place. animateConfetti makes the image
 * visible and drops it linearly from above its resting position to resumeY. Neither method keeps a
 * reference to the animator it starts.
 */
package com.ixvoza.android.features.vodafoneday.animators;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

public final class VodafoneDayIntroAnimatorImpl implements VodafoneDayIntroAnimator {
    @Override
    public void animateBottomUp(ConstraintLayout mainLayout, float contentHeight) {
        Intrinsics.checkNotNullParameter(mainLayout, "mainLayout");
        // Starting at contentHeight puts the layout that many pixels below its laid-out position;
        // ending at 0 returns it exactly to its layout spot.
        ObjectAnimator bottomUpAnimation = ObjectAnimator.ofFloat(mainLayout, "translationY", contentHeight, 0.0f);
        Intrinsics.checkNotNullExpressionValue(bottomUpAnimation, "bottomUpAnimation");
        Context context = mainLayout.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "mainLayout.context");
        // The duration is read from the platform resource through the layout's own context, so it
        // follows the system setting rather than a fixed value.
        bottomUpAnimation.setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        bottomUpAnimation.setInterpolator(new DecelerateInterpolator());
        bottomUpAnimation.start();
    }

    @Override
    public void animateConfetti(ImageView imageView, float resumeY) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        // The view must be shown before the drop starts.
        imageView.setVisibility(View.VISIBLE);
        // The start value -200 is 200 pixels above the resting position and resumeY is an offset
        // from it, so resumeY 0 lands the confetti where the layout placed it.
        ObjectAnimator confettiAnimation = ObjectAnimator.ofFloat(imageView, "translationY", -200.0f, resumeY);
        Intrinsics.checkNotNullExpressionValue(confettiAnimation, "confettiAnimation");
        // A fixed 2500 ms, unlike the bottom-up slide, which uses the system medium duration.
        confettiAnimation.setDuration(2500);
        confettiAnimation.setInterpolator(new LinearInterpolator());
        confettiAnimation.start();
    }
}
