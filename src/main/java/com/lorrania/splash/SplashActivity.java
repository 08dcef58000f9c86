/*
 * Abstract base activity for splash screens. onCreate hides the title and action bar and inflates
 * a fixed layout. On its first onStart it calls the subclass's onViewCreated. The subclass then
 * sets a configuration, starts the animated fragment with a delayed action, and calls
 * navigateToNextActivity to end the animation and launch the next screen.
 */
package com.lorrania.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lorrania.splash.models.SplashListener;
import com.lorrania.splash.models.SplashScreenConfiguration;
import com.lorrania.splash.v2.SplashFragment;

public abstract class SplashActivity extends AppCompatActivity implements SplashListener {

    private SplashFragment splashFragment;
    private Intent nextIntent;
    private boolean isStarted = false;
    public static final int MIN_SPLASH_DURATION = 2000;
    private final Handler endActionHandler = new Handler();
    private Runnable endActionActiveRunnable;
    private SplashScreenConfiguration configuration;

    /**
     * Needs startSplashAnimation to have run first, because splashFragment is only assigned there.
     * If the fragment reports an animation duration scale of zero, the completion callback runs at
     * once instead of asking the fragment to end its animation.
     */
    protected void navigateToNextActivity(Intent intent) {
        nextIntent = intent;
        if (splashFragment.getAnimationDurationScaleValue() != 0)
            splashFragment.endAnimation();
        else
            onAnimationCompleted();
    }

    protected abstract void onViewCreated();

    /**
     * Left empty so a subclass cannot replace the splash layout.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {

    }

    @Override
    public void onAnimationStarted() {

    }

    @Override
    public void onAnimationCompleted() {
        // The no-animation flag and overridePendingTransition(0, 0) suppress both transitions, and
        // finish removes the splash from the back stack. nextIntent must already be set by
        // navigateToNextActivity.
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(nextIntent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        //Always calling super.setContentView(...) to initialize SplashFragment.
        // The overridden setContentView() ignores any other layout
        super.setContentView(R.layout.vfg_splash_activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending start action so it cannot run after the activity is destroyed.
        endActionHandler.removeCallbacks(endActionActiveRunnable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag limits onViewCreated to the first onStart, so returning from the background
        // does not call it again.
        if (!isStarted) {
            onViewCreated();
            isStarted = true;
        }
    }

    protected void startSplashAnimation(Runnable action) {
        splashFragment = SplashFragment.getAnimatedSplashFragment(configuration);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.splash_fragment_container, splashFragment)
                .commit();
        endActionActiveRunnable = action;
        endActionHandler.postDelayed(endActionActiveRunnable, MIN_SPLASH_DURATION);
    }

    /**
     * Must be called before startSplashAnimation, or the fragment is built with a null
     * configuration.
     */
    final protected void updateSplashScreenConfiguration(SplashScreenConfiguration configuration) {
        this.configuration = configuration;
    }

    protected void startSplashAnimation(Runnable action, int timerDuration) {
        splashFragment = SplashFragment.getAnimatedSplashFragment(configuration);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.splash_fragment_container, splashFragment)
                .commit();
        endActionActiveRunnable = action;
        // The delay in milliseconds is raised to at least the minimum: 500 becomes 2000, and 3000
        // stays 3000.
        endActionHandler.postDelayed(endActionActiveRunnable, timerDuration < MIN_SPLASH_DURATION ? MIN_SPLASH_DURATION : timerDuration);
    }
}
