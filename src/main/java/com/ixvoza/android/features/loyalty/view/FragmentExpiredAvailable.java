/*
 * Shows the list of available gifts, reached from the expire screen. onCreateView binds the list
 * and creates the presenter. onResume reads the selected gift from the arguments and asks the
 * presenter for the list, which comes back through showGifts and is drawn with LoyaltyAdapter.
 * Pressing back always opens the expire screen and reports the press as consumed.
 */
package com.ixvoza.android.features.loyalty.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.loyalty.LoyaltyInterfaces;
import com.ixvoza.android.features.loyalty.business.GiftItem;
import com.ixvoza.android.features.loyalty.helper.LoyaltyAdapter;
import com.ixvoza.android.features.loyalty.presenter.LoyaltyExpireAvailablePresenter;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.WrapContentListView;

import java.util.List;

public class FragmentExpiredAvailable extends BaseFragment implements LoyaltyInterfaces.ExpireAvailableView {

	private WrapContentListView listView;
	private GiftItem selectedGift;

	private void bindViews(View view) {
		listView = (WrapContentListView) view.findViewById(R.id.listAvailable);
	}

	/* (non-Javadoc)
	 * @see com.ixvoza.android.features.BaseFragment#getScreenName()
	 */
	@Override
	public String getScreenName() {
		// The screen name is the selected gift's points text, or "" when that text is blank.
		// selectedGift is set in onResume, so this relies on the arguments holding the gift.
		if (!Utils.isBlank(selectedGift.getPoints())) {
			return selectedGift.getPoints();
		}

		return "";
	}

	@Override
	public boolean consumesBackPress() {
		activity.showFragment(FragmentLoyaltyExpire.newInstance());
		return true;
	}

	@Override
	public void initViews() {
		presenter = new LoyaltyExpireAvailablePresenter(activity, this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_expire_available, container, false);
		bindViews(view);
		initViews();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Without the "BUNDLE_TAG_SELECTED_ITEM" argument, selectedGift keeps its earlier value,
		// which is null on the first resume.
		if (getArguments() != null && getArguments().containsKey("BUNDLE_TAG_SELECTED_ITEM")) {
			this.selectedGift = (GiftItem) getArguments().getSerializable("BUNDLE_TAG_SELECTED_ITEM");
		}

		((LoyaltyExpireAvailablePresenter) presenter).showAvailable(selectedGift);
	}

	/* (non-Javadoc)
	 * @see com.ixvoza.android.features.loyalty.LoyaltyInterfaces.ExpireAvailableView#showGifts(java.util.List)
	 */
	@Override
	public void showGifts(List<GiftItem> list) {
		// A new adapter is built on each call and replaces the list shown before.
		listView.setAdapter(new LoyaltyAdapter(activity, R.layout.item_loyalty, list, 3));
	}
}
