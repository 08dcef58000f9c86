package com.ixvoza.android.features.home.view;

import android.content.Context;

import com.ixvoza.android.features.home.HomeInterfaces;
import com.ixvoza.android.features.home.business.HomeDataModel;
import com.ixvoza.android.service.responses.PreferenceListResponse;

/**
 * Forwards view calls from the presenter to the home fragment. Once the fragment is destroyed,
 * most calls are dropped, so late asynchronous results cannot touch dead views.
 */
public final class HomeInterfaceProxy implements HomeInterfaces.View {

    private final HomeRNFragment fragment;

    public HomeInterfaceProxy(HomeRNFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showError(String text) {
        if (!fragment.isDestroyed())
            fragment.showError(text);
    }

    @Override
    public void hideLoading() {
        if (!fragment.isDestroyed())
            fragment.hideLoading();
    }

    @Override
    public void showLoading() {
        if (!fragment.isDestroyed())
            fragment.showLoading();
    }

    @Override
    public void showInfo(String text) {
        if (!fragment.isDestroyed())
            fragment.showInfo(text);
    }

    @Override
    public void showEmpty() {
        if (!fragment.isDestroyed())
            fragment.showEmpty();
    }

    @Override
    public void hideEmpty() {
        if (!fragment.isDestroyed())
            fragment.hideEmpty();
    }

    @Override
    public Context getViewContext() {
        // Forwarded without the destroyed check, so callers may get the context of a destroyed
        // fragment.
        return fragment.getViewContext();
    }

    @Override
    public void refresh() {
        if (!fragment.isDestroyed())
            fragment.refresh();
    }

    @Override
    public void showRetry() {
        if (!fragment.isDestroyed())
            fragment.showRetry();
    }

    @Override
    public void hideHeader() {
        if (!fragment.isDestroyed())
            fragment.hideHeader();
    }

    @Override
    public void hideFooter() {
        if (!fragment.isDestroyed())
            fragment.hideFooter();
    }

    @Override
    public void showHomeData(HomeDataModel homeData) {
        if (!fragment.isDestroyed())
            fragment.showHomeData(homeData);
    }

    @Override
    public void showBadge(int number) {
        if (!fragment.isDestroyed())
            fragment.showBadge(number);
    }

    @Override
    public void hideBanner() {
        if (!fragment.isDestroyed())
            fragment.hideBanner();
    }

    @Override
    public void showTitle(String title) {
        if (!fragment.isDestroyed())
            fragment.showTitle(title);
    }

    @Override
    public void showNoData() {
        if (!fragment.isDestroyed())
            fragment.showNoData();
    }

    @Override
    public void dismissDialog() {
        if (!fragment.isDestroyed())
            fragment.dismissDialog();
    }

    @Override
    public void showContent() {
        if (!fragment.isDestroyed())
            fragment.showContent();
    }

    @Override
    public void hideSkeleton() {
        if (!fragment.isDestroyed())
            fragment.hideSkeleton();
    }

    @Override
    public void showEmptyState() {
        if (!fragment.isDestroyed())
            fragment.showEmptyState();
    }

    @Override
    public void hideEmptyState() {
        if (!fragment.isDestroyed())
            fragment.hideEmptyState();
    }

    @Override
    public void showPreferences(PreferenceListResponse response) {
        if (!fragment.isDestroyed())
            fragment.showPreferences(response);
    }

    @Override
    public void showMessage(String message) {
        // Forwarded without the destroyed check, unlike the other display calls.
        fragment.showMessage(message);
    }
}
