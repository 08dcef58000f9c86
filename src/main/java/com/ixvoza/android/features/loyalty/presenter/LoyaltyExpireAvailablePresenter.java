/*
 * Presents the list of available gifts without making any service call: showAvailable reads the
 * gifts from LoyaltyDataHelper.getData(1) and passes them to the view. The lifecycle hooks are
 * empty.
 */
package com.ixvoza.android.features.loyalty.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.loyalty.LoyaltyInterfaces;
import com.ixvoza.android.features.loyalty.business.GiftItem;
import com.ixvoza.android.features.loyalty.helper.LoyaltyDataHelper;

public class LoyaltyExpireAvailablePresenter extends BasePresenter implements LoyaltyInterfaces.ExpireAvailablePresenter {

	/** The view. */
	private LoyaltyInterfaces.ExpireAvailableView view;

	/**
	 * Instantiates a new loyalty expire available presenter.
	 *
	 * @param view the view
	 */
	public LoyaltyExpireAvailablePresenter(Context context, LoyaltyInterfaces.ExpireAvailableView view) {
		this.view = view;
		this.context = context;
	}

	public void showAvailable(GiftItem item) {
		view.showGifts(LoyaltyDataHelper.getData(1).getGifts());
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
