/*
 * Controls the home billing card and its expandable panel of out-of-bundle charges. The
 * constructor looks up the views and wires the card tap. bindModel then fills the card from a
 * BillingInfoViewModel that createViewModel builds from raw items, and setOutOfBundlesOnly must be
 * called before bindModel to choose between the charges list and a message. Tapping the card
 * toggles the panel with a height animation, measuring the full height once and caching it in
 * expandedHeight. Hybrid users get the labels and list hidden in either mode. The see-charges
 * button opens a prepay or postpay account screen chosen by the cached login's user type.
 */
package com.ixvoza.android.features.home.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.ExpandAnimation;
import com.ixvoza.android.features.dxl.authentication.business.LoginModel;
import com.ixvoza.android.features.home.business.OutOfBundleItem;
import com.ixvoza.android.features.home.helper.ExpnadedItemAdapter;
import com.ixvoza.android.features.home.view.models.BillingInfoExpandItem;
import com.ixvoza.android.features.home.view.models.BillingInfoViewModel;
import com.ixvoza.android.features.myaccount.view.FragmentMyAccountPostpay;
import com.ixvoza.android.features.myaccount.view.FragmentMyAccountPrepay;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.Journeys;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.util.ArrayList;
import java.util.List;

public class BillingInfoContainer {

    /**
     * A value of -1 means the panel has not been measured yet. The first expand stores the real
     * height here, later expands reuse it, and each collapse writes it back into the layout
     * params.
     */
    private int expandedHeight = -1;
    private RelativeLayout outOfBundlesContainer;
    private LinearLayout billingRoot;
    private RelativeLayout billInfoContainer;
    private RelativeLayout itemsContainer;
    private RelativeLayout itemsMessage;
    private RecyclerView itemsList;
    private Button allChargesButton;
    private TextView billValue;
    private TextView bottomLabel;
    private TextView expandLabel;
    private TextView expandedMessage;
    private TextView mainItemLabel;
    private TextView headerMessage;
    private BillingInfoViewModel viewModel;
    private Context context;
    private NestedScrollView scrollView;
    /**
     * Defaults to false. When true, bindModel skips the total and the list and shows itemsMessage
     * instead.
     */
    private boolean outOfBundlesOnly;

    /**
     * The context must be an Activity, and a BaseActivity for the charges button to work, because
     * the click handler casts it. initViews has to run before setupExpandToggle, since the toggle
     * attaches its listener to billInfoContainer, which initViews assigns.
     */
    BillingInfoContainer(Activity context, View root) {
        this.context = context;
        initViews(root);
        setupExpandToggle();
    }

    private void setViewModel(BillingInfoViewModel bill) {
        viewModel = bill;
    }

    private void updateVisibilityByUserType() {
        // Expects a cached login model, because it is read without a null check. Calling equals on
        // the constant means a null user type is treated as non-hybrid, so everything stays
        // visible.
        if (LoginModel.UserType.HYBRID.equals(CacheManager.getLoginModel().getUserType())) {
            bottomLabel.setVisibility(View.GONE);
            expandLabel.setVisibility(View.GONE);
            mainItemLabel.setVisibility(View.GONE);
            itemsList.setVisibility(View.GONE);
        } else {
            bottomLabel.setVisibility(View.VISIBLE);
            expandLabel.setVisibility(View.VISIBLE);
            mainItemLabel.setVisibility(View.VISIBLE);
            itemsList.setVisibility(View.VISIBLE);
        }
    }

    public void setOutOfBundlesOnly(boolean outOfBundlesOnly) {
        this.outOfBundlesOnly = outOfBundlesOnly;
    }

    /**
     * Sets texts first and runs updateVisibilityByUserType last, so for hybrid users it overrides
     * the visibility chosen by the branch below.
     */
    void bindModel(BillingInfoViewModel bill) {
        setViewModel(bill);
        billValue.setText(bill.getHeader());
        bottomLabel.setText(bill.getSubtitle());
        if (!outOfBundlesOnly) {
            mainItemLabel.setText(bill.getTotal());
            // The items list must really be an ArrayList, otherwise this cast throws
            // ClassCastException.
            ExpnadedItemAdapter adapter = new ExpnadedItemAdapter((ArrayList<BillingInfoExpandItem>) viewModel.getItems());
            itemsList.setAdapter(adapter);
            itemsMessage.setVisibility(View.GONE);
            outOfBundlesContainer.setVisibility(View.VISIBLE);
        } else {
            outOfBundlesContainer.setVisibility(View.GONE);
            itemsMessage.setVisibility(View.VISIBLE);
        }

        updateVisibilityByUserType();
    }

