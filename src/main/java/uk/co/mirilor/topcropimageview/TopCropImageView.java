/*
 * Shows a drawable scaled so that it covers the padded content area, then shifts it according to a
 * crop type and two fractional offsets. updateImageMatrix computes the matrix, and both setFrame
 * and onLayout call it whenever the view's bounds change. The view stays on MATRIX scale type,
 * which makes ImageView use that matrix.
 */
package uk.co.mirilor.topcropimageview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that scales the source to fill the view and crops it according to a crop type.
 */

public class TopCropImageView extends ImageView {

    /**
     * Only the two-argument constructor sets this. With the other constructors it stays null, and
     * no crop translation is applied, the same as topCrop.
     */
    private TopCropImageView.CropType cropType;
    private float verticalOffset;
    private float horizontalOffset;

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);


        TypedArray attributes
        = context.obtainStyledAttributes(attrs, R.styleable.TopCropImageView, 0, 0);

        // The attribute integer indexes values() by declaration order, so the default of 0 selects
        // centerCrop; a value outside 0 to 2 throws.
        cropType = CropType.values()[attributes.getInt(R.styleable.TopCropImageView_cropType, 0)];
        verticalOffset = attributes.getFloat(R.styleable.TopCropImageView_verticalOffset, 0);
        horizontalOffset = attributes.getFloat(R.styleable.TopCropImageView_horizontalOffset, 0);

        attributes.recycle();

        setScaleType(ScaleType.MATRIX);
    }

    @TargetApi(21)
    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * This function is where the calculation for the transforming the image belongs
     */
    private void updateImageMatrix() {
        if (getDrawable() == null) {
            return;
        }
        // setScale below replaces the whole matrix, so repeated calls do not add up.
        Matrix matrix = getImageMatrix();

        int parentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int parentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        int drawableWidth = getDrawable().getIntrinsicWidth();
        int drawableHeight = getDrawable().getIntrinsicHeight();

        float scale;


        // The larger of the two ratios is chosen so the image covers the area. A 100 by 200
        // drawable in 300 by 300 fails the test, giving scale 300/100 = 3 and a 300 by 600 image.
        if (drawableWidth * parentHeight > drawableHeight * parentWidth) {
            scale = (float) parentHeight / (float) drawableHeight;
        }
        else {
            scale = (float) parentWidth / (float) drawableWidth;

        }
            matrix.setScale(scale, scale);
        // bottomCrop shifts up by the full overflow (300 in the example), and centerCrop shifts up
        // by half of it (150).
        if(cropType == CropType.bottomCrop) {
            matrix.postTranslate(0f, -(((drawableHeight*scale)-parentHeight)));

        }
        else if(cropType == CropType.centerCrop)
        {
            matrix.postTranslate(-(((drawableWidth*scale)-parentWidth)/2), -(((drawableHeight*scale)-parentHeight)/2));

        }

        // The offsets are fractions of the content size; a verticalOffset of 0.1 with a height of
        // 300 moves the image down 30 pixels.
        matrix.postTranslate(
                (horizontalOffset)*parentWidth,
                (verticalOffset)*parentHeight
        );

        setImageMatrix(matrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateImageMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {

        // This runs before super applies the new frame, so it uses the previous size; onLayout
        // recomputes with the new one.
        updateImageMatrix();
        return super.setFrame(l, t, r, b);
    }

    public enum CropType {
        centerCrop(0),
        topCrop(1),
        bottomCrop(2);

        /**
         * The int argument is not stored; lookups use the ordinal.
         */
        CropType(int value) {}
    }
}
