/*
 * Runs a shake prompt dialog: the user shakes the phone to fill a gauge up to 200, then a result
 * is fetched through the presenter and shown as one of several reward screens. onResume starts a
 * ShakeDetect whose callback only sets sensorMode to SHAKING. A Handler loop that re-posts itself
 * every 300 ms reads that mode, raises the gauge by 35 on each shaking poll and drops it back to 0
 * when a poll sees no new shake. The gauge reports to onValueChanged, which scales the layout and,
 * at exactly 200, plays a circle animation whose end sends requestShake with the arguments read in
 * onCreateView. The presenter answers through the ShakeInterfaces.View methods: showShake switches
 * to the result layout, and the error methods open dialogs whose retry re-sends the same request
 * and whose close calls hideDialog.
 */
package com.ixvoza.android.features.shake.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixvoza.android.R;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.netperform.helper.NPUtils;
import com.ixvoza.android.features.shake.ShakeInterfaces;
import com.ixvoza.android.features.shake.business.ShakeModel;
import com.ixvoza.android.features.shake.helper.Gauger;
import com.ixvoza.android.features.shake.helper.ShakeBuilder;
import com.ixvoza.android.features.shake.helper.ShakeDetect;
import com.ixvoza.android.features.shake.helper.ShakeListener;
import com.ixvoza.android.features.shake.presenter.ShakePresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.KeyValuePair;
import com.ixvoza.android.utils.smapi.OmnitureTags;
import com.ixvoza.lib.seclibng.FragmentLifeCycle;

import java.lang.ref.WeakReference;

import uk.co.mirilor.eps.PermissionHelper;
import uk.co.mirilor.eps.callback.DeniedPermission;
import uk.co.mirilor.eps.callback.GrantedPermission;
import uk.co.mirilor.eps.callback.PermissionCallback;
import uk.co.mirilor.eps.callback.PermissionRationale;
import uk.co.mirilor.progressspinner.ProgressSpinner;

/**
 * Acts as its own shake listener, gauge listener, presenter view and permission callback, so all
 * of these paths share the fields below and the sensorMode state machine.
 */
public class DialogShakeFragment extends DialogFragment implements ShakeListener, Gauger.GaugerValueListener, ShakeInterfaces.View, PermissionCallback {

    /**
     * Static, so shared by all instances. This class only ever clears it, in hideDialog.
     */
    private static boolean dialogShowing = false;
    /**
     * Built anew on each onResume while shakeEnabled is true, and stopped in onPause, when the
     * gauge reaches 200 and in hideDialog.
     */
    private ShakeDetect shakeDetect;
    private ShakePresenter presenter;

    private View bottomView;
    private RelativeLayout mainLayout;
    private CoordinatorLayout coordinatorLayout;
    private TextView titleView;
    private TextView quoteTextForNewIcons;
    private TextView subTitle;
    private Gauger gauger;
    private ImageView closeImage;
    private ImageView shakeImage;
    private ImageView backgroundImage;
    private ImageView typeImage;
    private View whiteCircleView;
    private ImageView shareImage;
    private TextView authorText;
    private LinearLayout quoteLayout;
    private LinearLayout mainLayoutWithNewIcons;
    private TextView quoteTitle;
    private RelativeLayout relativeLayout;
    private Button couponButton;
    private ProgressSpinner progressSpinner;
    private MediaPlayer mediaPlayer;

    /**
     * Target value last sent to the gauge; each shaking poll sets it to the gauge value plus 35
     * and caps it at 200.
     */
    private int shakeProgress = 0;
    /**
     * Set to 0 when a shake is detected and to the poll time after each gauge step; the stable
     * branch waits at least 50 ms after it before resetting the gauge.
     */
    long shakeStartTime = 0;
    /**
     * Time of the last hint rotation, also moved forward on each gauge step; the poller replays
     * the rotation only after 1.5 s, or 3 s while the gauge is 0, measured from this value.
     */
    long lastAnimationTime = 0;
    /**
     * Runs the polling runnable; onPause removes every pending callback, which ends the loop
     * because each run is what posts the next one.
     */
    private final Handler shakeHandler = new Handler();

    private View rootView;
    private RelativeLayout blackBoxMessage;
    private TextView blackBoxText;

