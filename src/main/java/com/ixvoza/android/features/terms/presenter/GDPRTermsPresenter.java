/*
 * Sends the user's GDPR preference choice to the service and closes the screen once the call ends,
 * whether it succeeded or failed. The fragment calls updatePreferences with the response it was
 * created with. The service reports back through the GdprUpdatePreferencesList callbacks, and this
 * presenter is handed to it wrapped in a WeakReference. Every callback checks Utils.isUiAlive
 * before touching the view. Only the success path also tracks an analytics event.
 */
package com.ixvoza.android.features.terms.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.settings.model.GDPRSettingsItem;
import com.ixvoza.android.features.terms.GDPRTermsInterfaces;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.responses.PreferenceListResponse;
import com.ixvoza.android.service.responses.UpdatePreferencesListResponse;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

public class GDPRTermsPresenter extends BasePresenter implements GDPRTermsInterfaces.Presenter, ServiceListener.GdprUpdatePreferencesList {

    Context context;
    private GDPRTermsInterfaces.View view;


    public GDPRTermsPresenter(Context context, GDPRTermsInterfaces.View view) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onGdprUpdatePreferencesError(ErrorModel errorModel) {
        // Errors from the update call close the screen just as success does, so the user never
        // stays stuck on it.
        if(Utils.isUiAlive(view))
            view.closeScreen();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onGdprUpdatePreferencesResponse(UpdatePreferencesListResponse response) {
        if (Utils.isUiAlive(view))
            view.closeScreen();
        // This sits outside the isUiAlive check, so the event is tracked even when the view is
        // already gone.
        Utils.trackOmniture(229);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onHide() {

    }

    public void updatePreferences(PreferenceListResponse gdprPreferenceResponse) {
        // With a null response no request is sent and no callback follows. Otherwise the first
        // id's value identifies the preference list and the request body is built from a
        // one-element array holding this response. getId() must be non-empty, or get(0) throws.
        if (gdprPreferenceResponse != null)
            Service.updatePreferencesList(gdprPreferenceResponse.getId().get(0).getValue(), GDPRSettingsItem.buildUpdateRequest(new PreferenceListResponse[]{gdprPreferenceResponse}), new WeakReference<ServiceListener.GdprUpdatePreferencesList>(this));
    }

    @Override
    public void onServerErrorMessage(String operationKey, String message) {
        // The generic ServiceListener error hooks all end the screen the same way as the
        // GDPR-specific error callback.
        if(Utils.isUiAlive(view))
            view.closeScreen();
    }

    @Override
    public void onClientErrorMessage(String operationKey, String message) {
        if(Utils.isUiAlive(view))
            view.closeScreen();
    }

    @Override
    public void onTimeoutError(String operationKey) {
        if(Utils.isUiAlive(view))
            view.closeScreen();
    }

    @Override
    public void onConnectionError(String operationKey) {
        if(Utils.isUiAlive(view))
            view.closeScreen();
    }

    @Override
    public void onGenericError(String operationKey) {
        if(Utils.isUiAlive(view))
            view.closeScreen();
    }

    @Override
    public void onServerFailure(String operationKey) {
        if(Utils.isUiAlive(view))
            view.closeScreen();
    }

    @Override
    public void onClientFailure(String operationKey) {
        if(Utils.isUiAlive(view))
            view.closeScreen();
    }

    @Override
    public Context getContext() {
        return context;
    }
}
