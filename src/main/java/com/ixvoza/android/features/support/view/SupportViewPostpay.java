/*
 * Postpaid support container: it inflates the container layout, fills its help text from a launch
 * property, and builds a tabbed ViewPager whose fragments belong to the dialog when one exists and
 * to the activity otherwise. The tab strip is then styled and the loading indicator hidden.
 * onOpening and onClosed do nothing here.
 */
package com.ixvoza.android.features.support.view;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import com.ixvoza.android.R;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.helper.SupportPagerAdapter;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.PagerSlidingTabStrip;

public class SupportViewPostpay extends SupportView {


    ViewPager viewPager;
    SupportPagerAdapter pagerAdapter;
    PagerSlidingTabStrip tabStrip;
    LinearLayout tabsContainer;
    TextView helpText;
    PercentRelativeLayout progressContainer;
    private boolean loading;

    @Override
    public void onOpening() {
        if(loading) {
        }
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void inflateContainer() {
        // The container is inflated only once and reused on later openings, but the pager, adapter
        // and tabs are set up again on every call.
        if(supportContainer == null) {
            supportContainer = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.layout_support_container,null);
        }
        helpText = supportContainer.findViewById(R.id.txtHelp);
        updateHelpText();

        viewPager = supportContainer.findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            //Ignored
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            //Ignored
            }
        });

        tabsContainer = supportContainer.findViewById(R.id.tabsContainer);
        progressContainer = supportContainer.findViewById(R.id.progressContainer);
        // This always starts on the first page.
        setupPager(0);
    }

    private void setupPager(final int position) {
        // The pager is built in one go, so loading stays false; it is checked only in onOpening,
        // which does nothing either way.
        loading = false;
        // Pages are owned by the dialog's child fragment manager when a dialog is given, so they
        // go away with the dialog; otherwise they are owned by the activity's manager.
        if(dialog == null) pagerAdapter = new SupportPagerAdapter(activity.getSupportFragmentManager());
        else pagerAdapter = new SupportPagerAdapter(dialog.getChildFragmentManager());
        viewPager.setCurrentItem(position);

        viewPager.setAdapter(pagerAdapter);
        // Two pages on each side of the current one are kept alive instead of being destroyed as
        // the user swipes.
        viewPager.setOffscreenPageLimit(2);

        tabStrip = supportContainer.findViewById(R.id.tabs);
        tabStrip.setShouldExpand(true);
        // The strip is attached after the adapter is set, so it builds its tabs from the adapter's
        // pages.
        tabStrip.setViewPager(viewPager);

        // Styling must come before refreshTabs so the refreshed tabs pick up the size, font and
        // gravity.
        styleTabs();
        tabStrip.setCurrentPosition(position);
        tabStrip.refreshTabs();

        tabsContainer.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        // The pager is ready, so the tabs and pager are shown and the progress view is hidden.
        progressContainer.setVisibility(View.GONE);
    }

    private void styleTabs() {

        tabStrip.setTabsContainerGravity(Gravity.CENTER);

        tabStrip.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.text_normal));
        tabStrip.setMinimumHeight(activity.getResources().getDimensionPixelSize(R.dimen.btn_height));

        final Typeface tf = Typeface.createFromAsset(activity.getResources().getAssets(), "fonts/VodafoneRg.ttf");
        tabStrip.setTypeface(tf, Typeface.NORMAL);

        if (tabStrip != null) {

            if (tabStrip.getChildAt(0) != null) {
                // The strip's first child is treated as the tab row. Its children are cast to
                // RelativeLayout, and only the first tab is checked before the loop.
                if(((RelativeLayout) ((ViewGroup) tabStrip.getChildAt(0)).getChildAt(0) != null)) {
                    for (int i = 0; i <= ((ViewGroup) tabStrip.getChildAt(0)).getChildCount() - 1; i++) {
                        if (((RelativeLayout) ((ViewGroup) tabStrip.getChildAt(0)).getChildAt(i)).getChildAt(0) instanceof TextView) {
                            ((RelativeLayout) ((ViewGroup) tabStrip.getChildAt(0)).getChildAt(i)).setGravity(android.view.Gravity.CENTER);

                            final TextView txtView = (TextView) ((RelativeLayout) ((ViewGroup) tabStrip.getChildAt(0)).getChildAt(i)).getChildAt(0);
                            txtView.setGravity(android.view.Gravity.CENTER);
                            // Fixing each label at two lines keeps all tabs the same height
                            // whether a title wraps or not.
                            txtView.setLines(2);
                            txtView.setMaxLines(2);
                            txtView.setPadding((int) activity.getResources().getDimension(R.dimen.fxl_container_padding), 0, (int) activity.getResources().getDimension(R.dimen.fxl_container_padding), 0);
                        }
                    }
                }
            }
        }
    }

    private void updateHelpText() {
        // The text comes from the support247Page launch properties, looked up with the given key.
        helpText.setText(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_lb_how_can_we_help"));
    }
}
