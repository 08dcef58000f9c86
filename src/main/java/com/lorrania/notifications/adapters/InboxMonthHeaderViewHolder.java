/*
 * Holds the single text view of a month header row, which InboxAdapter fills with the formatted
 * month on each bind.
 */
package com.lorrania.notifications.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrania.commonui.widgets.BoldTextView;
import com.lorrania.notifications.R;

public class InboxMonthHeaderViewHolder extends RecyclerView.ViewHolder {
    public final BoldTextView textView;

    public InboxMonthHeaderViewHolder(View vhLayout) {
        super(vhLayout);

        textView = vhLayout.findViewById(R.id.textView);

    }
}
