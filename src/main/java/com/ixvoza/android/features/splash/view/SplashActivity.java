/*
 * Drives the splash screen: once the view exists it creates the presenter, sets a day-mode white
 * background, starts the presenter's launch flow and runs the splash animation, and the end of
 * that animation hands control to the presenter's root check. The presenter answers through the
 * View callbacks, and each of them opens the next screen (terms, login, home or the rooted screen)
 * through navigateToWithBundle. The paused and animationDone flags tie the lifecycle to the
 * animation: if the animation ends while the screen is paused, the root check waits until
 * onResume.
 */
package com.ixvoza.android.features.splash.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.ContentFrameLayout;

import com.lorrania.splash.models.BackgroundMode;
import com.lorrania.splash.models.SplashScreenConfiguration;
import com.ixvoza.android.R;
import com.ixvoza.android.features.authentication.view.LoginActivity;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.splash.SplashInterfaces;
import com.ixvoza.android.features.splash.presenter.SplashScreenPresenter;
import com.ixvoza.android.features.terms.view.TermsActivity;
import com.ixvoza.android.utils.smapi.Journeys;
import com.ixvoza.android.utils.smapi.OmnitureHelper;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class SplashActivity extends com.lorrania.splash.SplashActivity implements SplashInterfaces.View {

    SplashScreenPresenter presenter;
    int backgroundResId;
    SplashScreenConfiguration configuration;
    /**
     * Set at the end of onViewCreated; openDashboard reads it to forward a deep link, and while it
     * is null the dashboard opens with no extras.
     */
    Intent launchIntent;
    boolean paused = false;
    /**
     * Set when the animation finishes while the screen cannot go on; onResume then runs the root
     * check instead.
     */
    boolean animationDone = false;

    private <T> void navigateTo(Class<T> targetClass) {
        navigateToWithBundle(targetClass, null);
    }

    @Override
    public void openTerms() {
        navigateTo(TermsActivity.class);
    }

    @Override
    public void closeApp() {
        navigateTo(RootedActivity.class);
    }

    public void createPresenter() {
        presenter = new SplashScreenPresenter(this);
    }

    @Override
    public void openDashboard() {
        // Only a launch intent that carries a data URI passes its full string on as the
        // deepLinkUrl extra.
        if(launchIntent!=null&&launchIntent.getData()!=null){
            Bundle extra= new Bundle();
            extra.putString("deepLinkUrl",launchIntent.getDataString());
            navigateToWithBundle(HomeActivity.class,extra);
        }else {
            navigateTo(HomeActivity.class);
        }
    }

    @Override
    public void openLogin() {
        navigateTo(LoginActivity.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OmnitureHelper.shutdown();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        OmnitureHelper.setDeviceIdentifier();
        OmnitureTags.trackPageView(109);
        // Uses the presenter built in onViewCreated; paused is cleared before the deferred root
        // check below runs.
        presenter.onRefresh();
        paused = false;
        if (animationDone)
            presenter.checkRootAndProceed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Journeys.trackJourneyStep(1);
    }

    @Override
    protected void onViewCreated() {
        final ContentFrameLayout content = (ContentFrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        createPresenter();
        presenter.onHide();

        configuration = new SplashScreenConfiguration();
        backgroundResId = R.drawable.splash_white_bg;

        configuration.setBackgroundMode(BackgroundMode.DAY);
        configuration.setBackgroundImageResourceId(backgroundResId);

        updateSplashScreenConfiguration(configuration);
        presenter.startLaunchFlow();

        startSplashAnimation(new Runnable() {
            @Override
            public void run() {
                // When the animation ends while the screen is paused, finishing or destroyed, the
                // root check is not run here; setting the flag defers it to the next onResume.
                if( isFinishing() || isDestroyed() || paused){
                    // Proceed later, once the screen is resumed
                    animationDone=  true;
                }else {
                    presenter.checkRootAndProceed();
                }
            }
        }, 4000);

        launchIntent=getIntent();

    }


    private <T> void navigateToWithBundle(Class<T> targetClass,Bundle bundle) {
        Intent intent = new Intent(this, targetClass);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        navigateToNextActivity(intent);
    }

    @Override
    public void showError() {
    }
}
