/*
 * Drives the home dashboard: it binds the home layout's widgets, takes account data through the
 * view interface and turns it into a usage gauge, billing labels, feature icons and a carousel of
 * campaign messages. Data arrives through methods such as setHomeType and showHomeData. These hand
 * it to helpers that choose a usage type, draw the gauge and wire each icon's click handler, and
 * those handlers open other screens by adding fragments to the activity's frame. bindViews must
 * run before any method that touches the views, which is why onCreateView calls it before building
 * the welcome message. Popup flags kept in static fields of other screens decide, in
 * continueHomeLoad and consumesBackPress, whether home data is reloaded. A back-stack listener
 * dismisses the presenter's popups once the stack empties.
 */
package com.ixvoza.android.features.home.view;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.facebook.react.bridge.UiThreadUtil;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.lorrania.vov.VovView;
import com.lorrania.vov.commands.VovNewMessagesRemoteCommand;
import com.lorrania.vov.managers.VfgCampaignManager;
import com.lorrania.vov.model.VovGreetingModel;
import com.lorrania.vov.model.VovMessage;
import com.lorrania.vov.model.VovMessageType;
import com.lorrania.vov.model.VovStandardMessage;
import com.lorrania.vov.model.VovWelcomeMessage;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.authentication.helper.AccountManager;
import com.ixvoza.android.features.authentication.helper.fingerprint.FingerPrintAuthHelper;
import com.ixvoza.android.features.billing.view.BillingFragment;
import com.ixvoza.android.features.bundles.view.FragmentBundlesIntro;
import com.ixvoza.android.features.home.HomeInterfaces;
import com.ixvoza.android.features.home.business.HomeDataModel;
import com.ixvoza.android.features.home.business.HomeUsageItem;
import com.ixvoza.android.features.home.helper.HomeDataHelper;
import com.ixvoza.android.features.home.presenter.HomePresenter;
import com.ixvoza.android.features.home.view.views.TopUpOverlayView;
import com.ixvoza.android.features.home.view.views.TopupOptionsListener;
import com.ixvoza.android.features.inappmigration.view.InAppMigrationFragment;
import com.ixvoza.android.features.inappmigration.view.InAppMigrationIntroFragment;
import com.ixvoza.android.features.lovebox.main.LoveBoxFragment;
import com.ixvoza.android.features.mysterybox.helper.MysteryBoxOpenDismissListener;
import com.ixvoza.android.features.mysterybox.view.MysteryBoxFailFragment;
import com.ixvoza.android.features.mysterybox.view.MysteryBoxFragment;
import com.ixvoza.android.features.mysterybox.view.MysteryBoxIconRevealView;
import com.ixvoza.android.features.mysterybox.view.MysteryBoxOpenFragment;
import com.ixvoza.android.features.mysterybox.view.MysteryBoxRechargeFragment;
import com.ixvoza.android.features.payments.view.PaymentsFragment;
import com.ixvoza.android.features.refill.FragmentRefill;
import com.ixvoza.android.features.reward.FragmentReward;
import com.ixvoza.android.features.shake.view.DialogShakeFragment;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.helper.SupportHandler;
import com.ixvoza.android.features.support.helper.SupportReceiver;
import com.ixvoza.android.features.support.prepay.helper.SupportTransitionManager;
import com.ixvoza.android.features.support.prepay.view.SupportViewPrepay;
import com.ixvoza.android.features.support.view.SupportView;
import com.ixvoza.android.features.support.view.SupportViewPostpay;
import com.ixvoza.android.features.terms.view.TermsActivity;
import com.ixvoza.android.features.usage.view.UsageFragment;
import com.ixvoza.android.features.vodafoneday.vodafonedayintro.VodafoneDayIntroFragment;
import com.ixvoza.android.service.responses.PreferenceListResponse;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomSnackBar;
import com.ixvoza.android.utils.smapi.Journeys;
import com.ixvoza.android.utils.smapi.OmnitureTags;
import com.ixvoza.android.utils.smapi.TealiumHelper;
import com.ixvoza.android.utils.urban.CustomDeepLinkAction;
import com.ixvoza.android.utils.urban.DelayedDeepLinkHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.mirilor.circulargauge.BumpListener;
import uk.co.mirilor.circulargauge.ButtonListener;
import uk.co.mirilor.circulargauge.GaugeLayout;

/**
 * Acts as the home view and also as the callback target for the fingerprint flow, the
 * campaign-message observable, the mystery box dismissal and the top-up overlay options. Those
 * callbacks lead back into refreshHome, refreshVovMessages, continueHomeLoad or
 * openPaymentsScreen.
 */
