/*
 * Shows a splash screen whose background and logo animation end by calling onAnimationCompleted on
 * a SplashListener taken from the parent fragment or the attaching activity. onCreate reads a
 * duration and configuration from the arguments and raises the duration to at least 2000 ms. If
 * getAnimationDurationScaleValue is 0, a static layout is shown and completion follows a timer.
 * Otherwise a looping logo plays until a timer or endAnimation cancels it. The cancel starts a
 * one-shot logo, and when that ends runEndAnimation shrinks and moves it while the background
 * circle grows. Completion is reported only while the lifecycle observer says the fragment is in
 * the foreground; otherwise onStart reports it later.
 */
package com.lorrania.splash.v2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.bumptech.glide.Glide;
import com.lorrania.commonui.anim.interpolator.EaseInOutExpoInterpolator;
import com.lorrania.commonui.anim.interpolator.EaseInOutQuartInterpolator;
import com.lorrania.commonui.anim.interpolator.EaseOutSineInterpolator;
import com.lorrania.commonutils.logger.VFLog;
import com.lorrania.splash.R;
import com.lorrania.splash.models.BackgroundMode;
import com.lorrania.splash.models.SplashListener;
import com.lorrania.splash.models.SplashScreenConfiguration;
import com.lorrania.splash.utils.SplashTracking;

/**
 * Class that defines splash screen fragment.
 */
public class SplashFragment extends Fragment {
    private static final String TAG = "SplashFragment";
    /**
     * Argument keys written by the factory and read in onCreate; endAnimation also rewrites the
     * duration entry when the fragment is not created yet.
     */
    private static final String SPLASH_DURATION_KEY = "duration";
    private static final String SPLASH_CONFIGURATION_KEY = "config";
    /**
     * The type configuration.
     */
    private SplashScreenConfiguration splashConfiguration;
    /**
     * Set only in the animated branch of onCreateView, so the fallbacks that show these views
     * assume the animated layout is inflated.
     */
    private ImageView thinLogoImageView;
    private ImageView fullLogoImageView;
    /**
     * Holds the overlay bitmap from initSplashBg, and its laid-out size decides that bitmap's
     * size.
     */
    private ImageView animatingBgImageView;
    /**
     * Target the shrinking logo travels to; onViewCreated picks the RTL or LTR view from the
     * configuration.
     */
    private ImageView logoSettlingPositionImageView;
    /**
     * True once the animated layout is inflated, and cleared when a logo composition fails to load
     * or when the scale turns 0 mid-play; endAnimation uses it to choose between calling back
     * directly and cancelling the loop.
     */
    private boolean isAnimationEnabledOnFragmentStart;
    /**
     * Plays the one-shot logo composition and is then scaled and translated by runEndAnimation.
     */
    private LottieAnimationView endAnimationView;
    private SplashListener splashListener;
    /**
     * Milliseconds before the loop is cancelled; Integer.MAX_VALUE, from the one-argument factory,
     * means no timer, so only endAnimation stops the loop.
     */
    private int splashDuration = 0;
    // Background image view.
    private ImageView background;
    /**
     * Plays the looping logo with infinite repeats; its cancel, not its end, leads on to the
     * one-shot logo.
     */
    private LottieAnimationView logoAnimationView;
    /**
     * Its isComponentForeground flag gates each completion callback fired from animators and
     * timers, and its isComponentCreated flag picks the branch in endAnimation.
     */
    private ComponentLifecycleObserver lifecycleObserver;
    // Field that is used to trigger callback in case splash animation was finished while view was not visible
    private boolean isAnimationCompleted = false;
    /**
     * Floor in milliseconds for splashDuration, applied in onCreate and written into the arguments
     * by endAnimation.
     */
    private static final int MIN_LOGO_LOOP_DURATION = 2000;

    /**
     * The method that prepares the animation position when begin animation of growing circle.
     */
    private void animateSplashBg() {
        // A single target value animates from the view's current scale up to 5, so the region
        // cleared by the XOR in initSplashBg widens fivefold over 1000 ms after a 150 ms delay.
        ObjectAnimator animationX = ObjectAnimator.ofFloat(animatingBgImageView, "scaleX", 5f);
        ObjectAnimator animationY = ObjectAnimator.ofFloat(animatingBgImageView, "scaleY", 5f);
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(animationX, animationY);
        animation.setDuration(1000);
        animation.setInterpolator(new EaseInOutExpoInterpolator());
        animation.setStartDelay(150);
        animation.start();
    }

