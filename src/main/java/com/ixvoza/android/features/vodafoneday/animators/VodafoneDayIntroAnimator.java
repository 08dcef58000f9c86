/*
 * Extends the content animator with a confetti drop that ends at resumeY.
 */
package com.ixvoza.android.features.vodafoneday.animators;

import android.widget.ImageView;

public interface VodafoneDayIntroAnimator extends VodafoneDayContentAnimator {
    void animateConfetti(ImageView confettiView, float resumeY);
}
