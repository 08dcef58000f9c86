/*
 * Stores its screen's view and a context and defines no behaviour of its own. context is the field
 * inherited from BasePresenter.
 */
package com.ixvoza.android.features.recharge.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.recharge.RechargeInterfaces;

/**
 * Presenter of the final recharge screen. The screen shows what its arguments hold, so the
 * presenter only keeps the view and the context.
 */
public class RechargeConfirmationPresenter extends BasePresenter implements RechargeInterfaces.RechargeConfirmationPresenter {

    private final RechargeInterfaces.RechargeConfirmationView view;

    public RechargeConfirmationPresenter(Context context, RechargeInterfaces.RechargeConfirmationView view) {
        // Assigns the inherited BasePresenter field; this class declares none.
        this.context = context;
        this.view = view;
    }
}
