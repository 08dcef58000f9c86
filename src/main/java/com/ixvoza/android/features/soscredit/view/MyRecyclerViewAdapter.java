/*
 * Shows a list of CreditAmount in a RecyclerView, one item_sos_credit_value cell per entry, with
 * each amount's text, enabled and selected state. Taps are reported through ItemClickListener with
 * the tapped position. A null list gives zero items.
 */
package com.ixvoza.android.features.soscredit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.soscredit.business.CreditAmount;

import java.util.List;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    private List<CreditAmount> amounts;
    private LayoutInflater inflater;
    private ItemClickListener itemClickListener;

    public MyRecyclerViewAdapter(Context context, List<CreditAmount> data) {
        this.inflater = LayoutInflater.from(context);
        this.amounts = data;
    }

    @Override
    public int getItemCount() {
        return amounts != null ? amounts.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every field is set in both branches, because holders are recycled and would otherwise
        // keep a previous item's state. A null entry shows as a blank, disabled, unselected cell.
        CreditAmount amount = getItem(position);
        if (amount != null) {
            holder.valueText.setText(amount.getAmount());
            holder.valueText.setEnabled(amount.isEnabled());
            holder.valueText.setSelected(amount.isSelected());
        } else {
            holder.valueText.setText("");
            holder.valueText.setEnabled(false);
            holder.valueText.setSelected(false);
        }

        holder.valueText.setSoundEffectsEnabled(false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sos_credit_value, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView valueText;

        public ViewHolder(View itemView) {
            super(itemView);
            valueText = itemView.findViewById(R.id.value);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are dropped until a listener is set. The position is the holder's adapter
            // position at tap time.
            if (itemClickListener != null)
                itemClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Returns null only for a null list. An index outside the list throws from List.get.
     */
    public CreditAmount getItem(int index) {
        return amounts != null ? amounts.get(index) : null;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
