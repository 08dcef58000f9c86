/*
 * Draws an image view whose lower part can be covered by a second bitmap, revealing that bitmap
 * from the bottom up. setPercentage sets how far down the boundary sits and triggers a redraw.
 * onDraw first draws the base image, then fills the band below the boundary with white behind the
 * existing pixels, and finally draws the second bitmap clipped to that band.
 */
package com.ixvoza.android.features.mysterybox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Objects;

public final class MysteryBoxIconRevealView extends ImageView {

    private float percentage;
    private Path path;
    private Paint paint;
    private Bitmap secondBitmap;

    public MysteryBoxIconRevealView(Context context) {
        this(context, null);
        initialize();
    }

    public MysteryBoxIconRevealView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        initialize();
    }

    public MysteryBoxIconRevealView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initialize();
    }

    public final void initialize() {
        setPercentage(100);
        this.paint = new Paint();
        this.paint.setColor(-1);
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        this.path = new Path();
    }

    /**
     * Values above 100 become 100, so 40 stores 0.4 and 150 stores 1.0. At 1.0 the band has no
     * height and only the base image shows.
     */
    public final void setPercentage(int i) {
        if (i > 100) {
            i = 100;
        }
        this.percentage = ((float) i) / 100.0f;
        invalidate();
    }

    public final void setSecondBitmap(Bitmap bitmap) {
        this.secondBitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.secondBitmap != null) {
            this.path.reset();
            // With a height of 200 and a percentage of 0.4, the closed path is the full-width band
            // from y 80 to y 200.
            this.path.moveTo(0.0f, ((float) getHeight()) * this.percentage);
            this.path.lineTo((float) getWidth(), ((float) getHeight()) * this.percentage);
            this.path.lineTo((float) getWidth(), (float) getHeight());
            this.path.lineTo(0.0f, (float) getHeight());
            this.path.close();
            if (canvas != null) {
                // DST_OVER places the white fill behind what is already drawn, so it shows only
                // where the base image is transparent. The clip then limits the second bitmap,
                // drawn from the top-left corner, to the band.
                canvas.drawPath(this.path, this.paint);
                canvas.clipPath(this.path);
                Bitmap bitmap = this.secondBitmap;
                Objects.requireNonNull(bitmap);
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            }
            if (this.percentage == 100.0f) {
                this.secondBitmap = null;
            }
        }
    }
}
