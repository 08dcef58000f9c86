package com.ixvoza.android.features.mysterybox.view;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixvoza.android.R;
import com.ixvoza.android.features.dxl.authentication.business.LoginModel;
import com.ixvoza.android.features.payments.view.PaymentsFragment;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Utils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared stateless listener for the recharge button. It opens the payments screen in the host
 * activity's R.id.frame container and adds it to the back stack as "payments".
 */
final class MysteryBoxRechargeFragment$initViews$2 implements View.OnClickListener {
    public static final MysteryBoxRechargeFragment$initViews$2 INSTANCE = new MysteryBoxRechargeFragment$initViews$2();

    MysteryBoxRechargeFragment$initViews$2() {
    }

    @Override
    public final void onClick(View view) {
        PaymentsFragment.Companion companion = PaymentsFragment.Companion;
        String msisdn = Utils.getInternationalMsisdn();
        LoginModel loginModel = CacheManager.getLoginModel();
        String accessToken = loginModel.getAccessToken();
        String appLanguage = Utils.getLanguage();
        String environment = Utils.getEnvironment();
        PaymentsFragment instance = companion.newInstance(msisdn, accessToken, appLanguage, environment, "active", false);
        // Uses the static activity stored by showRechargeDialog. If none was stored, the click
        // throws an uninitialized-property exception.
        FragmentActivity fragmentActivity = MysteryBoxRechargeFragment.getCurrentActivity();
        if (fragmentActivity != null) {
            fragmentActivity.getSupportFragmentManager().beginTransaction().add(R.id.frame, instance).addToBackStack("payments").commitAllowingStateLoss();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("baseActivity");
            throw null;
        }
    }
}
