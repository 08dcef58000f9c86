/*
 * Drives a shake screen: requestShake shows loading and sends a request that ShakeHelper builds
 * from the international MSISDN, account UID, package code and content id. The service then
 * answers through the listener callbacks below. Each method that touches the view first checks
 * isViewAlive, so replies that arrive after the view is gone or destroyed are dropped. Most
 * outcomes hide the loading indicator and then show a result, warning, error or dialog;
 * onGenericError and onConnectionError only show text and leave loading as it is. The context
 * passed in is kept and returned by getContext.
 */
package com.ixvoza.android.features.shake.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.bundles.business.BundleItem;
import com.ixvoza.android.features.shake.ShakeInterfaces;
import com.ixvoza.android.features.shake.business.ShakeModel;
import com.ixvoza.android.features.shake.helper.ShakeHelper;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShakePresenter extends BasePresenter implements ShakeInterfaces.Presenter, ServiceListener.ShakeListener, ServiceListener.ActivateBundlesListener {

    private ShakeInterfaces.View view;
    private Context context;

    public ShakePresenter(Context context, ShakeInterfaces.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * True only when a view was given and that view does not report itself destroyed; it guards
     * every view call so that late callbacks do not touch a dead screen.
     */
    private boolean isViewAlive() {
        return view != null && !view.isDestroyed();
    }

    @Override
    public void onActivateBundlesError(ErrorModel error) {
        if (isViewAlive()) {
            // An error with no message, or a blank one, is ignored entirely, so the loading
            // indicator stays visible in that case.
            if (error != null && !Utils.isBlank(error.getMessage())) {
                view.hideLoading();
                view.showWarning(error.getMessage());
            }
        }
    }

    public void requestShake(String accountUid, String packageCode, String contentId) {
        if (isViewAlive()) {
            view.showLoading();
            // The listener is wrapped in a WeakReference, so a pending request does not keep this
            // presenter reachable; if the presenter is collected first, the reply has nowhere to
            // go.
            Service.requestShake(ShakeHelper.buildRequest(Utils.getInternationalMsisdn(), accountUid, packageCode, contentId),
                    new WeakReference<ServiceListener.ShakeListener>(this));
        }
    }

    @Override
    public void onServerFailure(String errorMessage) {
        if (isViewAlive()) {
            view.hideLoading();
            // A server failure clears the image by passing an empty string and does not show
            // errorMessage.
            view.showImage("");
        }
    }

    @Override
    public void onServerErrorMessage(String errorCode, String errorMessage) {
        if (isViewAlive()) {
            view.hideLoading();
            view.showError(errorMessage);
        }
    }

    @Override
    public void onGenericError(String errorMessage) {
        if (isViewAlive()) {
            view.showMessage(errorMessage);
        }
    }

    @Override
    public void onTimeoutError(String errorMessage) {
        if (isViewAlive()) {
            view.hideLoading();
            view.showDescription(errorMessage);
        }
    }

    @Override
    public void onActivateBundlesMessage(String message) {
        if (isViewAlive()) {
            // Only a non-null message hides loading; the message text itself is not shown.
            if (message != null) {
                view.hideLoading();
            }
        }
    }

    @Override
    public void onActivateBundlesResult(String requestId, List<BundleItem> items) {
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onShakeError(ErrorModel error) {
        if (isViewAlive()) {
            if (error != null && !Utils.isBlank(error.getMessage())) {
                view.hideLoading();
                view.showWarning(error.getMessage());
            }
        }
    }

    @Override
    public void onShow() {
    }

    public void refresh() {
        if (isViewAlive()) {
            view.hideDialog();
        }
    }

    @Override
    public void onClientFailure(String message) {
        if (isViewAlive()) {
            view.hideLoading();
            view.showMessage(message);
        }
    }

    @Override
    public void onConnectionError(final String title) {
        if (isViewAlive()) {
            view.showTitle(title);
        }
    }

    @Override
    public void onClientErrorMessage(String message, String title) {
        if (isViewAlive()) {
            view.hideLoading();
            view.showDialog(title, message);
        }
    }

    @Override
    public void onShakeResult(ShakeModel model) {
        // A null model is ignored and loading stays visible.
        if (isViewAlive() && model != null) {
            view.hideLoading();
            view.showShake(model);
        }
    }

    @Override
    public void onHide() {}

    @Override
    public void onRefresh() {}
}
