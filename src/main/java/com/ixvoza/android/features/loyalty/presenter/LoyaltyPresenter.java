/*
 * Loads the main loyalty screen: the points and the gift summary. loadLoyalty clears the shared
 * LoyaltyDataHelper state, then sends two independent requests. The points request is answered
 * through onLoyaltyResult and the "gift" items request through onLoyaltyItems, and each reply
 * updates its own part of the view. Every failure callback ignores its tag and shows either an
 * error or a message.
 */
package com.ixvoza.android.features.loyalty.presenter;

import android.content.Context;

import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.loyalty.LoyaltyInterfaces;
import com.ixvoza.android.features.loyalty.business.LoyaltyData;
import com.ixvoza.android.features.loyalty.helper.LoyaltyDataHelper;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

public class LoyaltyPresenter extends BasePresenter implements LoyaltyInterfaces.Presenter, ServiceListener.LoyaltyListener, ServiceListener.LoyaltyItemsListener {

	private Context hostContext;

	/** The view. */
	private LoyaltyInterfaces.View view;

	/**
	 * Instantiates a new loyalty presenter.
	 *
	 * @param baseFragment the view
	 */
	public LoyaltyPresenter(Context context, BaseFragment baseFragment) {
		hostContext = context;
		// The fragment must implement LoyaltyInterfaces.View; if it does not, this cast throws
		// ClassCastException and construction fails.
		view = (LoyaltyInterfaces.View) baseFragment;
		new LoyaltyDataHelper();
	}

	/* (non-Javadoc)
	 * @see com.ixvoza.android.service.ServiceListener.LoyaltyListener#onLoyaltyError(com.ixvoza.android.features.ErrorModel)
	 */
	@Override
	public void onLoyaltyError(ErrorModel error) {
		// error must be non-null, because its message is read directly.
		view.showError(error.getMessage());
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
		// Passes an empty string where the other failure callbacks pass null.
		view.showMessage("");
	}

	@Override
	public void onGenericError(String tag) {
		view.showError(null);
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
	 * Load loyalty.
	 */
	public void loadLoyalty() {
		// Cleared first so that data from an earlier load is not mixed with the new replies.
		LoyaltyDataHelper.clearAll();
		Service.getLoyaltyPoints(Utils.getInternationalMsisdn(), new WeakReference<ServiceListener.LoyaltyListener>(this));
		Service.getLoyaltyItems(Utils.getInternationalMsisdn(), "gift", new WeakReference<ServiceListener.LoyaltyItemsListener>(this));
	}

	/**
	 * On loyalty items error.
	 *
	 * @param error the error
	 */
	@Override
	public void onLoyaltyItemsError(ErrorModel error) {
		view.showError(error.getMessage());
	}

	/* (non-Javadoc)
	 * @see com.ixvoza.android.service.ServiceListener.Listener#onServerErrorMessage(java.lang.String, java.lang.String)
	 */
	@Override
	public void onServerErrorMessage(String tag, String message) {
		view.showError(message);
	}

	/* (non-Javadoc)
	 * @see com.ixvoza.android.service.ServiceListener.Listener#onServerFailure(java.lang.String)
	 */
	@Override
	public void onServerFailure(String tag) {
		view.showError(null);
	}

	/**
	 * On loyalty ok.
	 *
	 * @param data the data
	 */
	@Override
	public void onLoyaltyResult(LoyaltyData data) {
		// The details come from LoyaltyDataHelper, not from data. data supplies only the
		// description: a blank one triggers hideHeader instead of showHeader.
		view.showDetails(LoyaltyDataHelper.getGeneralData());

		if (!Utils.isBlank(data.getDescription())) {
			view.showHeader(data.getDescription());
		} else {
			view.hideHeader();
		}
	}

	@Override
	public void onLoyaltyItems(LoyaltyData data) {
		// The summary receives the items reply exactly as it arrives.
		view.showSummary(data);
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
