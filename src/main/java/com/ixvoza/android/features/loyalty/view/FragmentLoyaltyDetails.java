/*
 * Shows one loyalty gift and lets the user redeem it. The arguments set one of two modes.
 * newInstance marks a deep link with an item id: onResume then loads the gift list and waits for
 * showRedeemedGift or showGiftNotFound. newInstanceWithGift passes the gift itself, which onResume
 * shows at once. Redeeming goes through a verify dialog before reaching the presenter. Each error
 * callback checks for the tag "SERVICE_LOYALTY_ITEMS": load failures retry with loadRetryAction
 * and home-type dialogs, and all other failures retry the redeem with redeemRetryAction and
 * dismiss-type dialogs.
 */
package com.ixvoza.android.features.loyalty.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.bundles.view.DialogVerifyBundle;
import com.ixvoza.android.features.loyalty.LoyaltyInterfaces;
import com.ixvoza.android.features.loyalty.business.GiftItem;
import com.ixvoza.android.features.loyalty.presenter.LoyaltyDetailsPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomSnackBar;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class FragmentLoyaltyDetails extends BaseFragment implements LoyaltyInterfaces.DetailsView {

	private RelativeLayout messageBox;

	private Button redeemButton;
	private TextView pointsText;

	private TextView detailsText;
	private CoordinatorLayout container;
	/**
	 * Set only in the "CURRENT_GIFT" branch of onResume; getScreenName reads it.
	 */
	private GiftItem gift;

	/**
	 * Retry for a failed redeem: shows progress and sends the redeem again for the gift that
	 * LoyaltyDataHelper holds.
	 */
	Runnable redeemRetryAction = new Runnable() {
		@Override
		public void run() {
			Dialogs.showProgress(activity);
			((LoyaltyDetailsPresenter) presenter).redeemGift();
		}
	};

	/**
	 * Retry for a failed load: repeats the deep-link steps of onResume and hides the redeem button
	 * until showRedeemedGift sets its visibility.
	 */
	Runnable loadRetryAction = new Runnable() {
		@Override
		public void run() {
			Dialogs.showProgress(activity);
			redeemButton.setVisibility(View.GONE);
			((LoyaltyDetailsPresenter) presenter).loadGiftById(getArguments().getString("LOYALTY_ITEM_ID"));
		}
	};

	/**
	 * Hides any earlier inline message before the new request, so an old client error is not left
	 * next to the new result.
	 */
	public void onRedeemClicked() {
		Utils.hide(messageBox);
		Dialogs.showProgress(activity);
		((LoyaltyDetailsPresenter) presenter).redeemGift();
	}

	/**
	 * new instance for deeplink .
	 *
	 * @param itemId the item id
	 */
	public static FragmentLoyaltyDetails newInstance(String itemId) {
		Bundle bundle = new Bundle();
		FragmentLoyaltyDetails frg = new FragmentLoyaltyDetails();
		bundle.putString("LOYALTY_ITEM_ID", itemId);
		// onResume takes the loading path only when both this flag and the item id are present.
		bundle.putBoolean("IS_DEEPLINK", true);
		frg.setArguments(bundle);
		return frg;
	}

	private void setRedeemButtonText() {
		redeemButton.setText(resolveString(LaunchProperties.loyaltyPage, "loyalty_bt_redeem_redeem_now"));
	}

	private void bindViews(View view) {
		container = (CoordinatorLayout) view.findViewById(com.lorrania.vov.R.id.container);
		detailsText = (TextView) view.findViewById(R.id.txtGiftDetails);
		pointsText = (TextView) view.findViewById(R.id.txtGiftPoints);
		redeemButton = (Button) view.findViewById(R.id.activate_btn);
		messageBox = (RelativeLayout) view.findViewById(al.myvodafone.android.R.id.blackBoxMessage);
		TextView txtBox = (TextView) view.findViewById(al.myvodafone.android.R.id.txtBlackBox);

		// The message box starts hidden; showMessageWithAction shows it for client errors on
		// redeem.
		Utils.hide(messageBox);

		redeemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click does not redeem directly; it opens the verify dialog, passing this
				// fragment and the value 4.
				DialogVerifyBundle.showDialog(getFragmentManager(), FragmentLoyaltyDetails.this, 4, false, null);
			}
		});
		setRedeemButtonText();
	}

	/**
	 * Returns a new instance of this fragment for the given gift item.
	 *
	 * @param giftItem the gift item
	 */
	public static FragmentLoyaltyDetails newInstanceWithGift(GiftItem giftItem) {
		Bundle bundle = new Bundle();
		FragmentLoyaltyDetails frg = new FragmentLoyaltyDetails();
		bundle.putSerializable("CURRENT_GIFT", giftItem);
		frg.setArguments(bundle);
		return frg;
	}

	/* (non-Javadoc)
	 * @see com.ixvoza.android.features.BaseFragment#getScreenName()
	 */
	@Override
	public String getScreenName() {
		// Needs gift from the "CURRENT_GIFT" path; the deep-link path does not set it.
		return gift.getName();
	}

	@Override
	public boolean consumesBackPress() {
		activity.replaceFragment(FragmentLoyaltyIntro.newInstance());
		return true;
	}

	@Override
	public void initViews() {
		presenter = new LoyaltyDetailsPresenter(activity, this);
	}

	/* (non-Javadoc)
	 * @see com.ixvoza.android.features.loyalty.LoyaltyInterfaces.DetailsView#showRedeemResult(java.lang.String)
	 */
	@Override
	public void showRedeemResult(String item) {
		// Tracks a page view with the value 119, then shows the result text in a snackbar created
		// with the value 5000.
		OmnitureTags.trackPageView(119);
		CustomSnackBar.createSnackBar(activity, container, item, true, 5000).show();
	}

	/**
	 * Shows the error when the requested gift is not found.
	 *
	 */
	@Override
	public void showGiftNotFound() {
		// The dialog's action replaces this screen with the loyalty intro.
		Dialogs.showDialogErrorWithCancel(activity, null, new Runnable() {
			@Override
			public void run() {
				activity.replaceFragment(FragmentLoyaltyIntro.newInstance());
			}
		}, (Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_LOYALTY));
	}

	/**
	 * On loyalty connection error.
	 *
	 * @param tag the service tag
	 */
	@Override
	public void showConnectionError(String tag) {
		// The presenter passes the service's tag through, so a connection error on the items load
		// retries the load, and any other tag retries the redeem.
		if (!"SERVICE_LOYALTY_ITEMS".equals(tag)) {
			Dialogs.showDialogError(activity, redeemRetryAction, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS);
		} else {
			Dialogs.showDialogError(activity, loadRetryAction, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME);
		}
	}

	/**
	 * On loyalty redeem or items error.
	 * @param message the error
	 * @param tag the service tag
	 */
	@Override
	public void showErrorMessage(String message, String tag) {
		// Example: onLoyaltyRedeemError passes "" and takes the first branch, while
		// onLoyaltyItemsError passes "SERVICE_LOYALTY_ITEMS" and takes the second.
		Dialogs.dismissProgressDialog();
		if (!"SERVICE_LOYALTY_ITEMS".equals(tag)) {
			Dialogs.showDialogErrorWithMessage(activity, message, redeemRetryAction, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
		} else {
			Dialogs.showDialogErrorWithMessage(activity, message, loadRetryAction, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
		}
	}

	@Override
	public void disableRedeem() {
		// The button is disabled rather than hidden, so it stays on screen after a redeem.
		redeemButton.setEnabled(false);
	}

	/**
	 * On timeout error.
	 *
	 * @param tag the service tag
	 */
	@Override
	public void showTimeoutError(String message, String tag) {
		if (!"SERVICE_LOYALTY_ITEMS".equals(tag)) {
			Dialogs.showDialogError(activity, redeemRetryAction, Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS);
		} else {
			Dialogs.showDialogError(activity, loadRetryAction, Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_HOME);
		}
	}

	@Override
	public void showMessageWithAction(String message, String tag) {
		if (!"SERVICE_LOYALTY_ITEMS".equals(tag)) {
			// Client errors on a redeem appear inline in the message box, while those on the items
			// load open a full-screen dialog.
			Utils.showBlackBox(messageBox, message);
		} else {
			Dialogs.showDialogErrorWithMessage(activity, message, loadRetryAction, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_loyalty_details, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		OmnitureTags.trackPageView(214);
		// This runs on every resume, so returning to a deep-linked screen reloads the gift each
		// time. If the arguments match neither branch, nothing is shown.
		if (getArguments() != null && getArguments().containsKey("IS_DEEPLINK") && getArguments().containsKey("LOYALTY_ITEM_ID")) {
			Dialogs.showProgress(activity);
			// The button stays hidden until showRedeemedGift learns the gift type.
			redeemButton.setVisibility(View.GONE);
			((LoyaltyDetailsPresenter) presenter).loadGiftById(getArguments().getString("LOYALTY_ITEM_ID"));
		} else if (getArguments() != null && getArguments().containsKey("CURRENT_GIFT")) {

			this.gift = (GiftItem) getArguments().getSerializable("CURRENT_GIFT");

			// fill from selection
			((LoyaltyDetailsPresenter) presenter).showGift(gift);
			((TextView)getView().findViewById(al.myvodafone.android.R.id.headerTitle)).setText(gift.getName());

			// Gifts of type "Gift Bonus" get no redeem button and every other type shows it;
			// getType must be non-null here.
			if (gift.getType().equals("Gift Bonus")) {
				redeemButton.setVisibility(View.GONE);
			} else {
				redeemButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void showGift(GiftItem giftItem) {
		pointsText.setText(giftItem.getPoints());
		detailsText.setText(giftItem.getDescription());
	}

	@Override
	public void showRedeemedGift(GiftItem giftItem) {
		pointsText.setText(giftItem.getPoints());
		detailsText.setText(giftItem.getDescription());
		((TextView) getView().findViewById(al.myvodafone.android.R.id.headerTitle)).setText(giftItem.getName());

		if (giftItem.getType().equals("Gift Bonus")) {
			redeemButton.setVisibility(View.GONE);
		} else {
			redeemButton.setVisibility(View.VISIBLE);
		}
		// The progress dialog opened by onResume or loadRetryAction is closed once the gift is on
		// screen.
		Dialogs.dismissProgressDialog();
	}
}
