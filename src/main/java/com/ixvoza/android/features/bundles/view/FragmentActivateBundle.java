/*
 * Shows one bundle's details and runs its activation through verification and overwrite dialogs.
 * The item comes either from the JSON "selected_bundle_item" argument written by newInstance, or,
 * when opened with "BUNDLE_TAG_BUNDLE_ID", from a full bundle load through BundlesIntroPresenter
 * that ends in showCategories matching item titles. updateUI runs on every resume and after that
 * lookup; it sets the button and hands the item to BundleDetailsPresenter, while showBundleDetail
 * fills the texts. The button opens DialogVerifyBundle, the code callbacks store the code and may
 * open DialogOverwriteBundle, and showActivated or the error dialogs end the flow. The overwrite,
 * activated and activateEnabled flags carry state between these steps.
 */
package com.ixvoza.android.features.bundles.view;

import al.myvodafone.android.R;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.bundles.BundlesInterfaces;
import com.ixvoza.android.features.bundles.business.BundleItem;
import com.ixvoza.android.features.bundles.business.BundlesCategory;
import com.ixvoza.android.features.bundles.helper.BundleDetailsAdapter;
import com.ixvoza.android.features.bundles.helper.BundlesDataHelper;
import com.ixvoza.android.features.bundles.presenter.BundleDetailsPresenter;
import com.ixvoza.android.features.bundles.presenter.BundlesIntroPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomSnackBar;
import com.ixvoza.android.utils.custom.WrapContentListView;
import com.ixvoza.android.utils.smapi.KeyValuePair;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the details/activation view and the category-loading view, so load callbacks and
 * activation callbacks arrive on the same instance.
 */
