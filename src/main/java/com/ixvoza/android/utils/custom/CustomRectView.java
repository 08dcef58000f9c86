/*
 * Draws a colored container rectangle, either with a fixed corner radius or with a chosen
 * rounding, plus an optional triangle pointing down from its bottom edge, forming a speech-bubble
 * shape. Geometry is recomputed from the current size and fields on every onDraw, so setters store
 * values, update a paint where needed and request layout. The float setters for container height
 * and triangle width and height take dp and convert it; the corner radius and the int container
 * height are used as pixels. Container height, color, prefix and suffix survive state saving
 * inside a Bundle that wraps the superclass state.
 */
package com.ixvoza.android.utils.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.ixvoza.android.R;

public class CustomRectView extends View {
    /**
     * The container rectangle.
     */
    private RectF rect;

    /**
     * The paint of the container rectangle.
     */
    private Paint containerPaint;

    /**
     * The paint of the triangle.
     */
    private Paint trianglePaint;

    /**
     * Suffix kept in the saved instance state.
     */
    private String suffix = "%";

    /**
     * Prefix kept in the saved instance state.
     */
    private String prefix = "";

    /**
     * Indicate whether we should draw the border or background.
     */
    private boolean outlined = false;

    /**
     * Default color of the container and the triangle.
     */
    private final int defaultColor = Color.rgb(0, 1, 0);
    private int containerColor;
    private float containerHeight;

    private Path trianglePath;
    private int triangleColor;
    private float triangleWidth;
    private float triangleHeight;
    private float triangleOffset;
    private boolean visible = true;
    private boolean rounded = false;
    private int cornerRadius = 0;
    private boolean triangleVisible = true;

    /**
     * Field initializers run after the View constructor, so getContext() is already set here;
     * density feeds the constructor's dp defaults.
     */
    private float density = getContext().getResources().getDisplayMetrics().density;

    /**
     * Default container height in pixels when the XML gives none.
     */
    private final float defaultBorder = dpToPx(1.5f);

