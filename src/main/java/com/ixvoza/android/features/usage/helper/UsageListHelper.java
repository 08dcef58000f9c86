/*
 * Renders a list of usage items into a LinearLayout, one inflated row per item, each with a
 * circular gauge, name, last-update and expiry labels, an optional notification and optional
 * expandable sub-rows. buildUsageList drives everything: it picks gauge text from
 * buildPostpayRemainingText or buildPrepayRemainingText, fills the gauge through
 * calculateGaugePercentage, and wires clicks to expandLayout and collapseLayout. A UsageViewHolder
 * set as each row's tag carries the expanded and animating flags between clicks and animation
 * callbacks. The static clickedView links a click to the scroll done when that expansion ends.
 */
package com.ixvoza.android.features.usage.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.ExpandAnimation;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.usage.business.UsageData;
import com.ixvoza.android.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;

import uk.co.mirilor.circulargauge.GaugeLayout;

public class UsageListHelper {

    // Item being expanded; scrolled into view once the expansion ends
    private static View clickedView;

    /**
     * Rebuilds the whole list for the given items; callerAct picks the text template family (1
     * data, 2 voice, 3 SMS, anything else voice). An item with exactly one child is shown through
     * that child's values and gets no sub-rows; any other item uses its own totals and gets one
     * sub-row per child. Each item needs non-null total and remaining amounts, and the second case
     * reads the children list without a null check.
     */
    public static void buildUsageList(final Activity activity, LinearLayout listContainer, ArrayList<UsageData.UsageItem> items, int callerAct) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Loaded once per call and applied to every gauge text, parent and child.
        Typeface typeface = Typeface.createFromAsset(activity.getResources().getAssets(), "fonts/VodafoneRg.ttf");
        // Clearing first makes a repeated call replace the rows instead of appending to them.
        listContainer.removeAllViews();
        for (int i = 0; i <= items.size() - 1; i++) {
            final UsageData.UsageItem item = items.get(i);
            // Not attached here; the row is added at the end of the loop after its spacing is set.
            View parentView = inflater.inflate(R.layout.usage_list_item, listContainer, false);
            GaugeLayout gauge = parentView.findViewById(R.id.main_gauge);
            gauge.getTextView().setTypeface(typeface);
            ImageView arrow = parentView.findViewById(R.id.down_arrow);
            ImageView parentCircle = parentView.findViewById(R.id.main_gauge_mark);
            LinearLayout childrenContainer = parentView.findViewById(R.id.sub_items_container);
            boolean showParentCircle = false;
            boolean haveChildren = false;
            TextView bundleDescription = parentView.findViewById(R.id.bundleDescription);
            LinearLayout linearLayout = parentView.findViewById(R.id.parentContainer);
            FrameLayout usageFrame = linearLayout.findViewById(R.id.usage_frame);
            TextView lastRefresh = linearLayout.findViewById(R.id.lastRefresh);
            TextView txtExpiration = linearLayout.findViewById(R.id.txtExpiration);
            LinearLayout notification_txt_cont = linearLayout.findViewById(R.id.notification_txt_cont);
            TextView notification_txt = linearLayout.findViewById(R.id.notification_txt);
            // Arrow and sub-item container reach the holder through the setters below; the click
            // handler later reads the holder back from the row's tag.
            UsageViewHolder holder = new UsageViewHolder(null, null, gauge);
            holder.setArrowView(arrow);
            holder.setSubItemsContainer(childrenContainer);
            //Set item position in whole list
            holder.setPosition(i);
            //Pass view holder to view as tag
            parentView.setTag(holder);

            // Each row starts with the gauge bump and notification hidden; nothing below turns
            // them on.
            gauge.showBump(false);
            gauge.hideNotification();

            // With exactly one child the parent row shows that child directly, and since no
            // sub-rows are built haveChildren stays false, so the row is not expandable.
            if (item.getChildren() != null && item.getChildren().size() == 1) {
                UsageData.UsageItem child = item.getChildren().get(0);
                // A blank child name leaves the layout's default text in place.
                if (!Utils.isBlank(child.getName())) {
                    bundleDescription.setText(child.getName());
                }

                // Expiry is shown only for non-postpay users with a non-blank end date.
                if (!Utils.isBlank(child.getValidityEnd()) && !Utils.isPostpayUser()) {
                    txtExpiration.setVisibility(View.VISIBLE);
                    txtExpiration.setText(Utils.getLaunchProperty(LaunchProperties.usagePage, "usage_lb_expiration") + " " + child.getValidityEnd());
                } else {
                    txtExpiration.setVisibility(View.GONE);
                }

                //Notification
                if (!Utils.isBlank(child.getDescription())) {
                    notification_txt_cont.setVisibility(View.VISIBLE);
                    notification_txt.setText(child.getDescription());
                } else {
                    notification_txt_cont.setVisibility(View.GONE);
                }

                // A negative total marks an unlimited allowance: the gauge is filled to 100 with
                // the unlimited label and outer circle, and no percentage is computed, so a total
                // of -1 never reaches the division.
                if (child.getTotal().compareTo(BigDecimal.ZERO) < 0) {
                    gauge.setShowOuterCircle(true);
                    gauge.setTextValue(Html.fromHtml("<big>" + Utils.getLaunchProperty(LaunchProperties.usagePage, "usage_lb_unlimited") + "</big>"));
                    gauge.setGaugeValue(100);
                } else {
                    // Postpay shows remaining against total with the outer circle; prepay shows
                    // only the remaining amount without it.
                    if (Utils.isPostpayUser()) {
                        gauge.setTextValue(buildPostpayRemainingText(activity, Utils.formatAmount(child.getRemaining()), Utils.formatAmount(child.getTotal()), child.getTotalLabel(), callerAct, child.hasItems()));
                        gauge.setShowOuterCircle(true);
                    } else {
                        gauge.setTextValue(buildPrepayRemainingText(activity, Utils.formatAmount(child.getRemaining()), child.getTotalLabel(), callerAct, child.hasItems()));
                        gauge.setShowOuterCircle(false);
                    }
                    // Uses the child's own total and remaining; for a child with 100 total and 40
                    // remaining the gauge shows 40, the share left rather than used.
                    gauge.setGaugeValue(calculateGaugePercentage(child.getTotal().doubleValue(), child.getRemaining().doubleValue()));
                }

                // The mark set here can still be changed by the final showParentCircle check after
                // the disabled block.
                if (child.hasDescription()) {
                    parentCircle.setVisibility(View.VISIBLE);
                    showParentCircle = true;
                } else {
                    parentCircle.setVisibility(View.GONE);
                }

                // Last-update text appears only when a creation time exists; the listener on this
                // label does nothing.
                if (!Utils.isBlank(child.getCreationTime())) {
                    lastRefresh.setVisibility(View.VISIBLE);
                    lastRefresh.setText(Utils.getLaunchProperty(LaunchProperties.usagePage, "usage_lb_last_update") + " " + child.getCreationTime());
                    lastRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    lastRefresh.setVisibility(View.GONE);
                }

            } else {

                // With zero or several children, expiry and notification appear only on the
                // sub-rows, so the parent's are hidden.
                txtExpiration.setVisibility(View.GONE);
                notification_txt_cont.setVisibility(View.GONE);

                if (item.getTotal().compareTo(BigDecimal.ZERO) < 0) {
                    holder.getGauge().setShowOuterCircle(true);
                    holder.getGauge().setTextValue(Html.fromHtml("<big>" + Utils.getLaunchProperty(LaunchProperties.usagePage, "usage_lb_unlimited") + "</big>"));
                    holder.getGauge().setGaugeValue(100);
                } else {
                    if (Utils.isPostpayUser()) {
                        holder.getGauge().setTextValue(buildPostpayRemainingText(activity, Utils.formatAmount(item.getRemaining()), Utils.formatAmount(item.getTotal()), item.getTotalLabel(), callerAct, item.hasItems()));
                        gauge.setShowOuterCircle(true);
                    } else {
                        // Unlike the single-child path, the prepay unit here comes from the item's
                        // remaining label rather than its total label.
                        holder.getGauge().setTextValue(buildPrepayRemainingText(activity, Utils.formatAmount(item.getRemaining()), item.getRemainingLabel(), callerAct, item.hasItems()));
                        gauge.setShowOuterCircle(false);
                    }
                    // Fills by the item's own figures: remaining 3 of total 12 gives 25.
                    holder.getGauge().setGaugeValue(calculateGaugePercentage(item.getTotal().doubleValue(), item.getRemaining().doubleValue()));
                }

                if (!Utils.isBlank(item.getName())) {
                    bundleDescription.setText(item.getName());
                }

                if (!Utils.isBlank(item.getCreationTime())) {
                    lastRefresh.setVisibility(View.VISIBLE);
                    lastRefresh.setText(Utils.getLaunchProperty(LaunchProperties.usagePage, "usage_lb_last_update") + " " + item.getCreationTime());
                    lastRefresh.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    lastRefresh.setVisibility(View.GONE);
                }

                // Cleared so sub-rows for this item are built from scratch.
                holder.getSubItemsContainer().removeAllViews();

                // An empty children list skips this loop, leaving haveChildren false and the row
                // not expandable; items.get(i) is the same object as item.
                for (int y = 0; y <= items.get(i).getChildren().size() - 1; y++) {
                    UsageData.UsageItem child = item.getChildren().get(y);

                    View childView = inflater.inflate(R.layout.usage_list_sub_item, holder.getSubItemsContainer(), false);

                    TextView childDescription = childView.findViewById(R.id.bundleDescription);
                    TextView childLastRefresh = childView.findViewById(R.id.lastRefresh);
                    TextView childTxtExpiration = childView.findViewById(R.id.txtExpiration);
                    GaugeLayout childGauge = childView.findViewById(R.id.bundleGauge);
                    childGauge.getTextView().setTypeface(typeface);
                    childGauge.hideNotification();
                    ImageView childCircle = childView.findViewById(R.id.child_gauge_mark);

                    LinearLayout childNotification = childView.findViewById(R.id.notification_txt_cont);
                    TextView childNotification_txt = childView.findViewById(R.id.notification_txt);

                    View divider = childView.findViewById(R.id.divider);

                    // Hides the separator above the first sub-row so dividers appear only between
                    // rows; the null check lets a layout without a divider work.
                    if (divider != null) {
                        if (y == 0) {
                            divider.setVisibility(View.GONE);
                        } else {
                            divider.setVisibility(View.VISIBLE);
                        }
                    }

                    if (!Utils.isBlank(child.getName())) {
                        childDescription.setText(child.getName());
                    }

                    if (!Utils.isBlank(child.getValidityEnd()) && !Utils.isPostpayUser()) {
                        childTxtExpiration.setVisibility(View.VISIBLE);
                        childTxtExpiration.setText(Utils.getLaunchProperty(LaunchProperties.usagePage, "usage_lb_expiration") + " " + child.getValidityEnd());
                    } else {
                        childTxtExpiration.setVisibility(View.GONE);
                    }

                    if (!Utils.isBlank(child.getDescription())) {
                        childNotification.setVisibility(View.VISIBLE);
                        childNotification_txt.setText(child.getDescription());
                    } else {
                        childNotification.setVisibility(View.GONE);
                    }

                    // Every branch below sets haveChildren, so one built sub-row is enough to make
                    // the parent expandable.
                    if (child.getTotal().compareTo(BigDecimal.ZERO) < 0) {
                        childGauge.setShowOuterCircle(true);
                        childGauge.setTextValue(Html.fromHtml("<big>" + Utils.getLaunchProperty(LaunchProperties.usagePage, "usage_lb_unlimited") + "</big>"));
                        childGauge.setGaugeValue(100);
                        haveChildren = true;
                    } else {
                        if (Utils.isPostpayUser()) {
                            childGauge.setTextValue(buildPostpayRemainingText(activity, Utils.formatAmount(child.getRemaining()), Utils.formatAmount(child.getTotal()), child.getTotalLabel(), callerAct, child.hasItems()));
                            haveChildren = true;
                            childGauge.setShowOuterCircle(true);
                        } else {
                            haveChildren = true;
                            childGauge.setTextValue(buildPrepayRemainingText(activity, Utils.formatAmount(child.getRemaining()), child.getTotalLabel(), callerAct, child.hasItems()));
                            childGauge.setShowOuterCircle(false);
                        }
                        childGauge.setGaugeValue(calculateGaugePercentage(child.getTotal().doubleValue(), child.getRemaining().doubleValue()));
                    }

                    // Any child with a description turns on the parent's mark as well, through
                    // showParentCircle.
                    if (child.hasDescription()) {
                        childCircle.setVisibility(View.VISIBLE);
                        showParentCircle = true;
                    } else {
                        childCircle.setVisibility(View.GONE);
                    }

                    if (!Utils.isBlank(child.getCreationTime())) {
                        childLastRefresh.setVisibility(View.VISIBLE);
                        childLastRefresh.setText(Utils.getLaunchProperty(LaunchProperties.usagePage, "usage_lb_last_update") + " " + child.getCreationTime());
                        childLastRefresh.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else {
                        childLastRefresh.setVisibility(View.GONE);
                    }
                    // Sub-rows are appended in children order, so y also matches the on-screen
                    // order used for the divider rule.
                    holder.getSubItemsContainer().addView(childView);
                }
            }

            // Only rows with built sub-rows get the arrow and the toggle listener; finalParentView
            // is the row later scrolled to after expanding.
            if (haveChildren) {
                arrow.setVisibility(View.VISIBLE);
                final View finalParentView = parentView;
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //We get the holder from the parent view of the clicked container (the item root)
                        UsageViewHolder holder = (UsageViewHolder) ((LinearLayout) v.getParent()).getTag();

                        // Clicks during an animation are dropped so the expanded flag cannot drift
                        // from the container's real height.
                        if (holder.isAnimating()) {
                            return;
                        }
                        // The flag is flipped first and the branch below reads the new value:
                        // false means the row was open and now collapses.
                        holder.setExpanded(!holder.isExpanded());

                        if (!holder.isExpanded()) {
                            collapseLayout(holder.getSubItemsContainer(), holder);
                            holder.getArrowView().startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_counter_clockwise));
                        } else {
                            // Recorded before starting so expandLayout's end callback knows which
                            // row to scroll to; collapsing never sets it.
                            clickedView = finalParentView;
                            expandLayout(holder.getSubItemsContainer(), activity, holder);
                            holder.getArrowView().startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_clockwise));
                        }
                    }
                });
            } else {
                linearLayout.setClickable(false);
                arrow.setVisibility(View.GONE);
            }

            //disable item
            if (item.isDisabled()) {
                // Disabled rows lose the arrow and get a no-op listener, replacing any toggle set
                // above, and are greyed out.
                arrow.setVisibility(View.GONE);
                linearLayout.setClickable(false);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Greying covers the row background, the gauge text and the name.
                linearLayout.setBackgroundColor(Utils.getColorCompat(activity, R.color.color_usage_disable));
                holder.getGauge().setTextColor(Utils.getColorCompat(activity, R.color.color_usage_disable_text));
                bundleDescription.setTextColor(Utils.getColorCompat(activity, R.color.color_usage_disable_text));
                parentCircle.setVisibility(View.GONE);
            }

            // Runs after the disabled block, so this decides the mark's final visibility for every
            // row, disabled ones included.
            if (showParentCircle) {
                parentCircle.setVisibility(View.VISIBLE);
            } else {
                parentCircle.setVisibility(View.GONE);
            }

            // Every row but the first gets a top margin from separator_vertical_fxl, spacing rows
            // apart; the first keeps its inflated params.
            if (i != 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.separator_vertical_fxl);
                parentView.setLayoutParams(lp);
            }

            listContainer.addView(parentView);
        }
    }

    /**
     * Measures the container at its current exact width with unlimited height to get its full
     * content height, then animates from the current height to that height over 400 ms;
     * holder.animating is true for the duration.
     */
    private static void expandLayout(LinearLayout expander, Activity activity, UsageViewHolder holder) {
        expander.measure(View.MeasureSpec.makeMeasureSpec(expander.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int targetHeight = expander.getMeasuredHeight();
        Animation a = new ExpandAnimation(expander, expander.getHeight(), targetHeight);
        a.setDuration(400);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Set on start so the click handler ignores taps for the whole 400 ms run.
                holder.setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared first, so the row accepts clicks again even if the scroll below fails.
                holder.setAnimating(false);
                if (clickedView != null) {

                    try {
                        NestedScrollView scrollView = activity.findViewById(R.id.scroll_view);
                        // The target is the row's Y plus arrowContainer's Y and height,
                        // buttonContainer's height and 15 dp converted to pixels; on a density of
                        // 2.0 that margin is 30 px. Any exception, such as one of these views
                        // being absent, is swallowed and no scroll happens.
                        scrollView.smoothScrollTo(0, Math.round(clickedView.getY() + activity.findViewById(R.id.arrowContainer).getY() + activity.findViewById(R.id.arrowContainer).getHeight() + activity.findViewById(R.id.buttonContainer).getHeight() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 15, activity.getResources().getDisplayMetrics())));
                    } catch (Exception e) {

                    }
                    // Cleared after use so a later expansion end does not scroll to a stale row.
                    clickedView = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        expander.startAnimation(a);
    }

    /**
     * Shrinks the container from its current height to 0 over 400 ms with the same animating flag
     * handling, without scrolling.
     */
    private static void collapseLayout(final LinearLayout expander, final UsageViewHolder holder) {
        Animation a = new ExpandAnimation(expander, expander.getHeight(), 0);
        a.setDuration(400);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                holder.setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Re-enables clicks on this row once the container reaches zero height.
                holder.setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        expander.startAnimation(a);
    }

    /**
     * Fills a postpay template: remaining is the formatted remaining amount, defaultUnit the
     * formatted total and unit the label; callerAct and hasChildren choose the string resource,
     * and a null context yields empty text.
     */
    private static SpannableString buildPostpayRemainingText(Context context, String remaining, String defaultUnit, String unit, int callerAct, boolean hasChildren) {
        if (context == null) {
            return new SpannableString("");
        } else {

            String mainStr = "";
            switch (callerAct) {
                case 1: {
                    if (hasChildren) {
                        mainStr = context.getText(R.string.remaining_postpay_data_text_parent).toString();
                    } else {
                        mainStr = context.getText(R.string.remaining_postpay_data_text).toString();
                    }
                    break;
                }
                case 2: {
                    if (hasChildren) {
                        mainStr = context.getText(R.string.remaining_postpay_voice_text_parent).toString();
                    } else {
                        mainStr = context.getText(R.string.remaining_postpay_voice_text).toString();
                    }
                    break;
                }
                case 3: {
                    if (hasChildren) {
                        mainStr = context.getText(R.string.remaining_postpay_sms_text_parent).toString();
                    } else {
                        mainStr = context.getText(R.string.remaining_postpay_sms_text).toString();
                    }
                }
                break;
                // Unknown callerAct values fall back to the voice templates.
                default:
                    if (hasChildren) {
                        mainStr = context.getText(R.string.remaining_postpay_voice_text_parent).toString();
                    } else {
                        mainStr = context.getText(R.string.remaining_postpay_voice_text).toString();
                    }
                    break;
            }

            // Order matters: __remaining must be replaced before _remaining, since the latter is a
            // substring; reversed, __remaining would become an underscore followed by the
            // remaining label.
            mainStr = mainStr.replace("__remaining", remaining);
            mainStr = mainStr.replace("_total", defaultUnit);
            mainStr = mainStr.replace("_remaining", Utils.getLaunchProperty(LaunchProperties.usagePage, "usage_lb_remaining"));
            mainStr = mainStr.replace("_of", Utils.getLaunchProperty(LaunchProperties.usagePage, "usage_lb_gauge_of"));
            mainStr = mainStr.replace("_left", Utils.getLaunchProperty(LaunchProperties.usagePage, "usage_lb_left"));

            // A null unit removes the _unit token instead of leaving it in the text.
            if (unit != null) {
                mainStr = mainStr.replace("_unit", unit);
            } else {
                mainStr = mainStr.replace("_unit", "");
            }

            // Parses any HTML markup in the filled template into spans, then copies them into a
            // SpannableString for the gauge.
            Spanned result = Html.fromHtml(mainStr);

            return new SpannableString(result);
        }
    }

    /**
     * Prepay counterpart of the postpay builder: its defaultUnit argument receives the formatted
     * remaining amount and fills __remaining, and there is no total to insert, so _total is not
     * replaced.
     */
    private static SpannableString buildPrepayRemainingText(Context context, String defaultUnit, String unit, int callerAct, boolean hasChildren) {
        if (context == null) {
            return new SpannableString("");
        } else {

            String mainStr = "";
            switch (callerAct) {
                case 1: {
                    if (hasChildren) {
                        mainStr = context.getText(R.string.remaining_prepay_data_text_parent).toString();
                    } else {
                        mainStr = context.getText(R.string.remaining_prepay_data_text).toString();
                    }
                    break;
                }
                case 2: {
                    if (hasChildren) {
                        mainStr = context.getText(R.string.remaining_prepay_voice_text_parent).toString();
                    } else {
                        mainStr = context.getText(R.string.remaining_prepay_voice_text).toString();
                    }
                    break;
                }
                case 3: {
                    if (hasChildren) {
                        mainStr = context.getText(R.string.remaining_prepay_sms_text_parent).toString();
                    } else {
                        mainStr = context.getText(R.string.remaining_prepay_sms_text).toString();
                    }
                }
                break;
                default:
                    if (hasChildren) {
                        mainStr = context.getText(R.string.remaining_prepay_voice_text_parent).toString();
                    } else {
                        mainStr = context.getText(R.string.remaining_prepay_voice_text).toString();
                    }
                    break;
            }

            // Same replacement order as the postpay builder, so __remaining is consumed before the
            // shorter _remaining token.
            mainStr = mainStr.replace("__remaining", defaultUnit);
            mainStr = mainStr.replace("_remaining", Utils.getLaunchProperty(LaunchProperties.usagePage, "usage_lb_remaining"));
            mainStr = mainStr.replace("_of", Utils.getLaunchProperty(LaunchProperties.usagePage, "usage_lb_gauge_of"));
            mainStr = mainStr.replace("_left", Utils.getLaunchProperty(LaunchProperties.usagePage, "usage_lb_left"));

            if (unit != null) {
                mainStr = mainStr.replace("_unit", unit);
            } else {
                mainStr = mainStr.replace("_unit", "");
            }

            Spanned result = Html.fromHtml(mainStr);

            return new SpannableString(result);
        }
    }

    /**
     * Returns remaining as a percentage of total in double arithmetic, e.g. total 2048 and
     * remaining 512 give 25.0. A zero total yields Infinity, or NaN when remaining is also zero,
     * passed on to the gauge unchanged; callers skip negative totals.
     */
    private static float calculateGaugePercentage(double total, double remaining) {
        double percentage = (remaining * 100);
        percentage = percentage / total;
        return (float) percentage;
    }
}
