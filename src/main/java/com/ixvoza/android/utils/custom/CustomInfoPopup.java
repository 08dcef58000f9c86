/*
 * Info bubble built from an inflated layout holding a CustomRectView, an icon and a text view,
 * with most public setters passing straight through to the rect view. The children are looked up
 * in onFinishInflate, so every method that uses them needs that to have run. After each layout
 * pass the triangle is moved under the icon's horizontal center. Setting the text resizes the
 * container to the taller of the icon and the text once they are measured.
 */
package com.ixvoza.android.utils.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoza.android.R;

public class CustomInfoPopup extends RelativeLayout {
    private TextView text;
    private ImageView icon;
    private CustomRectView popup;

    public CustomInfoPopup(Context context) {
        super(context);
        inflateLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        popup = findViewById(R.id.pop_up);
        icon = findViewById(R.id.main_icon);
        text = findViewById(R.id.main_txt);

        // The radius 8 reaches createRoundedPath unconverted, so it is in pixels, not dp.
        popup.setRounded(true,8);
        ViewTreeObserver observer = icon.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (icon != null) {
                    // Centers the triangle on the icon's area right of its left padding: width 48
                    // and padding 8 give (48 - 8) / 2 + 8 = 28. The listener is never removed, so
                    // this repeats after every layout.
                    int trianglePos = icon.getWidth() - icon.getPaddingLeft();
                    trianglePos = trianglePos / 2 + icon.getPaddingLeft();
                    popup.setTriangleOffset(trianglePos);
                }
            }
        });
    }

    public void setContainerColor(int color) {
        popup.setContainerColor(color);
    }

    /**
     * The float overload takes dp, which the rect view converts; the int overload further down
     * takes pixels.
     */
    public void setContainerHeight(float height) {
        popup.setContainerHeight(height);
    }

    public void setMainTxt(String s) {
        ViewTreeObserver observer = text.getViewTreeObserver();
        // Registered before setText so it runs on the first draw after the new text is laid out;
        // it removes itself so it runs once, and returning true lets that draw go ahead.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                text.getViewTreeObserver().removeOnPreDrawListener(this);
                int height = Math.max(icon.getHeight(), text.getHeight());
                // Resolves to the int overload, so pixels pass through unconverted: icon 48 and
                // text 60 give 60.
                setContainerHeight(height);
                return true;
            }
        });
        text.setText(s);
    }

    public void setTriangleColor(int color) {
        popup.setTriangleColor(color);
    }

    public void setTriangleHeight(float height) {
        popup.setTriangleHeight(height);
    }

    public void setTriangleOffset(float triangleOffset) {
        popup.setTriangleOffset(triangleOffset);
    }

    public void setTriangleWidth(float triangleWidth) {
        popup.setTriangleWidth(triangleWidth);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_info_popup, this);
    }

    public void showTriangle() {popup.showTriangle();}

    public void setContainerHeight(int height) {
        popup.setContainerHeight(height);
    }

    public CustomInfoPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public void setRounded(boolean rounded,int radius) {
        popup.setRounded(rounded,radius);
    }

    public CustomInfoPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public void hideTriangle() {popup.hideTriangle();}

}
