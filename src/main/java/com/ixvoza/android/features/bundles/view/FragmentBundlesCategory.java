/*
 * Lists the bundles of one category and offers a link to the product catalog. It opens either with
 * a category as JSON plus an optional previous category (newInstance), or with a category key and
 * previous tab index (newInstanceById), in which case all bundles are loaded and showCategories
 * selects the matching category through BundlesIntroPresenter. onResume stores the argument
 * category in BundlesCategoryPresenter, sends analytics and restores the previous category;
 * updateUI then sets the header and catalog link and asks the presenter to refresh, and
 * showDetails fills the list. Tapping a bundle stores it in BundlesDataHelper and opens
 * FragmentActivateBundle. State is shared through BundlesDataHelper and the static
 * FragmentBundlesIntro.currentTab.
 */
package com.ixvoza.android.features.bundles.view;

import al.myvodafone.android.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.bundles.BundlesInterfaces;
import com.ixvoza.android.features.bundles.business.BundleItem;
import com.ixvoza.android.features.bundles.business.BundlesCategory;
import com.ixvoza.android.features.bundles.helper.BundlesAdapter;
import com.ixvoza.android.features.bundles.helper.BundlesDataHelper;
import com.ixvoza.android.features.bundles.presenter.BundlesCategoryPresenter;
import com.ixvoza.android.features.bundles.presenter.BundlesIntroPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.custom.WrapContentListView;
import com.ixvoza.android.utils.smapi.KeyValuePair;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.util.List;

/**
 * Fragment which is used to display category details
 */
