package com.ixvoza.android.features;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvoza.android.R;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.home.view.HomeFragment;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.common.views.RNWebViewFragment;
import com.ixvoza.android.utils.smapi.QualtricsTnpsListener;
import com.ixvoza.android.utils.smapi.QualtricsTnpsReceiver;
import com.ixvoza.lib.seclibng.FragmentLifeCycle;

import java.lang.ref.WeakReference;

import uk.co.mirilor.topcropimageview.TopCropImageView;

/**
 * The {@code BaseFragment} embeds the fundamental behavior which must be common to all the
 * sub-classes, in order to implement specific behavior where neccessary.
 *
 * <p>Specifically, this class implements the {@code onAttach} method in order to specifiy a
 * general way to attach a {@code BaseActivity} to the current fragment, and also provides a
 * reliable base to update the {@code ImageView} that represents the logo for the application.</p>
 */
public abstract class BaseFragment extends Fragment implements QualtricsTnpsListener {

    /**
     * Set in onDestroy and never reset.
     */
    private boolean destroyed = false;
    /**
     * Stays null when the host is not a BaseActivity and allowNonActivityHost is true.
     */
    public BaseActivity activity;
    protected BasePresenter presenter;
    protected boolean allowNonActivityHost = false;

    private QualtricsTnpsReceiver qualtricsReceiver;

    public boolean showBackButton = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attachActivity(context);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews runs before this method returns the view, so getView is still null inside it.
        initViews();
        // A new FragmentLifeCycle is created every time the view is created.
        new FragmentLifeCycle(this, getLifecycle());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public abstract void initViews();

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws; the exception is only logged.
        try {
            if (this.qualtricsReceiver != null) {
                activity.unregisterReceiver(this.qualtricsReceiver);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh receiver is registered on each resume and unregistered in onPause.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (activity != null) {
            this.qualtricsReceiver = new QualtricsTnpsReceiver(getContext(), new WeakReference<>(this));
            BaseActivity.registerAppReceiver(activity, this.qualtricsReceiver,
                    new IntentFilter("QUALTRICS_TNPS_SURVEY_AVAILABLE"));
        }

        // Requires getView to be non-null, as do the background lookups below.
        if (this.showBackButton && activity instanceof HomeActivity) {
            ((HomeActivity) activity).getSideMenuHelper().bindBackButton(getView().findViewById(R.id.back), activity);
        }

        ImageView bg = (TopCropImageView) getView().findViewById(R.id.dynamicBG);
        ImageView insideBg = (TopCropImageView) getView().findViewById(R.id.insideBG);
        // dynamicBG is updated only for HomeFragment; other fragments fall back to insideBG.
        if (bg != null && this instanceof HomeFragment) {
            bg.setImageResource(Utils.getBackgroundResource(Utils.isNotNightTime(), false));
        } else if (insideBg != null) {
            insideBg.setImageResource(Utils.getBackgroundResource(Utils.isNotNightTime(), true));
        }
    }

    /**
     * Attaches the specified activity to this fragment, while verifying important properties.
     *
     * <p>In case the method is called with a context that does not represent a {@link BaseActivity},
     * which is not allowed by the current fragment instance, a {@link RuntimeException} is thrown.</p>
     *
     * @param context The activity to be attached.
     */
    private void attachActivity(Context context) {
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        } else if (!allowNonActivityHost) {
            throw new RuntimeException(context.toString() + " must be an instance of BaseActivity");
        }
    }

    /**
     * Delegates the logo update to another method, when a {@link View} is set.
     */
    protected void updateLogo() {
        // Does nothing while there is no view.
        if (getView() != null) {
            Utils.applyLogo(getView().findViewById(R.id.logo));
        }
    }

    /**
     * @return {@code true} value if the current fragment has been destroyed, otherwise {@code false}.
     */
    public boolean isDestroyed() {
        return this.destroyed;
    }

    public String resolveString(final String property, final String query) {
        return Utils.getLaunchProperty(property, query);
    }

    /**
     * Specifies whether current fragment wants to handle back presses.
     * In order for it to be true it must have a fragment child added via child fragment manager
     * which consumes the back press and the current fragment overrides the consumesBackPress to
     * notify that it has a fragment that consumes back presses
     **/
    public boolean consumesBackPress() {
        // BaseActivity.handleBackPress checks this before passing the press to the activity.
        return false;
    }

    @Override
    public void onSurveyAvailable(final String token, final String surveyId, final String title, final String message) {
        Utils.logPair("QUALTRICS", "Recharge Tnps command received");
        Utils.logPair("QUALTRICS", "Values " + token + " " + surveyId + " " + title + " " + message);

        // Runs only when the confirm dialog's positive action fires.
        Runnable positiveAction = new Runnable() {
            public void run() {
                activity.showFragment(RNWebViewFragment.newInstance(Utils.getInternationalMsisdn(), Utils.getCachedPhoneNumber(), Utils.getLanguage(), Utils.getEnvironment(), title, surveyId));
            }
        };

        // No dialog is shown unless all four values are non-blank and the language is "al".
        if (Utils.isBlank(surveyId) || Utils.isBlank(title) || Utils.isBlank(message) || Utils.isBlank(token) || !Utils.getLanguage().equals("al")) {
            return;
        }

        Dialogs.createConfirmDialog(activity, positiveAction, null, token, surveyId, getString(R.string.ok), getString(R.string.dialog_btn_cancel));
    }

    public abstract String getScreenName();

    /**
     * The statement text that the collapsing header shows once the page is scrolled; null, so no
     * statement is shown, unless a fragment overrides it.
     */
    public String getStatement() {
        return null;
    }
}
