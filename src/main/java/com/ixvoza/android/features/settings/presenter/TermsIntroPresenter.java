/*
 * Presenter for the settings terms intro whose refresh, show and hide hooks all do nothing, so it
 * holds no state or behaviour.
 */
package com.ixvoza.android.features.settings.presenter;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.settings.SettingsInterfaces;

public class TermsIntroPresenter extends BasePresenter implements SettingsInterfaces.TermsIntroPresenter {

    @Override
    public void onRefresh() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }
}
