// Stand-in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview is not served by Maven
// Central): an ImageView showing its image under a crop frame, centred and as large as the crop
// mode's ratio allows, with the overlay colour outside the frame; getCroppedBitmap returns the
// image inside the frame (a circle in the circle modes).
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The frame is fixed here because this stub handles no touch, while SimpleCropView lets the user
 * move and resize the frame.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM, CIRCLE, CIRCLE_SQUARE
    }

    public enum ShowMode {
        SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW
    }

    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CropMode cropMode = CropMode.SQUARE;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        overlayPaint.setColor(0xBB000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setCropMode(CropMode mode) {
        this.cropMode = mode;
        invalidate();
    }

    /**
     * Only stored in this stub, which draws no guide lines; SimpleCropView shows its grid
     * according to this mode.
     */
    public void setGuideShowMode(ShowMode mode) {
        this.guideShowMode = mode;
        invalidate();
    }

    /**
     * Only stored here, as this stub draws no handles; SimpleCropView shows its corner handles
     * according to this mode.
     */
    public void setHandleShowMode(ShowMode mode) {
        this.handleShowMode = mode;
        invalidate();
    }

    public void setOverlayColor(int overlayColor) {
        overlayPaint.setColor(overlayColor);
        invalidate();
    }

    public void setFrameColor(int frameColor) {
        framePaint.setColor(frameColor);
        invalidate();
    }

    /** The part of the image inside the crop frame, at the image's own resolution; null without an image. */
    public Bitmap getCroppedBitmap() {
        Bitmap source = sourceBitmap();
        if (source == null) {
            return null;
        }
        RectF frame = frameIn(source.getWidth(), source.getHeight());
        Rect crop = new Rect(Math.round(frame.left), Math.round(frame.top), Math.round(frame.right), Math.round(frame.bottom));
        Bitmap cropped = Bitmap.createBitmap(source, crop.left, crop.top, Math.max(1, crop.width()), Math.max(1, crop.height()));
        // CIRCLE_SQUARE is masked to a circle here too, while SimpleCropView masks only CIRCLE and
        // returns a square crop for CIRCLE_SQUARE.
        if (cropMode != CropMode.CIRCLE && cropMode != CropMode.CIRCLE_SQUARE) {
            return cropped;
        }
        Bitmap circle = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return circle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF frame = frameIn(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        matrix.mapRect(image);
        matrix.mapRect(frame);
        Path overlay = new Path();
        overlay.addRect(image, Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE || cropMode == CropMode.CIRCLE_SQUARE) {
            overlay.addOval(frame, Path.Direction.CCW);
        } else {
            overlay.addRect(frame, Path.Direction.CCW);
        }
        canvas.drawPath(overlay, overlayPaint);
        if (cropMode == CropMode.CIRCLE) {
            canvas.drawOval(frame, framePaint);
        } else {
            canvas.drawRect(frame, framePaint);
        }
    }

    private Bitmap sourceBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** The crop frame in image coordinates: centred, as large as the mode's ratio allows. */
    private RectF frameIn(float width, float height) {
        float ratio;
        switch (cropMode) {
            case RATIO_4_3:
                ratio = 4f / 3f;
                break;
            case RATIO_3_4:
                ratio = 3f / 4f;
                break;
            case RATIO_16_9:
                ratio = 16f / 9f;
                break;
            case RATIO_9_16:
                ratio = 9f / 16f;
                break;
            case SQUARE:
            case CIRCLE:
            case CIRCLE_SQUARE:
                ratio = 1f;
                break;
            // FREE, CUSTOM and FIT_IMAGE all take the image's own ratio here, as this stub has no
            // custom-ratio setter, unlike SimpleCropView.
            default:
                ratio = width / height;
        }
        float frameWidth = width;
        float frameHeight = width / ratio;
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = height * ratio;
        }
        float left = (width - frameWidth) / 2f;
        float top = (height - frameHeight) / 2f;
        return new RectF(left, top, left + frameWidth, top + frameHeight);
    }
}
