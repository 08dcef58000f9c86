// Stand-in for AndroidX's PercentRelativeLayout (androidx.percentlayout is served only by Google's
// Maven repository, not Maven Central): a RelativeLayout. The layouts that use it set no percent
// attributes, so it lays out its children as a RelativeLayout does.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Percent attributes such as layout_widthPercent are ignored here; AndroidX's class sizes children
 * by them.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
