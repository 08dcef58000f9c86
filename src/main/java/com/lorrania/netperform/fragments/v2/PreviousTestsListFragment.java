/*
 * Shows stored speed-test history entries for one network type in a RecyclerView that never
 * scrolls itself. newInstance puts the type in the arguments, and onCreate reads it back and takes
 * callbacks from the top fragment. Each call to onTestResultsChanged posts an event to a LiveData
 * that the view observes. The observer then reloads the adapter for this type and tells the parent
 * whether any mobile or Wi-Fi history exists. Item clicks pass the entry id to the parent.
 */
package com.lorrania.netperform.fragments.v2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrania.netperform.R;
import com.lorrania.netperform.adapter.PreviousTestsListAdapter;
import com.lorrania.netperform.common.v2.BaseClickableFragment;
import com.lorrania.netperform.listeners.OnTestHistoryItemClickListener;
import com.lorrania.netperform.listeners.OnTestHistoryItemDisplay;
import com.lorrania.netperform.listeners.OnTestResultsChangedListener;
import com.lorrania.netperform.listeners.onPreviousTestsListLoadedListener;
import com.lorrania.netperform.utils.FragmentUtils;
import com.lorrania.netperform.utils.NetSpeedUtil;
import com.lorrania.netperform.utils.NetperformTracking;
import com.lorrania.netperform.utils.SingleLiveDataEvent;

import java.util.ArrayList;

public class PreviousTestsListFragment extends BaseClickableFragment implements OnTestResultsChangedListener {

	/**
	 * Bundle key that newInstance writes the network type under and onCreate reads it back from.
	 */
	private static String NETWORK_TYPE_FILTER_KEY = "networkType";

	private PreviousTestsListAdapter historyItemsAdapter;

	/**
	 * Filter passed to NetSpeedUtil.getPreviousTestsList; the parent creates this fragment only
	 * with "mobile" or "wifi".
	 */
	private String networkTypeFilter;

	/**
	 * Holds the latest refresh event. LiveData keeps the value, so an event posted before the view
	 * lifecycle starts is delivered once it does.
	 */
	private MutableLiveData<SingleLiveDataEvent<Boolean>> testResultsChangedLiveData = new MutableLiveData<>();

	private RecyclerView mResultsRecyclerView;

	private OnTestHistoryItemDisplay historyDisplayListener;

	private onPreviousTestsListLoadedListener deletePreviousSpeedTestsVisibilityListener;

	public static PreviousTestsListFragment newInstance(String networkType) {
		PreviousTestsListFragment fragment = new PreviousTestsListFragment();

		Bundle args = new Bundle();
		args.putString(NETWORK_TYPE_FILTER_KEY, networkType);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * The null check lets this run after onDestroyView has cleared the view reference.
	 */
	private void setResultsAdapter(PreviousTestsListAdapter adapter) {
		if (mResultsRecyclerView != null) mResultsRecyclerView.setAdapter(adapter);
	}

	/**
	 * Each listener is set only if the given fragment implements that interface; otherwise the
	 * field stays null.
	 */
	@Override
	protected void onAttachToParentFragment(
			final Fragment parentFragment) {
		if (parentFragment instanceof OnTestHistoryItemDisplay) {
			historyDisplayListener = (OnTestHistoryItemDisplay) parentFragment;
		}
		if (parentFragment instanceof onPreviousTestsListLoadedListener) {
			deletePreviousSpeedTestsVisibilityListener = (onPreviousTestsListLoadedListener) parentFragment;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			networkTypeFilter = getArguments().getString(NETWORK_TYPE_FILTER_KEY);
		} else {
			// Without arguments the filter becomes "none", and that string is passed to the
			// history lookup unchanged.
			networkTypeFilter = "none";
		}
		// Callbacks come from the fragment that FragmentUtils.getTopFragment returns for this one,
		// not from getParentFragment.
		onAttachToParentFragment(FragmentUtils.getTopFragment(PreviousTestsListFragment.this));
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.content_recycler, container, false);
		mResultsRecyclerView = view.findViewById(R.id.content_recycler_view);

		// Overriding canScrollVertically to false stops this RecyclerView from scrolling
		// vertically on its own.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() { return false; }
		};
		mResultsRecyclerView.setLayoutManager(layoutManager);
		// The adapter starts empty; entries arrive when the first refresh event is handled.
		historyItemsAdapter =
				new PreviousTestsListAdapter(new ArrayList<>(), new OnTestHistoryItemClickListener() {
					@Override
					public void onItemClick(long id) {
						// Clicks do nothing when onCreate found no display listener.
						if(historyDisplayListener != null){
							historyDisplayListener.onHistoryItemDisplayRequest(id);
							NetperformTracking.onPageLoaded("Previous Speed Test Results", "Speed Checker");
						}
					}
				});

		setResultsAdapter(historyItemsAdapter);

		testResultsChangedLiveData.observe(getViewLifecycleOwner(), new Observer<SingleLiveDataEvent<Boolean>>() {
			@Override
			public void onChanged(SingleLiveDataEvent<Boolean> test) {
				// Only content that is non-null and true triggers a reload.
				Boolean wasResultsChanged = test.getContentIfNotHandled();
				if (wasResultsChanged != null && wasResultsChanged) {
					historyItemsAdapter.setTestHistoryEntries(NetSpeedUtil.getPreviousTestsList(networkTypeFilter));
					// Button visibility depends on both network types, not just this tab's filter.
					// For example, with filter "wifi", zero Wi-Fi entries and two mobile entries,
					// the parent is still told true.
					if(NetSpeedUtil.getPreviousTestsList("mobile").size() > 0 ||
							NetSpeedUtil.getPreviousTestsList("wifi").size() > 0){
						deletePreviousSpeedTestsVisibilityListener.setDeletePreviousSpeedTestsButtonVisibility(true);
					} else {
						deletePreviousSpeedTestsVisibilityListener.setDeletePreviousSpeedTestsButtonVisibility(false);
					}
				}
			}
		});

		// Posts the first load; the observer receives it once the view lifecycle reaches started.
		onTestResultsChanged();

		return view;
	}

	@Override
	public void onDestroyView() {
		// Detaching the adapter and dropping the view reference stops the destroyed view from
		// being held. The adapter field survives and is replaced in the next onCreateView.
		setResultsAdapter(null);
		mResultsRecyclerView = null;
		super.onDestroyView();
	}

	@Override
	public void onTestResultsChanged() {
		testResultsChangedLiveData.setValue(new SingleLiveDataEvent<>(true));
	}
}
