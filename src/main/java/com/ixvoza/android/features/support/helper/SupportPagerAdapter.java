/*
 * Supplies the two support tabs to a ViewPager: the account manager page at position 0 and the FAQ
 * page at position 1. Each page's title is read from the support launch properties.
 */
package com.ixvoza.android.features.support.helper;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.view.FragmentSupportAccountManager;
import com.ixvoza.android.features.support.view.FragmentSupportFAQ;
import com.ixvoza.android.utils.Utils;

public class SupportPagerAdapter extends FragmentStatePagerAdapter {

    public SupportPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Builds a new fragment on each call; any position other than 1 gives the account manager
        // page.
        switch (position) {
            case 0:
                return FragmentSupportAccountManager.newInstance();
            case 1:
                return FragmentSupportFAQ.newInstance();
            default:
                return FragmentSupportAccountManager.newInstance();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Exceptions from the base removal are logged and swallowed, so a failing fragment
        // teardown does not crash the pager.
        try {
            super.destroyItem(container, position, object);
        } catch (Exception ex) {
            Utils.logDebug("Support : " + ex.toString());
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_bt_account_manager_postpaid");
            case 1:
                return Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_bt_faqs");
            default:
                return Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_bt_account_manager_postpaid");
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged destroys and
        // recreates both fragments instead of keeping them.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }
}
