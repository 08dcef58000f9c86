package com.lorrania.netperform.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrania.netperform.R;

/**
 * A custom RecyclerViews ViewHolder for displaying a message
 * about an empty list.
 */
@SuppressWarnings ("WeakerAccess")
class RecyclerMessageViewHolder extends RecyclerView.ViewHolder
{

    // Both adapters use this holder for their empty-list row, and each sets its own message text
    // on bind.
    final TextView messageTextView;

    RecyclerMessageViewHolder(View itemView)
    {
        super(itemView);

        messageTextView = itemView.findViewById(R.id.contentRecyclerErrorMessageTextView);
    }
}
