/*
 * Draws a circular speed-test gauge behind inflated child text views that show the current test's
 * title, value and unit. Callers drive it in steps: fillSpeedCheckCircle sets the texts and the
 * download or upload arc fraction, setSpeedCheckType and setProgressBarValue control the bar along
 * the bottom, and animateTestInfo and fadeOutProgress add opacity and colour animations.
 * dispatchDraw repaints everything from shared fields: the arc angles, the progress value, the
 * check type and the current scale labels. Arc setters and animators call postInvalidate or change
 * paints, so the next draw picks the new state up.
 */
package com.lorrania.netperform.widgets;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.utils.AnimationUtil;
import com.lorrania.netperform.utils.TelephonyUtil;
import com.lorrania.netperform.utils.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class SpeedCheckingView extends FrameLayout {

    /**
     * Display density, used to turn the dp-like constants below into pixels (for example a stroke
     * of 9 becomes 27 px at density 3).
     */
    private float SCALE = getResources().getDisplayMetrics().density;

    private final int START_DELAY = 10;
    private final int TEXT_ANIMATION_DURATION = 300;

    private float BACKGROUND_CIRCLE_STROKE = 6 * SCALE;
    private float DOWNLOAD_CIRCLE_STROKE = 9 * SCALE;
    private float UPLOAD_CIRCLE_STROKE = 9 * SCALE;
    private float PROGRESS_LINE_STROKE = 4 * SCALE;
    private float SECTION_STROKE = 2 * SCALE;
    private float FONT_SIZE = 20 * SCALE;

    /**
     * Divisor for the label ring radius: labels sit at downloadCircleRect.width() / RATIO_SCALE
     * from the centre, so a larger ratio pulls them inward on denser screens (above 3).
     */
    private float RATIO_SCALE = SCALE <= 3 ? 1.55f : 1.65f;

    private int mRadius;
    private int mBackgroundColor;
    private int mProgressBackgroundColor;
    private int mTextColor;
    private int mDownloadSpeedColor;
    private int mUploadSpeedColor;
    private int mPingColor;
    private Paint mTextPaint;
    private Paint mBackgroundPaint;
    private Paint mSectionPaint;
    private Paint mBackgroundCircledColor;
    private Paint mDownloadSpeedPaint;
    private Paint mUploadSpeedPaint;

    private Paint mPingPaint;

    private Paint mProgressBarPaint;

    private float mProgressBarValue;

    SpeedCheckType mSpeedCheckType;

    protected String[] scaleNumbers;

    /**
     * Gauge labels for each scale; index 0 is never drawn, and getScaleNumbersFloat multiplies
     * each entry by 1000.
     */
    protected String[] highSpeedScaleNumbers = new String[]{"0", "5", "10", "25", "50", "100", "200", "300"};
    protected String[] lowSpeedScaleNumbers = new String[]{"0", "1", "3", "5", "10", "20", "30", "40"};

    RectF mainCircleRect;
    RectF progresBarRect;
    RectF downloadCircleRect;
    RectF uploadCircleRect;

    /**
     * Insets from the view edge for the three concentric ovals; a bigger padding gives a smaller
     * circle.
     */
    private int mOuterCirclePadding = (int) getResources().getDimension(R.dimen.netPerform_outerCirclePadding);
    private int mDownloadCirclePadding = (int) getResources().getDimension(R.dimen.netPerform_downloadCirclePadding);
    private int mUploadCirclePadding = (int) getResources().getDimension(R.dimen.netPerform_uploadCirclePadding);

    /**
     * Arc sweep in degrees, stored as whole numbers by the setters, drawn clockwise from 90
     * degrees (the bottom of the circle).
     */
    private float sweepAngleDownload;
    private float sweepAngleUpload;

    private AutoResizeTextView testTypeTextView, testValueTextView, testUnitTextView;
    private LinearLayout circleInfoContainerLayout;
    /**
     * Set once the fadeOutProgress animation ends; after that the FINALIZING_PING branch of
     * dispatchDraw stops drawing the bar.
     */
    boolean progressRectFaded = false;

    public SpeedCheckingView(Context context) {
        super(context);
        init();
    }

    public SpeedCheckingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeedCheckingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation must come first because every findViewById below needs the layout's children.
     * setScaleByType must also run before the first draw, since dispatchDraw loops over
     * scaleNumbers.length.
     */
    protected void init() {
        inflate(getContext(), getLayoutResource(), this);

        circleInfoContainerLayout = findViewById(R.id.circleInfoContainerLayout);

        testTypeTextView = findViewById(R.id.testTypeTextView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.netPerform_testTypeMargin));
        layoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.netPerform_testTypeMargin));
        testTypeTextView.setLayoutParams(layoutParams);

        testValueTextView = findViewById(R.id.testValueTextView);
        layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.netPerform_testValueMargin));
        layoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.netPerform_testValueMargin));
        testValueTextView.setLayoutParams(layoutParams);

        testUnitTextView = findViewById(R.id.testUnitTextView);

        mBackgroundColor = ContextCompat.getColor(getContext(), R.color.netPerform_speedCheckerCircleColor);
        mProgressBackgroundColor = ContextCompat.getColor(getContext(), R.color.netPerform_speedCheckerProgressBgColor);
        mTextColor = ContextCompat.getColor(getContext(), R.color.netPerform_white);
        mDownloadSpeedColor = ContextCompat.getColor(getContext(), R.color.netPerform_downloadColor);
        mUploadSpeedColor = ContextCompat.getColor(getContext(), R.color.netPerform_uploadColor);
        mPingColor = ContextCompat.getColor(getContext(), R.color.netPerform_pingColor);

        // A color of -1 is 0xFFFFFFFF in ARGB, so all three text views start opaque white.
        setupTextBoxes(-1);
        initPaints();
        setScaleByType(SpeedScaleType.HIGH);
    }

    /**
     * Builds every paint once, so dispatchDraw only changes stroke widths and colours. Several
     * paints are reused by more than one shape, which is why dispatchDraw sets and restores widths
     * around each use.
     */
    private void initPaints() {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(FONT_SIZE);
        mTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setColor(mBackgroundColor);
        mBackgroundPaint.setAntiAlias(true);

        mSectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSectionPaint.setStyle(Paint.Style.STROKE);
        // The section paint is transparent; the tick shapes matter only through the clip in
        // dispatchDraw, not through their fill.
        mSectionPaint.setColor(Color.TRANSPARENT);
        mSectionPaint.setAntiAlias(true);

        mBackgroundCircledColor = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundCircledColor.setStyle(Paint.Style.STROKE);
        mBackgroundCircledColor.setColor(mBackgroundColor);
        mBackgroundCircledColor.setStrokeWidth(BACKGROUND_CIRCLE_STROKE);
        mBackgroundCircledColor.setAntiAlias(true);

        mDownloadSpeedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDownloadSpeedPaint.setStyle(Paint.Style.STROKE);
        mDownloadSpeedPaint.setColor(mDownloadSpeedColor);
        mDownloadSpeedPaint.setAntiAlias(true);
        mDownloadSpeedPaint.setStrokeWidth(DOWNLOAD_CIRCLE_STROKE);
        mDownloadSpeedPaint.setStrokeJoin(Paint.Join.ROUND);
        mDownloadSpeedPaint.setStrokeCap(Paint.Cap.ROUND);

        mUploadSpeedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUploadSpeedPaint.setStyle(Paint.Style.STROKE);
        mUploadSpeedPaint.setColor(mUploadSpeedColor);
        mUploadSpeedPaint.setAntiAlias(true);
        mUploadSpeedPaint.setStrokeWidth(UPLOAD_CIRCLE_STROKE);
        mUploadSpeedPaint.setStrokeJoin(Paint.Join.ROUND);
        mUploadSpeedPaint.setStrokeCap(Paint.Cap.ROUND);

        mProgressBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressBarPaint.setStyle(Paint.Style.FILL);
        mProgressBarPaint.setColor(mProgressBackgroundColor);
        mProgressBarPaint.setAntiAlias(true);
        mProgressBarPaint.setStrokeJoin(Paint.Join.ROUND);
        mProgressBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressBarPaint.setStrokeWidth(BACKGROUND_CIRCLE_STROKE);

        mPingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPingPaint.setStyle(Paint.Style.FILL);
        mPingPaint.setColor(mPingColor);
        mPingPaint.setAntiAlias(true);
        mPingPaint.setStrokeJoin(Paint.Join.ROUND);
        mPingPaint.setStrokeCap(Paint.Cap.ROUND);
        mPingPaint.setStrokeWidth(BACKGROUND_CIRCLE_STROKE);

        // Rects are allocated here and filled in on every dispatchDraw, so setProgressBarValue
        // sees an empty rect until the first draw.
        mainCircleRect = new RectF();
        downloadCircleRect = new RectF();
        uploadCircleRect = new RectF();
        progresBarRect = new RectF();
    }

    /**
     * Source-only marker for the int state passed to animateTestInfo; the allowed values are the
     * constants that follow.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TestState {
    }

    public static final int PREPARING = 0;
    public static final int STARTING = 1;
    public static final int STARTED = 2;
    public static final int FINISHED = 3;
    public static final int FINALIZING = 4;

    /**
     * PREPARING and FINALIZING both pulse the info block's opacity between 1 and 0.6 every 500 ms,
     * repeating without end. STARTING stops that pulse, STARTED and FINISHED run the fade-in and
     * fade-out animators, and any other int does nothing.
     */
    public void animateTestInfo(@TestState int state) {
        switch (state) {
            case PREPARING:
                AnimationUtil.animateOpacity(circleInfoContainerLayout, 1f, 0.6f, 500, Animation.INFINITE);
                break;
            case STARTING:
                AnimationUtil.stopAnimation(circleInfoContainerLayout);
                break;
            case STARTED:
                AnimationUtil.animateView(getContext(), circleInfoContainerLayout, R.animator.vfg_netperform_fade_in);
                break;
            case FINISHED:
                AnimationUtil.animateView(getContext(), circleInfoContainerLayout, R.animator.vfg_netperform_fade_out);
                break;
            case FINALIZING:
                AnimationUtil.animateOpacity(circleInfoContainerLayout, 1f, 0.6f, 500, Animation.INFINITE);
                break;
        }
    }

    private float lastPoint;
    /**
     * Holds the last animator started by setFillAmountWithAnimation, returned by
     * getObjectAnimator.
     */
    ObjectAnimator objectAnimator = new ObjectAnimator();

    /**
     * value is a fraction of the full circle, not degrees. ObjectAnimator finds
     * setSweepAngleUpload or setSweepAngleDownload by property name, and each frame goes through
     * that setter's ×360. For example, lastPoint 0.2 and value 0.5 animate the arc from 72 to 180
     * degrees over 300 ms after a 10 ms delay. lastPoint is shared by both types and is updated
     * right away, not when the animation ends.
     */
    public void setFillAmountWithAnimation(SpeedCheckType speedCheckType, double value) {
        switch (speedCheckType) {
            case UPLOAD:
                objectAnimator = new ObjectAnimator();
                objectAnimator = ObjectAnimator.ofFloat(this, "sweepAngleUpload", lastPoint, (float) value);
                objectAnimator.setDuration(TEXT_ANIMATION_DURATION).setStartDelay(START_DELAY);
                objectAnimator.start();
                lastPoint = (float) value;
                break;

            case DOWNLOAD:
                objectAnimator = new ObjectAnimator();
                objectAnimator = ObjectAnimator.ofFloat(this, "sweepAngleDownload", lastPoint, (float) value);
                objectAnimator.setDuration(TEXT_ANIMATION_DURATION).setStartDelay(START_DELAY);
                objectAnimator.start();
                lastPoint = (float) value;
                break;
        }
    }

    public void animateTestInfo(ObjectAnimator objectAnimator) {
    }

    private float averageListValue(List<Float> list) {
        float a = 0;
        if (!list.isEmpty()) {
            for (float f : list) {
                a += f;
            }
            return a / list.size();
        } else
            return a;
    }

    /**
     * Drawing happens before super.dispatchDraw so the child text views paint on top of the gauge.
     * Geometry is recomputed on every pass from the current size.
     */
    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Radius of the largest circle that fits, minus the outer padding; it sizes the tick marks
        // below.
        mRadius = Math.min(getWidth(), getHeight()) / 2 - mOuterCirclePadding;

        mainCircleRect.set(mOuterCirclePadding, mOuterCirclePadding, canvas.getWidth() - mOuterCirclePadding, canvas.getHeight() - mOuterCirclePadding);
        downloadCircleRect.set(mDownloadCirclePadding, mDownloadCirclePadding, canvas.getWidth() - mDownloadCirclePadding, canvas.getHeight() - mDownloadCirclePadding);
        uploadCircleRect.set(mUploadCirclePadding, mUploadCirclePadding, canvas.getWidth() - mUploadCirclePadding, canvas.getHeight() - mUploadCirclePadding);

        // The bar's horizontal inset is the main circle width divided by a resource factor. The
        // vertical edges use integer division of the download padding, and only the bottom edge is
        // used for drawing.
        float progresBarRectDelta = mainCircleRect.width() / getResources().getInteger(R.integer.netPerform_progressbar_factor);
        progresBarRect.set(progresBarRectDelta, canvas.getHeight() - (mDownloadCirclePadding / getResources().getInteger(R.integer.netPerform_progressbar_top_factor)),
                canvas.getWidth() - progresBarRectDelta, canvas.getHeight() - (mDownloadCirclePadding / getResources().getInteger(R.integer.netPerform_progressbar_bottom_factor)));

        //draw progress background
        mProgressBarPaint.setStrokeWidth(PROGRESS_LINE_STROKE);
        // Full-width track in the background colour, drawn thin before any coloured value line.
        canvas.drawLine(progresBarRect.left, progresBarRect.bottom, progresBarRect.right, progresBarRect.bottom, mProgressBarPaint);

        //draw progress value
        mProgressBarPaint.setStrokeWidth(BACKGROUND_CIRCLE_STROKE);
        if (mSpeedCheckType == SpeedCheckType.DOWNLOAD) {
            // The arc paint is shrunk for the bar and restored straight after, because the same
            // paint draws the download arc further down.
            mDownloadSpeedPaint.setStrokeWidth(PROGRESS_LINE_STROKE);
            canvas.drawLine(progresBarRect.left, progresBarRect.bottom, progresBarRect.left + mProgressBarValue, progresBarRect.bottom, mDownloadSpeedPaint);
            mDownloadSpeedPaint.setStrokeWidth(DOWNLOAD_CIRCLE_STROKE);
        } else if (mSpeedCheckType == SpeedCheckType.UPLOAD) {
            mUploadSpeedPaint.setStrokeWidth(PROGRESS_LINE_STROKE);
            canvas.drawLine(progresBarRect.left, progresBarRect.bottom, progresBarRect.left + mProgressBarValue, progresBarRect.bottom, mUploadSpeedPaint);
            mUploadSpeedPaint.setStrokeWidth(UPLOAD_CIRCLE_STROKE);
        } else if (mSpeedCheckType == SpeedCheckType.PING) {
            mPingPaint.setStrokeWidth(PROGRESS_LINE_STROKE);
            canvas.drawLine(progresBarRect.left, progresBarRect.bottom, progresBarRect.left + mProgressBarValue, progresBarRect.bottom, mPingPaint);
        } else if (mSpeedCheckType == SpeedCheckType.FINALIZING_PING) {
            // Draws the remaining bar in the bar paint until fadeOutProgress has finished.
            if (!progressRectFaded) {
                mProgressBarPaint.setStrokeWidth(BACKGROUND_CIRCLE_STROKE);
                mProgressBarPaint.setColor(mProgressBackgroundColor);
                mProgressBarPaint.setStrokeWidth(BACKGROUND_CIRCLE_STROKE);
                canvas.drawLine(progresBarRect.left, progresBarRect.bottom, progresBarRect.left + mProgressBarValue, progresBarRect.bottom, mProgressBarPaint);
            }
        }

        // Tick marks run radially from half to 80% of mRadius.
        float scaleTop = mRadius * 0.5f;
        float scaleBottom = mRadius * 0.8f;

        Path path = new Path();
        // Label angles start at 90 degrees (bottom, since canvas y grows downward) and step 45
        // degrees. After reaching 360 the next label wraps to 45, so eight labels take 90, 135, …,
        // 360, 45.
        double scaleTextAngle = 90.0;

        for (int i = 0; i < scaleNumbers.length; i++) {

            //build and draw sections on surface
            drawLine(path, SECTION_STROKE, i / (float) 8.0, mainCircleRect.centerX(), mainCircleRect.centerY(), scaleTop, scaleBottom);

            //set position for text
            float textX = (float) ((downloadCircleRect.width() / RATIO_SCALE) * Math.cos(scaleTextAngle * Math.PI / 180)) + downloadCircleRect.centerX();
            float textY = (float) ((downloadCircleRect.height() / RATIO_SCALE) * Math.sin(scaleTextAngle * Math.PI / 180)) + downloadCircleRect.centerY();

            // Advances the angle for the next label; a value of exactly 360 wraps to 45 instead of
            // going to 405.
            if (scaleTextAngle < 360) {
                scaleTextAngle = scaleTextAngle + 45;
            } else if (scaleTextAngle == 360) {
                scaleTextAngle = 45;
            }

            // The first label is skipped. Each other label is centred on its point by shifting
            // half its measured width left and half its height down.
            if (i != 0) {
                Rect bounds = new Rect();
                String scaleText = scaleNumbers[i];
                mTextPaint.getTextBounds(scaleText, 0, scaleText.length(), bounds);
                canvas.drawText(scaleText, textX - (bounds.width() / 2), textY + (bounds.height() / 2), mTextPaint);
            }
        }

        mSectionPaint.setStyle(Paint.Style.FILL);
        // Removes the tick shapes from the drawable area, so the circles, arcs and child views
        // drawn afterwards leave gaps where the ticks are.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawPath(path, mSectionPaint);

        //draw colored big circles
        canvas.drawOval(downloadCircleRect, mBackgroundCircledColor);
        canvas.drawOval(uploadCircleRect, mBackgroundCircledColor);

        //draw progress
        canvas.drawArc(downloadCircleRect, 90, sweepAngleDownload, false, mDownloadSpeedPaint);
        canvas.drawArc(uploadCircleRect, 90, sweepAngleUpload, false, mUploadSpeedPaint);

        super.dispatchDraw(canvas);
    }

    /**
     * Turns a percentage into a pixel length of the bar, truncated to a whole number. For example,
     * a 500 px wide bar and 40 give 200. It does not invalidate, so the new length appears on the
     * next draw.
     */
    public void setProgressBarValue(int percent) {
        mProgressBarValue = (int) (percent * ((progresBarRect.right - progresBarRect.left) / 100));
        Log.d("SpeedCheckingView", "setProgressBarValue, mProgressBarValue = " + mProgressBarValue);
    }

    //Function used for building section path
    private void drawLine(Path path, float thickness, float angle, float cr_x, float cr_y, float r1, float r2) {
        float x1;
        float y1;
        float x2;
        float y2;
        angle *= 2 * Math.PI;
        angle -= Math.PI / 2f;
        x1 = (float) Math.cos(angle) * r1 + cr_x;
        y1 = (float) Math.sin(angle) * r1 + cr_y;
        x2 = (float) Math.cos(angle) * r2 + cr_x;
        y2 = (float) Math.sin(angle) * r2 + cr_y;
        float mag = (float) Math.sqrt((y2 - y1) * (y2 - y1) + -(x2 - x1) * -(x2 - x1));
        float ymag = (y2 - y1) / mag * thickness / 2f;
        float xmag = -(x2 - x1) / mag * thickness / 2f;
        path.moveTo(x1 - ymag, y1 - xmag);
        path.lineTo(x2 - ymag, y2 - xmag);
        path.lineTo(x2 + ymag, y2 + xmag);
        path.lineTo(x1 + ymag, y1 + xmag);
        path.close();
    }

    /**
     * Sets the colour and both the starting and minimum text sizes of the three auto-resizing
     * views; the value view may shrink from the xx-large size down to the title size.
     */
    public void setupTextBoxes(int color) {
        testTypeTextView.setTextColor(color);
        testValueTextView.setTextColor(color);
        testUnitTextView.setTextColor(color);

        testTypeTextView.setTextSize(getResources().getDimension(R.dimen.netPerform_mediumTextSize));
        testTypeTextView.setMinTextSize(getResources().getDimension(R.dimen.netPerform_mediumTextSize));

        testValueTextView.setTextSize(getResources().getDimension(R.dimen.netPerform_xxLargeTextSize));
        testValueTextView.setMinTextSize(getResources().getDimension(R.dimen.netPerform_titleTextSize));

        testUnitTextView.setTextSize(getResources().getDimension(R.dimen.netPerform_mediumTextSize));
        testUnitTextView.setMinTextSize(getResources().getDimension(R.dimen.netPerform_smallTextSize));
    }

    /**
     * Both measured dimensions come from the width spec alone, so the view is laid out as a square
     * sized by its width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int finalWidth, finalHeight;

        final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        if (modeWidth == MeasureSpec.EXACTLY || modeWidth == MeasureSpec.AT_MOST) {
            finalWidth = finalHeight = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), modeWidth);
        } else {
            finalWidth = finalHeight = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        }
        setMeasuredDimension(finalWidth, finalHeight);
    }

    /**
     * sweepAngle is a fraction of a full turn, passed to the animator or straight to the arc
     * setter. value is shown with one decimal. A null type shows the preparing title with the
     * network type in place of a value.
     */
    public void fillSpeedCheckCircle(SpeedCheckType speedCheckType, double value, double sweepAngle, boolean animated) {
        setupTextBoxes(-1);

        if (speedCheckType == null) {
            testUnitTextView.setVisibility(GONE);
            testTypeTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_preparing_test_title"));
            testValueTextView.setText(TelephonyUtil.getNetworkType(getContext()));
        } else {
            testValueTextView.setVisibility(VISIBLE);
            testUnitTextView.setVisibility(VISIBLE);

            switch (speedCheckType) {
                case DOWNLOAD:
                    testTypeTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_download_speed"));
                    testValueTextView.setText(TextUtils.getFormattedDecimal(value, 1));
                    testUnitTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_megabits"));

                    if (animated) {
                        setFillAmountWithAnimation(speedCheckType, sweepAngle);
                    } else {
                        setSweepAngleDownload((float) sweepAngle);
                    }
                    break;

                case UPLOAD:
                    testTypeTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_upload_speed"));
                    testValueTextView.setText(TextUtils.getFormattedDecimal(value, 1));
                    testUnitTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_megabits"));

                    if (animated) {
                        setFillAmountWithAnimation(speedCheckType, sweepAngle);
                    } else {
                        setSweepAngleUpload((float) sweepAngle);
                    }
                    break;

                // Both ping types show the same finalizing title and hide the value and unit.
                case PING:
                case FINALIZING_PING:
                    testTypeTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_finalizing_ping_test"));
                    testUnitTextView.setVisibility(GONE);
                    testValueTextView.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * Clears both arcs but leaves lastPoint unchanged, so the next animated fill still starts from
     * it unless setLastPoint is called.
     */
    public void reset() {
        setSweepAngleDownload(0);
        setSweepAngleUpload(0);
    }

    public float getSweepAngleDownload() {
        return sweepAngleDownload;
    }

    public float getSweepAngleUpload() {
        return sweepAngleUpload;
    }

    /**
     * Takes a fraction and stores whole degrees. For example, 0.257 becomes (int) 92.52 = 92. The
     * ObjectAnimator in setFillAmountWithAnimation calls this setter on every frame.
     */
    public void setSweepAngleDownload(float sweepAngleDownload) {
        this.sweepAngleDownload = (int) (sweepAngleDownload * 360);
        postInvalidate();
    }

    public void setSweepAngleUpload(float sweepAngleUpload) {
        this.sweepAngleUpload = (int) (sweepAngleUpload * 360);
        postInvalidate();
    }

    /**
     * Sets the start fraction for the next animated fill.
     */
    public void setLastPoint(float p) {
        lastPoint = p;
    }

    public String[] getScaleNumbers() {
        return scaleNumbers;
    }

    /**
     * Returns the chosen scale's labels as numbers times 1000. For example, HIGH gives 0, 5000,
     * 10000, …, 300000.
     */
    public float[] getScaleNumbersFloat(SpeedScaleType scaleType) {
        float[] scaleNumbersFloat = new float[0];
        switch (scaleType) {
            case LOW:
                scaleNumbersFloat = new float[lowSpeedScaleNumbers.length];
                for (int i = 0; i < lowSpeedScaleNumbers.length; i++) {
                    scaleNumbersFloat[i] = Float.parseFloat(lowSpeedScaleNumbers[i]) * 1000;
                }
                break;

            case HIGH:
                scaleNumbersFloat = new float[highSpeedScaleNumbers.length];
                for (int i = 0; i < highSpeedScaleNumbers.length; i++) {
                    scaleNumbersFloat[i] = Float.parseFloat(highSpeedScaleNumbers[i]) * 1000;
                }
                break;
        }
        return scaleNumbersFloat;
    }

    public int getProgressBarValue() {
        return (int) mProgressBarValue;
    }

    /**
     * Replaces the label array used by dispatchDraw; the array is kept, not copied.
     */
    public void setScaleNumbers(String[] scaleNumbers) {
        this.scaleNumbers = scaleNumbers;
    }

    /**
     * Points scaleNumbers at one of the two built-in arrays; the new labels appear on the next
     * draw.
     */
    public void setScaleByType(SpeedScaleType scaleType) {
        switch (scaleType) {
            case LOW:
                scaleNumbers = lowSpeedScaleNumbers;
                break;

            case HIGH:
                scaleNumbers = highSpeedScaleNumbers;
                break;
        }
    }

    public ObjectAnimator getObjectAnimator() {
        return objectAnimator;
    }

    public SpeedCheckType getSpeedCheckType() {
        return mSpeedCheckType;
    }

    public void setSpeedCheckType(SpeedCheckType speedCheckType) {
        this.mSpeedCheckType = speedCheckType;
    }

    /**
     * Subclasses may supply another layout, but it must contain every id looked up in init.
     */
    protected int getLayoutResource() {
        return R.layout.layout_speedtest_circle_info;
    }

    /**
     * Animates the bar paint's colour from the background colour to 0 (fully transparent in ARGB)
     * over 1000 ms. On end it sets progressRectFaded. The update listener only changes the paint,
     * so frames show as the view is redrawn.
     */
    public void fadeOutProgress() {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues(mProgressBackgroundColor, 0);
        valueAnimator.setEvaluator(new ArgbEvaluator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgressBarPaint.setColor((Integer) animation.getAnimatedValue());
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progressRectFaded = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    /**
     * Selects which label array the gauge uses.
     */
    public enum SpeedScaleType {
        LOW,
        HIGH
    }

    /**
     * Current test phase; in dispatchDraw it selects the bar's colour and in fillSpeedCheckCircle
     * the texts and arc.
     */
    public enum SpeedCheckType {
        DOWNLOAD,
        UPLOAD,
        PING,
        FINALIZING_PING
    }
}
