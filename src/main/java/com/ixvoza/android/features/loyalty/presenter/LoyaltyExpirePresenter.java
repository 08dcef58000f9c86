/*
 * Loads the user's expired loyalty items from the service and passes the result to the expire
 * view. loadExpired starts the request with the "expired" category, and the reply reaches
 * onLoyaltyItems, which hands the data to showData unchanged. Every failure callback ignores its
 * tag: connection errors call showConnectionError, timeouts call showError(null), and the rest
 * call showMessage with the server's message or null.
 */
package com.ixvoza.android.features.loyalty.presenter;

import android.content.Context;

import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.loyalty.LoyaltyInterfaces;
import com.ixvoza.android.features.loyalty.business.LoyaltyData;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

public class LoyaltyExpirePresenter extends BasePresenter implements LoyaltyInterfaces.ExpirePresenter, ServiceListener.LoyaltyItemsListener {

	/** The view. */
	LoyaltyInterfaces.ExpireView view;

	/**
	 * getContext returns this field; the constructor fills it from the activity instead of setting
	 * the inherited context field.
	 */
	Context hostContext;

	/**
	 * Instantiates a new loyalty expire presenter.
	 *
	 * @param view the view
	 */
	public LoyaltyExpirePresenter(BaseActivity context, LoyaltyInterfaces.ExpireView view) {
		this.view = view;
		this.hostContext = context;
	}

	@Override
	public void onConnectionError(String tag) {
		view.showConnectionError();
	}

	@Override
	public void onClientErrorMessage(String tag, String message) {
		view.showMessage(message);
	}

	@Override
	public void onClientFailure(String tag) {
		view.showMessage(null);
	}

	@Override
	public void onGenericError(String tag) {
		view.showMessage(null);
	}

	@Override
	public void onTimeoutError(String tag) {
		view.showError(null);
	}

	@Override
	public Context getContext() {
		return hostContext;
	}

	/**
	 * load expired gifts from presenter
	 */
	public void loadExpired() {
		// The listener is held weakly, so the request alone does not keep this presenter
		// reachable.
		Service.getLoyaltyItems(Utils.getInternationalMsisdn(), "expired", new WeakReference<ServiceListener.LoyaltyItemsListener>(this));
	}

	/**
	 * On loyalty items error.
	 * 
	 * @param error the error
	 */
	@Override
	public void onLoyaltyItemsError(ErrorModel error) {
		// error must be non-null, because getMessage is called on it directly.
		view.showMessage(error.getMessage());
	}

	/* (non-Javadoc)
	 * @see com.ixvoza.android.service.ServiceListener.Listener#onServerErrorMessage(java.lang.String, java.lang.String)
	 */
	@Override
	public void onServerErrorMessage(String tag, String message) {
		view.showMessage(message);
	}

	/* (non-Javadoc)
	 * @see com.ixvoza.android.service.ServiceListener.Listener#onServerFailure(java.lang.String)
	 */
	@Override
	public void onServerFailure(String tag) {
		view.showMessage(null);
	}

	/**
	 * On loyalty items.
	 *
	 * @param data the data
	 */
	@Override
	public void onLoyaltyItems(LoyaltyData data) {
		view.showData(data);
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onHide() {
	}

}
