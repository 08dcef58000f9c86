/*
 * Shows complaints in a RecyclerView, one row per item, and reports row taps to a listener.
 * onCreateViewHolder inflates a row and hands its holder the listener. The holder finds the row's
 * views once and forwards clicks with the current position. onBindViewHolder fills the texts and
 * colours from the item at that position, and getItem lets a caller turn a reported position back
 * into its complaint.
 */
package com.ixvoza.android.features.complaints.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.complaints.business.ComplaintTrackingData;

import java.util.List;

public final class ComplaintTrackingAdapter extends RecyclerView.Adapter<ComplaintTrackingAdapter.ComplaintsViewHolder> {

    private final Context context;
    private final List<ComplaintTrackingData> items;
    private final OnItemClickListener clickListener;

    public ComplaintTrackingAdapter(List<? extends ComplaintTrackingData> complaintsList, Context context, OnItemClickListener onItemClickListener) {
        // The cast keeps the caller's list reference, so items reflects any later changes the
        // caller makes to that list.
        this.items = (List<ComplaintTrackingData>) complaintsList;
        this.context = context;
        this.clickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ComplaintsViewHolder holder, int position) {
        TextView nameText = holder.getNameText();
        if (nameText != null) {
            nameText.setText(items.get(position).getId());
        }
        TextView dateText = holder.getDateText();
        if (dateText != null) {
            dateText.setText(items.get(position).getCreatedDate());
        }
        TextView statusText = holder.getStatusText();
        if (statusText != null) {
            statusText.setText(this.items.get(position).getStatusName());
        }
        // Both branches set the background and both text colours, since a reused holder would
        // otherwise keep the colours of the item it showed before. The comparison is null-safe, so
        // a null status falls to the else branch.
        if ("pending".equals(items.get(position).getStatus())) {
            LinearLayout layout = holder.getLeftLayout();
            if (layout != null) {
                layout.setBackgroundColor(this.context.getResources().getColor(R.color.violet_dark));
            }
            TextView nameLabel = holder.getNameText();
            if (nameLabel != null) {
                nameLabel.setTextColor(this.context.getResources().getColor(R.color.white));
            }
            TextView dateLabel = holder.getDateText();
            if (dateLabel != null) {
                dateLabel.setTextColor(this.context.getResources().getColor(R.color.white));
            }
        } else {
            LinearLayout layout = holder.getLeftLayout();
            if (layout != null) {
                layout.setBackgroundColor(this.context.getResources().getColor(R.color.violet_light_rose));
            }
            TextView nameLabel = holder.getNameText();
            if (nameLabel != null) {
                nameLabel.setTextColor(this.context.getResources().getColor(R.color.violet_dark));
            }
            TextView dateLabel = holder.getDateText();
            if (dateLabel != null) {
                dateLabel.setTextColor(this.context.getResources().getColor(R.color.violet_dark));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ComplaintsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so its layout parameters are applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.complaint_tracking_main_list_item, parent, false);
        OnItemClickListener listener = this.clickListener;
        return new ComplaintsViewHolder(v, listener);
    }

    /**
     * Returns null instead of throwing when the list is null or the position is outside 0 to
     * size-1. With 3 items, positions -1 and 3 both give null, which covers the -1 a click can
     * report.
     */
    public final ComplaintTrackingData getItem(int position) {
        List<ComplaintTrackingData> list = this.items;
        ComplaintTrackingData complaintTrackingData = null;
        if (list != null) {
            if (position >= 0 && position <= list.size() - 1) {
                List<ComplaintTrackingData> list2 = this.items;
                if (list2 != null) {
                    complaintTrackingData = list2.get(position);
                }
            }
        }

        return complaintTrackingData;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int index);
    }

    public static final class ComplaintsViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout leftLayout;
        private final TextView nameText;
        private final TextView dateText;
        private final TextView statusText;
        private final OnItemClickListener clickListener;

        /**
         * Looks up the row's views once per holder, so binding does not search the view tree
         * again.
         */
        public ComplaintsViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view);
            this.clickListener = onItemClickListener;

            this.nameText = (TextView) view.findViewById(R.id.complaint_name_text);
            this.dateText = (TextView) view.findViewById(R.id.compaint_date);
            this.statusText = (TextView) view.findViewById(R.id.compaint_status);
            this.leftLayout = (LinearLayout) view.findViewById(R.id.leftLayout);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Reads the position at click time, so it matches the item even after inserts
                    // or removals. It is RecyclerView.NO_POSITION (-1) when the holder has no
                    // current position, and getItem maps that to null.
                    getClickListener().onItemClick(view, getAdapterPosition());
                }

            });
        }

        public final TextView getDateText() {
            return dateText;
        }

        public final TextView getNameText() {
            return nameText;
        }

        public final TextView getStatusText() {
            return statusText;
        }

        public final OnItemClickListener getClickListener() {
            return clickListener;
        }

        public final LinearLayout getLeftLayout() {
            return leftLayout;
        }
    }
}