public class FragmentBundlesCategory extends BaseFragment implements
		BundlesInterfaces.DetailsView, BundlesInterfaces.IntroView {

	private WrapContentListView activeBundlesList;
	private String categoryId;
	private LinearLayout productCatalogueContainer;

	private BundlesIntroPresenter introPresenter;

	/**
	 * Set only from the arguments in onResume; when present, back press returns to this category
	 * instead of the intro screen.
	 */
	private BundlesCategory previousCategory;

	/**
	 * The tab index is written to FragmentBundlesIntro.currentTab in onCreateView, so later back
	 * navigation opens that tab.
	 */
	public static FragmentBundlesCategory newInstanceById(String categoryId, int previousScreen) {
		Bundle arguments = new Bundle();
		arguments.putString("TAG_BUNDLES_CATEGORY_ID", categoryId);
		arguments.putInt("TAG_BUNDLES_PREVIOUS_SCREEN", previousScreen);
		FragmentBundlesCategory fragmentBundlesCategory = new FragmentBundlesCategory();
		fragmentBundlesCategory.setArguments(arguments);
		return fragmentBundlesCategory;
	}

	private void updateUI() {
		// Load callbacks can arrive when no view exists; the header and container lookups below
		// need one.
		if(getView() == null) return;
		((TextView)getView().findViewById(R.id.headerTitle)).setText(BundlesDataHelper.getSelectedCategoryName());

		// The catalog link is hidden while the product catalog itself is the selected category.
		if (BundlesDataHelper.getSelectedCategory() != null && "productcatalog".equals(BundlesDataHelper.getSelectedCategory().getKey())) {
			productCatalogueContainer.setVisibility(View.GONE);
		} else {
			productCatalogueContainer.setVisibility(View.VISIBLE);
		}

		((BundlesCategoryPresenter) presenter).refreshCategories();
	}

	@Override
	public String getScreenName() {
		return BundlesDataHelper.getSelectedCategoryName();
	}

	@Override
	public boolean consumesBackPress() {
		// Without an attached activity nothing is replaced, but the press is still reported as
		// consumed.
		if (activity != null) {
			if (previousCategory != null) {
				activity.replaceFragment(FragmentBundlesCategory.newInstance(previousCategory, null));
			} else {
				activity.replaceFragment(FragmentBundlesIntro.newInstance(FragmentBundlesIntro.currentTab, false));
			}
		}
		return true;
	}

	@Override
	public void initViews() {
		presenter = new BundlesCategoryPresenter(activity, this);
	}

	@Override
	public void showLoadErrorMessage(String title) {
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

	@Override
	public void showCategories(List<BundlesCategory> categories) {
		// Only an exact key match selects a category, and only the first. With no match updateUI
		// still runs with whatever selection BundlesDataHelper already holds.
		for (BundlesCategory category: categories) {
			if (category.getKey().equals(categoryId)) {
				introPresenter.selectCategory(categoryId);
				break;
			}
		}
		updateUI();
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


	@Override
	public void showDetails(List<BundleItem> activeBundles) {
		if (activeBundles != null) {
			// A null list leaves the current adapter in place.
			BundlesAdapter adapter = new BundlesAdapter(activity,
					com.ixvoza.android.R.layout.item_bundle_listing, activeBundles);
			// Gives the adapter a reference back to this fragment.
			adapter.setFragment(this);
			activeBundlesList.setAdapter(adapter);
		}
	}

	/**
	 * Handles item click for bundle list
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is stored first, so the helper and the new fragment see the same selection.
			BundleItem item = (BundleItem) parent.getItemAtPosition(position);
			BundlesDataHelper.setSelectedItem(item);
			activity.showFragment(FragmentActivateBundle.newInstance(BundlesDataHelper.getSelectedItem()));
		}
	};

	/**
	 * On Create View
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(com.ixvoza.android.R.layout.fragment_bundles_category_listing, container, false);
		bindViews(view);
		initViews();

		// Id mode: the category is not in the arguments, so it is selected from the loaded data in
		// showCategories.
		if (getArguments() != null && getArguments().containsKey("TAG_BUNDLES_CATEGORY_ID")) {
			categoryId = getArguments().getString("TAG_BUNDLES_CATEGORY_ID");
			introPresenter = new BundlesIntroPresenter(activity, this);
			Dialogs.showProgress(activity);
			introPresenter.loadBundles();
		}

		if (getArguments() != null && getArguments().containsKey("TAG_BUNDLES_PREVIOUS_SCREEN")) {
			// Overwrites the shared static tab that back navigation and the catalog button use.
			FragmentBundlesIntro.currentTab = getArguments().getInt("TAG_BUNDLES_PREVIOUS_SCREEN");
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, storing the category in the presenter again and sending analytics
		// again.
		if (getArguments() != null && getArguments().containsKey("TAG_BUNDLES_CATEGORY")) {
			BundlesCategory category = new Gson().fromJson(getArguments().getString("TAG_BUNDLES_CATEGORY"), BundlesCategory.class);
			((BundlesCategoryPresenter) presenter).storeCategory(category);
			if (category != null) {
				if ("productcatalog".equals(category.getKey())) {
					// Product catalog gets page view 206; other categories get event 205 tagged
					// with their key.
					OmnitureTags.trackPageView(206);
				} else {
					OmnitureTags.trackEvent(205, new KeyValuePair[]{OmnitureTags.createPair("page_name", "Bundles Category " + category.getKey())});
				}
			}
		}
		if (getArguments() != null && getArguments().containsKey("TAG_BUNDLES_PREVIOUS_CATEGORY")) {
			previousCategory = new Gson().fromJson(getArguments().getString("TAG_BUNDLES_PREVIOUS_CATEGORY"), BundlesCategory.class);
		}

		updateUI();
	}

	public static FragmentBundlesCategory newInstance(BundlesCategory data, BundlesCategory previousCategory) {
		Bundle arguments = new Bundle();
		arguments.putString("TAG_BUNDLES_CATEGORY", new Gson().toJson(data));
		// Left out when null, so onResume leaves previousCategory unset.
		if (previousCategory != null) {
			arguments.putString("TAG_BUNDLES_PREVIOUS_CATEGORY", new Gson().toJson(previousCategory));
		}
		FragmentBundlesCategory fragmentBundlesCategory = new FragmentBundlesCategory();
		fragmentBundlesCategory.setArguments(arguments);
		return fragmentBundlesCategory;
	}

	/**
	 * Fire up views for this fragment
	 *
	 * @param root root view
	 */
	private void bindViews(View root) {
		activeBundlesList = root.findViewById(com.ixvoza.android.R.id.active_bundles_list);
		activeBundlesList.setOnItemClickListener(itemClickListener);

		TextView descriptionView = root.findViewById(com.ixvoza.android.R.id.product_catalogue_description);
		descriptionView.setText(resolveString(LaunchProperties.bundlesPage, "bundles_lb_check_product_catalog"));

		Button productCatalogueButton = root.findViewById(com.ixvoza.android.R.id.product_catalogue_button);
		productCatalogueButton.setText(resolveString(LaunchProperties.bundlesPage, "bundles_bt_check_product_catalog_title"));
		productCatalogueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Leads to the intro screen on the current tab.
				activity.replaceFragment(FragmentBundlesIntro.newInstance(FragmentBundlesIntro.currentTab, false));
			}
		});
		productCatalogueContainer = root.findViewById(com.ixvoza.android.R.id.product_catalogue_container);
	}

	@Override
	public void showCategory(BundlesCategory category) {
		updateUI();
	}

	@Override
	public void updateCategories(List<BundlesCategory> categories) {

	}
}
