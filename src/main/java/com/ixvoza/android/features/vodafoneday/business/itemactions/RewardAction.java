/*
 * Opens the reward screen. execute builds a FragmentReward from the user's international and
 * cached phone numbers, language and environment, marked with the INIT_FROM_VF_DAY origin, and
 * shows it through the execution helper.
 */
package com.ixvoza.android.features.vodafoneday.business.itemactions;

import com.ixvoza.android.features.reward.FragmentReward;
import com.ixvoza.android.features.vodafoneday.business.VodafoneDayItem;
import com.ixvoza.android.utils.Utils;

public final class RewardAction extends VodafoneDayItemAction {

    public RewardAction(VodafoneDayItem item) {
        super(item);
    }

    @Override
    public void execute() {
        FragmentReward rewardFragment = FragmentReward.newInstance(Utils.getInternationalMsisdn(),
                Utils.getCachedPhoneNumber(), Utils.getLanguage(), Utils.getEnvironment(), "", "0",
                FragmentReward.InitFrom.INIT_FROM_VF_DAY);

        getExecutionHelper().showFragment(rewardFragment, null);
    }
}