    public CustomRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rect = new RectF(0, 0, 0, 0);
        trianglePath = new Path();
        // Load styled attributes.
        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.BubblerView);

        // Attributes are read by index into the BubblerView styleable array, so these positions
        // must match the order in which its entries are declared. Defaults are built from density
        // without the 0.5 that dpToPx adds.
        containerColor = attributes.getColor(0, defaultColor);
        containerHeight = attributes.getDimension(1, defaultBorder);
        triangleColor = attributes.getColor(3, defaultColor);
        triangleHeight = attributes.getDimension(4, 15 * density);
        triangleWidth = attributes.getDimension(6, 25 * density);
        triangleOffset = attributes.getDimension(5, 25 * density);
        outlined = attributes.getBoolean(2, false);
        attributes.recycle();

        // Paints are built last because they use the colors and the outlined flag just read.
        initPaints();
    }

    private int measureDimension(int measureSpec, boolean horizontal) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int padding = horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();

        // EXACTLY uses the given size. Otherwise the suggested minimum plus padding is used,
        // capped for height by an AT_MOST limit but raised for width to fill it. With padding 8,
        // AT_MOST 300 and a container height under 10, width becomes 300 and height 18.
        if (specMode != MeasureSpec.EXACTLY) {
            int suggestedSize = 0;

            suggestedSize = horizontal ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();

            suggestedSize += padding;

            if (specMode == MeasureSpec.AT_MOST) {
                result = horizontal ? Math.max(suggestedSize, specSize) : Math.min(suggestedSize, specSize);
            } else {
                result = suggestedSize;
            }
        } else {
            result = specSize;
        }

        return result;
    }

    private void updatePaths() {

        // Top works out to 0, since the halves and the triangle heights cancel; bottom stops
        // triangleHeight above the view's bottom, leaving room for the triangle.
        rect.top = (getHeight() / 2.0f) - (getHeight() / 2.0f) - triangleHeight + triangleHeight;
        rect.bottom = (getHeight() / 2.0f) + (getHeight() / 2.0f) - triangleHeight;
        rect.left = getPaddingLeft();
        // Works out to the width less the right padding.
        rect.right = (((getWidth() - getPaddingLeft() - getPaddingRight())) / 100f) * 100 + getPaddingLeft();

        trianglePath.reset();
        // Apex at the view's bottom under triangleOffset, with the base along the rectangle's
        // bottom spanning triangleWidth on each side, so the base is twice triangleWidth wide. For
        // example, offset 50, width 25, triangle height 15 and view height 100 give a base from 25
        // to 75 at y 85 and the apex at y 100.
        trianglePath.moveTo(triangleOffset, getHeight() - triangleHeight);
        trianglePath.lineTo(triangleOffset + triangleWidth, getHeight() - triangleHeight);
        trianglePath.lineTo(triangleOffset, getHeight());
        trianglePath.lineTo(triangleOffset - triangleWidth, getHeight() - triangleHeight);
        trianglePath.lineTo(triangleOffset, getHeight() - triangleHeight);
        trianglePath.close();
    }

    private void initPaints() {
        containerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        containerPaint.setColor(containerColor);
        // Outlined draws both shapes as strokes, otherwise they are filled; the flag is set only
        // from the XML attributes.
        if (outlined) {
            containerPaint.setStyle(Paint.Style.STROKE);
        } else {
            containerPaint.setStyle(Paint.Style.FILL);
        }

        trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trianglePaint.setColor(triangleColor);
        if (outlined) {
            trianglePaint.setStyle(Paint.Style.STROKE);
        } else {
            trianglePaint.setStyle(Paint.Style.FILL);
        }
    }

    public void showTriangle(){
        triangleVisible = true;
        requestLayout();
    }

    public int getContainerColor() {
        return containerColor;
    }

    public float getContainerHeight() {
        return containerHeight;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Container height feeds only measuring here, as a height floor of at least 10 pixels;
        // drawing is sized from the view's actual height.
        return Math.max(10, (int) containerHeight);
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return 10;
    }

    public float getTriangleWidth() {
        return triangleWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updatePaths();

        if (visible) {
            if(!rounded) {
                // Unrounded rectangles still get a fixed 15 pixel corner radius; rounded ones use
                // cornerRadius for all four corners.
                canvas.drawRoundRect(rect, 15,15, containerPaint);
            } else {
                Path topCurvePath = createRoundedPath(this.rect.left, this.rect.top, this.rect.right, this.rect.bottom, cornerRadius, cornerRadius, true, true, true, true);
                canvas.drawPath(topCurvePath,containerPaint);
            }
            // A hidden triangle leaves its space below the rectangle empty, since the rectangle's
            // bottom does not depend on triangleVisible.
            if(triangleVisible)
                canvas.drawPath(trianglePath,trianglePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureDimension(widthMeasureSpec, true),
                measureDimension(heightMeasureSpec, false));
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle, as made by onSaveInstanceState, carries these fields; any other state
        // goes straight to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            containerHeight = bundle.getFloat("reached_bar_height");
            containerColor = bundle.getInt("reached_bar_color");
            // Paints are rebuilt so the restored color is applied; the stored height is already in
            // pixels and is not converted again.
            initPaints();
            setPrefix(bundle.getString("prefix"));
            setSuffix(bundle.getString("suffix"));
            super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putFloat("reached_bar_height", getContainerHeight());
        bundle.putInt("reached_bar_color", getContainerColor());
        bundle.putString("suffix", getSuffix());
        bundle.putString("prefix", getPrefix());
        return bundle;
    }

    public void setContainerColor(int containerColor) {
        this.containerColor = containerColor;
        containerPaint.setColor(containerColor);
        requestLayout();
    }

    public void setContainerHeight(float containerHeight) {
        // Takes dp: 20 at density 2 gives 40.5 pixels.
        this.containerHeight = dpToPx(containerHeight);
        requestLayout();
    }

    public void setPrefix(String prefix) {
        if (prefix == null) {
            this.prefix = "";
        } else {
            this.prefix = prefix;
        }
    }

    public void setSuffix(String suffix) {
        if (suffix == null) {
            this.suffix = "";
        } else {
            this.suffix = suffix;
        }
    }

    public void setTriangleColor(int triangleColor) {
        this.triangleColor = triangleColor;
        trianglePaint.setColor(triangleColor);
        requestLayout();
    }

    public void setTriangleHeight(float triangleHeight) {
        this.triangleHeight = dpToPx(triangleHeight);
        requestLayout();
    }

    public void setTriangleOffset(float triangleOffset) {
        // The offset is used as pixels, unlike width and height, which are converted from dp.
        // Callers set it after each layout pass, so an unchanged value must not ask for another.
        if (this.triangleOffset == triangleOffset) return;
        this.triangleOffset = triangleOffset;
        requestLayout();
    }

    public void setTriangleWidth(float triangleWidth) {
        this.triangleWidth = dpToPx(triangleWidth);
        requestLayout();
    }

    /**
     * Pixels, stored unconverted, unlike the float overload.
     */
    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
        requestLayout();
    }

    /**
     * Builds a rectangle path whose corners are each rounded or square.
     */
    public static Path createRoundedPath(float left, float top, float right, float bottom, float rx, float ry, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        Path path = new Path();
        // Radii are clamped to between zero and half the side, so opposite corners never overlap:
        // width 100, height 40 and radii 30 give rx 30, ry 20, a straight top of 40 and no
        // straight sides.
        if (rx < 0) rx = 0;
        if (ry < 0) ry = 0;
        float width = right - left;
        float height = bottom - top;
        if (rx > width / 2) rx = width / 2;
        if (ry > height / 2) ry = height / 2;
        float widthMinusCorners = (width - (2 * rx));
        float heightMinusCorners = (height - (2 * ry));

        // The outline starts on the right edge below the top-right corner and runs
        // counterclockwise with relative moves. Each rounded corner is a quadratic curve whose
        // control point is the sharp corner, and each square corner is two straight segments
        // through it.
        path.moveTo(right, top + ry);
        if (topRight)
            path.rQuadTo(0, -ry, -rx, -ry);//top-right corner
        else {
            path.rLineTo(0, -ry);
            path.rLineTo(-rx, 0);
        }
        path.rLineTo(-widthMinusCorners, 0);
        if (topLeft)
            path.rQuadTo(-rx, 0, -rx, ry); //top-left corner
        else {
            path.rLineTo(-rx, 0);
            path.rLineTo(0, ry);
        }
        path.rLineTo(0, heightMinusCorners);

        if (bottomLeft)
            path.rQuadTo(0, ry, rx, ry);//bottom-left corner
        else {
            path.rLineTo(0, ry);
            path.rLineTo(rx, 0);
        }

        path.rLineTo(widthMinusCorners, 0);
        if (bottomRight)
            path.rQuadTo(rx, 0, rx, -ry); //bottom-right corner
        else {
            path.rLineTo(rx, 0);
            path.rLineTo(0, -ry);
        }

        path.rLineTo(0, -heightMinusCorners);

        path.close();

        return path;
    }

    public float dpToPx(float dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The added 0.5 stays in the float result, so 10 dp at density 3 gives 30.5.
        float px = dp * (displayMetrics.density) + 0.5f;
        return px;
    }

    public void setRounded(boolean rounded, int cornerRadius) {
        this.rounded = rounded;
        this.cornerRadius = cornerRadius;
        requestLayout();
    }

    public void hideTriangle(){
        triangleVisible = false;
        requestLayout();
    }
}
