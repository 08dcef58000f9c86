/*
 * Keeps the web view's view and context. Each URL the view reports is logged through Utils.logPair
 * under a fixed key.
 */
package com.ixvoza.android.features.recharge.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.recharge.RechargeInterfaces;
import com.ixvoza.android.utils.Utils;

/**
 * Presenter of the payment web view: the view reports every URL it loads.
 */
public class RechargeWebviewPresenter extends BasePresenter implements RechargeInterfaces.RechargeWebviewPresenter {

    private final RechargeInterfaces.RechargeWebviewView view;

    public RechargeWebviewPresenter(Context context, RechargeInterfaces.RechargeWebviewView view) {
        this.context = context;
        this.view = view;
    }

    public void onUrlLoaded(String url) {
        // The key is constant, so every loaded URL is logged under "RECHARGE_WEBVIEW_URL".
        Utils.logPair("RECHARGE_WEBVIEW_URL", url);
    }
}
