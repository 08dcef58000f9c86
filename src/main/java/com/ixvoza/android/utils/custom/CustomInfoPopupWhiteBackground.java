/*
 * Same info bubble as CustomInfoPopup, but it inflates a white-background layout whose rect view
 * has its own id, and it has no setters for showing or hiding the triangle or for rounding.
 * Children are looked up in onFinishInflate, so methods that use them need it to have run first. A
 * layout listener keeps the triangle under the icon's center. setMainTxt sizes the container to
 * the taller of the icon and the text after they are measured.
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

public class CustomInfoPopupWhiteBackground extends RelativeLayout {
    private TextView text;
    private ImageView icon;
    private CustomRectView popup;

    public CustomInfoPopupWhiteBackground(Context context) {
        super(context);
        inflateLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        popup = findViewById(R.id.pop_up_white_background);
        icon = findViewById(R.id.main_icon);
        text = findViewById(R.id.main_txt);

        // Corner radius 8 is used in pixels, since createRoundedPath receives it unconverted.
        popup.setRounded(true,8);
        ViewTreeObserver observer = icon.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (icon != null) {
                    // Center of the icon past its left padding: width 40 and padding 4 give (40 -
                    // 4) / 2 + 4 = 22. This runs after every layout, as the listener is never
                    // removed.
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
     * Takes dp, which the rect view converts; the int overload below takes pixels.
     */
    public void setContainerHeight(float height) {
        popup.setContainerHeight(height);
    }

    public void setMainTxt(String s) {
        ViewTreeObserver observer = text.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // One-shot: the listener is removed on its first run. That run comes after
                // setText's new text is laid out, because the listener is added before the text
                // changes.
                text.getViewTreeObserver().removeOnPreDrawListener(this);
                int height = Math.max(icon.getHeight(), text.getHeight());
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
        inflater.inflate(R.layout.custom_info_popup_white_background, this);
    }

    public void setContainerHeight(int height) {
        popup.setContainerHeight(height);
    }

    public CustomInfoPopupWhiteBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public CustomInfoPopupWhiteBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

}
