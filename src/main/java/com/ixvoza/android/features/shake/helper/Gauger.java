/*
 * Draws a circular gauge as a custom View: a segmented track, a filled run of segments up to the
 * current value, a needle or a short highlight mark, ticks or tick labels, optional end dots, and
 * up to three text lines. The constructor reads XML attributes and builds the paints.
 * onSizeChanged then lays out three rectangles and the arc centre for the chosen shape.
 * updateGeometry turns the value into cached angles and points, and drawContent renders only from
 * those cached fields. Setters and animation steps change state, call updateGeometry, then
 * invalidate, so the cached geometry is current before the next draw.
 */
package com.ixvoza.android.features.shake.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.ixvoza.android.R;
import com.ixvoza.android.utils.Utils;

import java.util.ArrayList;

public class Gauger extends View {

    private float mLowerTextYPercent;
    private float mAnchorXPercent;
    private float mAnchorYPercent;
    private Paint mBackgroundPaint;
    /**
     * Rebuilt together in updateGeometry, with one point per tick at the same index in both lists;
     * the tick loop in drawContent reads both by that index.
     */
    private ArrayList<PointF> mTickOuterPoints;
    private ArrayList<PointF> mTickInnerPoints;
    private int mLowerTextColor;
    private String mLowerText;
    private String mMidText;
    private int mMidTextSize;
    private boolean mShowEndDots;
    private int mUpperTextSize;
    private int mLowerTextSize;
    private boolean mThinProgress;
    private float mUpperTextYPercent;
    private int mScaleColor;

    private float mLowerTextXPercent;
    private int mValueTextSize;
    private float mMidTextXPercent;
    private float mMidTextYPercent;
    private float mUpperTextXPercent;
    /**
     * Degrees left between segments. It is read as a dimension, so it scales with density: the
     * default is 4 at density 2.
     */
    private int gapAngle;
    private int mFrameColor;
    private Paint mScalePaint, mProgressPaint, mAccentPaint, mOutlinePaint, mNeedlePaint,
            mMidTextPaint, mUpperTextPaint, mLowerTextPaint, mTickPaint, mValueArcPaint, mTickLabelPaint, mValueTextPaint, mDotPaint;
    /**
     * mScaleRect is the full square that is filled as background and sets needle length and text
     * positions; mFrameRect sets the tick radius; mRectF is the path rectangle of every arc.
     */
    private RectF mRectF, mFrameRect, mScaleRect;
    /**
     * Sets both the number of ticks and the number of track segments.
     */
    private int tickCount = 8;
    private int mShape;
    private int mMinAngle;
    private int mMaxAngle;
    /**
     * Canvas angles, measured clockwise from the positive x axis because y grows downward. The
     * defaults give 120 and 420, leaving a 60 degree opening centred at the bottom.
     */
    private float mStartAngle;
    private float mEndAngle;
    private int mScaleWidth;
    private int mMidTextColor;
    private int mUpperTextColor;
    private int mValueTextColor;
    private int mTickLabelColor;
    private float mExtraPadding;
    private int mNeedleWidth;
    private int mNeedleColor;
    private boolean mHighlightEnabled;
    private int mProgressColor;
    private boolean mUpperTextHidden;
    private boolean mMidTextHidden;
    private boolean mLowerTextHidden;
    private boolean mTicksHidden;
    private PointF mCenter;
    private PointF mNeedleTip;
    /**
     * Set to the half-size of the layout square in onSizeChanged and used only to place the end
     * dots.
     */
    private float mRadius;
    private int mPadding;
    private float mDensity;
    private PointF mPosMidText, mPosUpperText, mPosLowerText, mPosAnchor, mHighlightStart, mHighlightEnd;
    private int mInnerMargin;
    private String mUpperText;
    private boolean mMidTextShowsValue;
    private boolean mUpperTextShowsValue;
    private boolean mLowerTextShowsValue;
    /**
     * Not clamped to mMinValue..mMaxValue by any setter.
     */
    private float mValue;
    private int mMinValue;
    private int mMaxValue;
    private int mBandWidth;
    private int mTickLabelSize;
    private String mUpperTextDisplay;

    private String mMidTextDisplay;
    private String mLowerTextDisplay;
    private ArrayList<String> mTickLabels;
    /**
     * Rebuilt on every draw: one full sweep per segment the value has passed, then one partial
     * sweep.
     */
    private ArrayList<Float> mSegmentSweeps = new ArrayList<Float>();
    private boolean mUseTickLabels;
    /**
     * Fixed in the constructor from the attribute range: the defaults give 300 / 100 = 3 degrees
     * per unit.
     */
    private double mDegreesPerUnit;
    /**
     * Created with the view, so its posted steps run on the looper of the thread that built the
     * view.
     */
    private Handler mHandler = new Handler();
    /**
     * Degrees from mStartAngle to the value, truncated to whole degrees, plus 0.5. drawContent
     * compares its 0.5-based running angle against this.
     */
    private float mValueAngleOffset;
    private GaugerValueListener mValueListener;
    private int mTickLineWidth;

