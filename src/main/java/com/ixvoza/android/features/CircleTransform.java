/*
 * Picasso calls transform with the decoded image and caches the result under key. The source is
 * cropped to its centred square, painted into a circle through a shader, and outlined when
 * borderWidth is positive.
 */
package com.ixvoza.android.features;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops the image to a centred circle with a border of the given
 * colour and width (in pixels) around it.
 */
public class CircleTransform implements Transformation {
    private final int borderColor;
    private final int borderWidth;

    public CircleTransform(int borderColor, int borderWidth) {
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offset is half the excess on the longer side: 200×100 gives size 100, x 50, y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap may return the source itself when the crop covers it whole. Picasso expects
        // the source recycled when another bitmap is returned, and squared is recycled below in
        // either case.
        if (squared != source) {
            source.recycle();
        }

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float radius = size / 2f;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawCircle(radius, radius, radius, paint);

        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(borderColor);
            border.setStrokeWidth(borderWidth);
            // A stroke is centred on its path. Size 100 with width 4 draws at radius 48, so the
            // border covers 46 to 50 and stays inside.
            canvas.drawCircle(radius, radius, radius - borderWidth / 2f, border);
        }
        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        // Colour and width are part of the key, so differently bordered circles of one image get
        // separate cache entries.
        return "circle(" + borderColor + "," + borderWidth + ")";
    }
}
