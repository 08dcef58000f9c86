/*
 * Runs one network speed test through the SDK's SpeedTest and shows it live on a gauge and on
 * three result rows for download, upload and ping. onViewCreated picks a gauge scale. Once a
 * parent completion listener is known, prepareTest either starts runTest or shows a retry overlay.
 * The SDK then calls back through the lifecycle-aware listener wrapper into the SpeedTestListener
 * methods here. Task start and finish callbacks are applied on a Handler after a short delay and
 * update shared state: the ping start count, the lowest ping and the finished and canceled flags.
 * When the run finishes while the fragment is resumed, or at the next onResume, an exit animation
 * fades the gauge and hands the result and the screen position of the results section to the
 * parent.
 */
package com.lorrania.netperform.fragments.v2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.lorrania.commonui.dialog.VFOverlayDialog;
import com.lorrania.commonutils.logger.VFLog;
import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.common.animation.easing.Quart.OutQuartInterpolator;
import com.lorrania.netperform.common.v2.BaseClickableFragment;
import com.lorrania.netperform.fragments.VfSubFragmentInfoSetters;
import com.lorrania.netperform.listeners.OnTestCompletedListener;
import com.lorrania.netperform.listeners.SpeedTestLifecycleAwareListener;
import com.lorrania.netperform.utils.NetperformTracking;
import com.lorrania.netperform.utils.TelephonyUtil;
import com.lorrania.netperform.utils.TextUtils;
import com.lorrania.netperform.widgets.SpeedCheckingView;
import com.lorrania.netperform.widgets.SpeedCheckingView.SpeedCheckType;
import com.lorrania.netperform.widgets.SpeedCheckingView.SpeedScaleType;
import com.lorrania.netperform.widgets.SpeedTestTextualInfoView;
import com.ixvoza.netperform.NetPerformException;
import com.ixvoza.netperform.data.DataCollector;
import com.ixvoza.netperform.speedtest.SpeedTest;
import com.ixvoza.netperform.speedtest.SpeedTestBuilder;
import com.ixvoza.netperform.speedtest.SpeedTestListener;
import com.ixvoza.netperform.speedtest.result.DataTransferResult;
import com.ixvoza.netperform.speedtest.result.PingResult;
import com.ixvoza.netperform.speedtest.result.TaskResult;

public class SpeedCheckerFragment extends BaseClickableFragment implements SpeedTestListener {

    /**
     * Gauge angle values for the eight scale marks, 0.125 apart. In getAngle, index i pairs with
     * SCALE_SPEEDS[i].
     */
    private static final float[] SCALE_ANGLES = new float[]{0f, 0.125f, 0.25f, 0.375f, 0.5f, 0.625f, 0.75f, 0.875f};
    /**
     * Static, so every instance shares it. setSpeedCheckerScaleType rewrites it from the gauge,
     * and it must be set before getAngle runs, because getAngle reads its first, last and
     * in-between entries.
     */
    private static float[] SCALE_SPEEDS;
    private static final String BUNDLE_TICKET_ID = "netperform.ticketid";
    private static final String LOG_TAG = "speedchecker";
    /**
     * Delay, in milliseconds, before each task start or finish callback is applied to the views.
     */
    private static final int TEST_DELAY_MILLIS = 500;

    private SpeedCheckingView speedCheckingView;
    private SpeedTestTextualInfoView downloadInfoView;
    private SpeedTestTextualInfoView uploadInfoView;
    private SpeedTestTextualInfoView pingInfoView;
    private NestedScrollView containerNestedScrollView;
    /**
     * Set only when the parent fragment implements the interface. onViewCreated starts a test only
     * when it is set, and runExitAnimation clears it after reporting so the result is handed over
     * once.
     */
    private OnTestCompletedListener testCompletionListener;
    private SpeedTestListener speedTestListener;
    /**
     * isTestFinished is set by onSpeedtestDidFinish and read by onResume. isTestCanceled blocks
     * the exit animation after a cancel and is cleared at the start of each run.
     */
    private boolean isTestFinished = false;
    private boolean isTestCanceled = false;
    private boolean isDefaultTest;
    /**
     * Counts ping task starts, not finishes. The ping result is shown when a finish arrives with
     * the count at 2, and that finish moves the count to 3 so the value is written only once.
     */
    private int completedPingTestsCount = 0;
    /**
     * Lowest ping seen so far, in milliseconds; Double.MAX_VALUE means no ping has produced a
     * value yet.
     */
    private double minPingResult = Double.MAX_VALUE;
    private VFOverlayDialog skippedTestOverlayDialog;
    /**
     * Set when the skipped-test overlay is requested while it is already showing; onResume clears
     * it and shows the dialog again.
     */
    private boolean skippedTestOverlayDialogShow;
    /**
     * Set in onDestroyView so SDK callbacks that arrive afterwards skip view work.
     */
    private boolean isFragmentDestroyed = false;
    @NonNull
    private String optionalTicketId = "";

