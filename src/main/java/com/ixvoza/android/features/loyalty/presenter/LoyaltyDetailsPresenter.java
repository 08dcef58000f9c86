/*
 * Drives the gift details screen: it passes a gift to the view, loads the gift list to find a gift
 * by id, and sends a redeem request for the gift that LoyaltyDataHelper holds as selected. Results
 * and failures come back through the service listener callbacks, and each one ends in a call on
 * the view. Load errors carry the tag "SERVICE_LOYALTY_ITEMS", while redeem errors carry another
 * tag, so the view can tell the two apart. loadGiftById must run before onLoyaltyItems can match
 * anything, because the match uses the id that call stores.
 */
package com.ixvoza.android.features.loyalty.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.loyalty.LoyaltyInterfaces;
import com.ixvoza.android.features.loyalty.business.GiftItem;
import com.ixvoza.android.features.loyalty.business.LoyaltyData;
import com.ixvoza.android.features.loyalty.helper.LoyaltyDataHelper;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.model.ResponseValue;
import com.ixvoza.android.service.requests.RedeemGiftRequest;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoyaltyDetailsPresenter extends BasePresenter implements LoyaltyInterfaces.DetailsPresenter, ServiceListener.LoyaltyRedeemListener, ServiceListener.LoyaltyItemsListener {

	private LoyaltyInterfaces.DetailsView view;
	/**
	 * Id to look for when the gift list arrives; it stays null until loadGiftById runs.
	 */
	private String itemId = null;

	/**
	 * Instantiates a new loyalty details presenter.
	 *
	 * @param view the view
	 */
	public LoyaltyDetailsPresenter(Context context, LoyaltyInterfaces.DetailsView view) {
		this.view = view;
		this.context = context;
	}

	public void showGift(GiftItem giftItem) {
		view.showGift(giftItem);
	}

	@Override
	public Context getContext() {
		return context;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ixvoza.android.service.ServiceListener.LoyaltyRedeemListener#onLoyaltyRedeemResult
	 * (java.lang.String)
	 */
	@Override
	public void onLoyaltyRedeemResult(String result) {
		// The view's disableRedeem disables the redeem button, so a successful redeem cannot be
		// repeated from the same screen.
		view.showRedeemResult(result);
		view.disableRedeem();
	}

	/**
	 * Loads the gifts and looks up the one with the given id.
	 *
	 * @param id the gift id
	 */
	public void loadGiftById(String id) {
		// Stored before the request so onLoyaltyItems can compare against it. A second call before
		// the reply overwrites it, and the reply is then matched against the newer id.
		itemId = id;
		// The listener is wrapped in a WeakReference, so the pending request alone does not keep
		// this presenter reachable.
		Service.getLoyaltyItems(Utils.getInternationalMsisdn(), "gift", new WeakReference<ServiceListener.LoyaltyItemsListener>(this));
	}

	public void redeemGift() {

		// The gift comes from LoyaltyDataHelper, not from the view, so whatever gift the helper
		// holds as selected is the one redeemed.
		GiftItem gift = LoyaltyDataHelper.getSelectedGift();
		Service.redeemLoyaltyGift(buildRedeemRequest(gift.getId(), gift.getName(), gift.getType(), gift.getDescription()), new WeakReference<ServiceListener.LoyaltyRedeemListener>(this));
	}

	@Override
	public void onLoyaltyRedeemError(ErrorModel errorMessage) {
		// The empty tag sends this error down the view's redeem branch rather than the
		// "SERVICE_LOYALTY_ITEMS" load branch.
		view.showErrorMessage(errorMessage.getMessage(), "");
	}

	@Override
	public void onLoyaltyItemsError(ErrorModel error) {
		if (error != null) {
			// A null error shows nothing at all.
			view.showErrorMessage(error.getMessage(), "SERVICE_LOYALTY_ITEMS");
		}
	}

	/**
	 * Builds the request for the service.
	 *
	 * @return object to send to server
	 */
	private RedeemGiftRequest buildRedeemRequest(String giftId, String giftName, String giftType, String description) {

		// The request has three parts: a context list holding the international MSISDN, an id type
		// fixed to "Debit", and one product offering. The offering holds the gift id as a one-item
		// list, plus the name, description and type, each wrapped in its own ResponseValue.
		List<ResponseValue> contextList = new ArrayList<ResponseValue>();
		ResponseValue msisdn = new ResponseValue();
		msisdn.setValue(Utils.getInternationalMsisdn());
		contextList.add(msisdn);

		ResponseValue idType = new ResponseValue();
		idType.setValue("Debit"); //$NON-NLS-1$

		List<ResponseValue> productOfferingId = new ArrayList<>();

		ResponseValue val = new ResponseValue();
		val.setValue(giftId);
		productOfferingId.add(val);

		ResponseValue giftNameResponse = new ResponseValue();
		giftNameResponse.setValue(giftName);

		ResponseValue giftDescriptionResponse = new ResponseValue();
		giftDescriptionResponse.setValue(description);

		ResponseValue giftTypeResponse = new ResponseValue();
		giftTypeResponse.setValue(giftType);

		RedeemGiftRequest.Parts.ProductOffering offering = new RedeemGiftRequest.Parts.ProductOffering(productOfferingId, giftNameResponse, giftDescriptionResponse, giftTypeResponse);

		RedeemGiftRequest.Parts parts = new RedeemGiftRequest.Parts(offering);

		return new RedeemGiftRequest(contextList, idType, parts);
	}

	/* (non-Javadoc)
	 * @see com.ixvoza.android.service.ServiceListener.Listener#onServerFailure(java.lang.String)
	 */
	@Override
	public void onServerFailure(String tag) {
		// Server, generic and client failures all pass a null message, so what the view shows
		// depends only on the tag.
		view.showErrorMessage(null, tag);
	}

	/**
	 * On loyalty items.
	 *
	 * @param data the data
	 */
	@Override
	public void onLoyaltyItems(LoyaltyData data) {
		boolean found = false;
		for (GiftItem gift : data.getGifts()) {
			// The match ignores case and the first one wins: an itemId of "G12" matches a gift
			// with id "g12". A null itemId matches nothing, because equalsIgnoreCase(null) returns
			// false.
			if (gift.getId().equalsIgnoreCase(itemId)) {
				view.showRedeemedGift(gift);
				found = true;
				break;
			}
		}
		// Reached when the list is empty or no gift id matches.
		if (!found) {
			view.showGiftNotFound();
		}
	}

	/* (non-Javadoc)
	 * @see com.ixvoza.android.service.ServiceListener.Listener#onConnectionError(java.lang.String)
	 */
	@Override
	public void onConnectionError(String tag) {
		view.showConnectionError(tag);
	}

	/* (non-Javadoc)
	 * @see com.ixvoza.android.service.ServiceListener.Listener#onServerErrorMessage(java.lang.String, java.lang.String)
	 */
	@Override
	public void onServerErrorMessage(String tag, String message) {
		view.showErrorMessage(message, tag);
	}

	/* (non-Javadoc)
	 * @see com.ixvoza.android.service.ServiceListener.Listener#onClientErrorMessage(java.lang.String, java.lang.String)
	 */
	@Override
	public void onClientErrorMessage(String tag, String message) {
		// Client error messages go to showMessageWithAction instead of showErrorMessage, so the
		// view can show them another way.
		view.showMessageWithAction(message, tag);
	}

	/* (non-Javadoc)
	 * @see com.ixvoza.android.service.ServiceListener.Listener#onGenericError(java.lang.String)
	 */
	@Override
	public void onGenericError(String tag) {
		view.showErrorMessage(null, tag);
	}

	/* (non-Javadoc)
	 * @see com.ixvoza.android.service.ServiceListener.Listener#onTimeoutError(java.lang.String)
	 */
	@Override
	public void onTimeoutError(String tag) {
		view.showTimeoutError(null, tag);
	}

	/* (non-Javadoc)
	 * @see com.ixvoza.android.service.ServiceListener.Listener#onClientFailure(java.lang.String)
	 */
	@Override
	public void onClientFailure(String tag) {
		view.showErrorMessage(null, tag);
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
