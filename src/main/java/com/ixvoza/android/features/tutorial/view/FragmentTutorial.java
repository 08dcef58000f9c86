/*
 * Plays a three-step guided tour over mock copies of app screens filled with sample data, with a
 * paged tooltip bubble that explains each step. The presenter created in initViews hands over the
 * pages through showItems and picks a step through showPosition, while swipes in the bubble reach
 * the same showPage path through pageChangeListener. showPage highlights the matching dot, sets
 * the bubble title from the adapter and calls applyPageLayout, which swaps the visible mock
 * screen, shadow and bubble anchor and updates the Next and Close buttons. Views must be bound in
 * onCreateView before the presenter is created, and onResume reads the launch argument, refreshes
 * the presenter, fills in texts and positions the overlay button. Leaving by Close or back returns
 * to the settings intro when initializeFrom is 0 and otherwise opens the home screen and finishes
 * the activity.
 */
package com.ixvoza.android.features.tutorial.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.carousel.WrapContentViewPager;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.settings.view.FragmentSettingsIntro;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.tutorial.TutorialInterfaces;
import com.ixvoza.android.features.tutorial.helper.CustomTutorialPagerAdapter;
import com.ixvoza.android.features.tutorial.helper.TutorialItem;
import com.ixvoza.android.features.tutorial.presenter.TutorialIntroPresenter;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.OmnitureTags;
import com.ixvoza.lib.seclibng.FragmentLifeCycle;

import java.util.ArrayList;

import uk.co.mirilor.circulargauge.GaugeLayout;

public class FragmentTutorial extends BaseFragment implements TutorialInterfaces.TutorialView {

    /**
     * Each flag makes its step's page-view event fire only once per fragment instance, even when
     * the user pages back and forth; nothing resets them.
     */
    private boolean firstStepTracked;
    private boolean secondStepTracked;
    private boolean thirdStepTracked;


    /**
     * 0 means leaving returns to FragmentSettingsIntro; any other value opens HomeActivity. The
     * default 1 holds until onResume copies the value given to newInstance.
     */
    public int initializeFrom = 1;

    /**
     * Kept so showItems can pass the inflated layout on to setupBubble.
     */
    private View rootView;
    private TextView tipOfText;
    private Button nextButton;
    private Button closeButton;
    private TextView bubbleHeader;

    private TextView notificationMessage;

    private TextView phoneNumber;
    private TextView phoneLabel;
    private TextView renewBalance;
    private GaugeLayout homeGauge;

    private RelativeLayout billInfoContainer;
    private TextView billInfoTopLabel;
    private TextView billInfoValue;
    private TextView billInfoBottomLabel;
    private TextView billInfoExpandedMessage;
    private TextView billInfoExpandLabel;

    private TextView supportRowA;
    private TextView supportRowB;
    private TextView supportRowAWhite;
    private TextView supportRowBWhite;

    private TextView fingerprintPromptTitle;
    private TextView fingerprintPromptBody;
    private TextView fingerprintPromptNote;
    private TextView fingerprintPromptSub;

    private Button turnOnTouchButton;
    private Button turnOnTouchButtonTutorial;

    private View genericShadow;
    private View passwordShadow;

    private WrapContentViewPager bubbleViewPager;
    private LinearLayout bubbleLayout;

    private LinearLayout bubbleBackground;

    /**
     * One dot per tutorial page, in page order; each dot's tag is its index, which highlightDot
     * compares against the selected position. setupBubble clears and rebuilds it on every
     * showItems call.
     */
    private ArrayList<View> dotViews = new ArrayList<>();

    /**
     * Static and public, so a change applies to every instance and takes effect on the next
     * buildDots or highlightDot call.
     */
    public static int dotSelectedDrawableId = R.drawable.tutorial_bubble_dot_selected;
    public static int dotUnselectedDrawableId = R.drawable.tutorial_bubble_dot_unselected;
    RelativeLayout buttonContainer;
    RelativeLayout shakeLayout;
    RelativeLayout homeLayout;
    RelativeLayout tutorialHomeContainer;
    LinearLayout fingerprintLayout;
    LinearLayout tutorialBubble;

    private RelativeLayout toggleDrawer;