    public Gauger(Context context, AttributeSet attrs) {
        super(context, attrs);

        mMidTextShowsValue = false;
        mUpperTextShowsValue = false;
        mLowerTextShowsValue = false;
        mUseTickLabels = false;

        // Start and end points for arcs, centers,
        // text points and anchors, etc.
        mPosMidText = new PointF();
        mPosUpperText = new PointF();
        mPosLowerText = new PointF();
        mPosAnchor = new PointF();
        mTickOuterPoints = new ArrayList<PointF>();
        mTickInnerPoints = new ArrayList<PointF>();
        mCenter = new PointF();
        mNeedleTip = new PointF();
        // Placeholder until readAttributes replaces it with a dimension.
        mExtraPadding = 1;

        mRectF = new RectF();
        mTickLabels = new ArrayList<String>();
        mFrameRect = new RectF();
        mScaleRect = new RectF();
        mHighlightStart = new PointF();
        mHighlightEnd = new PointF();
        mDensity = context.getResources().getDisplayMetrics().density;

        // Inner margin is between the frame and the
        // arc rectangle.
        mInnerMargin = (int) (5 * mDensity);

        /*
         * Read in XML attributes.
         */
        readAttributes(attrs);

        // Paint objects for drawing the appropriate items.
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(mFrameColor);

        mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScalePaint.setStyle(Style.STROKE);
        mScalePaint.setStrokeWidth(mScaleWidth);
        mScalePaint.setColor(mScaleColor);

        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setStyle(Style.FILL);
        mDotPaint.setStrokeWidth(1);
        mDotPaint.setColor(mScaleColor);

        mAccentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAccentPaint.setStyle(Style.STROKE);
        mAccentPaint.setStrokeWidth(1);
        // Transparent, so the gap arcs add nothing visible; each gap exists because the drawing
        // angle is moved past it.
        mAccentPaint.setColor(Color.TRANSPARENT);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Style.STROKE);

        // Without the thin flag the track stroke is half the scale width, so the filled value arc
        // is wider than the track it covers.
        if (!mThinProgress)
            mProgressPaint.setStrokeWidth(mScaleWidth / 2);
        else
            mProgressPaint.setStrokeWidth(mScaleWidth);

        mProgressPaint.setColor(mProgressColor);

        mOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOutlinePaint.setStyle(Style.STROKE);
        mOutlinePaint.setStrokeWidth(3 * mDensity);
        mOutlinePaint.setColor(mScaleColor);

        mNeedlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNeedlePaint.setStyle(Style.STROKE);
        mNeedlePaint.setStrokeWidth(mNeedleWidth);
        mNeedlePaint.setColor(mNeedleColor);

        mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTickPaint.setStyle(Style.STROKE);
        mTickPaint.setStrokeWidth(mTickLineWidth);
        // Its color is fixed here rather than read from an attribute.
        mTickPaint.setColor(Color.YELLOW);

        mMidTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMidTextPaint.setColor(mMidTextColor);
        mMidTextPaint.setTextSize(mMidTextSize);
        mMidTextPaint.setTextAlign(Paint.Align.CENTER);

        mUpperTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUpperTextPaint.setColor(mUpperTextColor);
        mUpperTextPaint.setTextSize(mUpperTextSize);
        mUpperTextPaint.setTextAlign(Paint.Align.CENTER);

        mLowerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLowerTextPaint.setColor(mLowerTextColor);
        mLowerTextPaint.setTextSize(mLowerTextSize);
        mLowerTextPaint.setTextAlign(Paint.Align.CENTER);

        mTickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTickLabelPaint.setColor(mTickLabelColor);
        mTickLabelPaint.setTextSize(mTickLabelSize);
        mTickLabelPaint.setTextAlign(Paint.Align.CENTER);

        mValueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValueTextPaint.setColor(mValueTextColor);
        mValueTextPaint.setTextSize(mValueTextSize);
        mValueTextPaint.setTextAlign(Paint.Align.CENTER);

        mValueArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValueArcPaint.setStyle(Style.STROKE);
        mValueArcPaint.setStrokeWidth(mBandWidth);
        mValueArcPaint.setColor(mFrameColor);

        // Degrees per value unit
        mDegreesPerUnit = (double) (mMaxAngle - mMinAngle) / (double) (mMaxValue - mMinValue);

