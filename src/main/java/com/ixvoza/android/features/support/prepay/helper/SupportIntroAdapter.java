/*
 * Shows each SupportItem's description as one row of a RecyclerView, inflating
 * support_intro_list_item for every row. The constructor keeps the item list and a weak listener
 * reference, and does not keep the Context argument. A row click looks up the item at the holder's
 * current adapter position and passes both the item and that position to SupportIntroListener, but
 * only while the listener is still reachable.
 */
package com.ixvoza.android.features.support.prepay.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SupportIntroAdapter extends RecyclerView.Adapter<SupportIntroAdapter.SupportIntroViewHolder> {

    private List<SupportItem> items;
    /**
     * Held weakly, so clicks are ignored once the listener has been garbage-collected; the
     * reference itself may also be null.
     */
    private WeakReference<SupportIntroListener> listener;

    public SupportIntroAdapter(Context context, List<SupportItem> items, WeakReference<SupportIntroListener> mainScreenListener) {
        this.items = items;
        listener = mainScreenListener;
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list gives zero rows.
        return items.size();
    }

    @Override
    public void onBindViewHolder(SupportIntroViewHolder viewHolder, int position) {
        // The text is set on every bind, and a blank description becomes an empty string, so a
        // recycled row never keeps an earlier row's text.
        viewHolder.descriptionText.setText(!Utils.isBlank(items.get(position).getDescription()) ? items.get(position).getDescription() : "");
    }


    @Override
    public SupportIntroViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_intro_list_item, parent, false);

        return new SupportIntroViewHolder(view);
    }

    public class SupportIntroViewHolder extends RecyclerView.ViewHolder {

        private TextView descriptionText;

        public SupportIntroViewHolder(View itemView) {
            super(itemView);

            descriptionText = itemView.findViewById(R.id.intro_item_desc_txt);

            // Set once per holder; the position is read when the click happens, so it follows the
            // row after recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && listener.get() != null) {
                        listener.get().onItemClick(items.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface SupportIntroListener {
        public void onItemClick(SupportItem item, int position);
    }
}
