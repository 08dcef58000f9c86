/*
 * Holds the child views of one message row, looked up once when the holder is created, so that
 * InboxAdapter can set them directly on every bind. InboxAdapter inflates
 * vfg_notification_list_item for this holder, and the swipeLayout id is the same one the adapter
 * returns for the swipe manager. If an id is missing from the layout, findViewById leaves that
 * field null.
 */
package com.lorrania.notifications.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.lorrania.notifications.R;

public class InboxListItemViewHolder extends RecyclerView.ViewHolder {
    public final SwipeLayout swipeLayout;
    public final View swipeDeleteAction;
    public final View contentsLayout;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView dateView;
    public final TextView deleteMessageTextView;
    public final View shortDivider;
    public final View longDivider;

    public InboxListItemViewHolder(View vhLayout) {
        super(vhLayout);
        swipeLayout = vhLayout.findViewById(R.id.swipeLayout);
        swipeDeleteAction = vhLayout.findViewById(R.id.swipeDeleteAction);
        contentsLayout = vhLayout.findViewById(R.id.contentsLayout);
        iconView = vhLayout.findViewById(R.id.inboxListItemIconImageView);
        titleView = vhLayout.findViewById(R.id.inboxListItemTitleTextView);
        dateView = vhLayout.findViewById(R.id.inboxListItemDateTextView);
        deleteMessageTextView = vhLayout.findViewById(R.id.deleteMessageText);
        shortDivider = vhLayout.findViewById(R.id.inboxListItemShortDivider);
        longDivider = vhLayout.findViewById(R.id.inboxListItemLongDivider);
    }
}