    /**
     * Gets an instance of this fragment.
     *
     * @param duration The type duration.
     * @param config   The type config.
     * @return The created animated splash fragment.
     */
    public static SplashFragment getAnimatedSplashFragment(int duration, SplashScreenConfiguration config) {
        // Values go through the arguments bundle so onCreate can read them back when the fragment
        // is recreated.
        SplashFragment fragment = new SplashFragment();
        Bundle args = new Bundle();
        args.putInt(SPLASH_DURATION_KEY, duration);
        args.putParcelable(SPLASH_CONFIGURATION_KEY, config);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gets an instance of this fragment.
     *
     * @param config The type config.
     * @return The created animated splash fragment.
     */
    public static SplashFragment getAnimatedSplashFragment(SplashScreenConfiguration config) {
        // Integer.MAX_VALUE fails the splashDuration < Integer.MAX_VALUE check in the loop's start
        // handler, so no auto-cancel is posted.
        return getAnimatedSplashFragment(Integer.MAX_VALUE, config);
    }

    /**
     * Gets bitmap.
     *
     * @param drawableResId The type drawable res id.
     * @param w             The width.
     * @param h             The height.
     * @return The created bitmap.
     */
    private Bitmap getBitmap(int drawableResId, int w, int h) {
        // Stretches the drawable to exactly w by h on an ARGB_8888 bitmap; needs an attached
        // activity, and the caller owns and recycles the result.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), drawableResId);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Gets screen height.
     *
     * @return The height.
     */
    private int getScreenHeight() {
        // Prefers the laid-out height of the overlay view, e.g. 2340. A height of 0, before
        // layout, skips to the system display metrics at the end; the activity or context metrics
        // are read only when reading the view throws.
        try {
            int height = animatingBgImageView.getHeight();
            if (height > 0) {
                return height;
            }
        } catch (Exception e) {
            VFLog.e(Thread.currentThread().getStackTrace()[2].getMethodName(), e.toString());
            int height;
            if (getActivity() != null) {
                height = getActivity().getResources().getDisplayMetrics().heightPixels;
            } else {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                height = displaymetrics.heightPixels;
            }
            if (height > 0) {
                return height;
            }
        }
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Gets screen width.
     *
     * @return The width.
     */
    private int getScreenWidth() {
        // Same order as getScreenHeight: laid-out view width first, activity metrics only after an
        // exception, system metrics last.
        try {
            int width = animatingBgImageView.getWidth();
            if (width > 0) {
                return width;
            }
        } catch (Exception e) {
            VFLog.e(Thread.currentThread().getStackTrace()[2].getMethodName(), e.toString());
            int width;
            if (getActivity() != null) {
                width = getActivity().getResources().getDisplayMetrics().widthPixels;
            } else {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                width = displaymetrics.widthPixels;
            }
            if (width > 0) {
                return width;
            }
        }
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Init splash bg.
     */
    private void initSplashBg() {

        // Both sizes must come from the same source so the centre drawable lands in the middle of
        // the overlay.
        int width = getScreenWidth(); //Width of the screen
        int height = getScreenHeight(); //Height of the screen

        Bitmap bigRedCircle = getBitmap(R.drawable.vfg_splash_red_rectangle, width, height);
        // The centre drawable is square, dim by dim pixels.
        int dim = getResources().getDimensionPixelOffset(R.dimen.vfg_splash_center_circle_diameter);
        Bitmap smallTransparentCircle = getBitmap(R.drawable.vfg_splash_center_circle, dim, dim);

        Bitmap bmOverlay = Bitmap.createBitmap(bigRedCircle.getWidth(),
                bigRedCircle.getHeight(), bigRedCircle.getConfig());

        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint();

        canvas.drawBitmap(bigRedCircle, 0, 0, paint);
        // XOR clears pixels where both bitmaps are opaque, punching the centre shape out of the
        // full-size layer.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        // Centres the square: for width 1080, height 2340 and dim 200, the left edge is 540 - 100
        // = 440 and the top is 1170 - 100 = 1070.
        canvas.drawBitmap(smallTransparentCircle, (width / 2.0f) - (dim / 2.0f), (height / 2.0f) - (dim / 2.0f), paint);

        animatingBgImageView.setImageBitmap(bmOverlay);
        // The sources can be recycled here because the overlay has already been drawn into its own
        // bitmap.
        bigRedCircle.recycle();
        smallTransparentCircle.recycle();
    }

    /**
     * Run background fade out animation.
     */
    private void runBackgroundFadeOutAnimation() {
        // Fades the looping logo view, not the background, to alpha 0 over 330 ms;
        // runThickLogoAnimation calls this when the one-shot logo starts, so the loop fades under
        // it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(logoAnimationView, View.ALPHA, 0f);
        animator.setDuration(330);
        animator.setInterpolator(new EaseOutSineInterpolator());
        animator.start();
    }

    /**
     * Run end animation.
     */
    private void runEndAnimation() {
        // Reached from an animator callback that may fire after the fragment left its activity,
        // and the steps below need the window and resources.
        if (getActivity() == null) {
            return;
        }
        // The overlay is rebuilt and its growth started at the same moment as the logo's closing
        // motion.
        initSplashBg();
        animateSplashBg();

        // Sizes and positions are read now, so the layout must already be complete or the
        // translation targets come out wrong.
        int screenWitdh = getActivity().getWindow().getDecorView().getWidth();
        int backgroundParentHeight = ((View) background.getParent()).getHeight();
        int corners[] = new int[2]; //For getting location x & y of logo end animation view
        endAnimationView.getLocationOnScreen(corners);
        int logoSize = getResources().getDimensionPixelOffset(R.dimen.vfg_splash_logo_circle_diameter);
        int[] imageViewLocation = new int[2];
        logoSettlingPositionImageView.getLocationOnScreen(imageViewLocation);

        // Single target values animate the background from its current scale back to 1 over 1070
        // ms.
        ObjectAnimator bgAnimationX = ObjectAnimator.ofFloat(background, "scaleX", 1f);
        ObjectAnimator bgAnimationY = ObjectAnimator.ofFloat(background, "scaleY", 1f);
        bgAnimationX.setInterpolator(new EaseInOutExpoInterpolator());
        bgAnimationY.setInterpolator(new EaseInOutExpoInterpolator());
        bgAnimationX.setDuration(1070);
        bgAnimationY.setDuration(1070);
        AnimatorSet allTogether = new AnimatorSet();
        allTogether.playTogether(bgAnimationX, bgAnimationY);

        // Scaling
        ObjectAnimator endAnimation;
        // Shrinks the one-shot logo to 0.114 of its size over 1130 ms; the same factor is used in
        // the translation offsets below.
        endAnimation = ObjectAnimator.ofPropertyValuesHolder(
                endAnimationView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.114f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.114f)
        );
        endAnimation.setDuration(1130);
        endAnimation.setInterpolator(new EaseInOutQuartInterpolator());

        endAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Ties the background rescale to the actual start of the shrink rather than to
                // setAll.start.
                allTogether.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is set before the foreground check so onStart can deliver the callback
                // if the fragment is in the background now.
                isAnimationCompleted = true;
                if (lifecycleObserver.isComponentForeground && splashListener != null) {
                    splashListener.onAnimationCompleted();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Moving

        ObjectAnimator moveX = ObjectAnimator.ofFloat(endAnimationView, "translationX" ,
                (float) -(((screenWitdh / 2.0f) -
                        (logoSize / 2.0f)) - (logoSettlingPositionImageView.getX())
                        + (8.75 * (logoSize * 0.114f) * 0.4251700680272109)));
        // Same as moveX but against the background's parent height and the settling view's y, with
        // its own constant.
        ObjectAnimator moveY = ObjectAnimator.ofFloat(endAnimationView, "translationY" ,
                (float) -(((backgroundParentHeight / 2.0f) - (logoSize / 2.0f))-(logoSettlingPositionImageView.getY())
                        + (8.75 * (logoSize * 0.114f) * 0.4275331338178709)));
        moveY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                endAnimationView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int[] location = new int[2];
                endAnimationView.getLocationOnScreen(location);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Translation runs 170 ms plus 900 ms, ending at 1070 ms, before the 1130 ms shrink whose
        // end reports completion.
        moveX.setDuration(900);
        moveY.setDuration(900);
        AnimatorSet setAlmost = new AnimatorSet();
        setAlmost.playTogether(moveX, moveY);
        setAlmost.setStartDelay(170);
        setAlmost.setInterpolator(new EaseInOutExpoInterpolator());
        AnimatorSet setAll = new AnimatorSet();
        // with() starts the delayed translation set and the shrink together.
        setAll.play(setAlmost).with(endAnimation);
        setAll.start();
    }

    /**
     * Run thick logo animation.
     */
    private void runThickLogoAnimation() {
        // Registered before the composition loads so the start of playAnimation is caught; it
        // removes itself on end or cancel so a replay does not run the end sequence again.
        endAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                runBackgroundFadeOutAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                runEndAnimation();
                endAnimationView.removeAnimatorListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                endAnimationView.removeAnimatorListener(this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Loading is asynchronous; exactly one of the two listeners below drives the rest of the
        // splash.
        LottieCompositionFactory.fromAsset(getActivity(), getString(R.string.vf_circle_loading_loop_animation_json_file_name))
                .addFailureListener(new LottieListener<Throwable>() {
                    @Override
                    public void onResult(Throwable result) {
                        // On failure the static full logo replaces all animated views, and
                        // completion follows after a fixed integer resource delay, still gated on
                        // the foreground flag.
                        isAnimationEnabledOnFragmentStart = false;
                        logoAnimationView.setVisibility(View.GONE);
                        endAnimationView.setVisibility(View.GONE);
                        thinLogoImageView.setVisibility(View.GONE);
                        fullLogoImageView.setVisibility(View.VISIBLE);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isAnimationCompleted = true;
                                if (lifecycleObserver.isComponentForeground && splashListener != null) {
                                    splashListener.onAnimationCompleted();
                                }
                            }
                        }, getResources().getInteger(R.integer.duration_of_transition_to_OOBE_when_static_full_logo_is_shown));
                    }
                }).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition lottieComposition) {
                // No repeat count is set here, unlike the loop, so the composition plays through
                // and its end starts runEndAnimation.
                endAnimationView.setVisibility(View.VISIBLE);
                endAnimationView.setComposition(lottieComposition);
                endAnimationView.playAnimation();
            }
        });
    }

    /**
     * Updates splash screen configuration.
     */
    private void updateSplashScreenConfiguration(SplashScreenConfiguration splashConfiguration) {
        // Source order is image path, then resource id, with -1 meaning none, then bitmap, then a
        // default. For an empty path, id -1 and a null bitmap, a mode other than DAY loads the
        // evening drawable.
        if (splashConfiguration.getmBackgroundImagePath() != null && !splashConfiguration.getmBackgroundImagePath().isEmpty()) {
            // clearOnDetach lets Glide clear the request when the background view is detached.
            Glide.with(this)
                    .load(splashConfiguration.getmBackgroundImagePath())
                    .into(background)
                    .clearOnDetach();
        } else if (splashConfiguration.getBackgroundImageResourceId() != -1) {
            Glide.with(this)
                    .load(splashConfiguration.getBackgroundImageResourceId())
                    .into(background)
                    .clearOnDetach();
        } else if (splashConfiguration.getBackgroundImageBitmap() != null) {
            Glide.with(this)
                    .load(splashConfiguration.getBackgroundImageBitmap())
                    .into(background)
                    .clearOnDetach();
        } else {
            Glide.with(this).load(
                    splashConfiguration.getBackgroundMode() == BackgroundMode.DAY
                            ? R.drawable.vfg_commonui_morning_bg
                            : R.drawable.vfg_commonui_evening_bg
            ).into(background).clearOnDetach();
        }
    }

    /**
     * Ends animation.
     */
    public void endAnimation() {
        // Once created, a fragment without the animation calls back at once, while an animated one
        // cancels the loop, and that cancel runs the one-shot logo, the end animation and then
        // completion.
        if (lifecycleObserver.isComponentCreated) {
            if (!isAnimationEnabledOnFragmentStart) {
                // If animation was needed to be played but failed
                if (splashListener != null) splashListener.onAnimationCompleted();
            } else {
                logoAnimationView.cancelAnimation();
            }
        } else {
            // Before onCreate, the duration is lowered to 2000 ms so the loop's start handler
            // schedules a cancel. A fragment from the one-argument factory would otherwise loop
            // until another call.
            if (getArguments() != null) {
                // set minimum splash duration to be 2 seconds or more
                // 该延时来防止normal logo动画小于2秒钟
                getArguments().putInt(SPLASH_DURATION_KEY,MIN_LOGO_LOOP_DURATION);
            }
        }
    }

    /**
     * 在某些情况下，Android禁用动画。这种情况下，我们不需要显示动画视图。
     * Get the animation duration scale value.
     * <p>
     * In the certain cases Android disables the animation. In that case, we don't need to show the animated view.
     *
     * @return 0 - means the animation has to be disabled
     * 1 - means the animation may be visible
     */
    public float getAnimationDurationScaleValue() {
        // Returns 0 in power-save mode on Lollipop and later or on a low-RAM device on O and
        // later, else the global animator duration scale, 1 if unset; needs an attached activity.
        // Each call reads the state again.
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        //判断是否省电模式
        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && powerManager.isPowerSaveMode())
                //低内存手机
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && am.isLowRamDevice())) {
            return 0;
        } else {
            return Settings.Global.getFloat(getActivity().getContentResolver(),
                    Settings.Global.ANIMATOR_DURATION_SCALE, 1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here, but setParentFragment in onCreate replaces it when the parent fragment
        // is a listener.
        if (context instanceof SplashListener) {
            splashListener = (SplashListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any view or animator exists because every completion path reads its
        // flags.
        lifecycleObserver = new ComponentLifecycleObserver(SplashFragment.class.getSimpleName());
        getLifecycle().addObserver(lifecycleObserver);

        if (getArguments() != null) {
            Bundle args = getArguments();
            // A missing entry reads as 0 and is then raised to the 2000 ms floor below.
            splashDuration = args.getInt(SPLASH_DURATION_KEY);
            splashConfiguration = args.getParcelable(SPLASH_CONFIGURATION_KEY);
        }
        setParentFragment();

        // set minimum splash duration to be 2 seconds or more
        splashDuration = splashDuration < MIN_LOGO_LOOP_DURATION ? MIN_LOGO_LOOP_DURATION : splashDuration;

        // Fallback configuration so updateSplashScreenConfiguration and isRtl have an object to
        // read.
        if (splashConfiguration == null) {
            splashConfiguration = new SplashScreenConfiguration();
            splashConfiguration.setBackgroundMode(BackgroundMode.DAY);
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
        View output;
        // The static branch reports completion from a timer posted on the root view after
        // splashDuration, so a duration of 2000 ends the splash about 2 s later.
        if (getAnimationDurationScaleValue() == 0) {
            isAnimationEnabledOnFragmentStart = false;
            output = inflater.inflate(R.layout.vfg_splash_static_view, container, false);

            output.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimationCompleted = true;
                    if (lifecycleObserver.isComponentForeground && splashListener != null) {
                        splashListener.onAnimationCompleted();
                    }
                }
            }, splashDuration);
        } else {
            output = inflater.inflate(R.layout.vfg_splash_layout, container, false);

            thinLogoImageView = output.findViewById(R.id.thinLogoImageView);
            fullLogoImageView = output.findViewById(R.id.fullLogoImageView);
            // Lets endAnimation choose cancelling the loop over a direct callback.
            isAnimationEnabledOnFragmentStart = true;
        }
        return output;
    }

    @Override
    public void onDestroy() {
        // Stops the observer from receiving further lifecycle events after destruction.
        getLifecycle().removeObserver(lifecycleObserver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Null when the static layout was inflated, since onViewCreated assigns it only in the
        // animated branch.
        if (logoAnimationView != null) {
            logoAnimationView.pauseAnimation();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // isAnimationCompleted stays true once set, so every later onStart also calls
        // onAnimationCompleted, covering completions that fired while in the background.
        if (isAnimationCompleted && splashListener != null) {
            splashListener.onAnimationCompleted();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must match the branch chosen in onCreateView, since the view lookups below exist only in
        // the animated layout.
        if (getAnimationDurationScaleValue() != 0) {

            background = view.findViewById(R.id.splashFrame);
            logoAnimationView = view.findViewById(R.id.splash_animation_view);
            endAnimationView = view.findViewById(R.id.splash_end_animationView);
            animatingBgImageView = view.findViewById(R.id.splash_animating_bg_imageview);
            updateSplashScreenConfiguration(splashConfiguration);

            // RTL configurations settle the logo on the mirrored target view.
            logoSettlingPositionImageView = view.findViewById(
                    splashConfiguration.isRtl() ? R.id.logoRtlFinalPositionImageView : R.id.logoFinalPositionImageView);

            logoAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // With infinite repeats this start fires once per playAnimation, so the timer
                    // below is scheduled once.
                    if (splashListener != null) {
                        splashListener.onAnimationStarted();
                    }
                    // After the onCreate floor splashDuration is at least 2000, so in practice
                    // this only skips the Integer.MAX_VALUE case.
                    if (splashDuration > 0 && splashDuration < Integer.MAX_VALUE) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The user may have left the splash by now; a destroyed fragment
                                // has no activity or resources for the thick logo that follows.
                                if (getActivity() != null) {
                                    logoAnimationView.cancelAnimation();
                                }
                            }
                        }, splashDuration);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Covers the animation scale dropping to 0 while the loop played: the static
                    // thin logo replaces it and the flag makes endAnimation call back directly.
                    if (getAnimationDurationScaleValue() == 0 && isAnimationEnabledOnFragmentStart) {
                        isAnimationEnabledOnFragmentStart = false;
                        //Show static animation(RED tha circle) for the animation to finish immediately
                        thinLogoImageView.setVisibility(View.VISIBLE);
                        logoAnimationView.setVisibility(View.GONE);
                    }
                    logoAnimationView.removeAnimatorListener(this);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancelling, from the timer or endAnimation, is the only shown path that
                    // moves on to the one-shot logo.
                    runThickLogoAnimation();
                    logoAnimationView.removeAnimatorListener(this);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Logo appearance animation (RED)
            LottieCompositionFactory.fromAsset(getActivity(), getString(R.string.vf_logo_looping_animation_json_file_name))
                    .addFailureListener(new LottieListener<Throwable>() {
                        @Override
                        public void onResult(Throwable result) {
                            // On load failure the thin static logo is shown and only the start is
                            // reported; completion then waits for endAnimation, which finds the
                            // flag false and calls back.
                            isAnimationEnabledOnFragmentStart = false;
                            thinLogoImageView.setVisibility(View.VISIBLE);
                            logoAnimationView.setVisibility(View.GONE);
                            if (splashListener != null) {
                                splashListener.onAnimationStarted();
                            }
                        }
                    }).addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition lottieComposition) {
                    logoAnimationView.setComposition(lottieComposition);
                    // Infinite repeats keep the loop going until something cancels it.
                    logoAnimationView.setRepeatCount(LottieDrawable.INFINITE);
                    logoAnimationView.playAnimation();
                }
            });
        } else {
            // In the static case completion comes from the timer posted in onCreateView.
            if (splashListener != null) {
                splashListener.onAnimationStarted();
            }
        }
        // Reported for both the animated and the static branch once the view is set up.
        SplashTracking.onSplashLoaded();
    }

    /**
     * Sets parent fragment.
     */
    protected void setParentFragment() {
        // Called from onCreate, after onAttach, so a listener parent fragment takes precedence
        // over a listener activity.
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof SplashListener) {
            splashListener = (SplashListener) parent;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Deprecated variant for older platforms; it makes the same activity-as-listener
        // assignment as onAttach(Context).
        if (activity instanceof SplashListener) {
            splashListener = (SplashListener) activity;
        }
    }
}
