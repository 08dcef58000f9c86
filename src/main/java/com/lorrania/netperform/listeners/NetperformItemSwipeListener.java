/*
 * Callbacks fired when a swipeable list row is opened or closed, given that row's ViewHolder.
 */
package com.lorrania.netperform.listeners;

import androidx.recyclerview.widget.RecyclerView;

public interface NetperformItemSwipeListener {
    void onItemExpanded(RecyclerView.ViewHolder viewHolder);
    void onItemCollapsed(RecyclerView.ViewHolder viewHolder);
}
