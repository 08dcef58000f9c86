/*
 * Hosts the tabbed speed-test history screen. An optional custom tab comes first, added only when
 * showCustomTabIfExist is set and NetPerform supplies both a tab name and a content fragment.
 * Network and Wi-Fi tabs follow it. Selecting a tab swaps the child in tabLayoutBodyContainer for
 * either the custom content or a new PreviousTestsListFragment filtered to "mobile" or "wifi". The
 * delete-all button's visibility is recomputed from both stored lists on resume, on
 * ITEM_DELETED_ACTION local broadcasts and on refresh events, and the child list can also show it
 * through the listener interface. onViewCreated builds the tabs and observers, and onResume
 * selects the remembered tab, which loads the body.
 */
package com.lorrania.netperform.fragments.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;
import com.lorrania.commonui.dialog.VFOverlayDialog;
import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.common.v2.BaseFragment;
import com.lorrania.netperform.listeners.onPreviousTestsListLoadedListener;
import com.lorrania.netperform.model.TestHistoryEntry;
import com.lorrania.netperform.utils.FragmentUtils;
import com.lorrania.netperform.utils.NetSpeedUtil;
import com.lorrania.netperform.utils.NetperformTracking;
import com.lorrania.netperform.utils.SingleLiveDataEvent;
import com.ixvoza.netperform.speedtest.history.SpeedTestHistory;

import java.util.ArrayList;

public class SpeedTestHistoryFragment extends BaseFragment implements onPreviousTestsListLoadedListener {

	/**
	 * Local broadcast action; each receipt makes this fragment recompute the delete button's
	 * visibility.
	 */
	public static final String ITEM_DELETED_ACTION = "item_deleted_action";

	private static final String SHOW_TOP_ARROW_ARG = "show_top_arrow_arg";

	private TabLayout historyTabsLayout;

	private TabLayout.OnTabSelectedListener historyTabsLayoutSelectedListener;

	/**
	 * Set only when the Network or Wi-Fi tab is chosen. Choosing the custom tab leaves it pointing
	 * at the last list fragment.
	 */
	private PreviousTestsListFragment currentActiveTabFragment;

	private BroadcastReceiver mItemsChangedBroadcastReceiver;

	private MutableLiveData<SingleLiveDataEvent<Boolean>> refreshHistoryListLiveData = new MutableLiveData<>();

	private LandingFragment landingFragment;

	private TextView tabsTitleTextView;

	private Button mDeletePrevResultsButton;

	/**
	 * Index of the last selected tab, which onResume re-selects. Indices shift by one when the
	 * custom tab is present: Network is 1 with it and 0 without it.
	 */
	private int tabPos = 0;

	/**
	 * Must be set before the view is created to take effect. It gates the custom tab when tabs are
	 * built, wired, refreshed and shown, but checkResultsListSize does not read it.
	 */
	private boolean showCustomTabIfExist = true;

	/**
	 * Tabs are added with selection off, so no selection event fires while they are built;
	 * onResume or the custom-content observer selects one later.
	 */
	private void addHistoryTabs(@NonNull TabLayout layout) {
		if (showCustomTabIfExist &&
				NetPerform.getSpeedCheckerCustomTabName() != null &&
				NetPerform.getSpeedCheckerCustomTabContentFragment().getValue() != null){
			layout.addTab(historyTabsLayout.newTab().setText(
					NetPerform.getSpeedCheckerCustomTabName()).setCustomView(R.layout.item_tab_widget), false);
		}
		layout.addTab(historyTabsLayout.newTab().setText(NetPerform.getVfgContentManager().getStringByKey("netperform_network")).setCustomView(R.layout.item_tab_widget), false);
		layout.addTab(historyTabsLayout.newTab().setText(NetPerform.getVfgContentManager().getStringByKey("netperform_wi_fi")).setCustomView(R.layout.item_tab_widget), false);
	}