public class FragmentActivateBundle extends BaseFragment implements BundlesInterfaces.BundleView,
		BundlesInterfaces.IntroView {

	private LinearLayout activateButtonContainer;
	private WrapContentListView bundleInfoList;

	private BundleItem bundleItem;
	private TextView bundleHeadText;
	private TextView amountText;
	private Button activateButton;
	private WebView detailsWebView;
	private CoordinatorLayout containerLayout;
	/**
	 * True while the pending activation replaces related items. It picks the analytics label in
	 * showActivated and is cleared after success.
	 */
	private boolean overwrite = false;
	/**
	 * Set only after a successful activation; it switches back navigation from the category list
	 * to the intro screen.
	 */
	private boolean activated;
	/**
	 * Cleared after success so that later updateUI calls, such as on resume, keep the button
	 * disabled.
	 */
	private boolean activateEnabled = true;
	/**
	 * Matched against item titles, not item ids, in showCategories.
	 */
	private String bundleId;
	private BundlesIntroPresenter introPresenter;

	/**
	 * Reset at the start of each verify flow and filled by the code callbacks; retryActivation
	 * resends this stored value.
	 */
	private String verificationCode;

	@Override
	public void showActivationNetworkError() {
		// Retry reruns activation with the stored code without asking for a new one.
		Dialogs.showDialogError(getContext(),
				retryRunnable, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS);
	}

	@Override
	public String getScreenName() {
		return BundlesDataHelper.getSelectedCategoryName();
	}

	@Override
	public boolean consumesBackPress() {
		// After success the user goes to the intro tab; otherwise back to the list of the category
		// held in BundlesDataHelper.
		if (activated){
			activity.replaceFragment(FragmentBundlesIntro.newInstance(FragmentBundlesIntro.currentTab, true));
		} else {
			activity.replaceFragment(FragmentBundlesCategory.newInstance(BundlesDataHelper.getSelectedCategory(), null));
		}
		return true;
	}

	@Override
	public void initViews() {
		// onCreateView calls this before any loading starts, so the presenter exists before the
		// first updateUI.
		presenter = new BundleDetailsPresenter(getActivity(), this);
	}

	/**
	 * Shared by both activation error dialogs, so either one retries the same way.
	 */
	Runnable retryRunnable = new Runnable() {
		@Override
		public void run() {
			retryActivation();
		}
	};

	@Override
	public void showActivationError() {
		Dialogs.showDialogError(getActivity(), retryRunnable, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
	}

	/**
	 * Shows progress first, then sends the same item and stored code again; no verification dialog
	 * is shown.
	 */
	public void retryActivation() {
		Dialogs.showProgress(getActivity());
		((BundleDetailsPresenter) presenter).activateBundle(
				bundleItem,
				verificationCode);
	}

	@Override
	public void showError(String title) {
		Utils.showBlackBox(getView(), title);
	}

	@Override
	public void showActivated(String message) {
		// The label gets " Overwrite Activation" when related items were being replaced, and "
		// Activation" otherwise.
		if (overwrite) {
			OmnitureTags.trackEvent(
					117,
					new KeyValuePair[]{OmnitureTags.createPair("page_name", "Bundle Category " + bundleItem.getCategoryId()
							+ ", Bundle " + bundleItem.getTitle() + " Overwrite Activation")});
		} else {
			OmnitureTags.trackEvent(
					117,
					new KeyValuePair[]{OmnitureTags.createPair("page_name", "Bundle Category " + bundleItem.getCategoryId()
							+ ", Bundle " + bundleItem.getTitle() + " Activation")});
		}

		OmnitureTags.trackPageView(
				10001);
		// Cleared so a later activation of an item without related items is not tagged as an
		// overwrite.
		overwrite = false;
		// Recorded in the field as well as on the button, because updateUI would otherwise
		// re-enable it on the next resume.
		activateEnabled = false;
		activateButton.setEnabled(false);
		CustomSnackBar.createSnackBar(
				getActivity(),
				containerLayout,
				message,
				true,
				5000).show();
		// From here on, back press leads to the intro screen.
		activated = true;
	}

	@Override
	public void showLoadErrorMessage(String title) {
		// Retry shows progress and reloads all bundles; the result comes back through
		// showCategories again.
		Dialogs.showDialogErrorWithMessage(activity, title, new Runnable() {
			@Override
			public void run() {
				Dialogs.showProgress(activity);
				introPresenter.loadBundles();
			}
		}, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
	}

	@Override
	public void showLoadNetworkError() {
		Dialogs.showDialogError(activity, new Runnable() {
			@Override
			public void run() {
				Dialogs.showProgress(activity);
				introPresenter.loadBundles();
			}
		}, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME);
	}

	/**
	 * Searches every category's items for a title equal to bundleId; the first match wins and both
	 * loops stop. The match is also stored in BundlesDataHelper so the header and back navigation
	 * use its category. With no match, an error dialog offers a way back to the intro tab.
	 */
	@Override
	public void showCategories(List<BundlesCategory> categories) {
		boolean found = false;
		for (BundlesCategory category: categories) {
			for (BundleItem item: category.getItems()) {
				if (item.getTitle().equals(bundleId)) {
					bundleItem = item;
					BundlesDataHelper.setSelectedCategory(category);
					BundlesDataHelper.setSelectedItem(item);
					found = true;
					break;
				}
			}
			if (found) {
				break;
			}
		}
		if (found) {
			updateUI();
		} else {
			Dialogs.showDialogErrorWithCancel(activity, null, new Runnable() {
				@Override
				public void run() {
					activity.replaceFragment(FragmentBundlesIntro.newInstance(FragmentBundlesIntro.currentTab, true));
				}
			}, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_BUNDLE_CATEGORIES);
		}
	}

	@Override
	public void updateCategories(List<BundlesCategory> categories) {

	}

	@Override
	public void showLoadError() {
		Dialogs.showDialogError(activity, new Runnable() {
			@Override
			public void run() {
				Dialogs.showProgress(activity);
				introPresenter.loadBundles();
			}
		}, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
	}

	/**
	 * Does nothing beyond hiding the message box and resetting the code unless the item, its
	 * response status, a non-blank status value and its type are all present. The type picks the
	 * dialog mode: "activate" 1, "activate_with_action" 8, "recharge" 2, "recharge_with_action" 9;
	 * any other type opens no dialog.
	 */
	private void verifyAndActivate() {
		verificationCode = "";
		// Hides any message left by showError from an earlier attempt.
		Utils.hide(getView().findViewById(R.id.blackBoxMessage));
		if (bundleItem != null &&
				bundleItem.getResponse().getStatus() != null &&
				!Utils.isBlank(bundleItem.getResponse().getStatus().getValue()) &&
				bundleItem.getType() != null) {
			if (bundleItem.getType().equalsIgnoreCase(
					"activate")) {

				DialogVerifyBundle.showDialog(getFragmentManager(), this, 1, false, bundleItem.getCategoryId());
			} else if (bundleItem.getType().equalsIgnoreCase(
					"activate_with_action")) {

				// Only this type marks overwrite before verification; the others set it later in
				// the code callbacks.
				if (bundleItem.getRelatedItems().size() > 0) {
					overwrite = true;
				}
				DialogVerifyBundle.showDialog(getFragmentManager(), this, 8, false, bundleItem.getCategoryId());
			} else if (bundleItem.getType().equalsIgnoreCase(
					"recharge")) {
				DialogVerifyBundle.showDialog(getFragmentManager(), this, 2, false, bundleItem.getCategoryId());
			} else if (bundleItem.getType().equalsIgnoreCase(
					"recharge_with_action")) {
				DialogVerifyBundle.showDialog(getFragmentManager(), this, 9, false, bundleItem.getCategoryId());
			}
		}
	}

	/**
	 * With related items the user must confirm replacing them in the overwrite dialog; otherwise
	 * the verify dialog opens again in mode 1.
	 */
	public void onCodeVerified(String code) {
		verificationCode = code;
		if (bundleItem.getRelatedItems().size() > 0) {
			overwrite = true;
			DialogOverwriteBundle.show(getFragmentManager(), bundleItem, this);
		} else {
			DialogVerifyBundle.showDialog(getFragmentManager(), this, 1, false, bundleItem.getCategoryId());
		}
	}

	/**
	 * Follows the same branching as onCodeVerified, keeping the resent code for the activation
	 * call.
	 */
	public void onCodeResent(String code) {
		verificationCode = code;
		if (bundleItem.getRelatedItems().size() > 0) {
			overwrite = true;
			DialogOverwriteBundle.show(getFragmentManager(), bundleItem, this);
		} else {
			DialogVerifyBundle.showDialog(getFragmentManager(), this, 1, false, bundleItem.getCategoryId());
		}
	}

	/**
	 * Ignores the passed code and reopens the verify dialog in mode 2.
	 */
	public void onCodeRetryRequested(String code) {
		DialogVerifyBundle.showDialog(getFragmentManager(), this, 2, false, bundleItem.getCategoryId());
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * On Create View
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(com.ixvoza.android.R.layout.fragment_bundle_details, container, false);
		bindViews(view);
		initViews();

		// Id mode: nothing is selected yet, so all bundles are loaded and the item is found in
		// showCategories. Until then onResume's updateUI sees no item and disables the button.
		if (getArguments() != null && getArguments().containsKey("BUNDLE_TAG_BUNDLE_ID")) {
			bundleId = getArguments().getString("BUNDLE_TAG_BUNDLE_ID");
			introPresenter = new BundlesIntroPresenter(activity, this);
			Dialogs.showProgress(activity);
			introPresenter.loadBundles();
		}

		return view;
	}

	/**
	 * Fire up views for this fragment
	 *
	 * @param root root view
	 */
	private void bindViews(final View root) {
		containerLayout = root.findViewById(com.ixvoza.android.R.id.containerBundleActivate);
		bundleInfoList = root.findViewById(com.ixvoza.android.R.id.bundle_info_list);
		activateButton = root.findViewById(com.ixvoza.android.R.id.activate_btn);
		bundleHeadText = root.findViewById(com.ixvoza.android.R.id.bundle_head);
		amountText = root.findViewById(com.ixvoza.android.R.id.amount_txt);
		detailsWebView = root.findViewById(com.ixvoza.android.R.id.bundle_details_txt);
		// Makes the HTML description sit on the layout's own background.
		detailsWebView.setBackgroundColor(Color.TRANSPARENT);

		activateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				verifyAndActivate();
			}
		});

		activateButtonContainer = root.findViewById(com.ixvoza.android.R.id.activate_btn_container);
	}

	/**
	 * Update Ui based on the selected bundle
	 */
	private void updateUI() {
		// In argument mode the JSON is parsed again on each call, so bundleItem becomes a fresh
		// copy on every resume and event 207 is sent each time.
		if (getArguments() != null && getArguments().containsKey("selected_bundle_item")) {
			Gson gson = new Gson();
			bundleItem =
					gson.fromJson(getArguments().getString("selected_bundle_item"),
							BundleItem.class);

			OmnitureTags.trackEvent(207, new KeyValuePair[]{OmnitureTags.createPair("page_name", "Bundle Category " + bundleItem.getCategoryId() + ", Bundle " + bundleItem.getTitle())});
		}
		if (bundleItem != null) {

			if (bundleItem.isActive()) {
				activateButton.setText(resolveString(LaunchProperties.bundlesPage, "bundle_details_bt_reactivate"));
			} else {
				activateButton.setText(resolveString(LaunchProperties.bundlesPage, "bundle_details_bt_activate"));
			}
			// The net state is activateEnabled, so a bundle already activated here stays disabled.
			activateButton.setEnabled(true);
			activateButton.setEnabled(activateEnabled);
			((BundleDetailsPresenter) presenter).showBundleDetails(bundleItem);

		} else {
			activateButton.setEnabled(false);
			activateButton.setText(resolveString(LaunchProperties.bundlesPage, "bundle_details_bt_activate"));
		}

		((TextView)getView().findViewById(R.id.headerTitle)).setText(BundlesDataHelper.getSelectedCategoryName());
	}

	/**
	 * Factory Methods
	 */
	public static BaseFragment newInstance(BundleItem data) {
		FragmentActivateBundle bundleDetailFragment = new FragmentActivateBundle();
		Bundle args = new Bundle();
		Gson gson = new Gson();
		String bundleStr = gson.toJson(data);
		args.putString("selected_bundle_item", bundleStr);
		bundleDetailFragment.setArguments(args);
		return bundleDetailFragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateUI();
	}

	@Override
	public void showBundleDetail(BundleItem data) {
		showBundleDetails(data);
		bundleHeadText.setText(data.getSubtitle());
		amountText.setText(data.getPrice());
		detailsWebView.loadDataWithBaseURL(null, data.getDescription(), "text/html", "utf-8", null);
		if ("productcatalog".equals(data.getCategoryId())) {
			activateButtonContainer.setVisibility(View.GONE);
		} else {
			activateButtonContainer.setVisibility(View.VISIBLE);
		}
	}
	/**
	 *
	 * Used to display bundle details
	 *
	 * @param data Bundle item
	 */
	private void showBundleDetails(BundleItem data) {
		// With null details the list keeps whatever adapter it had before.
		if (data.getDetails() != null) {
			BundleDetailsAdapter adapter = new BundleDetailsAdapter(getActivity(),
					com.ixvoza.android.R.layout.bundle_detail_item, data.getDetails());
			bundleInfoList.setAdapter(adapter);
		}
	}

	@Override
	public void showCategory(final BundlesCategory category) {
		updateUI();
	}

	@Override
	public void showBundles(String type, List<BundleItem> bundles) {
		bundleItem.setRelatedItems(new ArrayList<>(bundles));
		if (bundleItem.getRelatedItems().size() > 0) {
			overwrite = true;
			DialogOverwriteBundle.show(getFragmentManager(), bundleItem, this);
		} else {
			DialogVerifyBundle.showDialog(getFragmentManager(), this, 1, false, bundleItem.getCategoryId());
		}
	}
}
