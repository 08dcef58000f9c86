/*
 * Shows the results of one cached speed test (download, upload and ping) and slides its result
 * card in from the screen position the previous screen reported. newInstance puts that position
 * into the arguments and hands over the CachedSpeedTest directly; onCreate reads both back, and on
 * recreation the test comes from Gson JSON in the saved state. onCreateView inflates the layout,
 * adds a history child fragment and pre-sizes the top card. On the first pre-draw it measures how
 * far the card moved and runs runEnterAnimation. initResultInfoSection and then onViewCreated fill
 * the summary texts, the result card and the share section. onResume wires the learn-more button
 * that onViewCreated found, and retest requests are handed to the parent fragment through
 * OnStartTestClickListener.
 */
package com.lorrania.netperform.fragments.v2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lorrania.commonui.dialog.VFOverlayDialog;
import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.common.animation.easing.Expo.InOutExponentialInterpolator;
import com.lorrania.netperform.common.animation.easing.Sine.OutSineInterpolator;
import com.lorrania.netperform.common.v2.BaseClickableFragment;
import com.lorrania.netperform.listeners.GlobalNetPerformStateListener;
import com.lorrania.netperform.listeners.LearnMoreClickListener;
import com.lorrania.netperform.listeners.NetperformServiceListener;
import com.lorrania.netperform.listeners.OnStartTestClickListener;
import com.lorrania.netperform.model.CachedSpeedTest;
import com.lorrania.netperform.model.ConfigManager;
import com.lorrania.netperform.utils.FragmentUtils;
import com.lorrania.netperform.utils.NetperformScreenType;
import com.lorrania.netperform.utils.NetperformTracking;
import com.lorrania.netperform.utils.ShareUtils;
import com.lorrania.netperform.utils.TelephonyUtil;
import com.lorrania.netperform.utils.TextUtils;
import com.lorrania.netperform.widgets.SpeedTestTextualInfoView;

public class SpeedTestResultsFragment extends BaseClickableFragment implements NetperformServiceListener {

    // bundle arguments and keys
    private static final String PREVIOUS_INFO_SECTION_X_LOCATION_KEY = "screenLocX";
    private static final String PREVIOUS_INFO_SECTION_Y_LOCATION_KEY = "screenLocY";
    private static final String PREVIOUS_TEST_DISPLAY_HEIGHT_KEY = "testDisplayHeight";
    /**
     * Divisor and threshold for ping values: a value below it is shown in milliseconds, otherwise
     * it is divided by it and shown in seconds.
     */
    private static final int SECOND_TO_MILLISECOND = 1000;

    /**
     * Offset from the laid-out position of the info section back to the previous position.
     * Computed in the first onPreDraw and used by runEnterAnimation as its starting translation.
     */
    private int leftDelta;
    private int topDelta;
    /**
     * Screen coordinates of the info section on the previous screen, taken from the arguments; 0
     * when no arguments were set.
     */
    private int previousInfoSectionX;
    private int previousInfoSectionY;
    private View infoSectionViewLayout;
    /**
     * Stays true until the first enter animation has started. It keeps the history child
     * replacement and the animation to one run per fragment instance, even if the view is created
     * again later.
     */
    private boolean firstDisplay = true;
    private LinearLayout shareContentLayout;
    private ImageView shareResultsSeparator;
    private Button learnMoreButton;

    private LearnMoreClickListener learnMoreListener;
    private Button shareButton;
    private Button retestButton;
    private View speedSummaryLayout;

    /**
     * Set by newInstance on the instance, not in the arguments. After process recreation it exists
     * only if onSaveInstanceState stored it. The ping code below writes Double.MAX_VALUE into its
     * missing ping fields.
     */
    private CachedSpeedTest cachedSpeedTest;
    private View topCardContainer;

    private OnStartTestClickListener onStartTestClickListener;

    /**
     * Saved-state key for the Gson JSON of cachedSpeedTest.
     */
    private final String CACHED_SPEED_TEST_KEY = "cached_speed_test_key";

