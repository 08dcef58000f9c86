/*
 * Shows each SupportItem's description as one row of a RecyclerView, inflating
 * support_listing_list_item for every row. The constructor keeps the item list and a weak listener
 * reference, and does not keep the Context argument. A row click looks up the item at the holder's
 * current adapter position and hands only that item to SupportListingListener, and only while the
 * listener is still reachable.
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

public class SupportListingAdapter extends RecyclerView.Adapter<SupportListingAdapter.SupportListingViewHolder> {

    private List<SupportItem> items;
    /**
     * Held weakly, so clicks are dropped once the listener has been garbage-collected; a null
     * reference is also allowed.
     */
    private WeakReference<SupportListingListener> listener;

    public SupportListingAdapter(Context context, List<SupportItem> items, WeakReference<SupportListingListener> mainScreenListener) {
        this.items = items;
        listener = mainScreenListener;
    }

    @Override
    public int getItemCount() {
        // Row count comes straight from the list, which must not be null.
        return items.size();
    }

    @Override
    public void onBindViewHolder(SupportListingViewHolder viewHolder, int position) {
        // Every bind writes the text, with blank descriptions replaced by an empty string, so no
        // recycled row shows stale text.
        viewHolder.descriptionText.setText(!Utils.isBlank(items.get(position).getDescription()) ? items.get(position).getDescription() : "");
    }


    @Override
    public SupportListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_listing_list_item, parent, false);

        return new SupportListingViewHolder(view);
    }

    public class SupportListingViewHolder extends RecyclerView.ViewHolder {

        private TextView descriptionText;

        public SupportListingViewHolder(View itemView) {
            super(itemView);

            descriptionText = itemView.findViewById(R.id.listing_item_desc_txt);

            // Registered once per holder; the item is fetched by adapter position at click time
            // rather than at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && listener.get() != null) {
                        listener.get().onListingItemClick(items.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    /**
     * Unlike the intro adapter's listener, this receives no position.
     */
    public interface SupportListingListener {
        public void onListingItemClick(SupportItem item);
    }
}
