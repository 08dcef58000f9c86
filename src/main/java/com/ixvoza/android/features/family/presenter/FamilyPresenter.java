/*
 * Builds a family-link SOAP request from the number to add, the cached password and the user's
 * international number, sends it through Service.familyLink, and maps each ServiceListener
 * callback to one view method. The service receives only a weak reference to this presenter, so it
 * does not keep the presenter alive. Client and server error messages both go to showErrorMessage,
 * while failures and an empty result go to showFailure. The show, hide and refresh hooks do
 * nothing.
 */
package com.ixvoza.android.features.family.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.family.FamilyInterfaces;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.soap.request.FamilyRequest;
import com.ixvoza.android.service.soap.request.FamilyRequestBody;
import com.ixvoza.android.service.soap.request.FamilyRequestData;
import com.ixvoza.android.service.soap.response.FamilyResponse;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

public class FamilyPresenter extends BasePresenter implements FamilyInterfaces.FamilyLinkPresenter, ServiceListener.FamilyListener {
    private Context context;
    private FamilyInterfaces.FamilyLinkView view;

    /**
     * The view may be null; the error callbacks then skip showing anything.
     */
    public FamilyPresenter(Context context, FamilyInterfaces.FamilyLinkView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onConnectionError(String message) {
        if (view != null) view.showConnectionError();
    }

    @Override
    public void onClientErrorMessage(String code, String message) {
        if (view != null) view.showErrorMessage(message);
    }

    @Override
    public void onClientFailure(String errorMessage) {
        if (view != null) view.showFailure();
    }

    @Override
    public void onGenericError(String message) {
        if (view != null) view.showGenericError();
    }

    @Override
    public void onTimeoutError(String message) {
        if (view != null) view.showTimeoutError();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void requestFamilyLink(String msisdnToBeAdded) {
        FamilyRequest familyRequest = new FamilyRequest();
        FamilyRequestBody body = new FamilyRequestBody();
        FamilyRequestData data = new FamilyRequestData();
        // Rewrites the language code "al" to "sq"; every other value from Utils.getLanguage passes
        // through unchanged.
        data.setLanguage(Utils.getLanguage().equals("al") ? "sq" : Utils.getLanguage());
        data.setMsisdn(msisdnToBeAdded);
        // The request identifies the current user by the cached password and
        // Utils.getInternationalMsisdn, while msisdn carries the number being added.
        data.setPassword(CacheManager.getInstance().getPassword());
        data.setSourceApp("Android");
        data.setUserName(Utils.getInternationalMsisdn());
        body.setData(data);
        familyRequest.setBody(body);
        Service.familyLink(familyRequest, new WeakReference<ServiceListener.FamilyListener>(this));
    }

    @Override
    public void onServerErrorMessage(String code, String message) {
        if (view != null) view.showErrorMessage(message);
    }

    @Override
    public void onServerFailure(String errorMessage) {
        if (view != null) view.showFailure();
    }

    @Override
    public void onFamilyEmpty() {
        if (view != null) if (view != null) view.showFailure();
    }

    /**
     * The link is shown only when both the response and its link are non-null; otherwise the view
     * gets nothing.
     */
    @Override
    public void onFamilyLoaded(FamilyResponse familyResponse) {
        if (familyResponse != null && familyResponse.getLink() != null) {
            this.view.showFamilyLink(familyResponse.getLink());
        }
    }

    /**
     * This response path is treated as an error and shows the response's error description.
     */
    @Override
    public void onFamilyResponse(FamilyResponse familyResponse) {
        if (view != null & familyResponse != null) {
            view.showErrorMessage(familyResponse.getErrorDesc());
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRefresh() {

    }
}
