/*
 * Host callbacks through which item actions start a recharge, show a fragment or open a deep link.
 */
package com.ixvoza.android.features.vodafoneday.business.itemactions;

import androidx.fragment.app.Fragment;

public interface ItemActionExecutionHelper {
    void startRecharge();
    void showFragment(Fragment fragment, String tag);
    void openDeepLink(String deepLink);
}
