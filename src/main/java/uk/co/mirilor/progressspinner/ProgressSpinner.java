/*
 * Draws a looping spinner animation as a single stroked arc. The arcAngles table gives each
 * frame's start and end angle. The first onDraw starts frameTicker on the handler. The ticker then
 * advances frame, invalidates and reposts itself every delay milliseconds, and each onDraw draws
 * the arc for the current frame. Detaching stops the ticker and resets frame, so the next draw
 * starts the animation again. onMeasure forces a square size and sizes arcRect to fit the stroke.
 */
package uk.co.mirilor.progressspinner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class ProgressSpinner extends View {
    // Start and end angles of the arc for each animation frame
    private final short[][] arcAngles = {
            { 0, 0 }, { 0, 4 }, { 0, 12 }, { 0, 32 }, { 0, 71 }, { 0, 131 }, { 0, 184 }, { 0, 222 }, { 0, 251 }, { 0, 272 }, { 0, 291 }, { 0, 304 }, { 0, 320 }, { 0, 330 }, { 0, 338 }, { 0, 340 }, { 0, 346 }, { 0, 351 }, { 0, 354 }, { 0, 357 }, { 0, 358 }, { 0, 359 }, { 0, 360 }, { 0, 360 }, { 0, 360 },
            { 1, 360 }, { 8, 360 }, { 25, 360 }, { 59, 360 }, { 114, 360 }, { 168, 360 }, { 208, 360 }, { 237, 360 }, { 260, 360 }, { 279, 360 }, { 293, 360 }, { 306, 360 }, { 316, 360 }, { 329, 360 }, { 336, 360 }, { 342, 360 }, { 344, 360 }, { 348, 360 }, { 351, 360 }, { 353, 360 }, { 356, 360 }, { 357, 360 }, { 358, 360 },
            { 0, 0 }, { 0, 0 }, { 353, 360 }, { 340, 355 }, { 328, 346 }, { 306, 333 }, { 285, 319 }, { 264, 302 }, { 244, 282 }, { 223, 263 }, { 201, 240 }, { 180, 213 }, { 160, 194 }, { 140, 171 }, { 120, 148 }, { 100, 125 }, { 83, 103 }, { 66, 82 }, { 51, 63 }, { 36, 46 }, { 24, 31 }, { 14, 18 }, { 6, 10 },
            { 0, 0 }, { 0, 0 }, { 0, 4 }, { 0, 12 }, { 0, 32 }, { 0, 71 }, { 0, 131 }, { 0, 184 }, { 0, 222 }, { 0, 251 }, { 0, 272 }, { 0, 291 }, { 0, 304 }, { 0, 316 }, { 0, 330 }, { 0, 338 }, { 0, 340 }, { 0, 346 }, { 0, 351 }, { 0, 354 }, { 0, 357 }, { 0, 358 }, { 0, 359 }, { 0, 360 }, { 0, 360 }, { 0, 360 },
            { 1, 360 }, { 8, 360 }, { 25, 360 }, { 59, 360 }, { 114, 360 }, { 168, 360 }, { 208, 360 }, { 237, 360 }, { 260, 360 }, { 279, 360 }, { 293, 360 }, { 306, 360 }, { 316, 360 }, { 329, 360 }, { 332, 360 }, { 338, 360 }, { 344, 360 }, { 348, 360 }, { 351, 360 }, { 353, 360 }, { 356, 360 }, { 357, 360 }, { 358, 360 },
            { 0, 0 }, { 0, 0 }, { 0, 0 }
    };
    /**
     * A value of -1 means the ticker is not running; onDraw and onDetachedFromWindow both depend
     * on this.
     */
    private int frame = -1;
    private int spinnerColor;
    private float stroke;

    /**
     * Milliseconds between frames, taken from the delay attribute; the default of 0 reposts the
     * ticker with no pause.
     */
    int delay;
    private RectF arcRect;
    private Paint paint;
    /**
     * The handler is bound to the thread that creates the view, so frameTicker and its invalidate
     * calls run there.
     */
    Handler handler = new Handler();

    public ProgressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);


    }

    @TargetApi(21)
    public ProgressSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    public ProgressSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public int getSpinnerColor() {
        return spinnerColor;
    }

    public float getStroke() {
        return stroke;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The first draw after construction or reattach only starts the ticker and draws nothing;
        // the ticker's first run raises frame to 0 and requests a redraw.
        if (frame < 0) {
            startAnimation();
            return;
        } else if (frame >= arcAngles.length || frame < 0) {
            frame = 0;
        }

        short[] pair = arcAngles[frame];
        // The sweep is end minus start, and useCenter is false, so with the STROKE paint only the
        // arc's curve is drawn.
        canvas.drawArc(arcRect, pair[0], pair[1] - pair[0], false, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        float radius;


        // The smaller positive dimension becomes the side length: 200 by 300 gives 200. If one
        // side is 0 or both are equal, the larger is used: 300 by 0 gives 300.
        if (widthSize > 0 && widthSize < heightSize) {
            radius = widthSize;
        } else if (heightSize > 0 && heightSize < widthSize) {
            radius = heightSize;
        } else {
            radius = Math.max(heightSize, widthSize);
        }

        // The rectangle is inset by half the stroke so the stroke is not clipped; a stroke of 10
        // and a side of 200 give (5, 5, 195, 195).
        float lineOffset = getStroke() / 2f;
        float rectRadius = radius - lineOffset;
        if (arcRect == null) {
            arcRect = new RectF(lineOffset, lineOffset, rectRadius, rectRadius);

        } else {
            arcRect.set(lineOffset, lineOffset, rectRadius, rectRadius);

        }
        // Both dimensions are forced to the same exact size, so the view is always square.
        int measureSpec = MeasureSpec.makeMeasureSpec((int) radius, MeasureSpec.EXACTLY);
        super.onMeasure(measureSpec, measureSpec);
    }



    public void setSpinnerColor(int spinnerColor) {
        this.spinnerColor = spinnerColor;
        // The paint is created in readAttributes, which every constructor calls, so it is non-null
        // here.
        paint.setColor(spinnerColor);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Setting frame back to -1 makes the next onDraw after reattaching restart the ticker from
        // the first frame.
        handler.removeCallbacks(frameTicker);
        frame = -1;
    }



    Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            // The increment has no bound here; onDraw wraps frame once it passes the table.
            frame++;
            invalidate();
            handler.postDelayed(this, delay);
        }
    };


    void startAnimation() {
        // Removing any pending tick first keeps a single ticker chain running, so frames are not
        // advanced twice per delay.
        handler.removeCallbacks(frameTicker);
        handler.post(frameTicker);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The defaults are a stroke of 0, white, and a delay of 0. The stroke and colour are
        // copied into the paint below.
        TypedArray attributes
                = context.obtainStyledAttributes(attrs, R.styleable.ProgressSpinner, 0, 0);

        stroke = attributes
                .getDimension(R.styleable.ProgressSpinner_spinnerWidth, 0);
        spinnerColor
                = attributes.getColor(R.styleable.ProgressSpinner_spinnerColor, ContextCompat.getColor(context,  android.R.color.white));
        delay = attributes.getInt(R.styleable.ProgressSpinner_delay, 0);

        attributes.recycle();


        // Stroke width is copied into the paint only here; colour is also updated by setSpinnerColor.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getSpinnerColor());
        paint.setStrokeWidth(getStroke());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }




}
