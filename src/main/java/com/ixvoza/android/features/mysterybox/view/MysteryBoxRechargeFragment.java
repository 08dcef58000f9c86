/*
 * Shows a cancelable, untitled dialog that tells the user about a mystery box's remaining chances
 * and offers a recharge button. Callers go through showRechargeDialog, which stores the item and
 * the activity in static fields and then shows the fragment. When the view is created, initViews
 * reads those statics and fills the texts from launch properties and from the item. The recharge
 * button opens the payments screen in the stored activity's frame container. A static flag,
 * readable through checkRechargeShown, records whether the dialog is up.
 */
package com.ixvoza.android.features.mysterybox.view;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.dxl.authentication.business.LoginModel;
import com.ixvoza.android.features.mysterybox.business.MysteryBoxItem;
import com.ixvoza.android.features.payments.view.PaymentsFragment;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.List;

public final class MysteryBoxRechargeFragment extends DialogFragment {
    public static final Companion Companion = new Companion();
    /**
     * Shared by every instance: showRechargeDialog sets it and the recharge button reads it to
     * host the payments screen. Being static, it outlives the dialog and keeps the last activity
     * passed in.
     */
    private static BaseActivity currentActivity = null;
    /**
     * Item whose remaining-chances text initViews renders; it must be set before the view is
     * created or initViews throws.
     */
    private static MysteryBoxItem mysteryBoxItem = null;
    /**
     * Set true by showRechargeDialog. Set false by the close icon, cancelling or updateRechargeShown.
     */
    private static boolean rechargeShown = false;
    /**
     * Created lazily; maps a view id to the view found for it, is filled by findCachedView and is
     * emptied in onDestroyView.
     */
    private HashMap viewCache;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // getView() already returns the inflated root at this point, so findCachedView can resolve
        // the ids that initViews uses.
        initViews();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling the dialog, for example with back, lands here, so the flag is cleared just as
        // the close icon clears it.
        MysteryBoxRechargeFragment.Companion.setRechargeShown(false);
    }

    final class CloseClickListener implements View.OnClickListener {
        CloseClickListener() {
        }

        @Override
        public final void onClick(View view) {
            // dismiss() does not go through onCancel, so the flag has to be cleared here as well.
            MysteryBoxRechargeFragment.this.dismiss();
            MysteryBoxRechargeFragment.Companion.setRechargeShown(false);
        }
    }

    /**
     * Being static, this listener cannot reach the fragment instance, so it takes the host from
     * the static currentActivity.
     */
    private static final class RechargeClickListener implements View.OnClickListener {
        RechargeClickListener() {
        }

        @Override
        public final void onClick(View view) {
            PaymentsFragment.Companion companion = PaymentsFragment.Companion;
            String msisdn = Utils.getInternationalMsisdn();
            LoginModel loginModel = CacheManager.getLoginModel();
            String accessToken = loginModel.getAccessToken();
            String appLanguage = Utils.getLanguage();
            String environment = Utils.getEnvironment();
            // Builds the payments screen from the current number, the cached login token, the app
            // language and the environment.
            PaymentsFragment instance = companion.newInstance(msisdn, accessToken, appLanguage, environment, "active", false);
            FragmentActivity fragmentActivity = MysteryBoxRechargeFragment.getCurrentActivity();
            if (fragmentActivity != null) {
                // add keeps the screen below in R.id.frame, and the back stack entry named
                // payments lets back remove the new one. commitAllowingStateLoss avoids an
                // exception if the activity has already saved its state, but then the change can
                // be lost on restore.
                fragmentActivity.getSupportFragmentManager().beginTransaction().add(R.id.frame, instance).addToBackStack("payments").commitAllowingStateLoss();
            } else {
                // The Kotlin intrinsic throws when no activity was stored, so the throw null after
                // it is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("baseActivity");
                throw null;
            }
        }
    }

    public final void initViews() {
        ((ImageView) findCachedView(R.id.btnHeaderCloseInvisible)).setOnClickListener(new CloseClickListener());
        Button button = (Button) findCachedView(R.id.rechargeBtn);
        button.setText(Utils.getLaunchProperty(LaunchProperties.magicBox, "magic_box_recharge_btn"));
        ((Button) findCachedView(R.id.rechargeBtn)).setOnClickListener(new RechargeClickListener());
        TextView titleView = (TextView) findCachedView(R.id.mysteryBoxTitleTextView);
        titleView.setText(Utils.getLaunchProperty(LaunchProperties.magicBox, "magic_box_title"));
        TextView errorView = (TextView) findCachedView(R.id.mysteryBoxErrorTextView);
        errorView.setText(Utils.getLaunchProperty(LaunchProperties.magicBox, "magic_box_error_msg_2"));
        MysteryBoxItem item = mysteryBoxItem;
        if (item != null) {
            // The text holds up to two HTML parts separated by "|"
            List<String> parts = StringsKt.split(item.getRemainingChances(), new String[]{"|"}, false, 0);
            // The flags overload of Html.fromHtml exists from API 24. Legacy mode matches the
            // single-argument call used below that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // split with limit 0 puts no cap on the number of parts, and even an empty text
                // yields one empty part, so get(0) always exists. Example: "You have <b>2</b>
                // chances|Recharge now" fills both views. A text without "|" fills only the first
                // view, and any parts after the second are ignored.
                TextView firstPartView = (TextView) findCachedView(R.id.mysteryBoxErrorTextView2);
                firstPartView.setText(Html.fromHtml(parts.get(0), Html.FROM_HTML_MODE_LEGACY));
                if (parts.size() > 1) {
                    TextView secondPartView = (TextView) findCachedView(R.id.mysteryBoxErrorTextView3);
                    secondPartView.setText(Html.fromHtml(parts.get(1), Html.FROM_HTML_MODE_LEGACY));
                    return;
                }
                return;
            }
            // Below API 24 the same one or two parts go through the one-argument call.
            TextView firstPartView = (TextView) findCachedView(R.id.mysteryBoxErrorTextView2);
            //noinspection deprecation
            firstPartView.setText(Html.fromHtml(parts.get(0)));
            if (parts.size() > 1) {
                TextView secondPartView = (TextView) findCachedView(R.id.mysteryBoxErrorTextView3);
                secondPartView.setText(Html.fromHtml(parts.get(1)));
                return;
            }
            return;
        }
        // Reached only when no item was stored before the view was created; the intrinsic then
        // throws.
        Intrinsics.throwUninitializedPropertyAccessException("mysteryBoxItem");
        throw null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_mystery_box_recharge, viewGroup, false);
    }

    /**
     * Static entry points. The outer class's static methods forward here, and both sets of methods
     * touch the same static fields.
     */
    public static final class Companion {
        private Companion() {
        }

        public final boolean isRechargeShown() {
            return MysteryBoxRechargeFragment.rechargeShown;
        }

        public final void setRechargeShown(boolean z) {
            MysteryBoxRechargeFragment.rechargeShown = z;
        }

        /**
         * Order matters: the item and the activity are stored before show() so they are in place
         * when onViewCreated calls initViews. With a null fragmentManager nothing is shown, yet
         * rechargeShown still ends up true.
         */
        public final void showRechargeDialog(FragmentManager fragmentManager, BaseActivity baseActivity, MysteryBoxItem mysteryBoxItem) {
            MysteryBoxRechargeFragment mysteryBoxRechargeFragment = new MysteryBoxRechargeFragment();
            setMysteryBoxItem(mysteryBoxItem);
            setCurrentActivity(baseActivity);
            mysteryBoxRechargeFragment.setStyle(STYLE_NO_TITLE, R.style.VFMysteryBoxDialog);
            mysteryBoxRechargeFragment.setCancelable(true);
            FragmentTransaction transaction = fragmentManager != null ? fragmentManager.beginTransaction() : null;
            if (transaction != null) {
                transaction.addToBackStack(null);
            }
            if (transaction != null) {
                transaction.commit();
            }
            if (fragmentManager != null) {
                // The tag lets findFragmentByTag find this dialog again.
                mysteryBoxRechargeFragment.show(fragmentManager, "mystery_box_recharge");
            }
            setRechargeShown(true);
        }
    }

    public static final BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public static final boolean isRechargeShown() {
        return rechargeShown;
    }

    public static final void setCurrentActivity(BaseActivity baseActivity) {
        currentActivity = baseActivity;
    }

    public static final void setMysteryBoxItem(MysteryBoxItem item) {
        mysteryBoxItem = item;
    }

    public static final void setRechargeShown(boolean z) {
        rechargeShown = z;
    }

    /**
     * Reads the same flag as isRechargeShown, through the Companion.
     */
    public static final boolean checkRechargeShown() {
        return Companion.isRechargeShown();
    }

    public static final void showRechargeDialog(FragmentManager fragmentManager, BaseActivity baseActivity, MysteryBoxItem item) {
        Companion.showRechargeDialog(fragmentManager, baseActivity, item);
    }

    public static final void updateRechargeShown(boolean z) {
        Companion.setRechargeShown(z);
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Looks up the view for id under the fragment's root once and caches it. Before the view
     * exists or after it is destroyed, getView() is null, so this returns null and caches nothing.
     * A null lookup result is stored too, but get() returns null for it, so the next call searches
     * again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View foundView = rootView.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy; clearing the cache stops a recreated
        // view from receiving stale references.
        clearViewCache();
    }
}
