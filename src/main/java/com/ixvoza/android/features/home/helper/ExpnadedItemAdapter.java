/*
 * Binds a list of billing expand items into RecyclerView rows, one row per item in list order.
 * onCreateViewHolder inflates the row layout, and the view holder looks up its label, amount and
 * icon views once. onBindViewHolder then fills those views from the item at the bound position.
 * The list is kept by reference, so changes to it appear only after the adapter is notified.
 */
package com.ixvoza.android.features.home.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.home.view.models.BillingInfoExpandItem;

import java.util.ArrayList;

/**
 * Adapter used to build expanded items for billing card
 */

public class ExpnadedItemAdapter extends RecyclerView.Adapter<ExpnadedItemAdapter.ExpandItemsViewHolder> {

    private ArrayList<BillingInfoExpandItem > items;

    public ExpnadedItemAdapter(ArrayList<BillingInfoExpandItem> items){
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ExpandItemsViewHolder holder, int position) {
        BillingInfoExpandItem item = items.get(position);
        holder.getAmount().setText(item.getValue());
        holder.getLabel().setText(item.getTitle());
        // Position 1 picks the data icon, 2 the landline or call icon and 3 the text icon. Any
        // other value sets no image, so a recycled row keeps the icon it showed before.
        switch (item.getPosition()){
            case 1:
                holder.getIcon().setImageResource(R.drawable.expand_data);
                break;
            case 2:
                holder.getIcon().setImageResource(R.drawable.expand_landline_or_call);
                break;
            case 3:
                holder.getIcon().setImageResource(R.drawable.expand_text);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ExpandItemsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the layout params in the row layout are applied.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_billing_expand, parent, false);

        return new ExpandItemsViewHolder(itemView);
    }

    public class ExpandItemsViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private TextView amount;
        private ImageView icon;

        public ExpandItemsViewHolder(View itemView) {
            super(itemView);

            // Views are found once here and kept in fields, so binding a row does not repeat
            // findViewById.
            TextView labelHolder = itemView.findViewById(R.id.item_home_billing_label);
            TextView amountHolder = itemView.findViewById(R.id.item_home_billing_amount);
            ImageView imageHolder = itemView.findViewById(R.id.imgCircleCenter);
            label = labelHolder;
            amount = amountHolder;
            icon = imageHolder;

        }

        public ImageView getIcon() {
            return icon;
        }

        public TextView getAmount() {
            return amount;
        }

        public TextView getLabel() {
            return label;
        }
    }
}
