package com.lorrania.vov;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of page dots. The dots list holds one ImageView per page, in the same order as
 * the child views.
 */
public class VovDotsLayout  extends LinearLayout {

    private Context context;
    private int dotsCount;
    private List<ImageView> dots;

    public VovDotsLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Default linearlayout inits
     */
    private void init() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Creates the dots one by one horizontally, according to the dots count.
     */
    public void generateDots() {
        // Clears earlier dots so that repeated calls don't pile up.
        this.removeAllViews();
        dots = new ArrayList<>();

        Resources resources = getResources();
        for (int i = 0; i <dotsCount; i++) {
            ImageView imageView = new ImageView(context);
            Drawable drawable = resources.getDrawable(R.drawable.vfg_vov_default_dot);
            imageView.setImageDrawable(drawable);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The spacing integer is taken as dp and used for both side margins, so adjacent dots
            // sit twice that apart.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, resources.getInteger(R.integer.vov_dots_spacing),
                    resources.getDisplayMetrics());
            params.setMargins(Math.round(px), 0, Math.round(px), 0);
            dots.add(imageView);
            this.addView(dots.get(i), params);
        }
        // Throws unless dotsCount is at least 1.
        dots.get(0).setImageDrawable(resources.getDrawable(R.drawable.vfg_vov_selected_dot));
        // With a single dot, the layout keeps whatever visibility it had.
        if (dotsCount > 1) {
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param index will return selected dot
     * @return returns selected dot.
     */
    public ImageView getCurrentDot(int index) {
        // dots stays null until generateDots has run.
        return dots.get(index);
    }

    /**
     * @param position marks the dot at this position as selected; hides the layout if there is at most one dot.
     */
    public void markAsSelected(int position) {
        // A position past the end is ignored, and a negative one throws.
        if(dots !=null && dots.size()!=1) {
            if (position < dots.size()) {
                Resources resources = getResources();
                for (int i = 0; i < dots.size(); i++) {
                    dots.get(i).setImageDrawable(resources.getDrawable(R.drawable.vfg_vov_default_dot));
                }
                dots.get(position).setImageDrawable(resources.getDrawable(R.drawable.vfg_vov_selected_dot));
            }
        }else{
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param index will remove dot at the specified position
     */
    public void removeDot(int index) {
        // Removing from both keeps list indices in step with child indices.
        removeViewAt(index);
        dots.remove(index);
    }

    /**
     * Hides the dot at the given index and marks the next dot as selected.
     * @param index
     */
    public void selectNextDot(int index) {
        // With two or fewer dots, moving on leaves at most one, so the row hides. Otherwise the
        // dot goes GONE but stays in the list, so indices don't shift.
        if (dots.size() <= 2) {
            this.setVisibility(View.INVISIBLE);
        } else {
            dots.get(index).setVisibility(View.GONE);
            markAsSelected(index + 1);
        }
    }

    /**
     * @param count if it is more than one it will go and generate dots
     */
    public void setDotsCount(int count) {
        dotsCount = count;
        // A count of one or less only hides the row and keeps any earlier dots.
        if (count > 1) {
            generateDots();
        } else {
            this.setVisibility(INVISIBLE);
        }
    }

    public VovDotsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VovDotsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
}