    /**
     * The three request arguments stay null when their key is missing from the arguments and are
     * passed on to the presenter unchanged.
     */
    private String bundleId;
    private String requestType;
    private String category;
    /**
     * Filled by showShake before showResult runs, so the meme branch of applyShakeTypeTexts can
     * read it.
     */
    private String imageUrl = "";
    /**
     * titleText and subtitleText are set per result type in applyShakeTypeTexts and written to the
     * views at the end of showResult.
     */
    private String titleText = "";
    private String descText = "";
    /**
     * The vcoin, none and default types assign no subtitle, so for them this keeps its earlier
     * value, empty at first.
     */
    private String subtitleText = "";

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns the default dialog unchanged; all content comes from onCreateView.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
  }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        new FragmentLifeCycle(this, this.getLifecycle());
        rootView = inflater.inflate(R.layout.fragment_shake, container, false);
        // The presenter is built before anything else so that every later callback has it.
        createPresenter();
        // Getting the bundle id
        final Bundle bundle = getArguments();
        if (bundle.containsKey("bundleId")) {
            bundleId = bundle.getString("bundleId");
        }
        if (bundle.containsKey("type")) {
            requestType = bundle.getString("type");
        }
        if (bundle.containsKey("category")) {
            category = bundle.getString("category");
        }
        // Views must be bound before the listener and the animations below, which all use the
        // bound fields.
        bindViews(rootView);

        // From here on every gauge value change reaches onValueChanged, including the resets to 0
        // made by the poller.
        gauger.setGaugerValueListener(this);

        animateTitle();
        animateClose();
        animateView();
        animateLayout();
        animateGaugerScale();
        // The first hint rotation waits 1000 ms, but lastAnimationTime is taken at call time, so
        // the poller's 1.5 s or 3 s replay timer counts from now.
        startRotationAnimation(1000);
        OmnitureTags.trackPageView(203);
        return rootView;
    }

    /**
     * Cleared once the gauge reaches 200, so coming back to the screen afterwards does not restart
     * detection or polling.
     */
    private boolean shakeEnabled = true;

    @Override
    public void onDestroy() {
        // Read back through isDestroyed, which the view interface exposes.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the detector and clearing the handler together pauses the whole loop; onResume
        // restarts both.
        shakeDetect.stop();
        shakeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Detection and the polling loop start only while the shake is still unfinished.
        if (shakeEnabled) {
            ShakeBuilder shakeBuilder = new ShakeBuilder()
                .setInterval(200)
                .setLegacyInterval(1)
                .setThreshold(2.0f);
            shakeDetect = new ShakeDetect(shakeBuilder);
            // The listener is passed as a WeakReference, so the detector keeps no strong reference
            // to this fragment.
            shakeDetect.start(getActivity(), new WeakReference<ShakeListener>(this));
            scheduleShakeCheck();
        }
    }

    private void animateLayout() {
        final Activity activity = getActivity();
        Utils.startAnimation(activity, mainLayout, Utils.AnimationType.ANIMATION_TYPE_LAYOUT_SHAKE, null);
    }

    @Override
    public void hideDialog() {
        // Any exception ends the method silently, skipping the steps after the one that threw.
        try {
            this.dismiss();
            if (shakeDetect != null) {
                shakeDetect.stop();
            }
            // Clears the static flag shared by all instances.
            setDialogShowing(false);
        } catch (Exception ignored) {
        }
    }

    private void animateClose() {
        final Activity activity = getActivity();
        Utils.startAnimation(activity, closeImage, Utils.AnimationType.ANIMATION_TYPE_CLOSE_SHAKE, null);
    }

    private void animateTitle() {
        final Activity activity = getActivity();
        Utils.startAnimation(activity, titleView, Utils.AnimationType.ANIMATION_TYPE_TITLE_SHAKE, null);
    }

    private void animateView() {
        final Activity activity = getActivity();
        Utils.startAnimation(activity, bottomView, Utils.AnimationType.ANIMATION_TYPE_VIEW_SHAKE, null);
    }

    private void createPresenter() {
        presenter = new ShakePresenter(getActivity(), this);
    }

    public static boolean isDialogShowing() {
        return dialogShowing;
    }

    /**
     * Besides storing the static flag, also writes it to the debug log.
     */
    public static void setDialogShowing(boolean enabled) {
        DialogShakeFragment.dialogShowing = enabled;
        Utils.logDebug("Support : " + enabled);
    }

    /**
     * Fades the title out and back in with the configured success text, 130 ms each way.
     */
    private void showNiceText() {
        animateText(titleView, 0, 130, Utils.getLaunchProperty(LaunchProperties.shakePage, "shake_nice_txt"), 0, 1, true);
    }

    private void onShakeMaxReached() {
        showNiceText();
    }

    /**
     * Used for every image failure path: it hides the spinner and shows the thumbs-up drawable
     * instead.
     */
    private void showFallbackImage() {
        progressSpinner.setVisibility(View.GONE);
        if (typeImage != null)  typeImage.setImageResource(R.drawable.thumps_up);
    }

    /**
     * True only when the host is HomeActivity and its side menu has the item key checked below;
     * any other host gives false, which hides the coupon button.
     */
    private boolean isVodafoneHappy() {
        boolean isVodafoneHappy = false;

        if (getActivity() instanceof HomeActivity) {
            isVodafoneHappy = ((HomeActivity) getActivity()).getSideMenuHelper().hasMenuItem("vodafoneHappy");
        }

        return isVodafoneHappy;
    }

    private void animateGaugerScale() {
        // Animates an int from 0 to the max scale dimension in pixels, truncated by the cast, and
        // feeds each frame to the gauge's scale width.
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) getResources().getDimension(R.dimen.shake_max_scale));
        animator.setStartDelay(700);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentVal = (Integer) valueAnimator.getAnimatedValue();
                gauger.setScaleWidth(currentVal);
            }
        });

        // With a repeat count of 0 the animation plays once, so the repeat mode has no effect.
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(0);
        animator.setDuration(500);
        animator.start();
    }

    private  void requestShake(final String bundleId, final String type, final String category) {
        presenter.requestShake(bundleId, type, category);
    }

    // Polls the sensor state every 300 ms and moves the gauge towards the pass level of 200
    private void scheduleShakeCheck() {
        shakeHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Replays the hint rotation only while stable: 1.5 s after the last one if the
                // gauge has a value, or 3 s if it is 0; startRotationAnimation resets
                // lastAnimationTime, which spaces the replays.
                if (sensorMode == SensorMode.SENSOR_MODE_STABLE && System.currentTimeMillis() - lastAnimationTime >= 1500 && gauger.getValue() != 0) {
                    startRotationAnimation(0);
                } else if (sensorMode == SensorMode.SENSOR_MODE_STABLE && System.currentTimeMillis() - lastAnimationTime >= 3000 && gauger.getValue() == 0) {
                    startRotationAnimation(0);
                }
                // The STOP mode has no case and fails both checks above, so a poll that finds it
                // posts nothing and the loop ends.
                switch (sensorMode) {
                    case SENSOR_MODE_STABLE:
                        // Reached on the first poll after a gauge step, since that step left
                        // previousSensorMode as SHAKING; with 300 ms between polls the 50 ms wait
                        // has passed, so without a new shake the gauge drops to 0 and the
                        // keep-going text shows.
                        if (previousSensorMode != SensorMode.SENSOR_MODE_STABLE && System.currentTimeMillis() >= shakeStartTime + 50) {
                            gauger.animateTo(0, 1);
                            previousSensorMode = SensorMode.SENSOR_MODE_STABLE;
                            animateText(titleView, 0, 130, Utils.getLaunchProperty(LaunchProperties.shakePage, "shake_keep_going_txt"), 0, 1, true);
                        }
                        scheduleShakeCheck();
                        break;
                    case SENSOR_MODE_SHAKING:
                        // Adds 35 to the gauge's current value, so many shake callbacks within one
                        // 300 ms window count as one step; if each step finishes before the next
                        // poll, six steps from 0 give 35, 70, 105, 140, 175, then 210 capped to
                        // 200.
                        shakeProgress = (int) (gauger.getValue() + 35);
                        if (shakeProgress >= 200) {
                            shakeProgress = 200;
                            // Switching to STOP makes the extra poll scheduled below the last one;
                            // detection is stopped and shakeEnabled is cleared so onResume will
                            // not restart it.
                            sensorMode = SensorMode.SENSOR_MODE_STOP;
                            shakeDetect.stop();
                            shakeEnabled = false;
                            gauger.animateTo(shakeProgress, 3);
                            scheduleShakeCheck();
                        } else {
                            gauger.animateTo(shakeProgress, 3);
                            // Returns to STABLE while marking the previous mode, so the next poll
                            // resets the gauge unless onShakeDetected switches the mode back to
                            // SHAKING first.
                            previousSensorMode = sensorMode;
                            sensorMode = SensorMode.SENSOR_MODE_STABLE;
                            shakeStartTime = System.currentTimeMillis();
                            lastAnimationTime = shakeStartTime;
                            scheduleShakeCheck();
                        }
                        break;
                }
            }
        }, 300);
    }

    /**
     * Retry re-sends the request with the same bundleId, type and category fields.
     */
    private Runnable createRetryRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                requestShake(bundleId, requestType, category);
            }
        };
    }

    /**
     * Close runs hideDialog, which dismisses this dialog and stops detection.
     */
    private Runnable createCloseRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                hideDialog();
            }
        };
    }

    /**
     * Success effect: the white circle doubles in size on both axes while fading out over 1000 ms.
     */
    private void animateCircleSuccess() {
        whiteCircleView.setVisibility(View.VISIBLE);
        final ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(whiteCircleView, "scaleX", 2f);
        objectAnimatorX.setDuration(1000);
        objectAnimatorX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The result request is sent only when the X scale animator ends, so the network
                // call starts after the success effect has played.
                requestShake(bundleId, requestType, category);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        final ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(whiteCircleView, "scaleY", 2f);
        objectAnimatorY.setDuration(1000);

        final ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(whiteCircleView, "alpha", 0f);
        objectAnimatorAlpha.setDuration(1000);

        AnimatorSet animatorSetX = new AnimatorSet();
        // The two play calls link X with Y and Y with alpha, so all three animators start
        // together.
        animatorSetX.play(objectAnimatorX).with(objectAnimatorY);
        animatorSetX.play(objectAnimatorY).with(objectAnimatorAlpha);
        animatorSetX.start();
    }

    /**
     * The message is not shown; this opens a network error dialog with retry and close actions.
     */
    @Override
    public void showTitle(String message) {
        Dialogs.showDialogErrorWithCancel(getActivity(), createRetryRunnable(), createCloseRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS);
    }

    /**
     * Same as showTitle but with the timeout error type; the message is not used.
     */
    @Override
    public void showDescription(String message) {
        Dialogs.showDialogErrorWithCancel(getActivity(), createRetryRunnable(), createCloseRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS);
    }

    /**
     * Shares at once when the storage write permission is held; otherwise the request goes out and
     * onPermissionGranted performs the share.
     */
    public void onShare() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareScreenshot();
        } else {
            PermissionHelper.requestPermission(new WeakReference<PermissionCallback>(this), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Only flips the mode; the gauge moves on the next poll. The prompt text is faded in again on
     * every call.
     */
    @Override
    public void onShakeDetected() {
        sensorMode = SensorMode.SENSOR_MODE_SHAKING;
        animateText(titleView, 0, 130, Utils.getLaunchProperty(LaunchProperties.shakePage, "shake_prompt_continue_shaking_txt"), 0, 1, true);
        // Zeroing the start time keeps the stable-branch check true for the next poll.
        shakeStartTime = 0;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Shows the description in a full-screen error dialog; the title is not used.
     */
    @Override
    public void showDialog(String description, String title) {
        Dialogs.showDialogErrorFull(getActivity(), description, createRetryRunnable(), createCloseRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
    }

    @Override
    public void showLoading() {
        Dialogs.showProgress(getActivity());
    }

    @Override
    public void hideLoading() {
        Dialogs.dismissProgressDialog();
    }

    @Override
    public void showMessage(String message) {
        Dialogs.showDialogErrorWithCancel(getActivity(), createRetryRunnable(), createCloseRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
    }

    /**
     * Shows the given string as text in the black message box.
     */
    @Override
    public void showImage(String imageUrl) {
        blackBoxMessage.setVisibility(View.VISIBLE);
        blackBoxText.setText(imageUrl);
    }

    /**
     * Ignores its argument and shows the configured global error message in the black box.
     */
    @Override
    public void showError(String s) {
        blackBoxMessage.setVisibility(View.VISIBLE);
        blackBoxText.setText(Utils.getLaunchProperty(LaunchProperties.globalPage, "global_summary_error_message"));
    }

    /**
     * Shows the warning text as given in the black box.
     */
    @Override
    public void showWarning(String s) {
        blackBoxMessage.setVisibility(View.VISIBLE);
        blackBoxText.setText(s);
    }

    /**
     * Creates a new MediaPlayer from the raw resource chosen by the flag and starts it; showResult
     * is the only caller shown and passes true.
     */
    private void playSound(boolean isWorthy){
        if (isWorthy) {
            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.success_sound_shake);

        } else {
            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.shake_error);
        }
        mediaPlayer.start();
    }

    /**
     * Switches from the gauge screen to the result screen: the gauge layout and quote layout are
     * hidden and the icon layout is shown.
     */
    private void showResult(String category, ShakeModel.ShakeType type) {
        // The root background set here is replaced by transparent in applyShakeTypeViews for every
        // type except none.
        relativeLayout.setBackgroundResource(R.drawable.shake_main_bg);
        mainLayout.setVisibility(View.GONE);
        mainLayoutWithNewIcons.setVisibility(View.VISIBLE);
        quoteLayout.setVisibility(View.GONE);

        // A non-blank category is tracked as an event with page name "Shake " plus the category;
        // otherwise only a different page view is tracked.
        if (!Utils.isBlank(category)) {
            final KeyValuePair pair = OmnitureTags.createPair("page_name", "Shake " + category);
            OmnitureTags.trackEvent(116, new KeyValuePair[]{pair});
            OmnitureTags.trackPageView(10002);
        } else
            OmnitureTags.trackPageView(124);

        // Texts run before views, and both before the setText calls below, because
        // applyShakeTypeTexts is what fills titleText and subtitleText.
        applyShakeTypeTexts(type);
        applyShakeTypeViews(type);

        playSound(true);

        // The view texts are written last from the fields chosen above.
        if (titleView != null)  titleView.setText(titleText);
        if (subTitle != null)   subTitle.setText(subtitleText);
    }

    /**
     * STABLE waits for shakes, SHAKING is set by the detector and consumed by the next poll, and
     * STOP ends polling once the gauge is full.
     */
    public enum SensorMode {
        SENSOR_MODE_SHAKING,
        SENSOR_MODE_STABLE,
        SENSOR_MODE_STOP
    }

    private SensorMode sensorMode = SensorMode.SENSOR_MODE_STABLE;
    /**
     * Starts equal to sensorMode, so the first poll does not reset the gauge; it is set to SHAKING
     * after each gauge step.
     */
    private SensorMode previousSensorMode = sensorMode;
    private boolean destroyed = false;

    /**
     * Shows the storage permission dialog, handing over the callback's display and dismiss
     * actions.
     */
    @Override
    public void onPermissionDenied(DeniedPermission permission, Runnable displayDialog, Runnable dismissDialog) {
        NPUtils.showPermissionDialog(getActivity(), displayDialog, dismissDialog, NPUtils.GeneralPermissionType.GENERAL_PERMISSION_WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionGranted(GrantedPermission permission) {
        shareScreenshot();
    }

    /**
     * No rationale is shown.
     */
    @Override
    public void onPermissionRationale(PermissionRationale permission) {

    }

    /**
     * Same dialog as a plain denial, but with the declined-forever type.
     */
    @Override
    public void onPermissionDeniedForever(DeniedPermission permission, Runnable displayDialog, Runnable dismissDialog) {
        NPUtils.showPermissionDialog(getActivity(), displayDialog, dismissDialog, NPUtils.GeneralPermissionType.GENERAL_PERMISSION_WRITE_EXTERNAL_STORAGE_DECLINED_FOREVER);
    }

    /**
     * Looks up every view and puts the screen in its pre-shake state: gauge layout and quote
     * visible, result layout, message box and background hidden.
     */
    private void bindViews(View rootView) {
        gauger = (Gauger) rootView.findViewById(R.id.main_gauge);
        // Starts the gauge at shakeProgress, which is 0 on a new instance.
        gauger.setValue(shakeProgress);

        bottomView = rootView.findViewById(R.id.bottom_view);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_layout);
        mainLayout.setVisibility(View.VISIBLE);

        relativeLayout = (RelativeLayout)   rootView.findViewById(R.id.relative);

        mainLayoutWithNewIcons = (LinearLayout) rootView.findViewById(R.id.main_layout_with_new_icons);
        mainLayoutWithNewIcons.setVisibility(View.GONE);

        quoteLayout = (LinearLayout) rootView.findViewById(R.id.quoteLayout);
        quoteLayout.setVisibility(View.VISIBLE);

        quoteTextForNewIcons = (TextView)rootView.findViewById(R.id.quoteTextForNewIcons);
        subTitle = (TextView) rootView.findViewById(R.id.subTitle);
        typeImage = (ImageView) rootView.findViewById(R.id.type_images);

        couponButton = (Button) rootView.findViewById(R.id.btn);
        couponButton.setText(Utils.getLaunchProperty(LaunchProperties.shakePage, "shake_btn_view_coupons"));

        // The coupon button opens the side menu item and closes this dialog only when the host is
        // HomeActivity; on any other host a click does nothing.
        couponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).getSideMenuHelper().openMenuItem("vodafoneHappy");
                    hideDialog();
                }
            }
        });

        titleView = (TextView) rootView.findViewById(R.id.txtHeaderTitle);
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(R.color.color_shake_title_white));
        }

        closeImage = (ImageView) rootView.findViewById(R.id.btnHeaderClose);

        shakeImage = (ImageView) rootView.findViewById(R.id.shake_image);

        ImageView thumbImage = (ImageView) rootView.findViewById(R.id.thumb_image);

        whiteCircleView = rootView.findViewById(R.id.white_circle_view);

        blackBoxMessage = (RelativeLayout) rootView.findViewById(al.myvodafone.android.R.id.blackBoxMessage);
        blackBoxText = (TextView) rootView.findViewById(al.myvodafone.android.R.id.txtBlackBox);

        quoteTitle = (TextView) rootView.findViewById(R.id.quoteTitle);
        progressSpinner = (ProgressSpinner) rootView.findViewById(R.id.progressSpinner);
        blackBoxMessage.setVisibility(View.GONE);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDialog();
            }
        });

        backgroundImage = (ImageView) rootView.findViewById(R.id.background_img);
        backgroundImage.setVisibility(View.INVISIBLE);

        if(LaunchProperties.getInstance().getResponse().getConfig().isShowShakeValentineBackground()) {
            backgroundImage.setImageResource(R.drawable.shake_main_bg);
        } else {
            backgroundImage.setImageResource(R.drawable.shake_main_bg);
        }
        // Initial prompt; onValueChanged restores this same text whenever the gauge drops back to
        // 0.
        titleView.setText(Utils.getLaunchProperty(LaunchProperties.shakePage, "shake_prompt_to_shake_txt"));

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.root);
        shareImage = (ImageView) rootView.findViewById(R.id.shareImage);
        authorText = (TextView) rootView.findViewById(R.id.authorTxt);
        authorText.setTypeface(null, Typeface.ITALIC);

        // Tracks the share tap, then goes through the permission check in onShare.
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmnitureTags.trackPageView(301);
                onShare();
            }
        });
    }

    /**
     * The share, title and close views are hidden so they are left out of the screenshot;
     * captureView makes them visible again.
     */
    private void shareScreenshot() {
        Intent share = new Intent(Intent.ACTION_SEND);
        shareImage.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        closeImage.setVisibility(View.GONE);
        Bitmap bitmap = captureView(coordinatorLayout);
        // Stores the bitmap in the media store; a null result means the insert failed and nothing
        // is shared.
        String url = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, "", null);
        if (url != null) {
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
            share.setType("image/jpeg");
            // Opens the system chooser for the JPEG stream, with an empty chooser title.
            startActivity(Intent.createChooser(share, ""));
        }
    }

    /**
     * The view must already be laid out: the bitmap takes its current width and height, and
     * Bitmap.createBitmap throws when either is 0.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Restores the three views hidden by shareScreenshot, so calling this from elsewhere also
        // makes them visible.
        shareImage.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.VISIBLE);
        return bitmap;
    }

    /**
     * Fades the view's alpha to startingMin, swaps in the HTML-parsed text at the end of that
     * fade, then fades to endMax; with 130 ms, 0 and 1 the change takes 260 ms.
     */
    private void animateText(final TextView textView, int textId, long duration, final String text, float startingMin, float endMax, boolean animate) {
        if (animate) {
            ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(textView, "alpha", startingMin);
            objectAnimatorAlpha.setDuration(duration);
            objectAnimatorAlpha.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                        textView.setText(Html.fromHtml(text));
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            ObjectAnimator objectAnimatorAlpha2 = ObjectAnimator.ofFloat(textView, "alpha", endMax);
            objectAnimatorAlpha2.setDuration(duration);
            AnimatorSet animatorSet = new AnimatorSet();
            // before() runs the fade-in only after the fade-out ends, so the text never changes
            // while visible.
            animatorSet.play(objectAnimatorAlpha).before(objectAnimatorAlpha2);
            animatorSet.start();
        } else {
            // Without animation the text changes at once and alpha is left as it is.
            textView.setText(Html.fromHtml(text));
        }
    }

    /**
     * Picks the icon, title colour, title size and the title and subtitle texts for each result
     * type; the matching visibility changes are in applyShakeTypeViews.
     */
    private void applyShakeTypeTexts(ShakeModel.ShakeType type) {
        switch (type) {
            case SHAKE_TYPE_COUPON:
                typeImage.setImageResource(R.drawable.coupon);
                titleView.setTextColor(getResources().getColor(R.color.color_shake_title_white));
                quoteTextForNewIcons.setTextColor(getResources().getColor(R.color.white));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_xxl));
                titleText = Utils.getLaunchProperty(LaunchProperties.shakePage, "shake_title_coupon");
                subtitleText = Utils.getLaunchProperty(LaunchProperties.shakePage, "shake_text_coupon_lb_come_back");
                break;
            case SHAKE_TYPE_QUOTE:
                typeImage.setImageResource(R.drawable.quote);
                titleView.setTextColor(getResources().getColor(R.color.color_shake_title_white));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX , getResources().getDimensionPixelSize(R.dimen.text_xxl));
                titleText = Utils.getLaunchProperty(LaunchProperties.shakePage, "shake_title_quote");
                subtitleText = Utils.getLaunchProperty(LaunchProperties.shakePage, "shake_text_quote_lb_come_back");
                break;

            // No subtitle is assigned here, so the field keeps its earlier value.
            case SHAKE_TYPE_VCOIN:
                typeImage.setImageResource(R.drawable.vcoin);
                titleView.setTextColor(getResources().getColor(R.color.color_shake_title_white));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX , getResources().getDimensionPixelSize(R.dimen.text_xxl));
                titleText = Utils.getLaunchProperty(LaunchProperties.shakePage, "shake_title_vcoins");
                break;

            // The meme icon is loaded from imageUrl, which showShake sets before showResult calls
            // this method.
            case SHAKE_TYPE_MEME:
                loadImage(imageUrl);
                titleView.setTextColor(getResources().getColor(R.color.color_shake_title_white));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX , getResources().getDimensionPixelSize(R.dimen.text_xxl));
                titleText = Utils.getLaunchProperty(LaunchProperties.shakePage, "shake_title_meme");
                subtitleText = Utils.getLaunchProperty(LaunchProperties.shakePage, "shake_text_meme_lb_come_back");
                break;

            case SHAKE_TYPE_BUNDLE:
                typeImage.setImageResource(R.drawable.shake_sms);
                titleView.setTextColor(getResources().getColor(R.color.color_shake_title_white));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX , getResources().getDimensionPixelSize(R.dimen.text_xxl));
                titleText = Utils.getLaunchProperty(LaunchProperties.shakePage, "shake_title_bundle");
                subtitleText = Utils.getLaunchProperty(LaunchProperties.shakePage, "shake_text_bundle_lb_come_back");
                break;

            case SHAKE_TYPE_NONE:
                typeImage.setImageResource(R.drawable.fail_icon);
                titleView.setTextColor(getResources().getColor(R.color.color_shake_title_white));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX , getResources().getDimensionPixelSize(R.dimen.text_xxl));
                titleText = Utils.getLaunchProperty(LaunchProperties.shakePage, "shake_title_fail");
                backgroundImage.setImageResource(R.drawable.shake_main_bg);
                break;

            // The only type with a black title and the smaller header text size.
            case SHAKE_TYPE_DEFAULT:
                typeImage.setImageResource(R.drawable.thumps_up);
                titleView.setTextColor(getResources().getColor(R.color.color_shake_title_black));
                titleView.setTextSize (TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_header));
                titleText = Utils.getLaunchProperty(LaunchProperties.shakePage, "shake_title_default");
                backgroundImage.setImageResource(R.drawable.shake_main_bg);
                break;
        }
    }

    /**
     * Sets share, background and coupon visibility plus the root background per type; a type
     * without a case leaves the views as bindViews set them.
     */
    private void applyShakeTypeViews(ShakeModel.ShakeType type) {
        switch (type) {
            case SHAKE_TYPE_MEME:
                shareImage.setVisibility(View.VISIBLE);
                backgroundImage.setVisibility(View.VISIBLE);
                relativeLayout.setBackgroundResource(R.color.transparent);
                break;
            case SHAKE_TYPE_COUPON:
                // The coupon button shows only when the host side menu has the checked item.
                if (isVodafoneHappy()) {
                    couponButton.setVisibility(View.VISIBLE);
                } else {
                    couponButton.setVisibility(View.GONE);
                }
                shareImage.setVisibility(View.VISIBLE);
                backgroundImage.setVisibility(View.VISIBLE);
                relativeLayout.setBackgroundResource(R.color.transparent);
                // Pushes the result layout down by the coupon top margin, only for coupons.
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayoutWithNewIcons.getLayoutParams();
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.shake_coupon_marginTop);
                mainLayoutWithNewIcons.setLayoutParams(layoutParams);
                break;
            case SHAKE_TYPE_NONE:
                shareImage.setVisibility(View.GONE);
                backgroundImage.setVisibility(View.INVISIBLE);
                relativeLayout.setBackgroundResource(R.drawable.shake_main_bg);
                if (subTitle != null)  subTitle.setVisibility(View.GONE);
                break;
            case SHAKE_TYPE_QUOTE:
                authorText.setVisibility(View.VISIBLE);
                shareImage.setVisibility(View.VISIBLE);
                backgroundImage.setVisibility(View.VISIBLE);
                relativeLayout.setBackgroundResource(R.color.transparent);
                break;
            case SHAKE_TYPE_DEFAULT:
                shareImage.setVisibility(View.VISIBLE);
                backgroundImage.setVisibility(View.VISIBLE);
                relativeLayout.setBackgroundResource(R.color.transparent);
                couponButton.setVisibility(View.GONE);
                break;
            case SHAKE_TYPE_BUNDLE:
                shareImage.setVisibility(View.GONE);
                backgroundImage.setVisibility(View.VISIBLE);
                relativeLayout.setBackgroundResource(R.color.transparent);
                break;
            case SHAKE_TYPE_VCOIN:
                shareImage.setVisibility(View.GONE);
                backgroundImage.setVisibility(View.VISIBLE);
                relativeLayout.setBackgroundResource(R.color.transparent);
                break;
        }
    }

    /**
     * Shows the spinner while loading into the type image; a blank URL, a failed load and an
     * exception while starting the request each fall back to showFallbackImage.
     */
    public void loadImage(String imageUrl) {
        progressSpinner.setVisibility(View.VISIBLE);
        if(!Utils.isBlank(imageUrl))
        {
            try {
                Glide.with(getActivity())
                        .load(imageUrl)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                progressSpinner.setVisibility(View.GONE);
                                // Returning false lets Glide put the loaded drawable into the
                                // image view.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                showFallbackImage();
                                // Returning true marks the failure as handled, so the fallback
                                // image set here is what stays shown.
                                return true;
                            }
                        })
                        .into(typeImage);
            }
            catch (Exception e)
            {
                showFallbackImage();
            }
        }
        else {
            showFallbackImage();
        }
    }

    /**
     * Swings the shake image between -15 and 15 degrees: 13 keyframes make three full swings over
     * 1330 ms, played once after the given delay.
     */
    private void startRotationAnimation(int startDelay){
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(shakeImage, "rotation", 0f, -15f, 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f, 15f, 0f);
        rotationAnim.setDuration(1330);
        rotationAnim.setRepeatCount(0);
        rotationAnim.setStartDelay(startDelay);
        rotationAnim.setRepeatMode(ValueAnimator.RESTART);
        rotationAnim.start();
        // Recorded when the animation is started, not when its delay ends.
        lastAnimationTime = System.currentTimeMillis();
    }

    /**
     * Maps the gauge value onto a layout scale from 0.85 to 1.0, for example 100 gives 0.85 + 0.5
     * × 0.15 = 0.925; values of 0 or less leave the last scale in place.
     */
    private void updateMainScale(int maxProgress, float currentLevel) {
        if (currentLevel > 0) {
            float newLevel = 0.850f + (currentLevel / 200.0f) * 0.150f;
            mainLayout.setScaleX(newLevel);
            mainLayout.setScaleY(newLevel);
        }
    }

    @Override
    public void onValueChanged(float value) {
        if (sensorMode != null) {
            updateMainScale(0, value);
            // Only an exact value of 200.0 starts the success path, so this relies on the gauge
            // reporting its capped target exactly.
            if(value == 200.0){
                onShakeMaxReached();
                animateCircleSuccess();
            } else if (value == 0) {
                animateText(titleView, 0, 130, Utils.getLaunchProperty(LaunchProperties.shakePage, "shake_prompt_to_shake_txt"), 0, 1, true);
            }
        }
    }

    /**
     * A null model is ignored; otherwise the text fields are filled, blank values becoming empty
     * strings, and the result screen is shown.
     */
    @Override
    public void showShake(ShakeModel shake) {
        if (shake != null) {
            descText = !Utils.isBlank(shake.getDesc()) ? shake.getDesc() : "";
            // Must be set before showResult, whose meme branch reads this field.
            imageUrl = !Utils.isBlank(shake.getMemeUrl()) ? shake.getMemeUrl() : "";
            if(quoteTextForNewIcons != null && quoteTitle != null){
                quoteTextForNewIcons.setText(descText);
                quoteTitle.setText(descText);
            }
            if (authorText != null) {
                final String authorString = !Utils.isBlank(shake.getName()) ? shake.getName() : "";
                authorText.setText(authorString);
            }
            // Category and type from the model decide the tracking call and which result texts and
            // views are shown.
            showResult(shake.getCategory(), shake.getType());
        }
    }
}