        // Fills one placeholder label per tick, so drawContent can read mTickLabels.get(i) for
        // every tick before setTickValues is called.
        for (int index = 0; index <= tickCount - 1; index++) {
            mTickLabels.add("0");
        }
    }

    public GaugerValueListener getGaugerValueListener() {
        return mValueListener;
    }

    public float getValue() {
        return mValue;
    }

    // Interface for listening to value updates
    public interface GaugerValueListener {
        void onValueChanged(float value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is always measured as a square whose side is the smaller of the two measured
        // sizes. An UNSPECIFIED side falls back to 500 dp.
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int widthMeasure, heightMeasure;

        widthMeasure = measureWidth(widthMode, widthSize);
        heightMeasure = measureHeight(heightMode, heightSize);
        int size = Math.min(widthMeasure, heightMeasure);

        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float padding = 1;

        // Shape 0 uses the view size as it is. Every other value scales it by 1.8, but only shapes
        // 1 to 3 also shift the rectangles.
        if (mShape == 0) {
            padding = 1.0f;
        } else {
            // Other shapes use a larger rectangle.
            padding = 1.8f;
        }

        // Find the smallest dimension, then set the width
        // and height accordingly.
        int fullSize = (int) (Math.min(w, h) * padding);
        // Worked example for shape 0, 1000 x 1000 px, density 2 and default attributes: fullSize
        // 1000, min = 1000 - (18 + 2 + 24) * 2 = 912, squareSize = (912 - 20) / 2 = 446,
        // halfRemainder 66.
        int min = fullSize - (mPadding + (int) mExtraPadding + mTickLabelSize) * 2;
        int squareSize = (min - mInnerMargin * 2) / 2;
        int halfRemainder = (int) (0.15f * squareSize);

        mRadius = squareSize;

        // With the example numbers the limit is 446 - 66 = 380, which the default width of 100
        // does not reach. Both paints are rebuilt with the clamped width.
        if (mScaleWidth > squareSize - halfRemainder) {
            // Make sure the scale width isn't too wide by mistake.
            // No more than 85% of the radius.
            mScaleWidth = squareSize - halfRemainder;
            mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mScalePaint.setStyle(Style.STROKE);
            mScalePaint.setStrokeWidth(mScaleWidth);
            mScalePaint.setColor(mScaleColor);
            mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mProgressPaint.setStyle(Style.STROKE);
            mProgressPaint.setStrokeWidth(mScaleWidth);
            mProgressPaint.setColor(mProgressColor);
        }

        // Initiate scale rectangle.
        mScaleRect.set(0, 0, fullSize, fullSize);
        mFrameRect.set(0, 0, min, min);
        // The arc path rectangle is inset by half the stroke, so the stroke's outer edge stays
        // inside the inner margin. In the example it is 912 - 20 - 100 = 792 px square.
        mRectF.set(0, 0, min - mInnerMargin * 2 - mScaleWidth, min - mInnerMargin * 2 - mScaleWidth);
        // In the example the frame sits at 44 px and the arc rectangle at 44 + 10 + 50 = 104 px,
        // which puts the centre at (500, 500).
        mFrameRect.offsetTo(mPadding + mExtraPadding + mTickLabelSize,
                mPadding + mExtraPadding + mTickLabelSize);

        // Margin inside the frame, the rectangle which is actually filled.
        mRectF.offsetTo(mPadding + mInnerMargin + mScaleWidth / 2 + mExtraPadding + mTickLabelSize,
                mPadding
                        + mInnerMargin
                        + mScaleWidth / 2
                        + mExtraPadding
                        + mTickLabelSize);

        // Shift the rectangles depending on the shape.
        float dx = 0;
        float dy = 0;

        // For shape 1 at 1000 px, fullSize is 1800 and dy is about -818, which moves the centre to
        // roughly (900, 82), so the dial is larger than the view and much of it lies outside it.
        if (mShape == 0) {
            dx = 0;
            dy = 0;
        } else if (mShape == 1) {
            dx = 0;
            dy = -(fullSize / 2.2f);
        } else if (mShape == 2) {
            dx = -(fullSize / 2.2f);
            dy = dx;
        } else if (mShape == 3) {
            dx = -(fullSize / 2.2f);
            dy = 0;
        }

        // Translation.
        mScaleRect.offset(dx, dy);
        mFrameRect.offset(dx, dy);
        mRectF.offset(dx, dy);

        float radiusX = mRectF.width() / 2;
        float radiusY = mRectF.height() / 2;
        float cx = radiusX + mRectF.left;
        float cy = radiusY + mRectF.top;

        // Set the center point.
        mCenter.set(cx, cy);

        // Runs last because tick, needle, text and highlight points all depend on the rectangles
        // and the centre just set.
        updateGeometry();
    }

    public void setGaugerValueListener(GaugerValueListener listener) {
        mValueListener = listener;
    }


    public void setLowerTextColor(int color) {
        mLowerTextColor = color;
        mLowerTextPaint.setColor(color);

        updateGeometry();
        invalidate();
    }

    /**
     * The argument is in dp, so 20 gives 40 px at density 2. Paint sizes are set again in
     * drawContent, so only the field needs updating here.
     */
    public void setLowerTextSize(int lowerTextSize) {
        mLowerTextSize = (int) (lowerTextSize * mDensity);

        updateGeometry();
        invalidate();
    }

    public void setLowerTxt(String text) {
        mLowerText = text;

        updateGeometry();
        invalidate();
    }

    public void setMidText(String text) {
        mMidText = text;

        updateGeometry();
        invalidate();
    }

    public void setMidTextColor(int color) {
        mMidTextColor = color;
        mMidTextPaint.setColor(color);

        updateGeometry();
        invalidate();
    }

    public void setMidTextSize(int midTextSize) {
        mMidTextSize = (int) (midTextSize * mDensity);

        updateGeometry();
        invalidate();
    }

    /**
     * mScaleWidth is converted from dp. The arc rectangle and centre are only recomputed in
     * onSizeChanged, so the new width affects them from the next size change.
     */
    public void setScaleWidth(int scaleWidth) {
        mScaleWidth = Utils.dpToPx(scaleWidth, getContext());
        mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScalePaint.setStyle(Style.STROKE);
        mScalePaint.setStrokeWidth(scaleWidth);
        mScalePaint.setColor(mScaleColor);
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Style.STROKE);
        mProgressPaint.setStrokeWidth(scaleWidth);
        mProgressPaint.setColor(mProgressColor);
        invalidate();
    }

    /**
     * Keeps the given list itself. When tick labels are shown, drawContent reads one entry per
     * tick, so the list needs at least tickCount entries.
     */
    public void setTickValues(ArrayList<String> ticks) {
        mTickLabels = ticks;

        updateGeometry();
        invalidate();
    }

    public void setUpperText(String text) {
        mUpperText = text;

        updateGeometry();
        invalidate();
    }

    public void setUpperTextColor(int color) {
        mUpperTextColor = color;
        mUpperTextPaint.setColor(color);

        updateGeometry();
        invalidate();
    }

    public void setUpperTextSize(int upperTextSize) {
        mUpperTextSize = (int) (upperTextSize * mDensity);

        updateGeometry();
        invalidate();
    }

    /**
     * Jumps straight to the value, with no animation, no clamping and no listener call.
     */
    public void setValue(float val) {
        mValue = val;

        updateGeometry();
        invalidate();
    }

    public void setValueTickTextSize(int tickTextSize) {
        mTickLabelSize = (int) (tickTextSize * mDensity);

        updateGeometry();
        invalidate();
    }

    /**
     * EXACTLY and AT_MOST both take the offered size, and onMeasure then squares it.
     */
    private int measureWidth(int widthMode, int widthSize) {
        int result = 0;

        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
            case View.MeasureSpec.AT_MOST:
                result = widthSize;
                break;
            case View.MeasureSpec.UNSPECIFIED:
            default:
                result = getMaximumWidth();
                break;
        }

        return result;
    }

    private int getMaximumWidth() {
        return getMaximumHeight();
    }

    /**
     * Reads by fixed positions in the GaugeView styleable array. Sizes use density-scaled
     * defaults, with 0.5 added before truncation to round them.
     */
    private void readAttributes(AttributeSet attrs) {
        // Load in XML attributes
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                R.styleable.GaugeView);

        // tickCount is held per Gauger, so each one keeps the value it read.
        tickCount = array.getInteger(24, 8);
        gapAngle = (int) array.getDimension(18, 2.0f * mDensity);
        mFrameColor = array.getInteger(0, Color.BLACK);
        mScaleColor = array.getInteger(20, Color.DKGRAY);
        mProgressColor = array.getInteger(19, Color.WHITE);
        mNeedleColor = array.getInteger(14, Color.GRAY);
        array.getInteger(29, Color.WHITE);
        mMidTextColor = array.getInteger(11, Color.WHITE);
        mUpperTextColor = array.getInteger(41, Color.WHITE);
        mLowerTextColor = array.getInteger(8, Color.WHITE);
        mTickLabelColor = array.getInteger(32, Color.WHITE);
        mValueTextColor = array.getInteger(36, Color.WHITE);
        mMinAngle = array.getInteger(17, 30);
        // Adding 90 turns the attribute angle, counted from the bottom, into a canvas angle
        // counted from the positive x axis: 30 becomes 120.
        mStartAngle = mMinAngle + 90.0f;
        mMaxAngle = array.getInteger(16, 330);
        mEndAngle = mMaxAngle + 90.0f;
        mScaleWidth = (int) array.getDimension(21, 50 * mDensity + 0.5f);
        mMinValue = array.getInteger(50, 0);
        mMaxValue = array.getInteger(47, 100);
        mValue = array.getInteger(43, 20);
        array.getInteger(46, 10);
        mBandWidth = (int) array.getDimension(23, 3 * mDensity + 0.5f);
        mTickLineWidth = (int) array.getDimension(34, 5 * mDensity + 0.5f);
        mPadding = (int) array.getDimension(30, 9 * mDensity + 0.5f);
        mNeedleWidth = (int) array.getDimension(15, 7 * mDensity + 0.5f);
        mMidTextSize = (int) array.getDimension(12, 20 * mDensity + 0.5f);
        mUpperTextSize = (int) array.getDimension(42, 20 * mDensity + 0.5f);
        mLowerTextSize = (int) array.getDimension(9, 20 * mDensity + 0.5f);
        mTickLabelSize = (int) array.getDimension(33, 12 * mDensity + 0.5f);
        mValueTextSize = (int) array.getDimension(39, 20 * mDensity + 0.5f);
        array.getString(35);
        mShape = array.getInteger(13, 0);
        mHighlightEnabled = array.getBoolean(4, false);
        mMidTextHidden = array.getBoolean(3, false);
        mShowEndDots = array.getBoolean(1, true);
        mUpperTextHidden = array.getBoolean(6, false);
        mLowerTextHidden = array.getBoolean(2, false);
        mTicksHidden = array.getBoolean(5, false);

        mThinProgress = array.getBoolean(22, false);

        mAnchorXPercent = array.getFloat(37, 50.0f);
        mAnchorYPercent = array.getFloat(38, 61.0f);
        mMidTextXPercent = array.getFloat(48, 50.0f);
        mMidTextYPercent = array.getFloat(49, 60.0f);
        mUpperTextXPercent = array.getFloat(51, 50.0f);
        mUpperTextYPercent = array.getFloat(52, 60.0f);
        mLowerTextXPercent = array.getFloat(44, 50.0f);
        mLowerTextYPercent = array.getFloat(45, 60.0f);

        mMidTextShowsValue = array.getBoolean(26, false);
        mUpperTextShowsValue = array.getBoolean(27, false);
        mLowerTextShowsValue = array.getBoolean(25, false);

        mMidText = array.getString(10);
        mUpperText = array.getString(40);
        mLowerText = array.getString(7);
        mExtraPadding = array.getDimension(31, 1 * mDensity);
        mUseTickLabels = array.getBoolean(28, false);

        array.recycle();

        // Make sure values don't go over 100 or below 0
        if (mMidTextXPercent > 100) mMidTextXPercent = 100;
        if (mMidTextXPercent < 0) mMidTextXPercent = 0;
        if (mAnchorXPercent > 100) mAnchorXPercent = 100;
        if (mAnchorXPercent < 0) mAnchorXPercent = 0;
        if (mMidTextYPercent > 100) mMidTextYPercent = 100;
        if (mMidTextYPercent < 0) mMidTextYPercent = 0;
        if (mAnchorYPercent > 100) mAnchorYPercent = 100;
        if (mAnchorYPercent < 0) mAnchorYPercent = 0;
        if (mUpperTextXPercent > 100) mUpperTextXPercent = 100;
        if (mUpperTextXPercent < 0) mUpperTextXPercent = 0;
        if (mUpperTextYPercent > 100) mUpperTextYPercent = 100;
        if (mUpperTextYPercent < 0) mUpperTextYPercent = 0;
        if (mLowerTextXPercent > 100) mLowerTextXPercent = 100;
        if (mLowerTextXPercent < 0) mLowerTextXPercent = 0;
        if (mLowerTextYPercent > 100) mLowerTextYPercent = 100;
        if (mLowerTextYPercent < 0) mLowerTextYPercent = 0;
    }

    private int measureHeight(int heightMode, int heightSize) {
        int result = 0;

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
            case View.MeasureSpec.AT_MOST:
                result = heightSize;
                break;
            case View.MeasureSpec.UNSPECIFIED:
            default:
                result = getMaximumHeight();
                break;
        }

        return result;
    }

    /**
     * 1000 px at density 2.
     */
    private int getMaximumHeight() {
        return (int) (500 * mDensity);
    }

    /**
     * Recomputes every cached point from the value and the rectangles. Before the first
     * onSizeChanged the rectangles are empty, so the points collapse onto the origin until layout
     * calls this again.
     */
    private void updateGeometry() {
        // Value 20 with the defaults: (int)(20 * 3 + 120) = 180, then 180 - 120 + 0.5 = 60.5.
        mValueAngleOffset = (int) ((double) (mValue - mMinValue) * mDegreesPerUnit + mStartAngle) - mStartAngle + 0.5f;
        // The needle reaches the edge of mScaleRect. For value 20 in the 1000 px example the angle
        // is 180 degrees, so the tip is at (0, 500).
        float radiusX = (float) (mScaleRect.width() / 2);
        double degreeTan = Math.toRadians(((double) (int) ((double) (mValue - mMinValue) * mDegreesPerUnit + mStartAngle)));
        double radiusXCos = Math.cos(degreeTan) * radiusX;
        double radiusXSin = Math.sin(degreeTan) * radiusX;
        double cx = mCenter.x + radiusXCos;
        double cy = mCenter.y + radiusXSin;

        // Pointer
        mNeedleTip.set((float) cx, (float) cy);
        if (tickCount > 0) {
            mTickOuterPoints.clear();
            mTickInnerPoints.clear();
            // Integer division, giving the same 37° spacing as the segments in drawContent.
            float v = (mMaxAngle - mMinAngle) / tickCount;

            for (int i = 0; i <= tickCount - 1; i++) {
                float degrees = (float) i * v + mStartAngle;
                double degreesTan = Math.toRadians(degrees);
                // Radius is half the frame plus the extra padding, 456 + 2 = 458 px in the
                // example; the second loop uses half of mScaleRect, 500 px.
                double radiusXOffset = (mFrameRect.width() / 2) + mExtraPadding;
                double ticksX = (Math.cos(degreesTan) * radiusXOffset);
                double ticksY = (Math.sin(degreesTan) * radiusXOffset);
                double mcx = mCenter.x + ticksX;
                double mcy = mCenter.y + ticksY;

                // Both lists are shifted down by 5 dp. The first tick in the example lands near
                // (271, 907).
                mTickOuterPoints.add(new PointF((float) mcx, (float) mcy + 5 * mDensity));
            }

            for (int i = 0; i <= tickCount - 1; i++) {
                float degrees2 = (float) i * v + mStartAngle;
                double degreesTan2 = Math.toRadians(degrees2);
                double valuesX = Math.cos(degreesTan2) * (mScaleRect.width() / 2);
                double valuesY = Math.sin(degreesTan2) * (mScaleRect.width() / 2);
                double mcx2 = mCenter.x + valuesX;
                double mcy2 = mCenter.y + valuesY;

                mTickInnerPoints.add(new PointF((float) mcx2, (float) mcy2 + 5 * mDensity));
            }
        }
        // Text labels
        if (!mMidTextHidden) {
            // Percentages of mScaleRect: the default 50 and 60 put the middle text at (500, 600)
            // in the 1000 px example, as the centre-aligned baseline.
            float mtx = (mMidTextXPercent / 100.0f) * mScaleRect.width() + mScaleRect.left;
            float mty = (mMidTextYPercent / 100.0f) * mScaleRect.height() + mScaleRect.top;

            mPosMidText.set(mtx, mty);

            // Explicit text wins over showing the value. If neither is set the display string is
            // left as it was, null at first, and nothing is drawn.
            if (mMidText != null) {
                mMidTextDisplay = String.valueOf(mMidText);
            } else if (mMidTextShowsValue) {
                mMidTextDisplay = String.valueOf(mValue);
            }
        }
        if (!mUpperTextHidden) {
            float utx = (mUpperTextXPercent / 100.0f) * mScaleRect.width() + mScaleRect.left;
            float uty = (mUpperTextYPercent / 100.0f) * mScaleRect.height() + mScaleRect.top;

            mPosUpperText.set(utx, uty);

            if (mUpperText != null) {
                mUpperTextDisplay = String.valueOf(mUpperText);
            } else if (mUpperTextShowsValue) {
                mUpperTextDisplay = String.valueOf(mValue);
            }
        }
        if (!mLowerTextHidden) {
            float ltx = (mLowerTextXPercent / 100.0f) * mScaleRect.width() + mScaleRect.left;
            float lty = (mLowerTextYPercent / 100.0f) * mScaleRect.height() + mScaleRect.top;

            mPosLowerText.set(ltx, lty);

            if (mLowerText != null) {
                mLowerTextDisplay = String.valueOf(mLowerText);
            } else if (mLowerTextShowsValue) {
                mLowerTextDisplay = String.valueOf(mValue);
            }
        }

        // Highlight
        float ax = (mAnchorXPercent / 100.0f) * mScaleRect.width() + mScaleRect.left;
        float ay = (mAnchorYPercent / 100.0f) * mScaleRect.height() + mScaleRect.top;

        mPosAnchor.set(ax, ay);

        // Only updated strictly between the range limits; at or outside them the highlight points
        // keep their previous values.
        if ((mHighlightEnabled) && (mValue > mMinValue) && (mValue < mMaxValue)) {
            float highlightDegrees = mStartAngle + mValueAngleOffset;
            double highlightDegreesTan = Math.toRadians(highlightDegrees);
            // The outer edge of the scale stroke, 396 + 50 + 0.5 = 446.5 px in the example. For
            // value 20 the start is near (53.5, 496.1).
            double mHighlightRadiusX = (mRectF.width() / 2) + (mScaleWidth / 2) + 0.5f;
            double highlightCos = (Math.cos(highlightDegreesTan) * (mHighlightRadiusX));
            double highlightSin = (Math.sin(highlightDegreesTan) * (mHighlightRadiusX));
            double highlightX = mCenter.x + highlightCos;
            double highlightY = mCenter.y + highlightSin;

            mHighlightStart.set((float) highlightX, (float) highlightY);

            // Turning the angle by about 180 degrees and moving mScaleWidth from the start heads
            // back toward the centre, across the stroke: the end is near (153.5, 497.0) in the
            // example.
            highlightDegrees = (mStartAngle + mValueAngleOffset) + 180 + 0.5f;
            highlightDegreesTan = Math.toRadians(highlightDegrees);
            double hhighlightRadiusX = mScaleWidth;
            highlightCos = (Math.cos(highlightDegreesTan) * (hhighlightRadiusX));
            highlightSin = (Math.sin(highlightDegreesTan) * (hhighlightRadiusX));
            highlightX = mHighlightStart.x + highlightCos;
            highlightY = mHighlightStart.y + highlightSin;

            mHighlightEnd.set((float) highlightX, (float) highlightY);
        }
    }

    /*
     * DRAWING THE CONTENT
     */
    private void drawContent(Canvas canvas) {
        // A zero scale width draws nothing at all, not even the background.
        if (mScaleWidth <= 0) return;
        // A segment and its gap together fill one step. With 37° steps and a 4° gap (density 2)
        // each segment sweeps 33°.
        float sweep = (mMaxAngle - mMinAngle) / tickCount - gapAngle;
        float tempAngle = 0.5f;
        mSegmentSweeps.clear();
        // Integer division: the default span of 300 and 8 give 37, not 37.5. tickCount must be
        // non-zero here, or the int division throws ArithmeticException.
        float step = (mMaxAngle - mMinAngle) / tickCount;

        // Split the value angle into full segments and a last partial one.
        for (int j = 0; j <= tickCount - 1; j++) {
            // A value at mMinValue gives an offset of 0.5, which matches the starting running
            // angle, so the list stays empty and no value arc is drawn.
            if (tempAngle == mValueAngleOffset) {
                break;
            }
            tempAngle += step;
            // At mMaxValue the offset is 300.5 and the running angle ends at 296.5, so all 8
            // segments are full.
            if (tempAngle <= mValueAngleOffset) {
                mSegmentSweeps.add(sweep);
            } else {
                // Partial sweep for the last segment the value reaches. For a value of 20 (offset
                // 60.5, step 37) the list becomes [33, 23.5].
                float lastGap = mValueAngleOffset - (j * step);
                mSegmentSweeps.add(lastGap);
                // Setting j to tickCount ends the loop once the partial segment is added.
                j = tickCount;
            }
        }

        // Fills the whole scale square with the frame color before any arc is drawn.
        canvas.drawRect(mScaleRect, mBackgroundPaint);

        // First pass draws the full track. With the defaults at density 2 it starts with a 4
        // degree gap at 120 and ends at 120 + 4 + 8 * 37 = 420.
        float currentAngle = mStartAngle;
        for (int i1 = 0; i1 <= tickCount - 1; i1++) {
            if (i1 == 0) {
                // Add a gap at the beginning
                canvas.drawArc(mRectF, currentAngle, gapAngle, false, mAccentPaint);
                currentAngle += gapAngle;
            }

            if (mScaleWidth > 0) {
                // Track segment
                canvas.drawArc(mRectF, currentAngle, sweep, false, mProgressPaint);
            }

            // Gap
            canvas.drawArc(mRectF, currentAngle + sweep, gapAngle, false, mAccentPaint);
            currentAngle = currentAngle + sweep + gapAngle;
        }
        // Second pass paints the value segments over the track from the same start, so each full
        // segment lines up with a track segment.
        currentAngle = mStartAngle;
        for (int i2 = 0; i2 <= mSegmentSweeps.size() - 1; i2++) {
            if (i2 == 0) {
                // Add a gap at the beginning
                canvas.drawArc(mRectF, currentAngle, gapAngle, false, mAccentPaint);
                currentAngle += gapAngle;
            }

            if (mScaleWidth > 0) {
                // Scale
                canvas.drawArc(mRectF, currentAngle, mSegmentSweeps.get(i2), false,
                        mScalePaint);
            }

            // Gap
            canvas.drawArc(mRectF, currentAngle + mSegmentSweeps.get(i2), gapAngle,
                    false,
                    mAccentPaint);
            currentAngle = currentAngle + mSegmentSweeps.get(i2) + gapAngle;
        }

        if (mShowEndDots) {
            // End dots use the arc centre as the centre and mRadius minus half the stroke
            // as the distance. For shape 0 at 1000 px (density 2) that is centre 500 and distance
            // 446 - 50 = 396, which is the centre line of the arc stroke.
            double cos = (Math.cos(Math.toRadians(mStartAngle + gapAngle)) * (mRadius - mScaleWidth / 2));
            double sin = (Math.sin(Math.toRadians(mStartAngle + gapAngle)) * (mRadius - mScaleWidth / 2));
            float cx = (float) (cos + mCenter.x);
            float cy = (float) (sin + mCenter.y);
            float radius0 = mScaleWidth / 2;
            canvas.drawCircle(cx, cy, radius0, mDotPaint);

            // The second dot sits at currentAngle minus one gap, which is where the last value
            // segment ends: 184.5 degrees for value 20. It is skipped only when the value is
            // exactly 0.
            if (mValue != 0) {
                cos = (Math.cos(Math.toRadians(currentAngle - gapAngle)) * (mRadius - mScaleWidth / 2));
                sin = (Math.sin(Math.toRadians(currentAngle - gapAngle)) * (mRadius - mScaleWidth / 2));
                cx = (float) (cos + mCenter.x);
                cy = (float) (sin + mCenter.y);
                radius0 = mScaleWidth / 2;
                canvas.drawCircle(cx, cy, radius0, mDotPaint);
            }
        }

        // Text sizes are set again on every draw, which is why the size setters only change
        // fields.
        if ((mMidTextDisplay != null) && (!mMidTextHidden)) {
            mMidTextPaint.setTextSize(mMidTextSize);
            canvas.drawText(mMidTextDisplay, mPosMidText.x, mPosMidText.y, mMidTextPaint);
        }

        if ((mUpperTextDisplay != null) && (!mUpperTextHidden)) {
            mUpperTextPaint.setTextSize(mUpperTextSize);
            canvas.drawText(mUpperTextDisplay, mPosUpperText.x, mPosUpperText.y, mUpperTextPaint);
        }

        if ((mLowerTextDisplay != null) && (!mLowerTextHidden)) {
            mLowerTextPaint.setTextSize(mLowerTextSize);
            canvas.drawText(mLowerTextDisplay, mPosLowerText.x, mPosLowerText.y, mLowerTextPaint);
        }

        // Ticks
        if ((tickCount > 0) && (!mTicksHidden)) {
            int size = mTickOuterPoints.size();

            for (int i = 0; i < size; i++) {
                PointF ol = mTickOuterPoints.get(i);
                PointF it = mTickInnerPoints.get(i);

                // Show the actual value or tick lines.
                if (mUseTickLabels) {
                    canvas.drawText(mTickLabels.get(i),
                            ol.x,
                            ol.y,
                            mTickLabelPaint);
                } else {
                    // Draw the tick line
                    canvas.drawLine(ol.x,
                            ol.y,
                            it.x,
                            it.y,
                            mTickPaint);
                }
            }
        }

        // Pointer
        if (!mHighlightEnabled) {
            // The needle is drawn last so it sits on top. It is hidden while the highlight is
            // enabled, when the highlight line across the scale marks the value instead.
            canvas.drawLine(mCenter.x, mCenter.y, mNeedleTip.x, mNeedleTip.y, mNeedlePaint);
        } else {
            // Uses the needle paint for the short mark across the scale width.
            canvas.drawLine(mHighlightStart.x, mHighlightStart.y, mHighlightEnd.x, mHighlightEnd.y, mNeedlePaint);
        }
    }

    /**
     * Cancels any running animation on this view's handler, then starts from the current value.
     */
    public void animateTo(final float targetVal, final int increments) {
        mHandler.removeCallbacksAndMessages(null);
        scheduleAnimationStep(mValue, 1, targetVal, increments);
    }

    /**
     * Each run moves mValue by one step of size increments toward destVal, 20 ms apart. From 20 to
     * 45 with increments 10 the values are 30, 40, then 45 after clamping, and the next run stops
     * because destVal equals mValue.
     */
    private void scheduleAnimationStep(final float currentValue, final int initialStep, final float destVal,
                                       final int increments) {
        final int delay = 20;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                float curVal = currentValue;
                int step = initialStep;

                // Stops the chain once the value has been reached, including a run scheduled after
                // a clamped step.
                if (destVal == mValue) {
                    return;
                }

                boolean direction = false;

                // Direction comes from mValue at run time, not from the value passed in, so a
                // setValue between steps changes which way the next step goes.
                if (destVal > mValue) {
                    step = increments;
                } else if (destVal < mValue) {
                    step = (-increments);
                    direction = true;
                }

                curVal += step;

                // A step that would pass the target is clamped to it.
                if ((!direction) && (curVal > destVal)) {
                    mValue = destVal;
                } else if ((direction) && (curVal < destVal)) {
                    mValue = destVal;
                } else {
                    mValue = curVal;
                }

                // Called after each step, before the geometry is refreshed.
                if (mValueListener != null) {
                    mValueListener.onValueChanged(mValue);
                }

                updateGeometry();
                invalidate();

                // Schedules the next step from the unclamped curVal. The destVal check at the
                // start of that run ends the chain.
                if (currentValue == destVal) {
                    return;
                } else if ((currentValue < destVal) || (currentValue > destVal)) {
                    scheduleAnimationStep(curVal, step, destVal, increments);
                }
            }
        }, delay);

    }
}