public class HomeFragment extends BaseFragment implements
        HomeInterfaces.View,
        FingerPrintAuthHelper.FingerprintFlowCompletedListener,
        Observer,
        MysteryBoxOpenDismissListener,
        TopupOptionsListener {

    public static boolean sessionFlag;
    /**
     * Each flag lets trackOmnitureFlags send its page view at most once per fragment instance, and
     * a new instance starts with both false.
     */
    private boolean welcomeTracked10004 = false;
    private boolean welcomeTracked10003 = false;
    /**
     * Set by setHomeType. In showHomeData, 1 selects the balance layout and 2 the charges layout.
     */
    int viewMode = 1;
    /**
     * Static, so every instance shares it until the process ends. Once checkFingerprintSetup sets
     * it, later calls in the same process do nothing.
     */
    public static boolean fingerprintSetupChecked;
    ImageView refillIcon;
    ImageView loveBoxIcon;
    ImageView migrationIcon;
    MysteryBoxIconRevealView mysteryBoxIcon;
    /**
     * Gauge text size, read in bindViews before anything resizes the text. resetGauge compares
     * against it to tell whether an error or an exceeded-usage message has changed the size.
     */
    private float defaultTextSize;
    /**
     * Usage id shown on the gauge, or -1 before any selection. updateUsageGauge writes it even
     * when no item matches, and selectGaugeUsage and the gauge click handler read it.
     */
    int selectedUsageType = -1;

    BillingInfoContainer billingInfo;
    public ProfileSelection profileSelection;

    LinearLayout supportButton;
    LinearLayout usageRefreshContainer;
    TopUpOverlayView topUpOverlay;
    private VovView vovView;
    private SupportReceiver supportReceiver;
    ImageView profileIcon;
    ImageView profileIconTop;
    ImageButton renewBalanceButton;
    NestedScrollView homeScrollView;
    CoordinatorLayout coordinatorLayout;
    TextView phoneNumberText;
    TextView phoneLabelText;
    TextView usageRefreshText;
    TextView billInfoTopLabel;
    TextView creditRemainText;
    TextView renewBalanceText;
    TextView supportTopText;
    TextView supportBottomText;
    TextView supportTopWhiteText;
    TextView supportBottomWhiteText;
    GaugeLayout usageGauge;
    RelativeLayout renewBalanceContainer;

    /**
     * Per-instance helper whose getViewType and getStatusCode steer the gauge click and the status
     * switch in showHomeData. The refill button reads the static HomeDataHelper.getHomeData
     * instead.
     */
    HomeDataHelper homeDataHelper = new HomeDataHelper();
    /**
     * Carousel list. refreshVovMessages keeps the welcome message at index 0 followed by the
     * server messages, and showWelcomeMessage hands this same list object to the view.
     */
    private ArrayList<VovMessage> vovMessages = new ArrayList<>();

    public HomeFragment() {
        new Runnable() {
            @Override
            public void run() {
                Dialogs.showProgress(activity);
                ((HomePresenter) presenter).ensureLoginAndLoadBalances();
            }
        };
    }

    /**
     * Runs after a successful fingerprint setup prompt and shows the success snackbar. Dismissing
     * that snackbar then refreshes the home popups.
     */
    private Runnable createFingerprintSuccessRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                showFingerprintSnackbar();
            }
        };
    }

    @Override
    public void initViews() {
    }

    @Override
    public void showServiceError(String title) {
        showGaugeError(title);
    }

    @Override
    public void loadProfileImage() {
        // Skipped when no national number is cached, so the current image stays in place.
        if (!Utils.isBlank(Utils.getCachedNationalNumber())) {
            Utils.loadProfileImage(profileIcon, R.drawable.homescreen_mobile_icon, Utils.getCachedNationalNumber(), activity);

        }
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void logout() {
        // The fragment may already be detached when logout arrives; with no activity nothing is
        // done.
        if (activity != null) {
            AccountManager.logout(activity);
        }
    }

    @Override
    public void sendMigrationCategory(String message) {

    }

    @Override
    public void sendBalancesError(String message) {

    }

    @Override
    public void showWeekendIntro() {
        // Adds the intro on top of home in the shared frame with its own back-stack entry, so back
        // returns here. Any exception from the transaction is caught and dropped.
        try {
            activity.getSupportFragmentManager().beginTransaction().add(R.id.frame, VodafoneDayIntroFragment.newInstance())
                    .addToBackStack("VODAFONE_DAY_INTRO").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Delegates to the presenter. It is called when the fingerprint flow completes, when the
     * success snackbar is dismissed, or at once when no fingerprint prompt is needed.
     */
    private void refreshHome() {
        ((HomePresenter) presenter).showPopups();
    }

    private void showWelcomeMessage() {
        VovWelcomeMessage welcomeMessage = createWelcomeMessage();
        // On first display the list is empty, so the welcome message becomes its only entry and
        // the welcome animation plays. Later calls reshow the current list without animating, but
        // the label side effect of createWelcomeMessage still happens.
        if (vovMessages != null && vovMessages.size() == 0) {
            vovMessages.add(welcomeMessage);
            vovView.viewVovMessages(vovMessages);
            vovView.animateWelcomeScreen();
        } else if (vovMessages != null) {
            vovView.viewVovMessages(vovMessages);
        }
    }

    private void openBillingFragment() {
        // Reached from the renew button for postpay and hybrid users. The account id comes from
        // the CacheManager singleton.
        BillingFragment billingFragment = BillingFragment.newInstanceDefault(
                Utils.getInternationalMsisdn(),
                CacheManager.getInstance().getAccountId(),
                Utils.getLanguage(),
                Utils.getEnvironment());
        activity.showFragment(billingFragment);
    }

    private void openInAppMigration() {

        try {
            // The category is read from the delayed deep-link handler at click time. Failures
            // while building or showing the fragment are caught and ignored.
            String category = DelayedDeepLinkHandler.INSTANCE.getMigrationCategory();
            InAppMigrationFragment migrationFragment = InAppMigrationFragment.newInstance(Utils.getInternationalMsisdn(),
                    Utils.getCachedPhoneNumber(),
                    Utils.getLanguage(),
                    Utils.getEnvironment(), category);
            activity.showFragment(migrationFragment);
        }catch (Exception e) {

        }
    }

    private void openLoveBox() {
        try {

            LoveBoxFragment loveBoxFragment = LoveBoxFragment.newInstance(Utils.getInternationalMsisdn(),
                    Utils.getCachedPhoneNumber(),
                    Utils.getLanguage(),
                    Utils.getEnvironment(), "active", "0");
            activity.showFragment(loveBoxFragment);
        } catch (Exception e) {

        }
    }

    private void showCurrentCharges() {
        // Used for any home type other than 1. Unlike showMyBalance, the label here does not
        // depend on the user type.
        renewBalanceContainer.setVisibility(View.VISIBLE);
        billInfoTopLabel.setText(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_current_charges"));
    }

    private void showMyBalance() {
        renewBalanceContainer.setVisibility(View.VISIBLE);
        // Postpay users get no label change here, so the label keeps its previous text.
        if (Utils.isPrepayUser()) {
            billInfoTopLabel.setText(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_my_balance"));
        } else if (Utils.isHybridUser()) {
            billInfoTopLabel.setText(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_my_balance_hybrid"));
        }
    }

    /**
     * Shows a progress dialog, creates the profile selector once per fragment instance, clears
     * gauge error styling and asks the presenter to log in if needed and reload balances. On
     * failure, showGaugeError dismisses the dialog.
     */
    public void showProfileSelection() {
        Dialogs.showProgress(activity);
        if (profileSelection == null) {
            profileSelection = new ProfileSelection(HomeFragment.this);
        }
        resetGauge();
        ((HomePresenter) presenter).ensureLoginAndLoadBalances();
    }

    /**
     * Runs once the reveal countdown ends. It plays two animations on the box together: a shake
     * view animation loaded through Utils, and a property rotation.
     */
    final void animateMysteryBox() {

        // Rotation keyframes in degrees: the box swings 15 degrees each way and ends upright.
        ObjectAnimator animation = ObjectAnimator.ofFloat(mysteryBoxIcon, "rotation", 0, -15, 15, -15, 15, 0);
        // Held only through the WeakReference passed to Utils.startAnimation below.
        Animation.AnimationListener refillIconAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // On end, clears the view animation and starts a 1 ms translation of zero
                // distance, so the icon rests at its laid-out position.
                mysteryBoxIcon.clearAnimation();
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
                translateAnimation.setDuration(1);
                mysteryBoxIcon.startAnimation(translateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        Utils.startAnimation(getActivity(), mysteryBoxIcon, Utils.AnimationType.ANIMATION_TYPE_MYSTERY_BOX_SHAKE,
                new WeakReference<>(refillIconAnimationListener));

        // 800 ms per run with 3 repeats gives 4 runs, about 3200 ms in total. REVERSE plays runs
        // two and four backwards.
        animation.setDuration(800);
        animation.setRepeatCount(3);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(ObjectAnimator.REVERSE);
        animation.start();
        // Attached after start; the end callback still fires when the rotation finishes and resets
        // the icon the same way as the view-animation listener.
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mysteryBoxIcon.clearAnimation();
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
                translateAnimation.setDuration(1);
                mysteryBoxIcon.startAnimation(translateAnimation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Starts the reveal. The gift bitmap becomes the icon's second bitmap, then a timer lowers the
     * percentage step by step and finally shakes the box.
     */
    private void startGiftRevealTimer() {
        if (getContext() != null) {
            int originalIconResDrawable = R.drawable.icon_gift;
            mysteryBoxIcon.setSecondBitmap(BitmapFactory.decodeResource(getResources(), originalIconResDrawable));

            // Counts the reveal percentage down from 105, then shakes the box
            final int[] countdown = {105};
            // Timer ticks run on a background thread, so each step is posted to the UI thread, and
            // the one-element array lets the anonymous classes change the count. The first tick is
            // immediate and later ones come every 10 ms. Values 105 down to 0 take 106 ticks,
            // roughly 1.06 s, and the next tick stops the task and starts animateMysteryBox if an
            // activity is still attached.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (countdown[0] >= 0) {
                                mysteryBoxIcon.setPercentage(countdown[0]);
                                countdown[0]--;
                            } else {
                                // Resolves to the enclosing TimerTask's cancel, so no further
                                // ticks are scheduled.
                                cancel();
                                if (getActivity() != null) {
                                    animateMysteryBox();
                                }
                            }
                        }
                    });
                }
            }, 0, 10);
        }
    }

    /**
     * Gives the icon a blank starting image: a mutable copy of the gift bitmap, with the same size
     * and config, with every pixel erased to transparent.
     */
    private void setupGiftIcon() {
        if (getContext() != null) {
            int originalIconResDrawable = R.drawable.icon_gift;
            Bitmap originalIcon = BitmapFactory.decodeResource(getResources(), originalIconResDrawable);
            Bitmap transparentIcon = originalIcon.copy(originalIcon.getConfig(), true);
            transparentIcon.eraseColor(Color.TRANSPARENT);
            mysteryBoxIcon.setImageBitmap(transparentIcon);
            Canvas canvas = new Canvas(transparentIcon);
            canvas.drawBitmap(transparentIcon, 0, 0, null);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TealiumHelper.fetchVisitorId();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and removed in onDetach, so the listener is active only while the
        // fragment is attached.
        activity.getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void hideMigrationIcon() {
        // INVISIBLE keeps the icon's space in the layout, unlike GONE.
        migrationIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // bindViews has to come before showWelcomeMessage, because building the welcome message
        // writes to phoneLabelText.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        bindViews(rootView);
        String nationalMsisdn = Utils.getCachedNationalNumber();
        if (!Utils.isBlank(nationalMsisdn)) {
            Utils.loadProfileImage(profileIcon, R.drawable.homescreen_mobile_icon, nationalMsisdn, activity);
        }
        showWelcomeMessage();
        return rootView;
    }

    private void resetGauge() {
        // Only undoes earlier changes. While the text size still equals the value captured in
        // bindViews, the text is left alone. After showGaugeError or an exceeded id-5 item changed
        // the size, this clears the text and restores the default size.
        if (usageGauge != null && usageGauge.getTxtSize() != defaultTextSize) {
            usageGauge.setTextValue("");
            usageGauge.setTxtSize(defaultTextSize);
        }
    }

    @Override
    public String getScreenName() {
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered again by onResume when a new view is shown.
        VovNewMessagesRemoteCommand.unregisterObserver(this);
    }

    /**
     * Looks up the widgets and wires their click handling. The view fields it sets stay null until
     * it runs, so it must precede every method that uses them.
     */
    private void bindViews(View rootView) {
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
        supportTopText = rootView.findViewById(R.id.support_row_a);
        supportBottomText = rootView.findViewById(R.id.support_row_b);
        supportTopWhiteText = rootView.findViewById(R.id.support_row_a_white);
        supportBottomWhiteText = rootView.findViewById(R.id.support_row_b_white);
        // The coloured and the white rows get the same two localized strings.
        supportTopText.setText(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_247_support_top"));
        supportBottomText.setText(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_247_support_bottom"));
        supportTopWhiteText.setText(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_247_support_top"));
        supportBottomWhiteText.setText(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_247_support_bottom"));
        profileIcon = rootView.findViewById(R.id.profile_icon);
        profileIconTop = rootView.findViewById(R.id.profile_icon_top);
        profileIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks two page views and copies the current profile image into the top icon.
                // The selector only opens once showProfileSelection has created it.
                OmnitureTags.trackPageView(9);
                OmnitureTags.trackPageView(53);
                profileIconTop.setImageDrawable(profileIcon.getDrawable());
                if (profileSelection != null) {
                    profileSelection.openSelector();
                }
            }
        });

        phoneNumberText = rootView.findViewById(R.id.txtPhonenumber);
        phoneLabelText = rootView.findViewById(R.id.txtPhoneLabel);
        TextView usageLeftText = rootView.findViewById(R.id.usage_left);
        usageRefreshText = rootView.findViewById(R.id.txtUsageRefresh);
        homeScrollView = rootView.findViewById(R.id.home_scrollview);
        // The scroll view takes focus before its children, and each touch requests focus on it.
        // Returning false leaves the touch to normal scrolling.
        homeScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        homeScrollView.setFocusable(true);
        homeScrollView.setFocusableInTouchMode(true);
        homeScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        vovView = rootView.findViewById(R.id.vov_view);
        // Enables CHANGING transitions, so size changes inside the message view are animated as
        // well as additions and removals.
        vovView.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        renewBalanceContainer = rootView.findViewById(R.id.renew_balance_container);
        refillIcon = rootView.findViewById(R.id.refill_home_btn);
        refillIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to a limit of 0 when no home data is cached; the limit is passed as
                // text.
                int refillLimit = 0;
                if (null != HomeDataHelper.getHomeData()) {
                    refillLimit = HomeDataHelper.getHomeData().getLimit();
                }
                FragmentRefill refillFragment = FragmentRefill.newInstance(Utils.getInternationalMsisdn(), Utils.getCachedPhoneNumber(),
                        Utils.getLanguage(), Utils.getEnvironment(), "active", "0",
                        String.valueOf(refillLimit));
                // Added on top in the frame with a back-stack entry, so back returns to home and
                // the back-stack listener sees the count change.
                activity.getSupportFragmentManager().beginTransaction().add(R.id.frame, refillFragment)
                        .addToBackStack("FragmentRefill").commit();
            }
        });

        topUpOverlay = rootView.findViewById(R.id.topupOverlay);
        topUpOverlay.setTopupOptionsListener(this);
        renewBalanceButton = rootView.findViewById(R.id.renew_balance_button);
        // Opens either the top-up overlay or billing, depending on the user type; see
        // onRenewBalanceClicked.
        renewBalanceButton.setOnClickListener(r -> onRenewBalanceClicked());
        renewBalanceText = rootView.findViewById(R.id.txtRenewBalance);
        billInfoTopLabel = rootView.findViewById(R.id.bill_info_top_label);
        supportButton = rootView.findViewById(R.id.btnSupport);
        // Hidden until showSupportButton. hideSupportButton hides it again.
        supportButton.setVisibility(View.GONE);
        supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while a support view is already active. Otherwise it builds the postpay
                // view for postpay users and, for everyone else, the prepay view from the
                // support247 page, then shows it and registers it with SupportHandler.
                if (!SupportHandler.isActive()) {

                    SupportView supportView;
                    if (Utils.isPostpayUser()) {
                        supportView = new SupportViewPostpay();
                    } else {
                        supportView = new SupportViewPrepay(SupportTransitionManager.fromPages(LaunchProperties.getInstance().findPage("support247")));
                    }
                    supportView.initialize(getActivity(), getView(), null, SupportView.SupportViewType.SUPPORT_VIEW_TYPE_POSTPAID);
                    supportView.show();
                    SupportHandler.setView(supportView);
                }
            }
        });
        creditRemainText = rootView.findViewById(R.id.txtCreditRemain);
        usageRefreshContainer = rootView.findViewById(R.id.usage_refresh_container);
        usageGauge = rootView.findViewById(R.id.homeGauge);
        // Buttons stay hidden until setupGaugeButtons supplies them. defaultTextSize is read right
        // after, before any message changes the size.
        usageGauge.hideButtons();
        defaultTextSize = usageGauge.getTxtSize();
        // A custom font from the app assets is applied to the gauge's text view.
        Typeface typeface = Typeface.createFromAsset(activity.getResources().getAssets(), "fonts/VodafoneRg.ttf");
        usageGauge.getTextView().setTypeface(typeface);
        // Wraps the billing part of the layout; showHomeData binds its model.
        billingInfo = new BillingInfoContainer(activity, rootView);
        mysteryBoxIcon = rootView.findViewById(R.id.mystery_box_btn);
        // Runs once the mystery box view is bound, so the icon starts blank.
        setupGiftIcon();
        loveBoxIcon = rootView.findViewById(R.id.love_box_btn);
        migrationIcon = rootView.findViewById(R.id.migration_btn);
        // The icon opens the full migration screen, while showMigrationPopup opens the intro
        // instead.
        migrationIcon.setOnClickListener(view -> openInAppMigration());
    }

    @Override
    public void showMigrationPopup(String s) {

        try {
            // Uses the same category source as openInAppMigration. The intro is added with its own
            // back-stack entry, and failures are caught and ignored.
            String category = DelayedDeepLinkHandler.INSTANCE.getMigrationCategory();
            InAppMigrationIntroFragment migrationFragment = InAppMigrationIntroFragment.newInstance(category);
            activity.getSupportFragmentManager().beginTransaction().add(R.id.frame, migrationFragment)
                    .addToBackStack("IN_APP_MIGRATION_INTRO").commit();
        }catch (Exception e) {

        }
    }

    @Override
    public void checkFingerprintSetup() {
        // Does its work once per process. If neither the shown-setup nor the active preference is
        // true, the helper starts the setup prompt with this fragment as a weakly held completion
        // listener, and onFlowCompleted later refreshes the home. Otherwise the popups are
        // refreshed at once. The flag is set in both branches.
        if (!fingerprintSetupChecked) {
            if (!Preferences.getBoolean("HAS_SHOWN_FINGERPRINT_SETUP") &&
                    !Preferences.getBoolean("FINGERPRINT_AUTHENTICATION_ACTIVE")) {
                FingerPrintAuthHelper fingerPrintAuthHelper = new FingerPrintAuthHelper();
                fingerPrintAuthHelper.setSuccessCallback(createFingerprintSuccessRunnable());
                WeakReference<FingerPrintAuthHelper.FingerprintFlowCompletedListener> callback =
                        new WeakReference<>(HomeFragment.this);
                fingerPrintAuthHelper.startCheck(activity, FingerPrintAuthHelper.CheckType.CHECK_TYPE_SETUP_PROMPT, callback);
            } else {
                refreshHome();
            }
            fingerprintSetupChecked = true;
        }
    }

    @Override
    public void showRefillIcon() {
        refillIcon.setVisibility(View.VISIBLE);
        // Makes the icon visible, then plays the refill animation from resources.
        Animation refillIconAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.refill_icon_animation);
        refillIcon.startAnimation(refillIconAnimation);
    }

    private void refreshVovMessages() {

        // Asks the campaign manager for messages in the locale matching the app language: "al"
        // gives "al-AL", anything else gives "en-US".
        String countryCode = Utils.getLanguage().equals("al") ? "al-AL" : "en-US";
        ArrayList<VovStandardMessage> serverMessages = new ArrayList<>(
                VfgCampaignManager.getInstance().getVovMessages(countryCode));
        // If the server has no messages and the list holds only the welcome message, nothing would
        // change, so the view is not notified. With 0 server messages and 3 entries in the list,
        // the list is rebuilt to just the welcome message.
        if (serverMessages.isEmpty() && vovMessages.size() == 1) {
            return;
        }
        vovMessages.clear();
        // A fresh welcome message always comes first, so its greeting and name reflect the current
        // time and profile.
        vovMessages.add(createWelcomeMessage());
        for (final VovStandardMessage message : serverMessages) {

            // The CTA opens the message URL through the activity's deep-link handling with its
            // parsed query parameters. It then removes the message from both the campaign manager
            // and the view.
            message.setCtaButtonRunnable(new Runnable() {
                @Override
                public void run() {
                    String ctaUrl = message.getCtaUrl();
                    Map<String, String> parameters = CustomDeepLinkAction.parseUrlParameters(ctaUrl);
                    activity.handleDeepLink(ctaUrl, parameters);
                    dismissVovMessage(message, true);
                }
            });
            message.setDismissButtonRunnable(new Runnable() {
                @Override
                public void run() {
                    dismissVovMessage(message, true);
                }
            });

            vovMessages.add(message);
        }

        // Notifies the view after the list is rebuilt in place; it is the same list object passed
        // earlier in showWelcomeMessage.
        vovView.onDataChanged(true);
    }

    /**
     * Builds the welcome message with the profile name and three greeting windows. As a side
     * effect it writes the profile name into phoneLabelText, or the localized "my number" text
     * when the name is blank, so the views must already be bound.
     */
    private VovWelcomeMessage createWelcomeMessage() {
        VovWelcomeMessage vovWelcomeObject = new VovWelcomeMessage();
        vovWelcomeObject.setType(VovMessageType.WELCOME_MESSAGE);
        final String phoneNumber = CacheManager.getProfileName(Utils.getCachedNationalNumber());
        int period = Utils.getDayPeriod();
        if (!Utils.isBlank(phoneNumber)) {
            phoneLabelText.setText(phoneNumber);
        } else {
            phoneLabelText.setText(resolveString(LaunchProperties.globalPage, "global_my_number"));
        }
        vovWelcomeObject.setUsername(phoneNumber);
        vovWelcomeObject.setAppName("");
        vovWelcomeObject.setMessageBody(resolveString(LaunchProperties.dashboardPage, "dashboard_tx_welcome_bubble_subtitle"));
        Calendar now = Calendar.getInstance();
        VovGreetingModel vovGreetingModel = new VovGreetingModel();
        // Each of the three greeting models gets the greeting for the current day period, not one
        // for its own window.
        vovGreetingModel.setGreetingText(getWelcomeGreeting(period));
        // Each window is today's date at the hour from an integer resource, minute 0. Seconds and
        // milliseconds keep the values Calendar.getInstance returned, so a start resource of 6
        // gives today at 06:00 plus the current seconds.
        now.set(Calendar.HOUR_OF_DAY, getResources().getInteger(R.integer.vov_start_interval));
        now.set(Calendar.MINUTE, 00);
        vovGreetingModel.setStartInterval(now.getTimeInMillis());
        now.set(Calendar.HOUR_OF_DAY, getResources().getInteger(R.integer.vov_end_interval));
        now.set(Calendar.MINUTE, 00);
        vovGreetingModel.setEndInterval(now.getTimeInMillis());
        vovWelcomeObject.setMorningGreetingModel(vovGreetingModel);

        VovGreetingModel afternoonGreetingsModel = new VovGreetingModel();
        afternoonGreetingsModel.setGreetingText(getWelcomeGreeting(period));
        now.set(Calendar.HOUR_OF_DAY, getResources().getInteger(R.integer.vov_start_interval_a));
        now.set(Calendar.MINUTE, 00);
        afternoonGreetingsModel.setStartInterval(now.getTimeInMillis());
        now.set(Calendar.HOUR_OF_DAY, getResources().getInteger(R.integer.vov_end_interval_a));
        now.set(Calendar.MINUTE, 00);
        afternoonGreetingsModel.setEndInterval(now.getTimeInMillis());
        vovWelcomeObject.setAfternoonGreetingModel(afternoonGreetingsModel);

        VovGreetingModel eveningGreetingsModel = new VovGreetingModel();
        eveningGreetingsModel.setGreetingText(getWelcomeGreeting(period));
        now.set(Calendar.HOUR_OF_DAY, getResources().getInteger(R.integer.vov_start_interval_e));
        now.set(Calendar.MINUTE, 00);
        eveningGreetingsModel.setStartInterval(now.getTimeInMillis());
        now.set(Calendar.HOUR_OF_DAY, getResources().getInteger(R.integer.vov_end_interval_e));
        now.set(Calendar.MINUTE, 00);
        eveningGreetingsModel.setEndInterval(now.getTimeInMillis());
        vovWelcomeObject.setEveningGreetingModel(eveningGreetingsModel);

        return vovWelcomeObject;
    }

    /**
     * Maps day period 0, 1 and 2 to the morning, afternoon and evening titles. Any other value
     * falls back to the morning title.
     */
    private String getWelcomeGreeting(int period) {
        switch (period) {
            case 0:
                return resolveString(LaunchProperties.dashboardPage, "dashboard_tx_welcome_bubble_title_morning");
            case 1:
                return resolveString(LaunchProperties.dashboardPage, "dashboard_tx_welcome_bubble_title_afternoon");
            case 2:
                return resolveString(LaunchProperties.dashboardPage, "dashboard_tx_welcome_bubble_title_evening");
        }
        return resolveString(LaunchProperties.dashboardPage, "dashboard_tx_welcome_bubble_title_morning");
    }

    private void onRenewBalanceClicked() {
        // Prepay users get the top-up overlay, and postpay and hybrid users get billing. A user
        // matching none of these checks gets no action.
        if (Utils.isPrepayUser()) {
            showTopUpOverlay();
        } else if (Utils.isPostpayUser() || Utils.isHybridUser()) {
            openBillingFragment();
        }
    }

    private void showTopUpOverlay() {
        topUpOverlay.setVisibility(View.VISIBLE);
        // The overlay places its options relative to the renew container, within the fragment's
        // root view.
        topUpOverlay.positionOptions(renewBalanceContainer, (ViewGroup) getView());
    }

    private void setupMysteryBox(HomeDataModel homeDataModel) {
        // The box is shown only when the balance is shown and the user is not out of bundle; in
        // every other case it is removed from the layout.
        if (homeDataModel.isShowBalance() && !homeDataModel.isShowOutOfBundle()) {

            mysteryBoxIcon.setVisibility(View.VISIBLE);

            mysteryBoxIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the box state at click time from the captured model. An opened box
                    // leads to the recharge dialog. Otherwise the lower-cased status picks the
                    // screen: "generated" shows the box and "presented" shows the open screen. Any
                    // other status does nothing.
                    if (homeDataModel.getMysteryBox().isOpened()) {
                        MysteryBoxRechargeFragment.showRechargeDialog(getFragmentManager(),
                                activity, homeDataModel.getMysteryBox());
                    } else {
                        String boxState = homeDataModel.getMysteryBox().getStatus().toLowerCase(); //box state to tells us which fragment to load
                        switch (boxState) {
                            case "generated":
                                MysteryBoxFragment.Companion.showBox(getFragmentManager(), homeDataModel.getMysteryBox(),
                                        HomeFragment.this);
                                break;
                            case "presented":
                                MysteryBoxOpenFragment.newInstance(getFragmentManager(),
                                        null, homeDataModel.getMysteryBox().getBundleId(),
                                        homeDataModel.getMysteryBox().getProductOfferingType(), HomeFragment.this);
                                break;
                        }
                    }
                }
            });

            // Replays the reveal each time showHomeData passes a model that shows the box.
            startGiftRevealTimer();
        } else {
            mysteryBoxIcon.setVisibility(View.GONE);
        }
    }

    private void setupLoveBox(HomeDataModel homeDataModel) {
        // Out-of-bundle users see the love box in place of the mystery box. Otherwise the love box
        // is made INVISIBLE, which keeps its space.
        if (homeDataModel.isShowOutOfBundle()) {

            mysteryBoxIcon.setVisibility(View.GONE);
            loveBoxIcon.setVisibility(View.VISIBLE);

            loveBoxIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLoveBox();
                }
            });
        } else {
            loveBoxIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both overlay callbacks track the same page view and open payments; only the showRenew flag
     * differs.
     */
    @Override
    public void onOptionSelected() {
        OmnitureTags.trackPageView(48);
        openPaymentsScreen(true);
    }

    @Override
    public void onOptionDismissed() {
        OmnitureTags.trackPageView(48);
        openPaymentsScreen(false);
    }

    @Override
    public void showTimeoutError() {
        showGaugeError(Utils.getLaunchProperty(LaunchProperties.globalPage, "global_network_timeout"));
    }

    @Override
    public void showNoConnectionError() {
        showGaugeError(Utils.getLaunchProperty(LaunchProperties.globalPage, "global_no_network_connectivity"));
    }

    @Override
    public void onFlowCompleted() {
        refreshHome();
    }

    /**
     * Shows a 5000 ms snackbar with the fingerprint success text, and its dismissal refreshes the
     * popups. FingerPrintAuthHelper.checkInProgress is cleared right after show is called, not
     * after dismissal.
     */
    private void showFingerprintSnackbar() {
        CustomSnackBar.createSnackBar(getActivity(),
                coordinatorLayout,
                resolveString(LaunchProperties.fingerprint, "settings_fingerprint_success_snackbar_tx"),
                true,
                5000).addCallback(new BaseTransientBottomBar.BaseCallback<CustomSnackBar>() {
            @Override
            public void onDismissed(CustomSnackBar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                refreshHome();
            }
        }).show();
        FingerPrintAuthHelper.checkInProgress = false;
    }

    /**
     * Installs a gauge click handler chosen by the helper's view type. Type 11 opens usage
     * details, or rewards when the selected usage is id 5; 13 opens payments; 12 opens the bundles
     * intro; any other type does nothing. It then builds the gauge buttons from the same items.
     */
    private void setupGauge(final HomeDataModel dataModel) {
        usageGauge.setOnGaugeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (homeDataHelper.getViewType()) {
                    case 11:
                        if (selectedUsageType == 5) {
                            // Rewards need at least one usage item. The loop keeps the last item
                            // with id 5. Its used value is sent as text unless the item is
                            // exceeded or has no used value, in which case "0" is sent. Its
                            // category is sent either way. With no id-5 item, the category stays
                            // empty and the value stays "0".
                            if (dataModel != null && dataModel.getUsageItems() != null && dataModel.getUsageItems().size() > 0) {
                                String usageValue = "0";
                                String usageCategory = "";
                                for (int i = 0; i < dataModel.getUsageItems().size(); i++) {
                                    if (dataModel.getUsageItems().get(i) != null && 5 == dataModel.getUsageItems().get(i).getId()) {
                                        if (!dataModel.getUsageItems().get(i).isExceeded() && dataModel.getUsageItems().get(i).getUsed() != null) {
                                            usageValue = dataModel.getUsageItems().get(i).getUsed().toString();
                                        }
                                        usageCategory = dataModel.getUsageItems().get(i).getCategory();
                                    }
                                }

                                activity.showFragment(FragmentReward.newInstance(Utils.getInternationalMsisdn(), Utils.getCachedPhoneNumber() , Utils.getLanguage(),
                                        Utils.getEnvironment(), usageCategory, usageValue, FragmentReward.InitFrom.INIT_FROM_NORMAL));
                            }
                        }else{
                            OmnitureTags.trackPageView(61);
                            Journeys.trackJourneyStep(22);
                            // selectedUsageType is the id last chosen by updateUsageGauge, so the
                            // usage screen opens on the type shown on the gauge.
                            activity.showFragment(UsageFragment.newInstance(selectedUsageType, 1));
                        }

                        break;
                    case 13:
                        OmnitureTags.trackPageView(62);
                        openPaymentsScreen(false);
                        break;
                    case 12:
                        OmnitureTags.trackPageView(59);
                        activity.showFragment(FragmentBundlesIntro.newInstance(FragmentBundlesIntro.TAB_HOME, true));
                        break;
                }
            }
        });
        setupGaugeButtons(dataModel.getUsageItems());
    }

    /**
     * Keeps the current selection when it still exists among the new items. Otherwise it picks the
     * first active id in the order 2, 1, 3, 4, 5. With no active item it tries the same order
     * across all items and ends with 5 whatever that returns. Example: active ids {3, 1} give 1.
     */
    private void selectGaugeUsage(HomeDataModel dataModel) {
        if (selectedUsageType != -1 &&
                updateUsageGauge(selectedUsageType, findUsageIndex(selectedUsageType, dataModel.getUsageItems()), dataModel.getUsageItems())) {
            // Do nothing here, we succesfully selected the current usage
        } else {
            Set<Integer> usageTypes = new HashSet<>();
            for (HomeUsageItem usage : dataModel.getUsageItems()) {
                if (usage.isActive()) {
                    usageTypes.add(usage.getId());
                }
            }
            if (usageTypes.contains(2)) {
                updateUsageGauge(2, findUsageIndex(2, dataModel.getUsageItems()), dataModel.getUsageItems());
            } else if (usageTypes.contains(1)) {
                updateUsageGauge(1, findUsageIndex(1, dataModel.getUsageItems()), dataModel.getUsageItems());
            } else if (usageTypes.contains(3)) {
                updateUsageGauge(3, findUsageIndex(3, dataModel.getUsageItems()), dataModel.getUsageItems());
            } else if (usageTypes.contains(4)) {
                updateUsageGauge(4, findUsageIndex(4, dataModel.getUsageItems()), dataModel.getUsageItems());
            } else if (usageTypes.contains(5)) {
                updateUsageGauge(5, findUsageIndex(5, dataModel.getUsageItems()), dataModel.getUsageItems());
            } else {
                if (updateUsageGauge(2, findUsageIndex(2, dataModel.getUsageItems()), dataModel.getUsageItems())) {

                } else if (updateUsageGauge(1, findUsageIndex(1, dataModel.getUsageItems()), dataModel.getUsageItems())) {

                } else if (updateUsageGauge(3, findUsageIndex(3, dataModel.getUsageItems()), dataModel.getUsageItems())) {

                } else if (updateUsageGauge(4, findUsageIndex(4, dataModel.getUsageItems()), dataModel.getUsageItems())) {

                } else {
                    updateUsageGauge(5, findUsageIndex(5, dataModel.getUsageItems()), dataModel.getUsageItems());
                }
            }
        }
    }

    /**
     * Returns the position of the first item with that id, or 0 when none matches, so a missing id
     * marks the first button as selected.
     */
    private int findUsageIndex(int usageType, ArrayList<HomeUsageItem> usageItems) {
        for (int i = 0; i < usageItems.size(); i++) {
            if (usageItems.get(i).getId() == usageType) {
                return i;
            }
        }
        return  0;
    }

    private void updateUsageGaugeModel(final HomeDataModel dataModel) {
    }

    @Override
    public void onResume() {
        // Registers for new campaign messages, clears gauge error styling, updates the logo and
        // hides the refresh row until a usage is selected. It then asks the presenter for GDPR
        // preferences.
        super.onResume();
        OmnitureTags.trackPageView(12);
        OmnitureTags.trackPageView(13);
        VovNewMessagesRemoteCommand.registerObserver(this);
        resetGauge();
        updateLogo();
        showRefreshedTime(false, null);
        ((HomePresenter) presenter).loadGdprPreferences();
    }

    @Override
    public void onPause() {

        // Unregistering a receiver that was never registered throws. The exception is logged and
        // the pause carries on.
        if (supportReceiver != null) {
            try {
                activity.unregisterReceiver(supportReceiver);

            } catch (Exception e) {
                Utils.logException(e);
            }
        }
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach.
        activity.getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    @Override
    public void showUpdatePopup() {
        // Opens the store app's page for this package. When no activity handles the market scheme,
        // it opens the store's web page instead. No cancel action is given.
        Runnable okCall = new Runnable() {
            @Override
            public void run() {
                String appPackageName = activity.getPackageName();
                try {
                    activity.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        };

        String messageValue = resolveString(LaunchProperties.globalPage, "update_alert_message");
        String titleValue = resolveString(LaunchProperties.globalPage, "update_alert_title");
        String okValue = resolveString(LaunchProperties.globalPage, "update_alert_ok_btn");
        String cancelValue = resolveString(LaunchProperties.globalPage, "update_alert_cancel_btn");

        Dialogs.showConfirmDialog(activity, okCall, null,
                messageValue, titleValue,
                okValue, cancelValue);
    }

    /**
     * Shared by all load failures; a blank message falls back to the generic backend error text.
     * Buttons and bump are hidden, the gauge is set to 0, the text is shrunk to normal size and
     * the outer circle is hidden. resetGauge later restores the default size. This also dismisses
     * the progress dialog from showProfileSelection.
     */
    private void showGaugeError(String errorMessage) {
        usageGauge.setTextValue(Utils.isBlank(errorMessage) ?
                Utils.getLaunchProperty(LaunchProperties.globalPage, "global_backend_error_message") : errorMessage);
        usageGauge.hideButtons();
        usageGauge.hideBump(false);
        usageGauge.setGaugeValue(0);
        usageGauge.setTxtSize(getResources().getDimension(R.dimen.text_normal));
        usageGauge.setShowOuterCircle(false);
        // Show renewBalanceContainer
        renewBalanceContainer.setVisibility(View.VISIBLE);
        Dialogs.dismissProgressDialog();
    }

    @Override
    public void showSupportButton() {
        supportButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPromoPopup() {
    }

    @Override
    public void showMigrationIcon() {
        migrationIcon.setVisibility(View.VISIBLE);
        // The icon's background becomes a frame animation drawable and starts at once; the cast
        // holds only if that resource is an animation list.
        migrationIcon.setBackgroundResource(R.drawable.migration_icon_anim);
        AnimationDrawable frameAnimation =
                (AnimationDrawable) migrationIcon.getBackground();
        frameAnimation.start();
    }

    @Override
    public void hideRefillIcon() {
        refillIcon.setVisibility(View.INVISIBLE);
    }


    @Override
    public void hideSupportButton() {
        supportButton.setVisibility(View.GONE);
    }

    /**
     * Maps a gauge button index to the usage id at that position. An index past the end yields 2.
     */
    private int getUsageType(int selectedTab, ArrayList<HomeUsageItem> usageItems) {
        return selectedTab < usageItems.size() ? usageItems.get(selectedTab).getId() : 2;
    }

    @Override
    public void showHomeData(HomeDataModel dataModel) {

        // Nothing is shown while the activity has a deep link waiting; the data is dropped.
        if (((HomeActivity) activity).hasPendingDeepLink()) {
            return;
        }

        Journeys.trackJourneyStep(17);
        final String phoneNumber = CacheManager.getProfileName(Utils.getCachedNationalNumber());
        Utils.getDayPeriod();
        if (!Utils.isBlank(phoneNumber)) {
            phoneLabelText.setText(phoneNumber);
        } else {
            phoneLabelText.setText(resolveString(LaunchProperties.globalPage, "global_my_number"));
        }

        // Label and number are set on every load; createWelcomeMessage sets the same label.
        phoneNumberText.setText(Utils.getCachedNationalNumber());
        // viewMode comes from setHomeType. Values other than 1 and 2 leave the billing info unbound.
        if (viewMode == 1) {
            billingInfo.setOutOfBundlesOnly(!dataModel.hasContent());
            // The emergency top-up text, hybrid or normal, gets the detail appended after a space
            // when present: detail "x" yields the label plus " x", and a blank detail yields the
            // label alone.
            String detail = Utils.isBlank(dataModel.getDetail()) ? "" : " " + dataModel.getDetail();
            String localizedText = Utils.isHybridUser() ?
                    resolveString(LaunchProperties.dashboardPage, "dashboard_lb_Emergency_topup_hybrid") + detail :
                    resolveString(LaunchProperties.dashboardPage, "dashboard_lb_Emergency_topup") + detail;
            billingInfo.bindModel(BillingInfoContainer.createViewModel(dataModel.getTitle(), dataModel.getDetail(),
                    localizedText, (ArrayList) dataModel.getOutOfBundleItems()));
            creditRemainText.setText(dataModel.getTitle());
        } else if (viewMode == 2) {
            billingInfo.setOutOfBundlesOnly(!dataModel.hasContent());
            // In the charges layout, the third text is the due-date label, a space and the model
            // summary.
            billingInfo.bindModel(BillingInfoContainer.createViewModel(dataModel.getTitle(), dataModel.getDetail(),
                    resolveString(LaunchProperties.dashboardPage, "dashboard_lb_payment_due_date") + " " + dataModel.getSummary(),
                    (ArrayList) dataModel.getOutOfBundleItems()));
        }
        // The gauge click handler and buttons are installed before the icons and before the status
        // switch, so the switch below can select a usage on the buttons just built.
        setupGauge(dataModel);
        setupGaugeButtonListener(dataModel.getUsageItems());
        updateUsageGaugeModel(dataModel);
        setupMysteryBox(dataModel);
        setupLoveBox(dataModel);
        ((HomePresenter) presenter).showPopups();


        // Status 100 shows a top-up prompt and hides the renew container. Status 200 shows an
        // activate-bundle prompt and keeps the container visible. Every other code shows the outer
        // circle and lets selectGaugeUsage pick a usage.
        switch (homeDataHelper.getStatusCode()) {
            default:
                renewBalanceContainer.setVisibility(View.VISIBLE);
                usageGauge.setShowOuterCircle(true);
                selectGaugeUsage(dataModel);
                break;
            case 200:
                usageGauge.setTextValue(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_activate_bundle"));
                usageGauge.hideButtons();
                usageGauge.hideBump(false);
                usageGauge.setGaugeValue(0);
                usageGauge.setShowOuterCircle(false);
                renewBalanceContainer.setVisibility(View.VISIBLE);
                break;
            case 100:
                usageGauge.setTextValue(Html.fromHtml("<big>" +
                        resolveString(LaunchProperties.dashboardPage, "dashboard_lb_topup_now") + "</big>"));
                usageGauge.hideButtons();
                usageGauge.hideBump(false);
                usageGauge.setGaugeValue(0);
                usageGauge.setShowOuterCircle(false);
                renewBalanceContainer.setVisibility(View.INVISIBLE);
                break;
        }
        // Campaign messages and tracking run after the gauge for every status code.
        refreshVovMessages();
        trackOmnitureFlags(dataModel);
    }

    /**
     * Sends page views 10004 and 10003 the first time, in this fragment instance, that the model
     * asks to show usage or prepay.
     */
    private void trackOmnitureFlags(HomeDataModel homeDataModel) {
        if (homeDataModel.isShowUsage() && !welcomeTracked10004) {
            OmnitureTags.trackPageView(10004);
            welcomeTracked10004 = true;
        }
        if (homeDataModel.isShowPrepay() && !welcomeTracked10003) {
            OmnitureTags.trackPageView(10003);
            welcomeTracked10003 = true;
        }
    }

    @Override
    public void setHomeType(int number) {
        // A value of 1 shows the balance label and tracks a journey step. Any other value shows
        // the current-charges label.
        viewMode = number;
        if (viewMode == 1) {
            Journeys.trackJourneyStep(9);
            showMyBalance();
        } else {
            showCurrentCharges();
        }
        updateRenewButtonText();
        OmnitureTags.trackPageView(230);
    }

    /**
     * Picks the renew button text by user type; a user matching none of the checks keeps the
     * existing text.
     */
    private void updateRenewButtonText() {
        if (Utils.isPrepayUser()) {
            renewBalanceText.setText(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_topup"));
        } else if (Utils.isPostpayUser()) {
            renewBalanceText.setText(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_ebill_postpaid"));
        } else if (Utils.isHybridUser()) {
            renewBalanceText.setText(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_ebill_hybrid"));
        }
    }

    /**
     * Builds one drawable per usage item, in item order, mapping ids 1 to 5 to their selectors. An
     * unknown id still takes a slot, which is left as 0.
     */
    private void setupGaugeButtons(ArrayList<HomeUsageItem> usageItems) {
        int[] buttonsList = new int[usageItems.size()];
        int btnCount = 0;
        for (HomeUsageItem prepayRemainingLimit : usageItems) {
            switch (prepayRemainingLimit.getId()) {
                case 1:
                    buttonsList[btnCount] = R.drawable.data_home_selector;
                    break;
                case 2:
                    buttonsList[btnCount] = R.drawable.landline_home_selector;
                    break;
                case 3:
                    buttonsList[btnCount] = R.drawable.sms_home_selector;
                    break;
                case 4:
                    buttonsList[btnCount] = R.drawable.units_home_selector;
                    break;
                case 5:
                    buttonsList[btnCount] = R.drawable.coins_home_selector;
                    break;
            }
            btnCount++;
        }
        usageGauge.setEndAngle(290);
        // The start angle grows by 30 degrees for each of the 4 slots left without a button
        int baseAngle = 180;
        int totalAvailableDataSlots = 4;
        // Worked numbers: 3 items give 180 + 30 = 210, 4 items give 180, and 5 items give (4 - 5)
        // × 30 = -30, so the start is 150. The end stays at 290.
        int slotAngle = (totalAvailableDataSlots - usageItems.size()) * 30;
        int startingAngle = baseAngle + slotAngle;
        usageGauge.setStartAngle(startingAngle);
        usageGauge.setButtonsArray(buttonsList);
        usageGauge.showButtons();
        // The gauge is invalidated and laid out again after its arrays and angles change.
        usageGauge.invalidate();
        usageGauge.forceLayout();
    }

    /**
     * Each button click tracks the page view for its id and then selects that id at the clicked
     * index. An index past the end maps to id 2, which may match no item.
     */
    private void setupGaugeButtonListener(final ArrayList<HomeUsageItem> usageItems) {
        usageGauge.setGaugeButtonListener(new ButtonListener() {
            @Override
            public void onClick(int i) {
                if (getUsageType(i, usageItems) == 1) {
                    OmnitureTags.trackPageView(56);
                } else if (getUsageType(i, usageItems) == 3) {
                    OmnitureTags.trackPageView(58);
                } else if (getUsageType(i, usageItems) == 2) {
                    OmnitureTags.trackPageView(57);
                } else if (getUsageType(i, usageItems) == 4) {
                    OmnitureTags.trackPageView(60);
                } else if (getUsageType(i, usageItems) == 5) {
                    OmnitureTags.trackPageView(318);
                }
                updateUsageGauge(getUsageType(i, usageItems), i, usageItems);
            }
        });
    }

    /**
     * Shows one usage on the gauge and returns whether any item had that id. selectedUsageType is
     * set first, even when nothing matches. Every button is set unselected during the loop, and
     * the matching item then selects the button at index, which comes from the caller rather than
     * the loop.
     */
    private boolean updateUsageGauge(int id, int index, final ArrayList<HomeUsageItem> usageItems) {
        boolean foundSelectedUsage = false;
        selectedUsageType = id;
        int itemIndex = 0;
        for (HomeUsageItem usage : usageItems) {
            usageGauge.setButtonState(itemIndex, false, false);
            if (usage.getId() == id) {
                foundSelectedUsage = true;
                // An exceeded id-5 item shows its description, or blank when it has none, with a 0
                // gauge and normal text size.
                if ((usage.getId() == 5) && usage.isExceeded()) {
                    if ((usage.getId() == 5) && usage.isExceeded()) {
                        usageGauge.setTextValue(Utils.isBlank(usage.getDescription()) ? "" : usage.getDescription());
                        usageGauge.setGaugeValue(0);
                        usageGauge.setTxtSize(getResources().getDimension(R.dimen.text_normal));
                    }
                } else {
                    // Other items clear error styling first. A negative total means unlimited: the
                    // gauge shows the unlimited label and is full. Otherwise it shows the HTML
                    // label and used divided by total times 100, so 2.5 used of 10 gives 25 and a
                    // zero total gives 0.
                    resetGauge();
                    if (!Utils.isBlank(usage.getTotal().toString()) && usage.getTotal().doubleValue() < 0.0) {
                        usageGauge.setTextValue(Html.fromHtml("<big>" + resolveString(LaunchProperties.dashboardPage, "dashboard_lb_unlimited") + "</big>"));
                        usageGauge.setGaugeValue(100);
                    } else {
                        usageGauge.setTextValue(Html.fromHtml(usage.getLabel()));
                        float totalValueFromUsage = 0;
                        if (!Utils.isBlank(usage.getUsed().toString()) && !Utils.isBlank(usage.getTotal().toString()) && usage.getTotal().doubleValue() != 0.0) {
                            totalValueFromUsage = (float) (usage.getUsed().doubleValue() / usage.getTotal().doubleValue() * 100.0);
                        }
                        usageGauge.setGaugeValue(totalValueFromUsage);
                    }
                }

                usageGauge.setButtonState(index, true, usage.isOverLimit());
                // Only id 1 over limit shows the bump, and clicking the bump opens the bundles
                // intro; every other case hides it.
                if (usage.isOverLimit() && id == 1) {
                    usageGauge.showBump(true);
                    usageGauge.setGaugeBumpListener(new BumpListener() {
                        @Override
                        public void onClick() {
                            activity.showFragment(FragmentBundlesIntro.newInstance(FragmentBundlesIntro.TAB_HOME, true));
                        }
                    });
                } else {
                    usageGauge.hideBump(false);
                }
                // The item's unit is the text shown after the refreshed label; a blank unit hides
                // the row.
                showRefreshedTime(true, usage.getUnit());
            } else {
                usageGauge.setButtonState(itemIndex, false, usage.isOverLimit());
            }
            itemIndex++;
        }
        return foundSelectedUsage;
    }

    /**
     * When the first argument is true and the text is not blank, the row shows the localized
     * refreshed label, a space and the text. Otherwise the row is removed from the layout.
     */
    private void showRefreshedTime(boolean shouldHideTime, String refreshedTime) {
        if (shouldHideTime && !Utils.isBlank(refreshedTime)) {
            usageRefreshContainer.setVisibility(View.VISIBLE);
            usageRefreshText.setText(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_rerfreshed") + " " + refreshedTime);
        } else {
            usageRefreshContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the message from the campaign manager's store and from the view, passing the boolean
     * through to the view. Both the CTA and the dismiss button pass true.
     */
    private void dismissVovMessage(VovStandardMessage message, boolean isSwipe) {
        VfgCampaignManager.getInstance().removeVovMessage(message);
        vovView.removeVovMessage(message, isSwipe);
    }

    @Override
    public void showPreferences(final PreferenceListResponse response) {
        // Ends the progress dialog and opens the terms screen in GDPR mode, with the preference
        // response as a serializable extra.
        Dialogs.dismissProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_TAG_TERMS_TYPE", "FRAGMENT_TYPE_GDPR_TERMS");
        bundle.putSerializable("BUNDLE_TAG_GPDR_PREF_RESPONSE", response);
        activity.launchActivityWithExtras(TermsActivity.class, bundle);
    }

    /**
     * Adds payments on top in the frame with a back-stack entry. showRenew comes from the overlay
     * choice, or is false from the gauge. Exceptions from the transaction are caught and ignored.
     */
    private void openPaymentsScreen(boolean showRenew) {
        try {
            activity.getSupportFragmentManager().beginTransaction().add(R.id.frame,
                    PaymentsFragment.newInstance(Utils.getInternationalMsisdn(),
                            Utils.getCachedPhoneNumber(),
                            Utils.getLanguage(),
                            Utils.getEnvironment(), "active", showRenew))
                    .addToBackStack("PaymentFragment").commit();
        } catch (Exception e) {

        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Runs when the campaign command notifies its observers, and rebuilds the carousel from
        // the manager's current messages.
        refreshVovMessages();
    }

    /**
     * Clears every popup-open flag, then consumes the press only when the top-up overlay is
     * visible, hiding it; otherwise the base class decides. The flags are cleared even when the
     * press is not consumed.
     */
    @Override
    public boolean consumesBackPress() {

        if (SupportHandler.isActive()) {
            SupportHandler.setActive(false);

        }

        if (DialogShakeFragment.isDialogShowing()) {
            DialogShakeFragment.setDialogShowing(false);
        }

        if (MysteryBoxFragment.Companion.isBoxOpen()) {
            MysteryBoxFragment.Companion.updateBoxOpen(false);
        }

        if (MysteryBoxOpenFragment.isOpen()) {
            MysteryBoxOpenFragment.setOpen(false);
        }

        if (MysteryBoxRechargeFragment.isRechargeShown()) {
            MysteryBoxRechargeFragment.setRechargeShown(false);
        }

        if (MysteryBoxFailFragment.isShown()) {
            MysteryBoxFailFragment.setShown(false);
        }

        if (topUpOverlay.getVisibility() == View.VISIBLE) {
            topUpOverlay.setVisibility(View.GONE);
            return true;
        }

        return super.consumesBackPress();
    }

    /**
     * Closing a mystery box leads into the same continuation as the other popups.
     */
    @Override
    public void onDismiss() {
        continueHomeLoad();
    }

    @Override
    public void continueHomeLoad() {

        // While any popup flag is set, no reload happens. Once all are clear, showProfileSelection
        // reloads the data. The support status is checked in both cases.
        if (SupportHandler.isActive() || DialogShakeFragment.isDialogShowing() || MysteryBoxFragment.Companion.isBoxOpen() ||
                MysteryBoxOpenFragment.isOpen() || MysteryBoxRechargeFragment.isRechargeShown() ||
                MysteryBoxFailFragment.isShown()) {
            // Do not do anything
        } else {
            showProfileSelection();
        }
        ((HomePresenter) presenter).checkSupportStatus();
    }

    /**
     * When the last back-stack entry is popped and only home remains, the presenter dismisses its
     * popups.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {

        @Override
        public void onBackStackChanged() {

            if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                ((HomePresenter) presenter).dismissPopups();
            }
        }
    };

}