    public SpeedTestResultsFragment() {
        // Required empty public constructor
    }

    /**
     * Fills the textual summary section and wires the retest button. It is called from
     * onCreateView, so it runs before onViewCreated and its ping substitutions are already in
     * cachedSpeedTest when onViewCreated reads it.
     */
    private void initResultInfoSection(View view) {
        shareContentLayout = view.findViewById(R.id.share_your_result_content_layout);

        TextView shareSubTitleTV = view.findViewById(R.id.share_your_results_subtitle_text_view);
        shareSubTitleTV.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_share_description"));
        shareButton = view.findViewById(R.id.share_your_results_button);
        shareButton.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_share_button"));
        shareResultsSeparator = view.findViewById(R.id.share_your_results_separator);

        retestButton = view.findViewById(R.id.testResultsRetestButton);
        retestButton.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_retest"));

        final TextView downloadSpeedText = view.findViewById(R.id.download_speed_text_view);
        final TextView downloadSpeedSummary = view.findViewById(R.id.download_speed_summary_text_view);
        TextView uploadSpeedText = view.findViewById(R.id.upload_speed_text_view);
        TextView uploadSpeedSummary = view.findViewById(R.id.upload_speed_summary_text_view);
        TextView pingText = view.findViewById(R.id.ping_text_view);
        TextView pingSummary = view.findViewById(R.id.ping_summary_text_view);

        // The stored throughput is converted as KBit to megabits and shown with one decimal; the
        // configuration maps the same megabit value to a summary text.
        if(cachedSpeedTest != null && cachedSpeedTest.getDlThroughput() != null){
            final double dlThroughputMBin = TextUtils.convertToMegaBits(cachedSpeedTest.getDlThroughput(), "KBit");
            downloadSpeedText.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_download_speed_mega", TextUtils.getFormattedDecimal(dlThroughputMBin, 1)));
            downloadSpeedSummary.setText(ConfigManager.getConfiguration().getDownloadChannelProperText(dlThroughputMBin));
        }else {
            // With no test or no download value, the placeholder text fills the value and the
            // summary is looked up for 0.0.
            downloadSpeedText.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_download_speed_mega", NetPerform.getVfgContentManager().getStringByKey("netPerform_noValue")));
            downloadSpeedSummary.setText(ConfigManager.getConfiguration().getDownloadChannelProperText(0.0));
        }

        if(cachedSpeedTest != null && cachedSpeedTest.getUlThroughput() != null){
            final double ulThroughput = TextUtils.convertToMegaBits(cachedSpeedTest.getUlThroughput(), "KBit");
            uploadSpeedText.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_upload_speed_mega", TextUtils.getFormattedDecimal(ulThroughput,1)));
            uploadSpeedSummary.setText(ConfigManager.getConfiguration().getUploadChannelProperText(ulThroughput));
        }else {
            uploadSpeedText.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_upload_speed_mega", NetPerform.getVfgContentManager().getStringByKey("netPerform_noValue")));
            uploadSpeedSummary.setText(ConfigManager.getConfiguration().getUploadChannelProperText(0.0));
        }

        if(cachedSpeedTest != null) {
            // Ping is shown as missing only when both measurements are null; otherwise the smaller
            // of the two is used.
            if (cachedSpeedTest.getSmtpResult() == null && cachedSpeedTest.getHttpPing() == null) {
                pingText.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_ping_ms", NetPerform.getVfgContentManager().getStringByKey("netPerform_noValue")));
                pingSummary.setText(ConfigManager.getConfiguration().getPingChannelProperText(0.0));
            }else{
                // A missing measurement is replaced by Double.MAX_VALUE so Math.min picks the
                // other one. For example, SMTP null and HTTP 45.0 gives min(MAX_VALUE, 45.0) =
                // 45.0. This writes into cachedSpeedTest, so the substituted value is also what
                // later code and saved state see.
                if (cachedSpeedTest.getSmtpResult() == null) {
                    cachedSpeedTest.setSmtpResult(Double.MAX_VALUE);
                }
                if (cachedSpeedTest.getHttpPing() == null) {
                    cachedSpeedTest.setHttpPing(Double.MAX_VALUE);
                }

                final double ping = Math.min(cachedSpeedTest.getSmtpResult(), cachedSpeedTest.getHttpPing());

                // Example: a ping of 250.0 is shown as "250.0" with the millisecond string; 1500.0
                // becomes 1500 / 1000 = "1.5" with the seconds string.
                if (ping < SECOND_TO_MILLISECOND) { //ping in millisecond
                    pingText.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_ping_ms", TextUtils.getFormattedDecimal(ping, 1)));
                } else {
                    pingText.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_ping_result_sec", TextUtils.getFormattedDecimal(ping / SECOND_TO_MILLISECOND, 1)));
                }

                pingSummary.setText(ConfigManager.getConfiguration().getPingChannelProperText(ping));
            }
        }else{
            pingText.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_ping_ms", NetPerform.getVfgContentManager().getStringByKey("netPerform_noValue")));
            pingSummary.setText(ConfigManager.getConfiguration().getPingChannelProperText(0.0));
        }


        // Retest acts only while the fragment is attached, not being removed, and NetPerform
        // reports network optimization as running. When connected and roaming it first shows the
        // warning dialog; otherwise it starts the test at once.
        retestButton.setOnClickListener(new View.OnClickListener() {//refresh here
            @Override
            public void onClick(View view) {
                if (isAdded() && !isRemoving() && NetPerform.isNetworkOptimizationRunning()) {
                    String eventLabel = "Running Speed Test";
                    NetperformTracking.onButtonClicked("ui interaction", "Previous Speed Test Results", "Speed Check -Retest", eventLabel);
                    if(TelephonyUtil.isConnected(getContext()) && TelephonyUtil.isRoaming(getActivity())){
                        showRoamingWarningDialog();
                    }else{
                        startTest();
                    }
                }
            }
        });
    }