    /**
     * The current run. Each runTest replaces it; it is canceled in onStop and on a missing
     * throughput, and it is passed to the parent on completion.
     */
    private SpeedTest roSpeedTest;

    /**
     * The ticket id goes into the fragment arguments so onCreate can read it back. onCreate relies
     * on these arguments, so the fragment is meant to be built here.
     */
    public static SpeedCheckerFragment newInstance(String ticketId) {
        SpeedCheckerFragment fragment = new SpeedCheckerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TICKET_ID, ticketId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onAttachToParentFragment(Fragment fragment) {
        // With any other parent the listener stays null, and onViewCreated then does not start a
        // test.
        if (fragment != null && fragment instanceof OnTestCompletedListener) {
            testCompletionListener = (OnTestCompletedListener) fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // An absent key gives an empty string, which appendTicketId treats as no ticket.
        optionalTicketId = arguments.getString(BUNDLE_TICKET_ID, "");
    }

    /**
     * Attaches the ticket id as custom data to the next message the SDK collects, so runTest calls
     * it after building the test and before starting it. It does nothing for an empty id and only
     * logs when custom data collection is off. A failed add is logged and does not stop the run.
     */
    private void appendTicketId() {
        if(!TextUtils.isEmptyString(optionalTicketId)) {
            if (DataCollector.isCustomDataCollectionEnabled()) {
                try {
                    DataCollector.addCustomDataToNextMessage("ticketid", optionalTicketId);
                } catch (NetPerformException e) {
                    Log.e(LOG_TAG, "runTest: ", e);
                }
            } else {
                Log.e(LOG_TAG, "Custom data needs to be enabled by the NetPerform SDK!");
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_speed_test_run, container, false);
    }

    @Override
    public void onDestroyView() {
        // The flag is set first, so callbacks that arrive during teardown already see it.
        isFragmentDestroyed = true;
        if (skippedTestOverlayDialog != null && skippedTestOverlayDialog.isShowing()) {
            skippedTestOverlayDialog.dismiss(false);
        }
        speedCheckingView = null;
        downloadInfoView = null;
        containerNestedScrollView = null;
        ((SpeedTestLifecycleAwareListener) speedTestListener).onClear();
        speedTestListener = null;

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        NetperformTracking.onPageLoaded("Running Speed Test", "Speed Checker");

        ((VfSubFragmentInfoSetters) getParentFragment()).setSubFragmentTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_speed_checker"));

        // onSpeedtestDidFinish animates only while resumed, so a run that finished while paused is
        // handed over here. After a hand-over the listener is null, so this does not repeat.
        if (!isTestCanceled && isTestFinished) {
            if (testCompletionListener != null) {
                runExitAnimation();
            }
        }

        // Replays an overlay request that arrived while the dialog was already showing. The
        // existing dialog is shown again, or a new one is built if none exists.
        if (skippedTestOverlayDialogShow) {
            skippedTestOverlayDialogShow = false;
            if (skippedTestOverlayDialog != null) {
                skippedTestOverlayDialog.show();
            } else {
                showSkippedTestOverlay();
            }
        }

        // Undoes the hiding done in onStop.
        speedCheckingView.setVisibility(View.VISIBLE);
        downloadInfoView.setVisibility(View.VISIBLE);
        uploadInfoView.setVisibility(View.VISIBLE);
        pingInfoView.setVisibility(View.VISIBLE);
        containerNestedScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSpeedTestDidNotStart(SkipReason reason) {
        VFLog.d(LOG_TAG, "onSpeedTestDidNotStart + " + reason.name());
        // The overlay offers a restart or leaving the screen.
        showSkippedTestOverlay();
    }

    @Override
    public void onSpeedtestDidCancel(String s, CancelReason cancelReason) {
        VFLog.d(LOG_TAG, "onSpeedtestDidCancel + " + cancelReason.name());
        // Set before the view check so the exit animation stays blocked even when the view is
        // gone.
        isTestCanceled = true;
        if (!isFragmentDestroyed) {
            showSkippedTestOverlay();
            // Clears the progress bar left from the canceled task.
            speedCheckingView.setProgressBarValue(0);
        }
    }

    @Override
    public void onSpeedtestDidFinish(String s) {
        VFLog.d(LOG_TAG, "onSpeedtestDidFinish");
        isTestFinished = true;
        // Needs the parent listener, a resumed fragment and no cancel. When the fragment is not
        // resumed, onResume runs the animation later.
        if (testCompletionListener != null && isResumed() && !isTestCanceled) {
            runExitAnimation();
        }
    }

    @Override
    public WebView getWebView() {
        return null;
    }

    @Override
    public void onSpeedtestServerRequestDidFinish() {

    }

    @Override
    public void onSpeedtestServerRequestDidStart() {

    }

    @Override
    public void onSpeedtestDidStart(String s) {
        // The SDK may call back after the view is destroyed, when this field is null.
        if (speedCheckingView != null) {
            speedCheckingView.animateTestInfo(SpeedCheckingView.STARTING);
        }
    }

    @Override
    public void onSpeedtestTask(SpeedTest.TaskType taskType, double progress, double throughput) {
        // Progress is ignored while the device reports no connection, so the gauge keeps its last
        // reading. With no activity attached, the check is skipped.
        if (getActivity() != null && !TelephonyUtil.isConnected(getActivity())) {
            return;
        }

        // progress is a fraction, so 0.42 becomes 42 percent; the cast truncates.
        int progressValue = (int) (progress * 100);
        // Throughput is cut to whole units and divided by 1000 for the gauge label, so 12345.6
        // becomes 12345 and then 12.345. The angle uses the undivided value, because getAngle does
        // its own division.
        int tempSpeed = (int) (1 * throughput);
        double tempSpeedAnim = tempSpeed;
        double currentSpeed = tempSpeedAnim / 1000;
        double currentAngle = getAngle(tempSpeedAnim);

        // Only download and upload progress moves the gauge; ping tasks fall through without any
        // update.
        switch (taskType) {
            case DOWNLOAD:
                speedCheckingView.fillSpeedCheckCircle(SpeedCheckType.DOWNLOAD, currentSpeed, currentAngle, true);
                // A zero reading is not written, so the bar does not drop back at a task's first
                // report.
                if (progressValue != 0) {
                    speedCheckingView.setProgressBarValue(progressValue);
                }
                break;
            case UPLOAD:
                speedCheckingView.fillSpeedCheckCircle(SpeedCheckType.UPLOAD, currentSpeed, currentAngle, true);
                if (progressValue != 0) {
                    speedCheckingView.setProgressBarValue(progressValue);
                }
                break;
        }
    }

    @Override
    public void onSpeedtestTaskDidFinish(final SpeedTest.TaskType rostType, final TaskResult rostTaskResult) {
        // Applied after TEST_DELAY_MILLIS on a Handler bound to the calling thread's looper.
        // onSpeedtestTaskDidStart uses the same delay, so when both arrive on one thread, a task's
        // start work is queued ahead of its finish work.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ping tasks only update the ping row and never touch the gauge fill.
                if (rostType == SpeedTest.TaskType.PING_ICMP || rostType == SpeedTest.TaskType.PING_HTTP) {
                    Double testResult = ((PingResult) rostTaskResult).getMinDelayMillis();
                    VFLog.d(LOG_TAG, "ping = " + testResult);

                    // A ping with no value is ignored. The exception is when the count is 2 and no
                    // ping has given a value yet: the run is then treated as failed and the retry
                    // overlay is shown.
                    if (testResult == null) {
                        if (completedPingTestsCount == 2 && minPingResult == Double.MAX_VALUE) {
                            VFLog.d(LOG_TAG, "ping is null twice and test will be cancelled..");
                            showSkippedTestOverlay();
                            if (speedCheckingView != null) {
                                speedCheckingView.setProgressBarValue(0);
                            }
                        }

                        return;
                    }

                    // Keeps the lowest of the ping values received so far.
                    minPingResult = Math.min(testResult, minPingResult);
                    if (completedPingTestsCount == 2) {
                        completedPingTestsCount++;
                        // Values above 1000 ms are shown in seconds with one decimal, so 1500 ms
                        // is written as 1.5 with the seconds unit.
                        if (minPingResult > 1000) {
                            minPingResult = minPingResult / 1000;
                            pingInfoView.setUnitText(NetPerform.getVfgContentManager().getStringByKey("netperform_seconds"));
                            pingInfoView.setValueText(TextUtils.getFormattedDecimal(minPingResult, 1));
                        } else {
                            pingInfoView.setUnitText(NetPerform.getVfgContentManager().getStringByKey("netperform_ms"));
                            pingInfoView.setValueText(TextUtils.getFormattedDecimal(minPingResult, 1));
                        }
                    }

                    return;
                }

                // Download and upload results need the gauge. After onDestroyView the gauge is
                // null and the result is dropped.
                if (speedCheckingView == null) {
                    return;
                }

                // Clears the progress bar for the next task.
                speedCheckingView.setProgressBarValue(0);
                NetPerform.getVfgContentManager().getStringByKey("netPerform_noValue");
                // A missing throughput cancels the whole run instead of showing an empty value.
                if (((DataTransferResult) rostTaskResult).getThroughput() == null) {
                    VFLog.d(LOG_TAG, String.valueOf(rostType) + " is null and test will be cancelled..");
                    roSpeedTest.cancelSpeedtest();
                } else {
                    double testResult = ((DataTransferResult) rostTaskResult).getThroughput();
                    // The throughput is passed as kilobits, converted to megabits and formatted
                    // with one decimal for the row. The gauge gets the raw value through getAngle.
                    String formattedDecimal = TextUtils.getFormattedDecimal(TextUtils.convertToMegaBits(testResult, "KBit"), 1);
                    switch (rostType) {
                        case DOWNLOAD:
                            VFLog.d(LOG_TAG, "download = " + formattedDecimal);
                            downloadInfoView.setValueText(formattedDecimal);
                            // Sets the final fill for the task, replacing the live value drawn by
                            // onSpeedtestTask.
                            speedCheckingView.setFillAmountWithAnimation(SpeedCheckType.DOWNLOAD, getAngle(testResult));
                            break;
                        case UPLOAD:
                            VFLog.d(LOG_TAG, "upload = " + formattedDecimal);
                            uploadInfoView.setValueText(formattedDecimal);
                            speedCheckingView.setFillAmountWithAnimation(SpeedCheckingView.SpeedCheckType.UPLOAD, getAngle(testResult));
                            break;
                    }
                }
            }
        }, TEST_DELAY_MILLIS);
    }

    @Override
    public void onSpeedtestTaskDidStart(final SpeedTest.TaskType testType) {
        // Delayed like the finish callback; the null check covers a view destroyed during the
        // delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (speedCheckingView == null) {
                    return;
                }
                // Restarts the gauge needle from zero for each new task.
                speedCheckingView.setLastPoint(0f);

                switch (testType) {
                    case DOWNLOAD:
                        speedCheckingView.setSpeedCheckType(SpeedCheckType.DOWNLOAD);
                        speedCheckingView.fillSpeedCheckCircle(SpeedCheckType.DOWNLOAD, 0, 0, true);
                        break;
                    case UPLOAD:
                        speedCheckingView.setSpeedCheckType(SpeedCheckType.UPLOAD);
                        speedCheckingView.fillSpeedCheckCircle(SpeedCheckType.UPLOAD, 0, 0, true);
                        break;
                    case PING_ICMP:
                    case PING_HTTP:
                        // Only the first ping start switches the gauge to ping mode, shows the
                        // finalizing text and clears the bar. Later ping starts only raise the
                        // count.
                        if (completedPingTestsCount == 0) {
                            speedCheckingView.setSpeedCheckType(SpeedCheckType.PING);
                            speedCheckingView.animateTestInfo(SpeedCheckingView.FINALIZING);
                            speedCheckingView.fillSpeedCheckCircle(SpeedCheckType.PING, 0, 0, true);
                            speedCheckingView.setProgressBarValue(0);
                            completedPingTestsCount++;
                        } else {
                            completedPingTestsCount++;
                        }
                }

                // Once any ping task has started the count is non-zero. So the info animation for
                // STARTED runs only for download and upload tasks.
                if ((testType == SpeedTest.TaskType.PING_HTTP || testType == SpeedTest.TaskType.PING_ICMP) && completedPingTestsCount != 0) {
                    return;
                } else {
                    speedCheckingView.animateTestInfo(SpeedCheckingView.STARTED);
                }
            }
        }, TEST_DELAY_MILLIS);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen cancels any run in progress. The views are hidden until onResume
        // shows them again.
        if (roSpeedTest != null) {
            roSpeedTest.cancelSpeedtest();
        }
        speedCheckingView.setVisibility(View.GONE);
        downloadInfoView.setVisibility(View.GONE);
        uploadInfoView.setVisibility(View.GONE);
        pingInfoView.setVisibility(View.GONE);
        containerNestedScrollView.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The wrapper is tied to the view lifecycle and forwards SDK callbacks to this fragment;
        // onDestroyView clears it.
        speedTestListener = new SpeedTestLifecycleAwareListener(getViewLifecycleOwner(), this);

        TextView titleTextView = view.findViewById(R.id.screenTitleTextView);
        titleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_speed_checker"));

        containerNestedScrollView = view.findViewById(R.id.container_scroll_view);
        notifyScrollViewUpdate(containerNestedScrollView);

        speedCheckingView = view.findViewById(R.id.speedCheckerView);
        downloadInfoView = view.findViewById(R.id.downloadTestInfoView);
        downloadInfoView.setUnitText(NetPerform.getVfgContentManager().getStringByKey("netperform_megabits"));
        downloadInfoView.setTypeTextView(NetPerform.getVfgContentManager().getStringByKey("netperform_download"));

        uploadInfoView = view.findViewById(R.id.uploadTestInfoView);
        uploadInfoView.setUnitText(NetPerform.getVfgContentManager().getStringByKey("netperform_megabits"));
        uploadInfoView.setTypeTextView(NetPerform.getVfgContentManager().getStringByKey("netperform_upload"));

        pingInfoView = view.findViewById(R.id.pingTestInfoView);
        pingInfoView.setUnitText(NetPerform.getVfgContentManager().getStringByKey("netperform_ms"));
        pingInfoView.setTypeTextView(NetPerform.getVfgContentManager().getStringByKey("netperform_ping"));


        // SCALE_SPEEDS must be filled before any getAngle call.
        setSpeedCheckerScaleType();

        // Without a parent listener the views are set up but no test runs.
        if (testCompletionListener != null) {
            prepareTest();
        }
    }

    /**
     * Chooses the gauge scale and copies its mark speeds into SCALE_SPEEDS. A connection reported
     * as fast, or no connection at all, gets HIGH; a connected slow one gets LOW.
     */
    private void setSpeedCheckerScaleType() {
        if (!TelephonyUtil.isFastConnection(getActivity())) {
            if (TelephonyUtil.isConnected(getActivity())) {
                speedCheckingView.setScaleByType(SpeedScaleType.LOW);
                SCALE_SPEEDS = speedCheckingView.getScaleNumbersFloat(SpeedScaleType.LOW);
            } else {
                speedCheckingView.setScaleByType(SpeedScaleType.HIGH);
                SCALE_SPEEDS = speedCheckingView.getScaleNumbersFloat(SpeedScaleType.HIGH);
            }
        } else {
            speedCheckingView.setScaleByType(SpeedScaleType.HIGH);
            SCALE_SPEEDS = speedCheckingView.getScaleNumbersFloat(SpeedScaleType.HIGH);
        }
    }

    /**
     * Clears the gauge and rows, then starts a run if connected. With no connection, the old
     * dialog reference is dropped so showSkippedTestOverlay builds a fresh dialog instead of
     * deferring to one it thinks is showing.
     */
    private void prepareTest() {
        speedCheckingView.fillSpeedCheckCircle(null, 0, 0, true);
        resetView();

        if (TelephonyUtil.isConnected(getActivity())) {
            runTest();
        } else {
            skippedTestOverlayDialog = null;
            showSkippedTestOverlay();
        }
    }

    /**
     * Also re-picks the scale, so a restart after the connection type changed uses the matching
     * marks.
     */
    private void resetView() {
        setSpeedCheckerScaleType();
        speedCheckingView.reset();
        downloadInfoView.reset();
        uploadInfoView.reset();
        pingInfoView.reset();
    }

    /**
     * Fades the color markers of the three rows and shrinks and fades the gauge, all started
     * together. When the gauge animation ends, it reports the on-screen position of the results
     * section and the view height to the parent. It then clears the listener so the hand-over
     * happens once.
     */
    private void runExitAnimation() {
        final OutQuartInterpolator interpolator = new OutQuartInterpolator();

        ObjectAnimator downloadViewAlphaAnim = ObjectAnimator.ofFloat(downloadInfoView.findViewById(R.id.textualTestColorView), View.ALPHA, 1, 0).setDuration(170);
        ObjectAnimator uploadViewAlphaAnim = ObjectAnimator.ofFloat(uploadInfoView.findViewById(R.id.textualTestColorView), View.ALPHA, 1, 0).setDuration(170);
        ObjectAnimator pingViewAlphaAnim = ObjectAnimator.ofFloat(pingInfoView.findViewById(R.id.textualTestColorView), View.ALPHA, 1, 0).setDuration(170);

        ObjectAnimator speedCheckerViewScaleAnim = ObjectAnimator.ofPropertyValuesHolder(speedCheckingView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f))
                .setDuration(225);
        // The scale uses a quartic ease-out; the alpha fades keep the default interpolator.
        speedCheckerViewScaleAnim.setInterpolator(interpolator);

        ObjectAnimator speedCheckingViewAlphaAnim = ObjectAnimator.ofFloat(speedCheckingView, View.ALPHA, 1, 0).setDuration(170);

        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.play(speedCheckerViewScaleAnim).with(speedCheckingViewAlphaAnim);
        scaleAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If the view is gone when the animation ends, nothing is reported and the
                // listener is kept.
                if (getView() != null) {
                    View testResultsView = getView().findViewById(R.id.speedCheckInfoSectionLayout);
                    int[] location = new int[2];
                    testResultsView.getLocationOnScreen(location);
                    testCompletionListener.onTestCompleted(roSpeedTest, location[0], location[1], getView().getHeight(), isDefaultTest);
                    testCompletionListener = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        final AnimatorSet result = new AnimatorSet();
        result.playTogether(scaleAnimatorSet, downloadViewAlphaAnim, uploadViewAlphaAnim, pingViewAlphaAnim);
        result.start();
    }

    private void runTest() {
        // Resets per-run state so a restart begins with no cancel, no ping count and no ping
        // value.
        isTestCanceled = false;
        completedPingTestsCount = 0;
        minPingResult = Double.MAX_VALUE;
        speedCheckingView.animateTestInfo(SpeedCheckingView.PREPARING);

        SpeedTestBuilder speedTestBuilder = new SpeedTestBuilder(getActivity(), speedTestListener);
        speedTestBuilder.setWebPageTestEnabled(false);
        roSpeedTest = speedTestBuilder.build();
        // Must follow build and precede startSpeedtest so the ticket id goes with this run's data.
        appendTicketId();
        roSpeedTest.startSpeedtest();
    }

    /**
     * Shown from the retry overlay when the device is connected and roaming. Start re-runs
     * prepareTest. The cancel button and back both pop the parent's child back stack, leaving this
     * screen.
     */
    private void showRoamingWarningDialog() {
        VFOverlayDialog.Builder builder = new VFOverlayDialog.Builder(getActivity());
        builder.setTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_roaming_alert_title"));
        builder.setIcon(R.drawable.vfg_netperform_network_signal_hi_dark);
        builder.setIntroductionMessage(NetPerform.getVfgContentManager().getStringByKey("netperform_roaming_alert_message", NetPerform.getVfgContentManager().getStringByKey("netperform_config_home_network_name")));
        builder.setPositiveButton(R.string.netperform_start_test, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                resetView();
                prepareTest();
            }
        });
        builder.setNegativeButton(R.string.netperform_alert_cancel_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getParentFragment().getChildFragmentManager().popBackStack();
            }
        });
        VFOverlayDialog dialog = builder.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                getParentFragment().getChildFragmentManager().popBackStack();
            }
        });
        NetperformTracking.onPageLoaded("Roaming warning popup", "Speed Checker");
        dialog.show();
    }

    // Maps a speed onto the gauge angle by linear interpolation between the two surrounding scale marks
    private static double getAngle(double value) {
        // value and the scale marks share one unit, and both are divided by 1000 before
        // interpolation.
        double valueInMegaBits = value / 1000;
        // Clamps into the range of the marks so the search below always finds a mark.
        double clampedValue = Math.max(value, SCALE_SPEEDS[0]);
        clampedValue = Math.min(clampedValue, SCALE_SPEEDS[SCALE_SPEEDS.length - 1]);
        int indexMin = -1;
        // Finds the first mark, from index 1 up, that is at or above the value. That mark and the
        // one before it bound the segment.
        for (int i = 1; i <= SCALE_SPEEDS.length - 1; i++) {
            if (clampedValue <= SCALE_SPEEDS[i]) {
                indexMin = i;
                break;
            }
        }

        // indexMin stays -1 only when there are fewer than two marks, and that case maps to the
        // first angle.
        if (indexMin <= 0 || indexMin > SCALE_SPEEDS.length - 1) {
            return SCALE_ANGLES[0];
        } else {
            // For example, with marks starting 0, 1000, 5000 and a value of 3000, the search stops
            // at index 2. The bounds are then 1 and 5, with angles 0.125 and 0.25, so the ratio is
            // 0.03125 and the result is (3 - 1) * 0.03125 + 0.125 = 0.1875.
            int indexMax = indexMin;
            indexMin = indexMax - 1;
            final float lowerBound = SCALE_SPEEDS[indexMin] / 1000;
            final float higherBound = SCALE_SPEEDS[indexMax] / 1000;
            final float lowerAngle = SCALE_ANGLES[indexMin];
            final float higherAngle = SCALE_ANGLES[indexMax];
            final float rangeRatio = (higherAngle - lowerAngle) / (higherBound - lowerBound);
            return (valueInMegaBits - lowerBound) * rangeRatio + lowerAngle;
        }
    }

    /**
     * Builds and shows the retry overlay. A request while it is already showing only sets the
     * deferred flag. Nothing is shown once the fragment is not added or is being removed.
     */
    private void showSkippedTestOverlay() {
        if (skippedTestOverlayDialog != null && skippedTestOverlayDialog.isShowing()) {
            skippedTestOverlayDialogShow = true;
            return;
        }

        if (!isAdded() || isRemoving()) {
            return;
        }

        if (skippedTestOverlayDialog == null || !skippedTestOverlayDialog.isShowing()) {
            VFOverlayDialog.Builder builder = new VFOverlayDialog.Builder(getActivity());
            builder.setTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_couldnt_continue_test")).setIcon(R.drawable.vfg_netperform_dashboard_hi_dark)
                    .setIntroductionMessage(NetPerform.getVfgContentManager().getStringByKey("netperform_connection_status_change_description"))
                    .setBodyMessage(NetPerform.getVfgContentManager().getStringByKey("netperform_please_try_again"))
                    .setNegativeButton(NetPerform.getVfgContentManager().getStringByKey("netperform_cancel_test"), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The parent check avoids popping when the parent is gone or detached.
                            if (getParentFragment() != null && !getParentFragment().isDetached()) {
                                getParentFragment().getChildFragmentManager().popBackStack();
                            }
                        }
                    })
                    .setPositiveButton(NetPerform.getVfgContentManager().getStringByKey("netperform_restart_test"), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // Restart goes through the roaming warning when connected and roaming;
                            // otherwise it resets and starts a new run directly.
                            if (TelephonyUtil.isConnected(getContext()) && TelephonyUtil.isRoaming(getActivity())) {
                                showRoamingWarningDialog();
                            } else {
                                resetView();
                                prepareTest();
                            }
                        }
                    });

            // The reference is kept so later requests can tell the dialog is showing and
            // onDestroyView can dismiss it.
            skippedTestOverlayDialog = builder.show();
            // Dismissing with back leaves the screen, like the cancel button.
            skippedTestOverlayDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    getParentFragment().getChildFragmentManager().popBackStack();
                }
            });
        }
    }

    /**
     * The flag is passed to the parent with the result in onTestCompleted.
     */
    public void setDefaultTest(boolean isDefaultTest) {
        this.isDefaultTest = isDefaultTest;
    }
}
