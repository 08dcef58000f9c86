/*
 * Builds Android property animators for the message views. Every distance, duration, scale and
 * alpha value is read from the Resources passed to the constructor. The set builders combine a
 * translation, an optional scale and a fade into one AnimatorSet played together, and reuse the
 * single-animator helpers getFadeAnimator, getScaleAnimator and getTranslateAnimator for the
 * shared pieces. Nothing is started here: callers receive unstarted animators and decide when to
 * run them.
 */
package com.lorrania.vov;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import com.lorrania.commonui.anim.interpolator.EaseInOutQuadInterpolator;
import com.lorrania.commonui.anim.interpolator.EaseOutBackInterpolator;
import com.lorrania.commonui.anim.interpolator.EaseOutQuadInterpolator;
import com.lorrania.commonui.anim.interpolator.EaseOutQuartInterpolator;
import com.lorrania.commonui.anim.interpolator.EaseOutSineInterpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationUtil {

    /**
     * Source of every value below; it is set once in the constructor and read by each builder, so
     * it must be non-null before any builder is called.
     */
    private Resources resources;

    public AnimationUtil(Resources r) {
        resources = r;
    }

    /**
     * Grows the bubble into place. It slides from the resource y offset to translationY 0, scales
     * both axes from the min to the max bubble scale, and fades from mid to max alpha, all over
     * one duration. It ends at the max scale, which is where
     * getWelcomeMessageBubbleFinalAnimatorSet starts.
     */
    public AnimatorSet getBubbleAnimatorSet(View bubbleView) {
        float yTranslation = resources.getDimension(R.dimen.vov_view_welcome_message_y_translation);
        long animationDuration = resources.getInteger(R.integer.vov_welcome_message_animation_duration);
        TypedValue outValue = new TypedValue();
        // One TypedValue is reused for every lookup, so each getFloat must follow its own getValue
        // before the next call overwrites it; resolveRefs true follows resource references to the
        // final value.
        resources.getValue(R.dimen.vov_welcome_bubble_final_x_y_min_scale_value, outValue, true);
        float scaleXYMin = outValue.getFloat();
        resources.getValue(R.dimen.vov_welcome_bubble_final_x_y_max_scale_value, outValue, true);
        float scaleXYMax = outValue.getFloat();
        resources.getValue(R.dimen.vov_fade_mid_value, outValue, true);
        float fadeTo = outValue.getFloat();
        resources.getValue(R.dimen.vov_fade_max_value, outValue, true);
        float fadeFrom = outValue.getFloat();
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(bubbleView, "translationY", yTranslation, 0f);
        // Translate and scale get no interpolator, so they use ValueAnimator's default, while the
        // fade below passes null and runs linearly.
        translateAnimation.setDuration(animationDuration);

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, scaleXYMin, scaleXYMax);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleXYMin, scaleXYMax);
        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(bubbleView, pvhX, pvhY).setDuration(animationDuration);

        ObjectAnimator alphaAnimation = getFadeAnimator(bubbleView, fadeTo, fadeFrom, animationDuration, null);

        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(translateAnimation);
        animatorList.add(scaleAnimation);
        animatorList.add(alphaAnimation);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animatorList);
        return mAnimatorSet;
    }

    /**
     * Animates ALPHA from the first float argument to the second, whatever their names say: (mid,
     * max) fades in, and (max, min) fades out. A null interpolator makes the animator fall back to
     * linear timing.
     */
    public ObjectAnimator getFadeAnimator(View view , float fadeTo , float fadeFrom , long duration , TimeInterpolator iterpolator){
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(view, View.ALPHA, fadeTo, fadeFrom);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setInterpolator(iterpolator);
        return alphaAnimation;
    }

    /**
     * Dismisses the page, all on one duration. It moves from its current translationY to the
     * resource offset with ease-in-out, shrinks from max to min scale with ease-out-sine, and
     * fades from max to min alpha with ease-out-quad, because fadeFrom is passed first.
     */
    public AnimatorSet getPageDismissAnimatorSet(View pageListView) {
        long animationDuration = resources.getInteger(R.integer.vov_view_dismiss_animation_duration);
        TypedValue outValue = new TypedValue();
        resources.getValue(R.dimen.vov_x_y_min_scale_value, outValue, true);
        float scaleXYMin = outValue.getFloat();
        resources.getValue(R.dimen.vov_x_y_max_scale_value, outValue, true);
        float scaleXYMax = outValue.getFloat();
        resources.getValue(R.dimen.vov_fade_max_value, outValue, true);
        float fadeFrom = outValue.getFloat();
        resources.getValue(R.dimen.vov_fade_min_value, outValue, true);
        float fadeTo = outValue.getFloat();
        float yTranslation = resources.getDimension(R.dimen.vov_message_dismiss_y_translate);

        ObjectAnimator translateAnimation = getTranslateAnimator(pageListView ,"translationY", yTranslation ,animationDuration ,new EaseInOutQuadInterpolator());
        ObjectAnimator scaleAnimation = getScaleAnimator(pageListView ,scaleXYMax , scaleXYMin , animationDuration , new EaseOutSineInterpolator());
        ObjectAnimator alphaAnimation = getFadeAnimator(pageListView , fadeFrom , fadeTo , animationDuration , new EaseOutQuadInterpolator());

        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(translateAnimation);
        animatorList.add(scaleAnimation);
        animatorList.add(alphaAnimation);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animatorList);
        return mAnimatorSet;
    }


    /**
     * Brings the first message in from above. translationY runs from minus the resource offset to
     * 0 with ease-out-quad, the view scales from min to max with the overshooting ease-out-back
     * curve, and alpha rises linearly from min to max.
     */
    public AnimatorSet getPageEntranceAnimatorSet(View firstMessageView) {
        float yTranslation  = resources.getDimension(R.dimen.vov_first_message_y_translation);
        long animationDuration = resources.getInteger(R.integer.vov_view_first_message_animation_duration);
        // Despite its name, this duration drives only the scale animator; translation and fade use
        // animationDuration, and the set ends when the longer of the two finishes.
        long fadeInAnimationDuration = resources.getInteger(R.integer.vov_view_first_message_scale_duration);
        TypedValue outValue = new TypedValue();
        resources.getValue(R.dimen.vov_x_y_min_scale_value, outValue, true);
        float scaleXYMin = outValue.getFloat();
        resources.getValue(R.dimen.vov_x_y_max_scale_value, outValue, true);
        float scaleXYMax = outValue.getFloat();
        resources.getValue(R.dimen.vov_fade_max_value, outValue, true);
        float fadeFrom = outValue.getFloat();
        resources.getValue(R.dimen.vov_fade_min_value, outValue, true);
        float fadeTo = outValue.getFloat();

        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(firstMessageView, "translationY", -yTranslation, 0);
        translateAnimation.setInterpolator(new EaseOutQuadInterpolator());
        translateAnimation.setDuration(animationDuration);

        ObjectAnimator scaleAnimation = getScaleAnimator(firstMessageView, scaleXYMin, scaleXYMax, fadeInAnimationDuration, new EaseOutBackInterpolator());

        ObjectAnimator alphaAnimation = getFadeAnimator(firstMessageView ,fadeTo , fadeFrom , animationDuration , null);

        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(translateAnimation);
        animatorList.add(scaleAnimation);
        animatorList.add(alphaAnimation);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animatorList);
        return mAnimatorSet;
    }

    /**
     * Scales X and Y in lockstep from the first value to the second; the dismiss set swaps the
     * arguments to shrink the view.
     */
    public ObjectAnimator getScaleAnimator(View view, float scaleXYMin, float scaleXYMax, long duration,  TimeInterpolator interpolator) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, scaleXYMin, scaleXYMax);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleXYMin, scaleXYMax);
        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY).setDuration(duration);
        scaleAnimation.setInterpolator(interpolator);
        return scaleAnimation;
    }

    /**
     * Only an end value is given, so the animator starts from the property's value at start time.
     * The property name is resolved to its setter on the view, so "translationY" drives
     * setTranslationY.
     */
    public ObjectAnimator getTranslateAnimator(View view , String property , float yTranslation ,long duration ,TimeInterpolator interpolator){
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(view, property, yTranslation);
        translateAnimation.setInterpolator(interpolator);
        translateAnimation.setDuration(duration);
        return translateAnimation;
    }

    /**
     * Scales the bubble from the max bubble scale back to the normal size. Because it starts at
     * the value getBubbleAnimatorSet ends on, the size does not jump. The duration comes from an
     * integer resource, and no interpolator is set, so the default applies.
     */
    public ObjectAnimator getWelcomeMessageBubbleFinalAnimatorSet(View bubbleView) {
        TypedValue outValue = new TypedValue();
        resources.getValue(R.dimen.vov_welcome_bubble_final_x_y_normal_size_value, outValue, true);
        float endValue = outValue.getFloat();
        resources.getValue(R.dimen.vov_welcome_bubble_final_x_y_max_scale_value, outValue, true);
        float startValue = outValue.getFloat();

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, startValue, endValue);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, startValue, endValue);
        return ObjectAnimator.ofPropertyValuesHolder(bubbleView, pvhX, pvhY).setDuration(resources.getInteger(R.integer.vov_view_welcome_message_bubble_final_animation_start_time));
    }

    /**
     * Slides a welcome-message sub-view horizontally into place while fading it in. isTextView
     * picks both the duration resource and the side the view enters from: with an offset of 40,
     * text starts at -40 and the other view at 40.
     */
    public AnimatorSet getWelcomeMessageSubViewsAnimatorSet(View welcomeMessage , boolean isTextView){
        long duration = isTextView ? resources.getInteger(R.integer.vov_view_welcome_message_text_layout_animation_duration) : resources.getInteger(R.integer.vov_view_welcome_message_red_line_animation_duration);
        float yTranslation = resources.getDimension(R.dimen.vov_welcome_message_text_x_start_translation);
        TypedValue outValue = new TypedValue();
        // read from a fresh TypedValue, so the fade starts at 0
        float fadeTo = outValue.getFloat();
        resources.getValue(R.dimen.vov_fade_max_value, outValue, true);
        float fadeFrom = outValue.getFloat();

        // The end position is read with getInteger, not getDimension, so it is used as a raw pixel
        // count with no density scaling.
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(welcomeMessage, "translationX", isTextView? -yTranslation : yTranslation, resources.getInteger(R.integer.vov_view_welcome_message_text_x_end_translation));
        translateAnimation.setInterpolator(new EaseOutQuartInterpolator());
        translateAnimation.setDuration(duration);
        // The arguments run from 0 to max alpha, giving a linear fade-in over the same duration as
        // the slide.
        ObjectAnimator alphaAnimation = getFadeAnimator(welcomeMessage , fadeTo , fadeFrom , duration , null);

        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(translateAnimation);
        animatorList.add(alphaAnimation);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animatorList);
        return mAnimatorSet;
    }

}
