/*
 * Supplies ViewPager pages from a list of tutorial items. Each page is inflated from a layout,
 * gets the text of the item at its position, and is added to the container. The view itself is
 * returned as the page key, so isViewFromObject matches it by identity and destroyItem can remove
 * it. The list is kept by reference, so getCount and getTitle reflect it as it currently stands.
 */
package com.ixvoza.android.features.tutorial.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixvoza.android.R;

import java.util.ArrayList;

public class CustomTutorialPagerAdapter extends PagerAdapter {

    private ArrayList<TutorialItem> tutorialItems;
    private Context context;

    public CustomTutorialPagerAdapter(Context context, ArrayList<TutorialItem> tutItems) {
        this.context = context;
        this.tutorialItems = tutItems;
    }

    public String getTitle(int position) {
        return this.tutorialItems.get(position).getTitle();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.tutorialItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without a parent and is then added to the container explicitly
        // below.
        View view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.tutorial_item_layout, null);
        view.setTag(Integer.valueOf(position));
        ((TextView) view.findViewById(R.id.main_tutorial_txt)).setText(this.tutorialItems.get(position).getText());
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
