/*
 * Loads the earned and redeemed loyalty items and stores them in LoyaltyDataHelper before asking
 * the view to redraw. loadHistory sends two separate requests with the same listener, so
 * onLoyaltyItems runs once for each reply and uses data.getTotal() to decide where to store it.
 * showData always receives null, so the view gets no data through this call. Failure callbacks
 * ignore the tag and map to showConnectionError, showError(null) or showMessage.
 */
package com.ixvoza.android.features.loyalty.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.loyalty.LoyaltyInterfaces;
import com.ixvoza.android.features.loyalty.business.LoyaltyData;
import com.ixvoza.android.features.loyalty.helper.LoyaltyDataHelper;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

public class LoyaltyHistoryPresenter extends BasePresenter implements ServiceListener.LoyaltyItemsListener {

	Context hostContext;

	/** The view. */
	LoyaltyInterfaces.HistoryView view;

	/**
	 * Instantiates a new loyalty history presenter.
	 *
	 * @param view the view
	 */
	public LoyaltyHistoryPresenter(Context context, LoyaltyInterfaces.HistoryView view) {
		this.hostContext = context;
		this.view = view;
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

	@Override
	public void onHide() {
	}

	/**
	 * call the service
	 */
	public void loadHistory() {
		// Both requests share this listener, so only the total check in onLoyaltyItems tells the
		// replies apart.
		Service.getLoyaltyItems(Utils.getInternationalMsisdn(), "earned", new WeakReference<ServiceListener.LoyaltyItemsListener>(this));
		Service.getLoyaltyItems(Utils.getInternationalMsisdn(), "redeemed", new WeakReference<ServiceListener.LoyaltyItemsListener>(this));
	}

	@Override
	public void onLoyaltyItemsError(ErrorModel error) {
		// error must be non-null, because its message is read directly.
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
	 * On loyalty history ok.
	 *
	 * @param data the data
	 */
	@Override
	public void onLoyaltyItems(LoyaltyData data) {
		// A total of 3 stores the data with setExpiredData and a total of 2 stores it with
		// setEarnedData. Any other total, such as 0 or 5, stores nothing, but the view is still
		// told to redraw.
		if (data.getTotal() == 3) {
			LoyaltyDataHelper.setExpiredData(data);
		} else if (data.getTotal() == 2) {
			LoyaltyDataHelper.setEarnedData(data);
		}

		view.showData(null);
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onRefresh() {
		// The view's onResume calls this: it starts a fresh load of both lists.
		loadHistory();
	}
}