	public static SpeedTestHistoryFragment newInstance( boolean showTopArrow){
		SpeedTestHistoryFragment fragment = new SpeedTestHistoryFragment();

		Bundle args = new Bundle();
		args.putBoolean(SHOW_TOP_ARROW_ARG, showTopArrow);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * The previous listener is removed before a new one is added, so a rebuild never leaves two
	 * listeners each replacing the body fragment. The position mapping must match the tab order in
	 * addHistoryTabs.
	 */
	private void tabLayoutListener(@NonNull TabLayout layout){

		if (showCustomTabIfExist &&
				NetPerform.getSpeedCheckerCustomTabName() != null &&
				NetPerform.getSpeedCheckerCustomTabContentFragment().getValue() != null){

			if(historyTabsLayoutSelectedListener != null)
				layout.removeOnTabSelectedListener(historyTabsLayoutSelectedListener);

			historyTabsLayoutSelectedListener = new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					tabPos = tab.getPosition();
					switch (tab.getPosition()) {
						case 0:
							currentActiveTabCustom();
							break;
						case 1:
							// showDefaults restores the header and title that the custom tab
							// replaced.
							showDefaults();
							currentActiveTabNetwork();
							break;
						case 2:
							showDefaults();
							currentActiveTabWifi();
							break;
						default:
							break;
					}
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {}
			};
		} else {
			if(historyTabsLayoutSelectedListener != null)
				layout.removeOnTabSelectedListener(historyTabsLayoutSelectedListener);

			historyTabsLayoutSelectedListener = new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					tabPos = tab.getPosition();
					switch (tab.getPosition()) {
						case 0:
							currentActiveTabNetwork();
							break;
						case 1:
							currentActiveTabWifi();
							break;
						default:
							break;
					}
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {}
			};
		}
		layout.addOnTabSelectedListener(historyTabsLayoutSelectedListener);
	}

	/**
	 * The custom tab shows its own title and hides the delete button, because its body is not a
	 * history list.
	 */
	private void currentActiveTabCustom(){
		if(landingFragment != null) landingFragment.showCustomHeaderFragment();

		mDeletePrevResultsButton.setVisibility(View.GONE);
		tabsTitleTextView.setText(NetPerform.getSpeedCheckerCustomTitle());
		FragmentUtils.replaceFragment(getChildFragmentManager(),
				R.id.tabLayoutBodyContainer,
				NetPerform.getSpeedCheckerCustomTabContentFragment().getValue(),
				null,
				R.animator.vfg_netperform_fragment_fade_in,
				R.animator.vfg_netperform_fade_out);
	}

	private void currentActiveTabNetwork(){
		// A new list fragment is created on every selection. "mobile" and "wifi" are the same keys
		// that checkResultsListSize reads.
		currentActiveTabFragment = PreviousTestsListFragment.newInstance("mobile");
		FragmentUtils.replaceFragment(getChildFragmentManager(),
				R.id.tabLayoutBodyContainer,
				currentActiveTabFragment,
				null,
				R.animator.vfg_netperform_fragment_fade_in,
				R.animator.vfg_netperform_fade_out);
	}

	private void currentActiveTabWifi(){
		currentActiveTabFragment = PreviousTestsListFragment.newInstance("wifi");
		FragmentUtils.replaceFragment(getChildFragmentManager(),
				R.id.tabLayoutBodyContainer,
				currentActiveTabFragment,
				null,
				R.animator.vfg_netperform_fragment_fade_in,
				R.animator.vfg_netperform_fade_out);
	}

	private void showDefaults(){
		if(landingFragment != null)
			landingFragment.showDefaultHeader();
		tabsTitleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_previous_tests"));
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		// The receiver is registered here and unregistered in onDestroyView, so there is one
		// registration per view.
		mItemsChangedBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				checkResultsListSize();
			}
		};
		LocalBroadcastManager.getInstance(getActivity())
				.registerReceiver(mItemsChangedBroadcastReceiver, new IntentFilter(ITEM_DELETED_ACTION));

		View view = inflater.inflate(R.layout.fragment_speedtest_history, container, false);
		tabsTitleTextView = view.findViewById(R.id.previous_tests_text_view);
		tabsTitleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_previous_tests"));

		// The arrow is hidden only when arguments exist and the flag is false; without arguments
		// it stays visible.
		if (getArguments() != null && !getArguments().getBoolean(SHOW_TOP_ARROW_ARG)) {
			view.findViewById(R.id.speed_test_history_top_arrow).setVisibility(View.GONE);
			view.setPadding(0, getResources().getDimensionPixelSize(R.dimen
					.vfg_commonui_bg_grey_top_arrow_margin), 0, 0);
		}

		refreshHistoryListLiveData.observe(getViewLifecycleOwner(), new Observer<SingleLiveDataEvent<Boolean>>() {
			@Override
			public void onChanged(SingleLiveDataEvent<Boolean> test) {
				Boolean refreshHistoryList = test.getContentIfNotHandled();
				if (refreshHistoryList != null && refreshHistoryList) {
					// Refresh is skipped while the custom tab exists and sits at position 0,
					// because the body is then not a list fragment. Example: custom tab present
					// and position 2 selected, so the Wi-Fi list reloads.
					if (!showCustomTabIfExist || NetPerform.getSpeedCheckerCustomTabName() == null || NetPerform.getSpeedCheckerCustomTabContentFragment().getValue() == null || historyTabsLayout.getSelectedTabPosition() != 0) {
						if (currentActiveTabFragment != null) {
							currentActiveTabFragment.onTestResultsChanged();
							checkResultsListSize();
						}
					}
				}
			}
		});

		return view;
	}

	@Override
	public void onDestroyView() {
		if(getActivity() != null)
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemsChangedBroadcastReceiver);
		// The button's listener is cleared before the reference is dropped, so the destroyed view
		// does not keep this fragment reachable.
		currentActiveTabFragment = null;
		mDeletePrevResultsButton.setOnClickListener(null);
		mDeletePrevResultsButton = null;
		mItemsChangedBroadcastReceiver = null;
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Selecting a tab that is not yet selected fires onTabSelected and loads the body;
		// re-selecting the current tab goes to onTabReselected, which is empty.
		historyTabsLayout.getTabAt(tabPos).select();

		checkResultsListSize();

		// The custom tab at position 0 always hides the button, overriding what
		// checkResultsListSize just set from the stored lists.
		if (showCustomTabIfExist && NetPerform.getSpeedCheckerCustomTabName() != null &&
				NetPerform.getSpeedCheckerCustomTabContentFragment().getValue() != null &&
				historyTabsLayout.getSelectedTabPosition() == 0) {
			mDeletePrevResultsButton.setVisibility(View.GONE);
		}

		// Replays the last cached speed test to the custom listener on every resume, whenever both
		// are present.
		if(NetPerform.getSpeedCheckerCustomTestListener() != null &&
				NetPerform.getLastCachedSpeedTest() != null) {
			NetPerform.getSpeedCheckerCustomTestListener().onSpeedTestTaskFinished(NetPerform.getLastCachedSpeedTest());
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mDeletePrevResultsButton = view.findViewById(R.id.delete_prev_results_btn);
		mDeletePrevResultsButton.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_delete_previous_tests"));
		mDeletePrevResultsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VFOverlayDialog.Builder alert = new VFOverlayDialog.Builder(getActivity());
				alert.setTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_delete_all_lightbox_title"));
				alert.setIcon(R.drawable.vfg_commonui_ic_warning_hi_dark);
				alert.setIntroductionMessage(NetPerform.getVfgContentManager().getStringByKey("netperform_delete_all_lightbox_message"));
				alert.setPositiveButton(NetPerform.getVfgContentManager().getStringByKey("netperform_delete_all_ok_button"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						NetperformTracking.onButtonClicked("ui interaction", "Speed Checker Reset Confirmation Page", "Delete All Results", "Previous Speed Test Results");

						// Clears all stored tests, then asks the visible list to reload. The
						// button is hidden because no results remain.
						SpeedTestHistory.clearSpeedTests();
						currentActiveTabFragment.onTestResultsChanged();
						mDeletePrevResultsButton.setVisibility(View.GONE);
						dialog.dismiss();
					}
				});
				alert.setNegativeButton(NetPerform.getVfgContentManager().getStringByKey("netperform_alert_cancel_button"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
				alert.create().show();
			}
		});

		historyTabsLayout = view.findViewById(R.id.speedTestHistoryTabLayout);

		addHistoryTabs(historyTabsLayout);

		tabLayoutListener(historyTabsLayout);

		// The custom-tab observers are attached after the tabs and listener exist, because their
		// callbacks rebuild and select tabs.
		observeCustomTabContent();
		observeCustomTabVisibility();
	}

	/**
	 * Decides button visibility from both stored lists and the selected position. Example: custom
	 * tab present, position 1 selected and mobile holds three entries; the first branch fails, the
	 * second passes, and the button shows. Without a custom tab, Wi-Fi at position 1 with both
	 * lists empty falls through to GONE.
	 */
	private void checkResultsListSize(){
		ArrayList<TestHistoryEntry> testHistoryEntryMobile = NetSpeedUtil.getPreviousTestsList("mobile");
		ArrayList<TestHistoryEntry> testHistoryEntryWiFi = NetSpeedUtil.getPreviousTestsList("wifi");

		if(NetPerform.getSpeedCheckerCustomTabName() != null &&
				NetPerform.getSpeedCheckerCustomTabContentFragment().getValue() != null &&
				(historyTabsLayout.getSelectedTabPosition() == 1 || historyTabsLayout.getSelectedTabPosition() == 2) &&
				(testHistoryEntryMobile == null || testHistoryEntryMobile.isEmpty()) &&
				(testHistoryEntryWiFi == null || testHistoryEntryWiFi.isEmpty())){
			mDeletePrevResultsButton.setVisibility(View.GONE);
		} else if ((historyTabsLayout.getSelectedTabPosition() != 0 && historyTabsLayout.getSelectedTabPosition() != 1) ||
				(testHistoryEntryMobile != null && !testHistoryEntryMobile.isEmpty()) ||
				(testHistoryEntryWiFi != null && !testHistoryEntryWiFi.isEmpty())) {
			mDeletePrevResultsButton.setVisibility(View.VISIBLE);
		} else {
			mDeletePrevResultsButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts a refresh event, which the observer registered in onCreateView handles while the view
	 * is active.
	 */
	void refreshHistoryListFragment() {
		refreshHistoryListLiveData.setValue(new SingleLiveDataEvent<>(true));
	}

	/**
	 * Called by the child list after each reload. It only ever shows the button; a false argument
	 * leaves visibility unchanged.
	 */
	@Override
	public void setDeletePreviousSpeedTestsButtonVisibility(boolean visible) {
		if(visible)
			mDeletePrevResultsButton.setVisibility(View.VISIBLE);
	}

	public void setLandingFragment(@NonNull LandingFragment landingFragment){
		this.landingFragment = landingFragment;
	}

	public void setShowCustomTabIfExist(boolean set){
		showCustomTabIfExist = set;
	}

	private void observeCustomTabContent(){
		// LiveData also delivers the current value when the observer starts, so the tabs are
		// rebuilt once at first display as well. Each rebuild resets selection to the first tab.
		NetPerform.getSpeedCheckerCustomTabContentFragment().observe(getViewLifecycleOwner(), new Observer<Fragment>() {
			@Override
			public void onChanged(Fragment fragment) {
				historyTabsLayout.removeAllTabs();
				addHistoryTabs(historyTabsLayout);
				tabLayoutListener(historyTabsLayout);
				tabPos = 0;
				TabLayout.Tab tab = historyTabsLayout.getTabAt(tabPos);
				if(tab != null) tab.select();

				// The visibility value is applied again here because removeAllTabs and
				// addHistoryTabs created new tab views.
				updateCustomTabVisibility(NetPerform.getSpeedCheckerCustomTabVisibility().getValue());
			}
		});
	}

	private void observeCustomTabVisibility(){
		NetPerform.getSpeedCheckerCustomTabVisibility().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean visible) {
				updateCustomTabVisibility(visible);
			}
		});
	}

	/**
	 * Acts only when the custom tab exists. Hiding it moves selection off position 0: Wi-Fi stays
	 * selected if it already was, otherwise Network at position 1 is selected.
	 */
	private void updateCustomTabVisibility(Boolean show){
		if (showCustomTabIfExist &&
				NetPerform.getSpeedCheckerCustomTabName() != null &&
				NetPerform.getSpeedCheckerCustomTabContentFragment().getValue() != null){
			TabLayout.Tab tab = historyTabsLayout.getTabAt(0);
			if(tab != null){
				tab.view.setVisibility(show ? View.VISIBLE : View.GONE);
			}
			if(!show){
				TabLayout.Tab tab1 = historyTabsLayout.getTabAt(1);
				TabLayout.Tab tab2 = historyTabsLayout.getTabAt(2);
				if(tab2 !=null && tab2.isSelected()){
					tab2.select();
				} else if(tab1 != null){
					tab1.select();
				}
			}
		}
	}
}
