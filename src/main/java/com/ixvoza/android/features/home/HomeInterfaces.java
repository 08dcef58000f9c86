package com.ixvoza.android.features.home;

import android.content.Context;

import com.google.android.material.appbar.AppBarLayout;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.business.HomeDataModel;
import com.ixvoza.android.service.responses.PreferenceListResponse;

/**
 * Home screen contracts. Only View and HeaderAnimationContext declare methods; Model and Presenter
 * are empty.
 */
public class HomeInterfaces {

    public interface View {
        void showLoading();

        void hideLoading();

        void showError(String error);

        Context getViewContext();

        void showHomeData(HomeDataModel homeDataModel);

        void refresh();

        void showEmptyState();

        void hideEmptyState();

        void showInfo(String info);

        void showEmpty();

        void hideEmpty();

        void showRetry();

        void showPreferences(PreferenceListResponse preferenceListResponse);

        /**
         * The badge value is a number of minutes.
         */
        void showBadge(int minutes);

        void hideHeader();

        void hideFooter();

        void hideBanner();

        void showTitle(String title);

        void showNoData();

        void dismissDialog();

        void showContent();

        void hideSkeleton();

        void showMessage(String message);
    }


    /**
     * Supplies what a header animation needs: context, header view, owning fragment and app bar.
     */
    public interface HeaderAnimationContext {
        Context getContext();
        android.view.View getHeaderView();
        BaseFragment getFragment();
        AppBarLayout getAppBarLayout();
    }

    public interface Model {}

    public interface Presenter {}

}
