/*
 * Groups the home screen's contracts as nested interfaces. View lists the calls a presenter can
 * make on the home screen to show data, popups, icons and errors. HeaderAnimationContext bundles
 * the context, header view, fragment and app bar that a header animation needs. Model and
 * Presenter declare no methods.
 */
package com.ixvoza.android.features.home;

import android.content.Context;

import com.google.android.material.appbar.AppBarLayout;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.business.HomeDataModel;
import com.ixvoza.android.service.responses.PreferenceListResponse;

public class HomeInterfaces {

    /**
     * Each method is a command to the screen; only getViewContext returns a value, giving callers
     * a Context.
     */
    public interface View {
        void checkFingerprintSetup();

        void showRefillIcon();

        void showMigrationPopup(String category);

        Context getViewContext();

        void showHomeData(HomeDataModel homeDataModel);

        void showWeekendIntro();

        void showMigrationIcon();

        void hideRefillIcon();

        void sendMigrationCategory(String category);

        void loadProfileImage();

        void showPromoPopup();

        void showSupportButton();

        void showPreferences(PreferenceListResponse preferenceListResponse);

        /**
         * 2 for postpay users, 1 otherwise (HomePresenter.getHomeType).
         */
        void setHomeType(int homeType);

        void hideMigrationIcon();

        void continueHomeLoad();

        void showNoConnectionError();

        void showServiceError(String message);

        void logout();

        void showTimeoutError();

        void showUpdatePopup();

        void hideSupportButton();

        void sendBalancesError(String message);
    }


    public interface HeaderAnimationContext {
        Context getContext();
        /**
         * This type is fully qualified because the nested View interface shadows android.view.View
         * inside this class.
         */
        android.view.View getHeaderView();
        BaseFragment getFragment();
        AppBarLayout getAppBarLayout();
    }

    public interface Model {}

    public interface Presenter {}

}