    /**
     * Passes the next index to the presenter, e.g. from page 1 it asks for 2. On the last page the
     * Next button carries closeClickListener instead, set in updateNavigationButtons.
     */
    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bubbleViewPager.getCurrentItem() != bubbleViewPager.getAdapter().getCount())
                ((TutorialIntroPresenter) presenter).selectItemById(bubbleViewPager.getCurrentItem() + 1);
        }
    };

    /**
     * Shared by the Close button and, on the last step, the Next button. Sends a page-view event,
     * then leaves the tour like consumesBackPress, except that the settings intro is opened with
     * showFragment here and with replaceFragment there.
     */
    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OmnitureTags.trackPageView(87);
            if (initializeFrom == 0) {
                activity.showFragment(FragmentSettingsIntro.newInstance());
            } else {
                // show home screen
                navigateHomeAndFinish();
            }
        }
    };

    /**
     * Restarted from applyPageLayout on every step change, so the mock screen fades from 20% to
     * full opacity over 350 ms each time.
     */
    private void startFadeInAnimation() {
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.2f, 1.0f);
        fadeInAnimation.setDuration(350);

        tutorialHomeContainer.startAnimation(fadeInAnimation);
    }

    /**
     * Only page selection is handled: a swipe in the bubble runs the same showPage path as a
     * presenter-driven change.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            showPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Posted to the real button so it runs after layout, when getTop values are filled in; read
     * earlier they would still be 0. The tutorial copy gets a top margin equal to the real
     * button's offset inside fingerprintLayout, e.g. a button 40 px into a container 100 px down
     * gets 140, so the copy sits at the same height.
     */
    private void alignTurnOnButton() {
        turnOnTouchButton.post(new Runnable() {
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) turnOnTouchButtonTutorial.getLayoutParams();
                int[] buttonCoordinates = new int[2];
                turnOnTouchButton.getLocationInWindow(buttonCoordinates);
                params.topMargin = computeTopOffset(turnOnTouchButton, fingerprintLayout);
                turnOnTouchButtonTutorial.setLayoutParams(params);
            }
        });
    }

    /**
     * Runs on each onResume, so the LaunchProperties strings are fetched again every time. Beside
     * looked-up labels, the mock screen gets fixed sample values: a placeholder number, a full
     * gauge of 9192 of 9192 MB and a balance of 7138 with an emergency top-up of 100.
     */
    private void updateTexts() {
        nextButton.setText(resolveString(LaunchProperties.tutorialPage, "tutorial_bt_bubble_next"));
        closeButton.setText(resolveString(LaunchProperties.tutorialPage, "tutorial_bt_1st_bubble_close"));

        notificationMessage.setText(Html.fromHtml("<big><big>" + resolveString(LaunchProperties.dashboardPage, "dashboard_tx_welcome_bubble_title_morning") + "</big></big><br/>" +
                resolveString(LaunchProperties.dashboardPage, "dashboard_tx_welcome_bubble_subtitle")));

        phoneLabel.setText(resolveString(LaunchProperties.globalPage, "global_my_number"));
        phoneNumber.setText("06XXXXXXXX");
        renewBalance.setText(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_topup"));
        // The gauge font is loaded again from the app assets on every call.
        Typeface typedFaceGauge = Typeface.createFromAsset(activity.getResources().getAssets(), "fonts/VodafoneRg.ttf");
        homeGauge.getTextView().setTypeface(typedFaceGauge);
        homeGauge.setTextValue(Html.fromHtml(buildGaugeText(9192, 9192, "MB")));
        homeGauge.setShowOuterCircle(true);
        // computePercent(9192, 9192) is 9192 * 100 / 9192 = 100, so the sample gauge is drawn
        // full.
        homeGauge.setGaugeValue(computePercent(9192,9192));
        String balanceSuffixString;
        // The currency suffix is "ALL" for the "en" language code and "Lekë" for any other, giving
        // e.g. "7138 ALL".
        String language = Utils.getLanguage();
        if (language.equals("en")) {
            balanceSuffixString = "ALL";
        } else {
            balanceSuffixString = "Lekë";
        }

        billInfoValue.setText("7138 " + balanceSuffixString);
        billInfoBottomLabel.setText(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_Emergency_topup") + " 100 " + balanceSuffixString);
        billInfoExpandedMessage.setText(Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_lb_no_out_of_bundle_charges"));
        billInfoExpandLabel.setText(Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_lb_out_of_plan_spend"));
        billInfoTopLabel.setText(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_my_balance"));
        turnOnTouchButton.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_prompt_turn_on_bt"));
        fingerprintPromptTitle.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_prompt_title_tx"));
        fingerprintPromptBody.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_prompt_body_tx"));
        fingerprintPromptNote.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_prompt_note_tx"));
        fingerprintPromptSub.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_prompt_sub_tx"));
        turnOnTouchButtonTutorial.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_prompt_turn_on_bt"));
    }

    /**
     * Steps 0 and 1 show both buttons with Next moving forward; step 2 turns Next into the closing
     * button and hides Close with INVISIBLE, so the bubble keeps its space. The listener is set
     * again on steps 0 and 1 so that paging back from step 2 drops the closing behaviour. Any
     * other position leaves both buttons unchanged. Unlike the step flags in applyPageLayout, the
     * page-view events here are sent every time step 0 or 1 is shown.
     */
    private void updateNavigationButtons(int itemPosition) {
        switch (itemPosition) {
            case 0:
            case 1:
                nextButton.setText(resolveString(LaunchProperties.tutorialPage, "tutorial_bt_bubble_next"));
                nextButton.setOnClickListener(nextClickListener);
                nextButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                if (itemPosition == 0) {
                    OmnitureTags.trackPageView(83);
                } else if (itemPosition == 1){
                    OmnitureTags.trackPageView(85);
                }
                break;
            case 2:
                // The close label is used because Next now ends the tour.
                nextButton.setText(resolveString(LaunchProperties.tutorialPage, "tutorial_bt_1st_bubble_close"));
                nextButton.setOnClickListener(closeClickListener);
                nextButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * The value travels in the arguments bundle, which the framework keeps across fragment
     * recreation; onResume copies it into initializeFrom.
     */
    public static FragmentTutorial newInstance(int initializeFrom) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_TAG_INITIALIZE_FROM", initializeFrom);

        FragmentTutorial fragmentTutorial = new FragmentTutorial();
        fragmentTutorial.setArguments(bundle);
        return fragmentTutorial;
    }

    /**
     * Each step hides the bubble, swaps its background and anchor, and shows it again at the end
     * along with that step's mock screen. Fresh LayoutParams are built per step so a rule from the
     * previous step, such as ALIGN_PARENT_BOTTOM, does not carry over. buttonContainer and
     * passwordShadow stay hidden on every step. bubbleBackground is only set in setupBubble, so
     * showItems must have run first.
     */
    private void applyPageLayout(int itemPosition) {

        startFadeInAnimation();

        updateNavigationButtons(itemPosition);

        switch (itemPosition) {
            case 0: {
                // Step 0 sends its event once, calls the onPageShown hook and shows the shake
                // screen with the bubble at the bottom over a full-opacity shadow.
                if (!firstStepTracked) {
                    OmnitureTags.trackPageView(29);
                    firstStepTracked = true;
                }
                onPageShown();
                // For step 0 this is buildTipText(1): the tip label, a bold 1, the "of" label and
                // 3.
                tipOfText.setText(Html.fromHtml(buildTipText(itemPosition + 1)));

                tutorialBubble.setVisibility(View.INVISIBLE);
                toggleDrawer.setVisibility(View.INVISIBLE);
                buttonContainer.setVisibility(View.INVISIBLE);
                turnOnTouchButtonTutorial.setVisibility(View.INVISIBLE);
                bubbleBackground.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_bubble_top_left));
                RelativeLayout.LayoutParams bubbleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                bubbleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
                tutorialBubble.setLayoutParams(bubbleLayoutParams);

                homeLayout.setVisibility(View.INVISIBLE);
                shakeLayout.setVisibility(View.VISIBLE);
                fingerprintLayout.setVisibility(View.INVISIBLE);
                tutorialBubble.setVisibility(View.VISIBLE);
                genericShadow.setBackgroundColor(getResources().getColor(R.color.full_opacity_tutorial));
                genericShadow.setVisibility(View.VISIBLE);
                passwordShadow.setVisibility(View.INVISIBLE);
                break;
            }
            // Step 1 shows the mock home screen and toggleDrawer, with a flipped bubble below the
            // tip text over the dark shadow.
            case 1: {
                if (!secondStepTracked) {
                    OmnitureTags.trackPageView(30);
                    secondStepTracked = true;
                }

                tipOfText.setText(Html.fromHtml(buildTipText(itemPosition + 1)));

                tutorialBubble.setVisibility(View.INVISIBLE);
                toggleDrawer.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.INVISIBLE);
                turnOnTouchButtonTutorial.setVisibility(View.INVISIBLE);
                bubbleBackground.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_bubble_top_right_flip));
                RelativeLayout.LayoutParams bubbleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // RelativeLayout resolves BELOW against a sibling of the bubble with this id.
                bubbleLayoutParams.addRule(RelativeLayout.BELOW,R.id.tip_of_txt);
                tutorialBubble.setLayoutParams(bubbleLayoutParams);

                homeLayout.setVisibility(View.VISIBLE);
                shakeLayout.setVisibility(View.INVISIBLE);
                fingerprintLayout.setVisibility(View.INVISIBLE);
                tutorialBubble.setVisibility(View.VISIBLE);
                genericShadow.setBackgroundColor(getResources().getColor(R.color.black_tutorial));
                genericShadow.setVisibility(View.VISIBLE);
                passwordShadow.setVisibility(View.INVISIBLE);
                break;
            }
            // Step 2 shows the fingerprint screen and the overlay copy of the turn-on button,
            // placed by alignTurnOnButton, with the bubble below that copy.
            case 2: {
                if (!thirdStepTracked) {
                    OmnitureTags.trackPageView(31);
                    thirdStepTracked = true;
                }

                tipOfText.setText(Html.fromHtml(buildTipText(itemPosition + 1)));

                tutorialBubble.setVisibility(View.INVISIBLE);
                toggleDrawer.setVisibility(View.INVISIBLE);
                buttonContainer.setVisibility(View.INVISIBLE);
                turnOnTouchButtonTutorial.setVisibility(View.VISIBLE);

                bubbleBackground.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_bubble_top_left));
                RelativeLayout.LayoutParams bubbleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                bubbleLayoutParams.addRule(RelativeLayout.BELOW,R.id.fg_turn_on_touch_btn_tutorial);
                tutorialBubble.setLayoutParams(bubbleLayoutParams);

                homeLayout.setVisibility(View.INVISIBLE);
                shakeLayout.setVisibility(View.INVISIBLE);
                fingerprintLayout.setVisibility(View.VISIBLE);
                tutorialBubble.setVisibility(View.VISIBLE);
                genericShadow.setBackgroundColor(getResources().getColor(R.color.black_tutorial));
                genericShadow.setVisibility(View.VISIBLE);
                passwordShadow.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    /**
     * finish follows launchActivity so the tour's activity is not left beneath the home screen.
     */
    private void navigateHomeAndFinish() {
        activity.launchActivity(HomeActivity.class);
        activity.finish();
    }

    /**
     * Always returns true, so the back press is handled here and never passed on; the destination
     * follows initializeFrom as in closeClickListener.
     */
    @Override
    public boolean consumesBackPress() {

        if (initializeFrom == 0) {
            activity.replaceFragment(FragmentSettingsIntro.newInstance());
        } else {
            navigateHomeAndFinish();
        }
        return true;
    }

    /**
     * Called from onCreateView after bindViews, so any callback the presenter makes finds the
     * views already bound.
     */
    @Override
    public void initViews() {
        presenter = new TutorialIntroPresenter(activity, this);
        presenter.onHide();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        FragmentLifeCycle fragmentLifeCycle = new FragmentLifeCycle(this, getLifecycle());

        // Inflated without attaching to container; bindViews must fill the fields before initViews
        // creates the presenter.
        rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);
        bindViews(rootView);
        initViews();
        return rootView;
    }

    /**
     * Arguments are read here, not in onCreateView, so initializeFrom keeps its default 1 until
     * the first resume. The presenter is refreshed before the texts are filled and the overlay
     * button is aligned.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null && getArguments().containsKey("BUNDLE_TAG_INITIALIZE_FROM")) {
            initializeFrom = getArguments().getInt("BUNDLE_TAG_INITIALIZE_FROM");
        }
        presenter.onRefresh();
        updateTexts();
        alignTurnOnButton();
    }

    // #################################################
    // View implementations start
    // ---------------------------------------------------

    private void showPage(int itemPosition) {
        // Common path for presenter selection and swipes. The adapter cast relies on showItems
        // having installed a CustomTutorialPagerAdapter.
        highlightDot(itemPosition, dotViews);
        bubbleHeader.setText(((CustomTutorialPagerAdapter) bubbleViewPager.getAdapter()).getTitle(itemPosition));
        applyPageLayout(itemPosition);
    }

    /**
     * ViewPager also reports a changed item through pageChangeListener, so when the position
     * differs from the current one showPage runs twice; the step flags keep applyPageLayout's own
     * events from repeating.
     */
    @Override
    public void showPosition(int itemPosition) {
        bubbleViewPager.setCurrentItem(itemPosition);
        showPage(itemPosition);
    }

    /**
     * Each call installs a new adapter and rebuilds the dots, then selects the first item through
     * the presenter.
     */
    @Override
    public void showItems(ArrayList<TutorialItem> items) {
        bubbleViewPager.setAdapter(new CustomTutorialPagerAdapter(activity, items));
        setupBubble(rootView, items);
    }

    // sums the top positions of the view and its parents up to rootLayout
    private int computeTopOffset(View child, ViewGroup rootLayout) {
        int parentOffset = 0;

        // rootLayout must be an ancestor of child, since the recursion stops only at it. Example:
        // child top 40 inside a parent with top 100 whose parent is rootLayout gives 100 + 40 =
        // 140.
        if (child.getParent() != rootLayout) {
            parentOffset = computeTopOffset((View) child.getParent(), rootLayout);
        }

        return parentOffset + child.getTop();
    }

    /**
     * The total is fixed at 3, matching the three steps applyPageLayout handles; step 3 yields the
     * tip label, a bold 3, the "of" label and 3.
     */
    private String buildTipText(int currentStep) {
        return resolveString(LaunchProperties.tutorialPage, "tutorial_lb_tip") + " <b>" + currentStep + "</b> " + resolveString(LaunchProperties.tutorialPage, "tutorial_lb_of") + " 3";
    }

    /**
     * Arguments are (total, value) and the result is value as a percent of total, e.g. (200, 50)
     * gives 25. Floating-point division means a total of 0 yields Infinity or NaN rather than an
     * exception.
     */
    private static float computePercent(double total, double value) {
        return (float) (value * 100 / total);
    }

    /**
     * The int casts cut value and total to whole numbers, e.g. 9192.7 shows as 9192; the HTML size
     * tags are read by Html.fromHtml.
     */
    private static String buildGaugeText(double total, double value, String totalUnitSuffix) {
        return "<small>Internet</small><br/><big><big><b>" + (int) value + "</b></big></big><br/>"
                + Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_lb_gauge_of") + " " + (int) total + " " + totalUnitSuffix;
    }

    /**
     * Runs once per onCreateView. The support labels are filled here once per view, while the
     * other mock texts are filled by updateTexts on each resume.
     */
    private void bindViews(View view) {
        supportRowA = view.findViewById(R.id.support_row_a);
        supportRowB = view.findViewById(R.id.support_row_b);

        supportRowAWhite = view.findViewById(R.id.support_row_a_white);
        supportRowBWhite = view.findViewById(R.id.support_row_b_white);

        // 247 support row
        supportRowA.setText(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_247_support_top"));
        supportRowB.setText(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_247_support_bottom"));

        supportRowAWhite.setText(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_247_support_top"));
        supportRowBWhite.setText(resolveString(LaunchProperties.dashboardPage, "dashboard_lb_247_support_bottom"));

        billInfoContainer = view.findViewById(R.id.bill_info_outer_container);

        notificationMessage = view.findViewById(R.id.notification_msg);
        phoneNumber = view.findViewById(R.id.txtPhonenumber);
        phoneLabel = view.findViewById(R.id.txtPhoneLabel);
        renewBalance = view.findViewById(R.id.txtRenewBalance);
        homeGauge = view.findViewById(R.id.homeGauge);

        billInfoContainer = view.findViewById(R.id.bill_info_outer_container);
        // Bill fields are looked up within billInfoContainer, so their ids resolve inside that
        // subtree.
        billInfoTopLabel = billInfoContainer.findViewById(R.id.bill_info_top_label);
        billInfoValue = billInfoContainer.findViewById(R.id.bill_info_value);
        billInfoBottomLabel = billInfoContainer.findViewById(R.id.bill_info_bottom_label);
        billInfoExpandedMessage = billInfoContainer.findViewById(R.id.home_expanded_msg);
        billInfoExpandLabel = billInfoContainer.findViewById(R.id.home_expand_label);

        toggleDrawer = view.findViewById(R.id.toggleDrawer2);

        tipOfText = view.findViewById(R.id.tip_of_txt);

        turnOnTouchButton = view.findViewById(R.id.fg_turn_on_touch_btn);
        fingerprintPromptTitle = view.findViewById(R.id.fg_setup_prompt_title_txt);
        fingerprintPromptBody = view.findViewById(R.id.fg_setup_prompt_body_txt);
        fingerprintPromptNote = view.findViewById(R.id.fg_setup_prompt_note_txt);
        fingerprintPromptSub = view.findViewById(R.id.fg_setup_prompt_sub_txt);
        turnOnTouchButtonTutorial = view.findViewById(R.id.fg_turn_on_touch_btn_tutorial);

        TextView textScreenTitle = view.findViewById(R.id.textScreenTitle);
        Button buttonBack = view.findViewById(R.id.btnGoBack);
        buttonContainer = view.findViewById(R.id.buttonContainer);
        tutorialHomeContainer = view.findViewById(R.id.tutorial_home_container);
        tutorialBubble = view.findViewById(R.id.tutorial_bubble);
        genericShadow = view.findViewById(R.id.genericShadow);
        passwordShadow = view.findViewById(R.id.passwordShadowContainer);

        homeLayout = view.findViewById(R.id.layoutHome);
        fingerprintLayout = view.findViewById(R.id.layoutFingerprint);

        // Next and Close come from inside the bubble; the listeners set here are the starting
        // state that updateNavigationButtons later changes per step.
        nextButton = tutorialBubble.findViewById(R.id.next_btn);
        closeButton = tutorialBubble.findViewById(R.id.close_btn);
        nextButton.setOnClickListener(nextClickListener);
        closeButton.setOnClickListener(closeClickListener);

        bubbleHeader = tutorialBubble.findViewById(R.id.bubble_header);
        bubbleViewPager = (WrapContentViewPager) tutorialBubble.findViewById(R.id.viewPager);
        // Clears child views before any adapter is set.
        bubbleViewPager.removeAllViews();
        // With three pages a limit of 2 keeps every page alive from any position; from page 0 it
        // covers pages 1 and 2.
        bubbleViewPager.setOffscreenPageLimit(2);
        bubbleViewPager.addOnPageChangeListener(pageChangeListener);

        shakeLayout = view.findViewById(R.id.shake);
    }

    /* tooltip bubble methods */


    private void setupBubble(View view, ArrayList<TutorialItem> pages) {
        // The list is cleared so a repeated showItems does not append to old dots. The bubble
        // background found here is what applyPageLayout later restyles, and the closing selection
        // of index 0 goes through the presenter.
        dotViews.clear();
        bubbleLayout = (LinearLayout) tutorialBubble.findViewById(R.id.bubble_layout);
        bubbleBackground = (LinearLayout) tutorialBubble.findViewById(R.id.bubble_bg);

        buildDots(pages, bubbleLayout, dotViews);
        ((TutorialIntroPresenter) presenter).selectItemById(0);
    }

    /**
     * Dots are added only for two or more pages; with one page none are made and highlightDot has
     * nothing to change. For three pages the loop adds dots tagged 0, 1 and 2, each dotSize square
     * with dotMargin on both sides, all starting unselected.
     */
    private void buildDots(ArrayList<TutorialItem> pages, View parent, ArrayList<View> dots) {
        if (pages.size() > 1) {
            LinearLayout mainLayout = parent.findViewById(R.id.dots);
            mainLayout.removeAllViews();
            int dotSize = activity.getResources().getDimensionPixelOffset(R.dimen.frag_tutorial_dot_dimension);
            int dotMargin = activity.getResources().getDimensionPixelOffset(R.dimen.frag_tutorial_dot_margin);
            for (int i = 0; i <= pages.size() - 1; i++) {
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                linearLayoutParams.leftMargin = dotMargin;
                linearLayoutParams.rightMargin = dotMargin;
                View newToggleView = new View(activity);
                newToggleView.setBackgroundResource(dotUnselectedDrawableId);
                newToggleView.setLayoutParams(linearLayoutParams);
                int viewPosition = i;
                newToggleView.setTag(viewPosition);
                mainLayout.addView(newToggleView);
                dots.add(newToggleView);
            }
        }
    }


    /**
     * Marks the dot whose tag equals the position and resets all others; a position with no
     * matching tag leaves every dot unselected.
     */
    private void highlightDot(int selectedDotPosition, ArrayList<View> dotViews) {
        for (int i = 0; i <= dotViews.size() - 1; i++) {
            if (((Integer) (dotViews.get(i).getTag())).intValue() == selectedDotPosition) {
                dotViews.get(i).setBackgroundResource(dotSelectedDrawableId);
            } else {
                dotViews.get(i).setBackgroundResource(dotUnselectedDrawableId);
            }
        }
    }


    /**
     * Empty hook, public, called only when step 0 is laid out.
     */
    public void onPageShown() {}

    /**
     * Returns null, so this fragment reports no screen name.
     */
    @Override
    public String getScreenName() {
        return null;
    }
}
