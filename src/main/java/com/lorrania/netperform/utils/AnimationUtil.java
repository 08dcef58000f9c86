/*
 * Starts and stops view animations: property animators inflated from resources, and repeating
 * alpha fades built in code. The context overload of animateView inflates the animator, binds the
 * target through the two-argument overload, then starts it. The two-argument overload only sets
 * the target, so callers passing their own animator must start it themselves.
 */
package com.lorrania.netperform.utils;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

import androidx.annotation.AnimatorRes;
import androidx.annotation.NonNull;

public class AnimationUtil {

    @SuppressLint("Recycle")
    public static void animateView(@NonNull Context context, @NonNull View view, @AnimatorRes @NonNull int animationId) {
        // The cast throws ClassCastException if the resource inflates to another Animator type,
        // such as an AnimatorSet.
        ObjectAnimator objectAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, animationId);
        animateView(view, objectAnimator);
        objectAnimator.start();
    }

    public static void animateView(@NonNull View view, @NonNull ObjectAnimator objectAnimator) {
        objectAnimator.setTarget(view);
    }

    public static void stopAnimation(@NonNull ObjectAnimator objectAnimator) {
        objectAnimator.cancel();
    }

    public static void stopAnimation(@NonNull View view) {
        // Acts only on the view's Animation, such as the fades below, not on ObjectAnimators.
        if (view.getAnimation() != null) {
            view.getAnimation().reset();
            view.getAnimation().cancel();
        }
    }

    public static void animateOpacity(View view, float fromOpacity, float toOpacity, int duration, int animationCount) {
        AlphaAnimation fadeIn = new AlphaAnimation(fromOpacity, toOpacity);
        fadeIn.setDuration(duration);
        fadeIn.setFillAfter(true);
        // With REVERSE, a count of 2 runs from to to, back, then from to to again, ending at
        // toOpacity; fillAfter keeps that last alpha.
        fadeIn.setRepeatCount(animationCount);
        fadeIn.setRepeatMode(Animation.REVERSE);
        view.startAnimation(fadeIn);
    }

    public static void animateOpacity(View view, float fromOpacity, float toOpacity, int duration, int animationCount, Interpolator interpolator) {
        AlphaAnimation fadeIn = new AlphaAnimation(fromOpacity, toOpacity);
        fadeIn.setDuration(duration);
        fadeIn.setFillAfter(true);
        fadeIn.setRepeatCount(animationCount);
        fadeIn.setRepeatMode(Animation.REVERSE);
        fadeIn.setInterpolator(interpolator);
        view.startAnimation(fadeIn);
    }
}
