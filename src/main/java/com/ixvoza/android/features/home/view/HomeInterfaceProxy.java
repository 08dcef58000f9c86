/*
 * Adapts HomeRNFragment to HomeInterfaces.View by forwarding each call to the fragment method of
 * the same name. Most forwards first check fragment.isDestroyed(), so callbacks that arrive after
 * the fragment is torn down are dropped instead of touching a dead view; nothing is queued or
 * replayed later. getViewContext and sendBalancesError forward without that check.
 */
package com.ixvoza.android.features.home.view;

import android.content.Context;

import com.ixvoza.android.features.home.HomeInterfaces;
import com.ixvoza.android.features.home.business.HomeDataModel;
import com.ixvoza.android.service.responses.PreferenceListResponse;

public final class HomeInterfaceProxy implements HomeInterfaces.View {

    /**
     * The one fragment this proxy serves, held by a strong reference for the proxy's whole
     * lifetime.
     */
    private final HomeRNFragment fragment;

    public HomeInterfaceProxy(HomeRNFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showMigrationPopup(String text) {
        // A call made while the fragment is destroyed returns without effect, so a late popup
        // request is lost rather than deferred.
        if (!fragment.isDestroyed())
            fragment.showMigrationPopup(text);
    }

    @Override
    public void showRefillIcon() {
        if (!fragment.isDestroyed())
            fragment.showRefillIcon();
    }

    @Override
    public void checkFingerprintSetup() {
        if (!fragment.isDestroyed())
            fragment.checkFingerprintSetup();
    }

    @Override
    public void sendMigrationCategory(String text) {
        if (!fragment.isDestroyed())
            fragment.sendMigrationCategory(text);
    }

    @Override
    public void loadProfileImage() {
        if (!fragment.isDestroyed())
            fragment.loadProfileImage();
    }

    @Override
    public void showPromoPopup() {
        if (!fragment.isDestroyed())
            fragment.showPromoPopup();
    }

    @Override
    public Context getViewContext() {
        // Not guarded, so callers receive whatever the fragment returns, even after it is
        // destroyed.
        return fragment.getViewContext();
    }

    @Override
    public void showWeekendIntro() {
        if (!fragment.isDestroyed())
            fragment.showWeekendIntro();
    }

    @Override
    public void showSupportButton() {
        if (!fragment.isDestroyed())
            fragment.showSupportButton();
    }

    @Override
    public void hideMigrationIcon() {
        if (!fragment.isDestroyed())
            fragment.hideMigrationIcon();
    }

    @Override
    public void continueHomeLoad() {
        if (!fragment.isDestroyed())
            fragment.continueHomeLoad();
    }

    @Override
    public void showHomeData(HomeDataModel homeData) {
        // Home data that arrives after destruction is discarded, not kept for a later fragment.
        if (!fragment.isDestroyed())
            fragment.showHomeData(homeData);
    }

    @Override
    public void setHomeType(int number) {
        if (!fragment.isDestroyed())
            fragment.setHomeType(number);
    }

    @Override
    public void showNoConnectionError() {
        if (!fragment.isDestroyed())
            fragment.showNoConnectionError();
    }

    @Override
    public void showServiceError(String title) {
        if (!fragment.isDestroyed())
            fragment.showServiceError(title);
    }

    @Override
    public void logout() {
        // Skipped as well when the fragment is destroyed, so no logout goes through this view in
        // that state.
        if (!fragment.isDestroyed())
            fragment.logout();
    }

    @Override
    public void showTimeoutError() {
        if (!fragment.isDestroyed())
            fragment.showTimeoutError();
    }

    @Override
    public void showUpdatePopup() {
        if (!fragment.isDestroyed())
            fragment.showUpdatePopup();
    }

    @Override
    public void hideSupportButton() {
        if (!fragment.isDestroyed())
            fragment.hideSupportButton();
    }

    @Override
    public void showMigrationIcon() {
        if (!fragment.isDestroyed())
            fragment.showMigrationIcon();
    }

    @Override
    public void hideRefillIcon() {
        if (!fragment.isDestroyed())
            fragment.hideRefillIcon();
    }

    @Override
    public void showPreferences(PreferenceListResponse response) {
        if (!fragment.isDestroyed())
            fragment.showPreferences(response);
    }

    @Override
    public void sendBalancesError(String message) {
        fragment.sendBalancesError(message);
    }
}
