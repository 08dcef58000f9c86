/*
 * Holds ready-built easing curves as shared static constants, each a cubic Bézier made by
 * PathInterpolatorCompat, so callers such as VFFragmentAnimator reuse one instance instead of
 * building a curve per animation. Each curve maps animation progress 0..1 to a fraction that
 * starts at 0 and ends at 1; the control points only shape the path in between.
 */
package com.lorrania.commonui.anim;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public class Interpolators {
    /**
     * Arguments are the control points x1, y1, x2, y2 of a cubic running from (0,0) to (1,1);
     * every x given here lies within 0..1.
     */
    public static final Interpolator IN_SINE      =PathInterpolatorCompat.create(0.47f,     0f,     0.745f,   0.715f);
    public static final Interpolator OUT_SINE     =PathInterpolatorCompat.create(0.39f,     0.575f, 0.565f,   1f);
    public static final Interpolator IN_OUT_SINE  =PathInterpolatorCompat.create(0.445f,    0.05f,  0.55f,    0.95f);
    public static final Interpolator IN_QUAD      =PathInterpolatorCompat.create(0.550f,    0.085f, 0.680f,   0.530f);
    public static final Interpolator OUT_QUAD     =PathInterpolatorCompat.create(0.250f,    0.460f, 0.450f,   0.940f);
    public static final Interpolator IN_OUT_QUAD  =PathInterpolatorCompat.create(0.455f,    0.03f,  0.515f,   0.955f);
    public static final Interpolator IN_CUBIC     =PathInterpolatorCompat.create(0.55f,     0.055f, 0.675f,   0.19f);
    public static final Interpolator OUT_CUBIC    =PathInterpolatorCompat.create(0.215f,    0.61f,  0.355f,   1f);
    public static final Interpolator IN_OUT_CUBIC =PathInterpolatorCompat.create(0.645f,    0.045f, 0.355f,   1f);
    public static final Interpolator IN_QUART     =PathInterpolatorCompat.create(0.895f,    0.03f,  0.685f,   0.22f);
    public static final Interpolator OUT_QUART    =PathInterpolatorCompat.create(0.165f,    0.84f,  0.44f,    1f);
    public static final Interpolator IN_OUT_QUART =PathInterpolatorCompat.create(0.77f,     0f,     0.175f,   1f);
    public static final Interpolator IN_QUINT     =PathInterpolatorCompat.create(0.755f,    0.05f,  0.855f,   0.06f);
    public static final Interpolator OUT_QUINT    =PathInterpolatorCompat.create(0.23f,     1f,     0.32f,    1f);
    public static final Interpolator IN_OUT_QUINT =PathInterpolatorCompat.create(0.86f,     0f,     0.07f,    1f);
    public static final Interpolator IN_EXPO      =PathInterpolatorCompat.create(0.95f,     0.05f,  0.795f,   0.035f);
    public static final Interpolator OUT_EXPO     =PathInterpolatorCompat.create(0.19f,     1f,     0.22f,    1f);
    /**
     * Control points (1,0) and (0,1) make an S curve that stays nearly flat at both ends and
     * changes fastest around the middle.
     */
    public static final Interpolator IN_OUT_EXPO  =PathInterpolatorCompat.create(1f,        0f,     0f,       1f);
    public static final Interpolator IN_CIRC      =PathInterpolatorCompat.create(0.6f,      0.04f,  0.98f,    0.335f);
    public static final Interpolator OUT_CIRC     =PathInterpolatorCompat.create(0.075f,    0.82f,  0.165f,   1f);
    public static final Interpolator IN_OUT_CIRC  =PathInterpolatorCompat.create(0.785f,    0.135f, 0.15f,    0.86f);
    /**
     * The three BACK curves are the only ones with a y outside 0..1, so the value dips below the
     * start (IN_BACK), passes the end (OUT_BACK) or does both (IN_OUT_BACK).
     */
    public static final Interpolator IN_BACK      =PathInterpolatorCompat.create(0.6f,      -0.28f, 0.735f,   0.045f);
    public static final Interpolator OUT_BACK     =PathInterpolatorCompat.create(0.175f,    0.885f, 0.32f,    1.275f);
    public static final Interpolator IN_OUT_BACK  =PathInterpolatorCompat.create(0.68f,     -0.55f, 0.265f,   1.55f);
}
