/*
 * Glide bitmap transformation that turns an icon grey and then inverts it, drawing it through one
 * combined colour matrix. Every instance draws the same way, so equality, the hash and the
 * disk-cache key all come from one constant id. That lets Glide reuse cached results across
 * instances.
 */
package com.lorrania.notifications.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Draws an icon in inverted grey, the look of an inbox row that has been read.
 */
public class GlideInvertGrayscaleTransformation extends BitmapTransformation {

    private static final String ID = "com.lorrania.notifications.util.GlideInvertGrayscaleTransformation";
    /**
     * Encoded once and fed to the digest for every cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output has the source's size and is taken from Glide's bitmap pool.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix grayscale = new ColorMatrix();
        // Saturation 0 collapses each pixel to one weighted grey shared by red, green and blue.
        grayscale.setSaturation(0f);
        ColorMatrix invert = new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
        // postConcat applies the inversion after the greying. Each channel becomes 255 minus the
        // grey, so white turns black and black turns white, while the last row keeps alpha
        // unchanged.
        grayscale.postConcat(invert);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(grayscale));
        new Canvas(result).drawBitmap(toTransform, 0, 0, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Every instance equals every other, matching the constant hash and cache key.
        return o instanceof GlideInvertGrayscaleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