    private void initViews(View root) {
        billingRoot = (LinearLayout) root.findViewById(R.id.home_billing_root);
        itemsList = (RecyclerView) root.findViewById(R.id.home_expand_items_list);
        itemsList.setLayoutManager(new LinearLayoutManager(context));
        scrollView = (NestedScrollView) root.findViewById(R.id.home_scrollview);
        billInfoContainer = (RelativeLayout) root.findViewById(R.id.bill_info_container);
        expandLabel = (TextView) root.findViewById(R.id.home_expand_label);
        // The expand label and headerMessage read the same launch property key from the dashboard
        // page.
        expandLabel.setText(Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_lb_out_of_plan_spend"));
        itemsContainer = (RelativeLayout) root.findViewById(R.id.home_expand_items_container);
        itemsMessage = (RelativeLayout) root.findViewById(R.id.home_expand_items_message);
        outOfBundlesContainer = (RelativeLayout) root.findViewById(R.id.home_expand_out_of_bundles_container);
        expandedMessage = (TextView) root.findViewById(R.id.home_expanded_msg);
        expandedMessage.setText(Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_lb_no_out_of_bundle_charges"));
        mainItemLabel = (TextView) root.findViewById(R.id.home_expand_main_item);
        allChargesButton = (Button) root.findViewById(R.id.btnAllCharges);
        headerMessage = (TextView) root.findViewById(R.id.home_expanded_header_msg);
        headerMessage.setText(Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_lb_out_of_plan_spend"));
        allChargesButton.setText(Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_bt_see_current_spend"));
        allChargesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OmnitureTags.trackPageView(64);
                // The page view is tracked before the login check, so a tap with no cached login
                // is still counted but navigates nowhere.
                if (CacheManager.getLoginModel() == null) {
                    return;
                }
                // Hybrid users share the prepay account screen. A user type matching none of the
                // three cases leaves the tap with no effect.
                switch (CacheManager.getLoginModel().getUserType()) {
                    case PREPAY:
                        ((BaseActivity) context).showFragment(FragmentMyAccountPrepay.newInstance());
                        break;
                    case POSTPAY:
                        ((BaseActivity) context).showFragment(FragmentMyAccountPostpay.newInstance());
                        break;
                    case HYBRID:
                        ((BaseActivity) context).showFragment(FragmentMyAccountPrepay.newInstance());
                        break;
                }
            }
        });
        billValue = (TextView) root.findViewById(R.id.bill_info_value);
        bottomLabel = (TextView) root.findViewById(R.id.bill_info_bottom_label);
        // Both the panel and the message start hidden, so the first tap on the card always takes
        // the expand branch.
        itemsContainer.setVisibility(View.GONE);
        itemsMessage.setVisibility(View.GONE);

        Journeys.trackJourneyStep(11);
    }

    private void setupExpandToggle() {

        billInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OmnitureTags.trackPageView(63);
                // The pre-draw listener is registered before the panel is made visible and laid
                // out. It therefore fires on the next frame, once the panel has a measured height.
                if (itemsContainer.getVisibility() == View.GONE) {
                    OmnitureTags.trackPageView(14);
                    itemsContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {

                            // The listener removes itself on its first call, so each expand
                            // animates only once.
                            itemsContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Only the first expand measures; later expands animate to that first
                            // value even if rebinding changed the content.
                            if (expandedHeight == -1) {
                                expandedHeight = itemsContainer.getHeight();
                            }

                            final ViewGroup parent = (ViewGroup) billingRoot.getParent();

                            // Grows the panel from 0 to the cached height in 50 ms.
                            Animation a = new ExpandAnimation(itemsContainer, 0, expandedHeight);
                            a.setInterpolator(new AccelerateDecelerateInterpolator());
                            a.setDuration(50);
                            a.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Scrolls to the larger of the panel's offset and the scroll
                                    // view's bottom edge over 400 ms. For example, a parent top of
                                    // 300 and a panel top of 120 give 420, but a scroll view
                                    // bottom of 1600 wins, so scrollY animates to 1600. The app
                                    // bar is then collapsed when the host is a HomeActivity.
                                    int scrollTo = parent.getTop() + itemsContainer.getTop();
                                    ObjectAnimator scrollAnim = ObjectAnimator.ofInt(scrollView, "scrollY", Math.max(scrollView.getBottom(), scrollTo));
                                    scrollAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                                    scrollAnim.setDuration(400);
                                    scrollAnim.start();
                                    if (context instanceof HomeActivity) {
                                        ((HomeActivity) context).getAppBarLayout().setExpanded(false, true);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });

                            ((Activity) context).findViewById(R.id.bill_info_arrow).startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_clockwise));
                            itemsContainer.startAnimation(a);
                            // Returning false cancels this drawing pass, so the panel is not drawn
                            // at full height for one frame before the animation starts.
                            return false;
                        }
                    });

                    itemsContainer.setVisibility(View.VISIBLE);
                    itemsContainer.requestLayout();

                } else if (itemsContainer.getVisibility() == View.VISIBLE) {
                    // Collapses from the current height to 0 over 400 ms, with the arrow turning
                    // counter-clockwise.
                    Animation a = new ExpandAnimation(itemsContainer, itemsContainer.getHeight(), 0);
                    a.setFillAfter(false);
                    a.setInterpolator(new AccelerateDecelerateInterpolator());
                    a.setDuration(400);
                    a.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // After hiding the panel, the layout height is set back to
                            // expandedHeight, so the panel does not keep whatever height the
                            // animation left for the next expand.
                            itemsContainer.setVisibility(View.GONE);
                            itemsContainer.getLayoutParams().height = expandedHeight;
                            itemsContainer.requestLayout();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    ((Activity) context).findViewById(R.id.bill_info_arrow).startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_counter_clockwise));
                    itemsContainer.startAnimation(a);
                }
            }
        });
    }

    /**
     * Each item's name is copied into value, its type into title and its amount into position. The
     * entries are appended to the model's own items list, so an empty input list gives an empty
     * model list, while a null input list throws.
     */
    static BillingInfoViewModel createViewModel(String billPeriod, String totalLeft, String bottomLabel, ArrayList<OutOfBundleItem> outOfBundleItems) {
        BillingInfoViewModel model = new BillingInfoViewModel();
        model.setHeader(billPeriod);
        model.setTotal(totalLeft);
        model.setSubtitle(bottomLabel);
        List<BillingInfoExpandItem> items = new ArrayList<>();
        for (OutOfBundleItem outOfBundleItem : outOfBundleItems) {
            BillingInfoExpandItem item = new BillingInfoExpandItem();
            item.setValue(outOfBundleItem.getName());
            item.setTitle(outOfBundleItem.getType());
            item.setPosition(outOfBundleItem.getAmount());
            items.add(item);
        }
        model.getItems().addAll(items);
        return model;
    }
}
