/*
 * Carries per-row state for the usage list: each row's root view holds one instance as its tag,
 * giving the click handler the row's gauge, arrow and sub-item container. The expanded flag
 * records whether the row is open, and the animating flag, set by the animation listeners, lets
 * the click handler ignore taps mid-animation.
 */
package com.ixvoza.android.features.usage.helper;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.mirilor.circulargauge.GaugeLayout;

public class UsageViewHolder {
    private LinearLayout subItemsContainer;
    private ImageView arrowView;
    private boolean expanded = false;
    /**
     * True only between an expand or collapse animation's start and end callbacks.
     */
    private boolean animating = false;
    private GaugeLayout gauge;

    public UsageViewHolder(TextView descriptionView, TextView lastRefreshView, final GaugeLayout gauge) {
        this.gauge = gauge;
    }

    public void setPosition(int position) {
    }

    public void setSubItemsContainer(LinearLayout subItemsContainer) {
        this.subItemsContainer = subItemsContainer;
    }

    public LinearLayout getSubItemsContainer() {
        return subItemsContainer;
    }

    public GaugeLayout getGauge() {
        return gauge;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public ImageView getArrowView() {
        return arrowView;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setArrowView(ImageView arrowView) {
        this.arrowView = arrowView;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }
}
