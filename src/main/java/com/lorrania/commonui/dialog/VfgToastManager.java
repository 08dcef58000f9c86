/*
 * Queues toast views and shows them one at a time, each sliding up by its own height, staying for
 * a set time, then sliding back down. addItemAndShow adds to the queue and calls showNextToast,
 * which starts the next item only when no toast is showing and no activity is paused. The slide-in
 * end starts a handler timer, and the timer runs the slide-out, whose end clears currentView and
 * pulls the next item. Activity lifecycle callbacks hide and show the current view on pause and
 * resume. Stopping the last resumed activity calls reset.
 */
package com.lorrania.commonui.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import com.lorrania.commonui.R;
import com.lorrania.commonui.anim.interpolator.EaseOutExpoInterpolator;

import java.util.ArrayDeque;
import java.util.Deque;

class VfgToastManager {

    private final Deque<VfgToastItem> queue;
    private final Handler handler;
    private final LayoutInflater inflater;
    /**
     * Created lazily by getInstance and kept for the process.
     */
    private static VfgToastManager INSTANCE;
    private final int toastAnimationDuration;
    private final int toastAnimationHideDuration;
    private final int toastVisibilityDuration;
    /**
     * Non-null while a toast is in its show cycle, which blocks showNextToast; only the slide-out
     * end and reset clear it.
     */
    private View currentView;
    private boolean isActivityPaused = false;
    private Activity resumedActivity;

    private VfgToastManager(Context context) {
        queue = new ArrayDeque<>();
        // A no-argument Handler binds to the calling thread's Looper, so the first getInstance
        // call needs a thread with one.
        handler = new Handler();
        inflater = (LayoutInflater)context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        toastAnimationDuration = context.getResources().getInteger(R.integer.commonui_toastAnimationDuration);
        toastAnimationHideDuration = context.getResources().getInteger(R.integer.commonui_toastAnimationHideDuration);
        toastVisibilityDuration = context.getResources().getInteger(R.integer.commonui_toastVisibilityDuration);

        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override
            public void onActivityStarted(Activity activity) { }
            @Override
            public void onActivityPaused(Activity activity) {
                isActivityPaused = true;
                if(currentView!=null){
                    // Hiding does not stop the pending timer, so the slide-out still runs, and its
                    // showNextToast returns because the flag is set.
                    currentView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                isActivityPaused = false;
                resumedActivity = activity;
                if(currentView!=null){
                    currentView.setVisibility(View.VISIBLE);
                }
                // Resuming restarts the queue; if a toast is still set, showNextToast returns at
                // once.
                showNextToast();
            }
            @Override
            public void onActivityStopped(Activity activity) {
                // Stopping the last resumed activity drops all queued toasts and the one showing.
                if (activity == resumedActivity) {
                    resumedActivity = null;
                    reset();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    private void animateViewIn(){
        // With no view set, it moves on to the next item instead of leaving the queue stalled.
        if(currentView == null){
            showNextToast();
            return;
        }
        // Starts one full height below its resting place, e.g. a 120 px view begins at
        // translationY 120 and ends at 0.
        currentView.setTranslationY(currentView.getHeight());

        ViewCompat.animate(currentView).translationY(0).setInterpolator(new EaseOutExpoInterpolator()).setDuration(toastAnimationDuration).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                // The visibility timer starts only after the slide-in finishes.
                onViewShown();
            }
        }).start();
    }

    private void animateViewOut(){
        if(currentView == null){
            showNextToast();
            return;
        }

        ViewCompat.animate(currentView).translationY(currentView.getHeight()).setInterpolator(new EaseOutExpoInterpolator()).setDuration(toastAnimationHideDuration).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                view.setVisibility(View.INVISIBLE);
                // This must be cleared before showNextToast, which returns while currentView is
                // set.
                currentView = null;
                showNextToast();
            }
        }).start();
    }

    /**
     * Only the first caller's context supplies resources and the inflater; later contexts are
     * ignored.
     */
    static synchronized VfgToastManager getInstance(Context context){
        if (INSTANCE == null) {
            INSTANCE = new VfgToastManager(context);
        }
        return INSTANCE;
    }

    private void onViewShown(){
        // Posted on the shared handler so reset can cancel it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateViewOut();
            }
        }, toastVisibilityDuration);
    }

    private void showNextToast(){
        if(currentView != null || isActivityPaused){
            return;
        }
        VfgToastItem nextItem = queue.pollFirst();
        if(nextItem == null){
            return;
        }

        final View view = nextItem.getView();
        // Set before the delayed show so that calls arriving meanwhile stay queued.
        currentView = view;
        // Its Snackbar attaches the view 50 ms later, on this toast's turn only.
        handler.postDelayed(nextItem.getShow(), 50);

        // If the toast view has been laid out (ViewCompat.isLaidOut returns true) then animate the view
        // into view
        if (ViewCompat.isLaidOut(view)) {
            animateViewIn();
        } else {
            // If the view has not yet been laid out, add an OnLayoutChangeListener to trigger the
            // animation once the view is laid out
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    view.removeOnLayoutChangeListener(this);
                    // Skips the slide-in if reset or a later toast has replaced this view before
                    // layout.
                    if (currentView == view) {
                        animateViewIn();
                    }
                }
            });
        }
    }

    void addItemAndShow(View anchor, @NonNull CharSequence message){
        VfgToastItem toast = new VfgToastItem(anchor, inflater, message);
        // Appended at the tail and taken with pollFirst, so toasts show in arrival order.
        queue.add(toast);
        showNextToast();
    }

    void reset(){
        queue.clear();
        // Drops pending show runnables and the visibility timer, so no slide-out follows.
        handler.removeCallbacksAndMessages(null);
        if(currentView!=null){
            // The listener is removed before cancelling so the cancelled animation cannot clear
            // state or start the next toast.
            ViewCompat.animate(currentView).setListener(null).cancel();
            currentView.setVisibility(View.INVISIBLE);
            currentView = null;
        }
    }

    /**
     * Works like the other overload, but also passes icon and background drawable resources to the
     * item.
     */
    void addItemAndShow(View anchor, @NonNull CharSequence message, @DrawableRes int icon, @DrawableRes int background){
        VfgToastItem toast = new VfgToastItem(anchor, inflater, message, icon, background);
        queue.add(toast);
        showNextToast();
    }
}