    /**
     * Builds the fragment with the previous screen position in the arguments and stores the cached
     * test directly on the instance.
     */
    public static SpeedTestResultsFragment newInstance(CachedSpeedTest cachedSpeedTest, int screenLocX, int screenLocY, final int testDisplayHeight) {
        SpeedTestResultsFragment fragment = new SpeedTestResultsFragment();
        // save received parameters in fragments arguments
        Bundle bundle = new Bundle();
        bundle.putInt(PREVIOUS_INFO_SECTION_X_LOCATION_KEY, screenLocX);
        bundle.putInt(PREVIOUS_INFO_SECTION_Y_LOCATION_KEY, screenLocY);
        bundle.putInt(PREVIOUS_TEST_DISPLAY_HEIGHT_KEY, testDisplayHeight);
        fragment.setArguments(bundle);
        fragment.cachedSpeedTest = cachedSpeedTest;
        return fragment;
    }


    /**
     * Plays the 1000 ms enter transition. The info section starts translated by (leftDelta,
     * topDelta), so it sits where it was on the previous screen, and moves to translation 0. At
     * the same time the top card's height shrinks. It returns without doing anything when the
     * fragment has no context.
     */
    private void runEnterAnimation() {
        if (getContext() == null)
            return;
        final long ENTER_ANIMATION_DURATION_MILLIS = 1000;
        InOutExponentialInterpolator interpolator = new InOutExponentialInterpolator();

        // place it at its original startLocation
        infoSectionViewLayout.setPivotX(0);
        infoSectionViewLayout.setPivotY(0);
        infoSectionViewLayout.setTranslationX(leftDelta);
        infoSectionViewLayout.setTranslationY(topDelta);
        // The speed summary is hidden here and faded in by the start action of the animate() call
        // below.
        speedSummaryLayout.setAlpha(0.0f); //speed summary will appear before the current speed tester appear

        // Height goes from the current height to current minus topDelta minus the card margin. For
        // example, height 800, topDelta 200 and margin 16 end at 584 px.
        ValueAnimator animator = ValueAnimator.ofInt(topCardContainer.getHeight()/*previous height*/
                , topCardContainer.getHeight() - topDelta - getResources().getDimensionPixelOffset(R.dimen.netPerform_results_card_margin));

        // Each frame writes the animated integer into the layout params, which triggers a new
        // layout of the card.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = topCardContainer.getLayoutParams();
                layoutParams.height = val;
                topCardContainer.setLayoutParams(layoutParams);

            }
        });

        animator.setDuration(ENTER_ANIMATION_DURATION_MILLIS).setInterpolator(interpolator);

        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(infoSectionViewLayout,"translationX",0).setDuration(ENTER_ANIMATION_DURATION_MILLIS);
        leftAnimator.setInterpolator(interpolator);

        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(infoSectionViewLayout,"translationY",0).setDuration(ENTER_ANIMATION_DURATION_MILLIS);
        topAnimator.setInterpolator(interpolator);

        topAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // The same translations are also driven through ViewPropertyAnimator. Its start action is
        // the only thing that fades the speed summary in, over 330 ms with a sine ease-out.
        infoSectionViewLayout.animate()
                .setDuration(ENTER_ANIMATION_DURATION_MILLIS)
                .translationX(0)
                .translationY(0)
                .setInterpolator(new InOutExponentialInterpolator())
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        speedSummaryLayout.animate().setDuration(330L)
                                .alpha(1.0f).setInterpolator(new OutSineInterpolator());
                    }
                });


        // Height, X and Y animators start together, so the card shrinks while the info section
        // slides into place.
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, leftAnimator, topAnimator);
        animatorSet.start();
    }

    /**
     * Roaming warning shown before a retest. The positive button dismisses the dialog and starts
     * the test; the negative button only dismisses it.
     */
    private void showRoamingWarningDialog() {
        final VFOverlayDialog.Builder builder = new VFOverlayDialog.Builder(getActivity());
        builder.setTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_roaming_alert_title"));
        builder.setIcon(R.drawable.vfg_netperform_network_signal_hi_dark);
        builder.setIntroductionMessage(NetPerform.getVfgContentManager().getStringByKey("netperform_roaming_alert_message", NetPerform.getVfgContentManager().getStringByKey("netperform_config_home_network_name")));
        builder.setPositiveButton(NetPerform.getVfgContentManager().getStringByKey("netperform_start_test"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                startTest();
            }
        });
        builder.setNegativeButton(NetPerform.getVfgContentManager().getStringByKey("netperform_alert_cancel_button"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });

        final VFOverlayDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Passes true to the parent's start-test callback. It does nothing when the parent did not
     * implement OnStartTestClickListener.
     */
    private void startTest() {
        if(this.onStartTestClickListener != null){
            onStartTestClickListener.onStartTestClick(true);
        }
    }

    /**
     * Captures the learn-more and start-test callbacks from the parent fragment when it implements
     * them. Otherwise they stay null and those buttons only record tracking.
     */
    @Override
    protected void onAttachToParentFragment(Fragment parentFragment) {
        if (parentFragment instanceof LearnMoreClickListener) {
            learnMoreListener = (LearnMoreClickListener) parentFragment;
        }
        if(parentFragment instanceof OnStartTestClickListener){
            onStartTestClickListener = (OnStartTestClickListener) parentFragment;
        }
    }

    /**
     * Reads the previous position from the arguments. When saved state holds the JSON key, it
     * rebuilds cachedSpeedTest from it, replacing any value already on the field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            final Bundle args = getArguments();
            previousInfoSectionX = args.getInt(PREVIOUS_INFO_SECTION_X_LOCATION_KEY);
            previousInfoSectionY = args.getInt(PREVIOUS_INFO_SECTION_Y_LOCATION_KEY);

        }
        if (savedInstanceState != null && savedInstanceState.get(CACHED_SPEED_TEST_KEY) != null){
            cachedSpeedTest = new Gson().fromJson(savedInstanceState.getString(CACHED_SPEED_TEST_KEY), CachedSpeedTest.class);
        }
    }

    /**
     * Inflates the results layout and sets its titles. On first display it adds the history child
     * and pre-sizes the top card. It registers for global state updates, schedules the enter
     * animation, and fills the summary section.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_results, container, false);

        TextView speedCheckerTitleTV = view.findViewById(R.id.speed_checker_title_text_view);
        speedCheckerTitleTV.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_speed_checker_title"));

        TextView topToolbarTitleTV = view.findViewById(R.id.screenTitleTextView);
        topToolbarTitleTV.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_speed_test_result"));

        NestedScrollView nestedScrollView = view.findViewById(R.id.container_scroll_view);
        notifyScrollViewUpdate(nestedScrollView);

        infoSectionViewLayout = view.findViewById(R.id.resultsCardInfoSectionLayout);
        speedSummaryLayout = view.findViewById(R.id.resultsCardSpeedSummaryLayout);
        topCardContainer = view.findViewById(R.id.resultsCardInclude);

        // History child created with newInstance(false) and no custom tab, placed without adding
        // to the back stack.
        if (firstDisplay) {
            final SpeedTestHistoryFragment speedTestHistoryFragment = SpeedTestHistoryFragment.newInstance(false);
            speedTestHistoryFragment.setShowCustomTabIfExist(false);
            FragmentUtils.replaceFragment(getChildFragmentManager(), R.id.history_frame_layout, speedTestHistoryFragment, false);

            // Only on a fresh start: the card starts at the previous Y position plus a configured
            // margin, the height the enter animation then shrinks from.
            if (savedInstanceState == null) {
                ViewGroup.LayoutParams layoutParams = topCardContainer.getLayoutParams();
                layoutParams.height = previousInfoSectionY + getResources().getInteger(R.integer.netPerform_temp_speed_result_margin);
                topCardContainer.setLayoutParams(layoutParams);
            }
        }

        // Registration paired with removeListener in onDestroyView, so each created view adds one
        // listener and removes it.
        GlobalNetPerformStateListener.getInstance().addListener(this);

        // Wait for the views to be measured & laid out before starting transition animation
        if (savedInstanceState == null && firstDisplay) {
            infoSectionViewLayout.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {

                            // Removed first so the animation runs only once, even though pre-draw
                            // fires on every frame.
                            infoSectionViewLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Figure out where the info section view is on screen
                            int[] screenLocation = new int[2];
                            infoSectionViewLayout.getLocationOnScreen(screenLocation);
                            // Example: previous X 40 and current X 0 give leftDelta 40, so
                            // translationX 40 puts the view back at its old spot before it slides
                            // to 0.
                            leftDelta = previousInfoSectionX - screenLocation[0];
                            topDelta = previousInfoSectionY - screenLocation[1];
                            int[] topCardScreenLocation = new int[2];
                            topCardContainer.getLocationOnScreen(topCardScreenLocation);

                            runEnterAnimation();
                            // Cleared once the animation has started, so a later onCreateView on
                            // this instance skips the history replacement and the transition.
                            firstDisplay = false;
                            return true;
                        }

                    });

        }
        // Runs last, after every view reference has been looked up.
        initResultInfoSection(view);
        return view;
    }

    /**
     * Unregisters the listener added in onCreateView before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        GlobalNetPerformStateListener.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onServiceStarted() {

    }

    @Override
    public void onServiceStopped() {

    }

    @Override
    public void onServiceError() {

    }

    /**
     * Sets the activity title and wires learn more again on each resume. It relies on
     * learnMoreButton having been found in onViewCreated, which runs before onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() != null){
            getActivity().setTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_speed_test_result"));
        }
        learnMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracking is sent on every click; the parent is told about the result screen only
                // when it implements LearnMoreClickListener.
                NetperformTracking.onButtonClicked("ui interaction", "Previous Speed Test Results", "Speed Check-Learn More", "Netperform Privacy Policy");
                if(learnMoreListener != null){
                    learnMoreListener.onLearnMoreButtonClick(NetperformScreenType.SPEED_TEST_RESULT);
                }
            }
        });
    }

    /**
     * Stores the test as Gson JSON so onCreate can rebuild it. With no test, the key is left out
     * and nothing is restored.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if(cachedSpeedTest != null) {
            outState.putString(CACHED_SPEED_TEST_KEY, new Gson().toJson(cachedSpeedTest));
        }
    }

    /**
     * Fills the large result card: the speed description, the three value views with units, the
     * share section and the test time.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView speedIsTextView = view.findViewById(R.id.resultsCardSpeedIsTextView);
        final TextView speedUsabilityTextView = view.findViewById(R.id.resultsCardSpeedUsabilityTextView);
        final TextView testTimeTextView = view.findViewById(R.id.resultsTestTimeTextView);

        final SpeedTestTextualInfoView downloadResultView = view.findViewById(R.id.downloadTestInfoView);
        downloadResultView.setUnitText(NetPerform.getVfgContentManager().getStringByKey("netperform_megabits"));
        downloadResultView.setTypeTextView(NetPerform.getVfgContentManager().getStringByKey("netperform_download"));
        final SpeedTestTextualInfoView uploadResultView = view.findViewById(R.id.uploadTestInfoView);
        uploadResultView.setUnitText(NetPerform.getVfgContentManager().getStringByKey("netperform_megabits"));
        uploadResultView.setTypeTextView(NetPerform.getVfgContentManager().getStringByKey("netperform_upload"));
        final SpeedTestTextualInfoView pingResultView = view.findViewById(R.id.pingTestInfoView);
        pingResultView.setUnitText(NetPerform.getVfgContentManager().getStringByKey("netperform_ms"));
        pingResultView.setTypeTextView(NetPerform.getVfgContentManager().getStringByKey("netperform_ping"));
        learnMoreButton = view.findViewById(R.id.testResultsMoreAboutButton);
        learnMoreButton.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_more_about_speed_checker"));

        // The speed description and usage texts depend only on the download value in megabits.
        // When the download is missing, both show the empty-chart string.
        if(cachedSpeedTest != null && cachedSpeedTest.getDlThroughput() != null) {
            final double dlThroughMb = TextUtils.convertToMegaBits(cachedSpeedTest.getDlThroughput(), "KBit");
            speedIsTextView.setText(ConfigManager.getConfiguration().getSpeedDescriptionText(dlThroughMb));
            speedUsabilityTextView.setText(ConfigManager.getConfiguration().getSpeedUsageText(dlThroughMb));
            if (cachedSpeedTest.getDlThroughput() != null) {
                downloadResultView.setValueText(TextUtils.getFormattedDecimal(dlThroughMb, 1));
            } else {
                downloadResultView.setValueText(NetPerform.getVfgContentManager().getStringByKey("netPerform_noValue"));
            }
        }else {
            speedIsTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_chart_empty_string"));
            speedUsabilityTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_chart_empty_string"));
            downloadResultView.setValueText(NetPerform.getVfgContentManager().getStringByKey("netPerform_noValue"));
        }

        if(cachedSpeedTest != null && cachedSpeedTest.getUlThroughput() != null) {
            final double ulThroughMb = TextUtils.convertToMegaBits(cachedSpeedTest.getUlThroughput(), "KBit");

            if (cachedSpeedTest.getUlThroughput() != null) {
                uploadResultView.setValueText(TextUtils.getFormattedDecimal(ulThroughMb, 1));
            } else {
                uploadResultView.setValueText(NetPerform.getVfgContentManager().getStringByKey("netPerform_noValue"));
            }
        }else {
            uploadResultView.setValueText(NetPerform.getVfgContentManager().getStringByKey("netPerform_noValue"));
        }


        // Same ping choice as initResultInfoSection. Here the unit view is switched too, so a ping
        // of 1500.0 reads "1.5" with the seconds unit.
        if(cachedSpeedTest != null) {
            if (cachedSpeedTest.getSmtpResult() == null && cachedSpeedTest.getHttpPing() == null) {
                pingResultView.setValueText(NetPerform.getVfgContentManager().getStringByKey("netPerform_noValue"));
            }else {


                if (cachedSpeedTest.getSmtpResult() == null) {
                    cachedSpeedTest.setSmtpResult(Double.MAX_VALUE);
                }
                if (cachedSpeedTest.getHttpPing() == null) {
                    cachedSpeedTest.setHttpPing(Double.MAX_VALUE);
                }

                final double ping = Math.min(cachedSpeedTest.getSmtpResult(), cachedSpeedTest.getHttpPing());

                if (ping < SECOND_TO_MILLISECOND) { //ping in millisecond
                    pingResultView.setValueText(TextUtils.getFormattedDecimal(ping, 1));
                    pingResultView.setUnitText(NetPerform.getVfgContentManager().getStringByKey("netperform_ms"));
                } else {
                    pingResultView.setValueText(TextUtils.getFormattedDecimal(ping / SECOND_TO_MILLISECOND, 1));
                    pingResultView.setUnitText(NetPerform.getVfgContentManager().getStringByKey("netperform_seconds"));
                }
            }
        }else{
            pingResultView.setValueText(NetPerform.getVfgContentManager().getStringByKey("netPerform_noValue"));
        }

        // Sharing is shown only when the configuration enables it, the current network type is not
        // the Wi-Fi string, and the description set above equals the configured high-speed text,
        // ignoring case.
        if(ConfigManager.getConfiguration().isSharingSpeedTestResultsEnabled()
                && !TelephonyUtil.getNetworkType(getActivity()).equals(NetPerform.getVfgContentManager().getStringByKey("netperform_wi_fi"))
                && speedIsTextView.getText().toString().equalsIgnoreCase(NetPerform.getVfgContentManager().getStringByKey("netperform_config_high_speed_description_text"))
                ) {
            shareContentLayout.setVisibility(View.VISIBLE);
            shareResultsSeparator.setVisibility(View.VISIBLE);
            // The share action is wired only when all three values hold a number. If any value
            // shows the placeholder, the button is disabled and nothing is registered.
            if(!downloadResultView.getValueText().equals(NetPerform.getVfgContentManager().getStringByKey("netPerform_noValue"))
                    && !uploadResultView.getValueText().equals(NetPerform.getVfgContentManager().getStringByKey("netPerform_noValue"))
                    && !pingResultView.getValueText().equals(NetPerform.getVfgContentManager().getStringByKey("netPerform_noValue"))){
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetperformTracking.onButtonClicked("ui interaction", "Speed Test Results", "Share Test Results", "Speed Test Results");
                        ShareUtils shareUtils = new ShareUtils();
                        // The shared text reads the values back from the views, so it uses the
                        // same one-decimal formatting and the ping unit chosen above.
                        shareUtils.share(getContext(),
                                NetPerform.getVfgContentManager().getStringByKey("netperform_shared_text",
                                        downloadResultView.getValueText(),NetPerform.getVfgContentManager().getStringByKey("netperform_megabits"),
                                        uploadResultView.getValueText(), NetPerform.getVfgContentManager().getStringByKey("netperform_megabits"),
                                        pingResultView.getValueText(), pingResultView.getUnitText()));
                    }
                });
            }else{
                shareButton.setEnabled(false);
            }
        }else{
            shareContentLayout.setVisibility(View.GONE);
            shareResultsSeparator.setVisibility(View.GONE);
        }

        // The test time is formatted from the stored timestamp with the configured date and time
        // formats. The network type appended to it is read at display time, not taken from the
        // test.
        if(cachedSpeedTest != null && cachedSpeedTest.getTimeStamp() != null){

            final String time = TextUtils.getDateFromTimeStamp(cachedSpeedTest.getTimeStamp(), " ",
                    NetPerform.getVfgContentManager().getStringByKey("netperform_date_format"),
                    NetPerform.getVfgContentManager().getStringByKey("netperform_time_format"), getContext());
            testTimeTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_tested_on_formatted",
                    time, TelephonyUtil.getNetworkType(getActivity())));
        }
    }
}
