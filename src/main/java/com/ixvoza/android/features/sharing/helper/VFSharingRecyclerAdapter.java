/*
 * Shows sharing amounts in a RecyclerView. Each cell shows the name, an optional extra after a
 * small plus sign, and an optional description in txtPrice. Cell state mirrors the SharingAmount
 * flags through setEnabled and setSelected. Clicks pass the adapter position to the
 * OnItemClickListener, and the caller can resolve that position with getAmountAt.
 */
package com.ixvoza.android.features.sharing.helper;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.sharing.business.SharingAmount;
import com.ixvoza.android.utils.Utils;

import java.util.List;

public class VFSharingRecyclerAdapter extends RecyclerView.Adapter<VFSharingRecyclerAdapter.ViewHolder> {

    private List<SharingAmount> amounts;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private Context context;
    private String selectedColor;

    public VFSharingRecyclerAdapter(Context context, List<SharingAmount> amounts, OnItemClickListener listener) {
        this.context = context;
        this.amounts = amounts;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        // The mask drops the alpha byte so the color fits an HTML font tag; for example,
        // 0xFF112233 becomes "#112233".
        int color = ContextCompat.getColor(context, R.color.sos_credit_selected) & 0x00FFFFFF;
        this.selectedColor = String.format("#%06X", color);
    }

    @Override
    public int getItemCount() {
        return amounts != null ? amounts.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String displayText = "";

        SharingAmount amount = getAmountAt(position);
        if (amount != null) {

            //handle the main amount text
            if (amount.getName() != null) {
                displayText = amount.getName();
            }
            // The size is reset on every bind because cells are reused; a cell without extra text
            // must go back to the larger size.
            holder.valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_xxl));

            //handle the extra amount text
            if (!Utils.isBlank(amount.getExtra())) {
                // Example: name "1 GB" with extra "100 MB" renders as "1 GB", a small "+", then
                // "100 MB", on three lines.
                displayText += "<br/><small>+</small><br/>";
                // The extra is plain when the cell is selected and shown in the selected color
                // when it is not.
                if (amount.isSelected()) {
                    displayText += amount.getExtra();
                } else {
                    displayText += "<font color=\"" + selectedColor + "\">" + amount.getExtra() + "</font>";
                }
                holder.valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_xl));
            }
            holder.valueText.setText(Html.fromHtml(displayText));

            holder.valueText.setEnabled(amount.isEnabled());
            holder.valueText.setSelected(amount.isSelected());

            //handle the description text
            if (!Utils.isBlank(amount.getDescription())) {
                holder.priceText.setText(amount.getDescription());
                // Visibility is set in both branches so that a reused cell never keeps a stale
                // description.
                holder.priceText.setVisibility(View.VISIBLE);
            } else {
                holder.priceText.setVisibility(View.GONE);
            }
        } else {
            //no item at this position: show an empty, inactive cell
            holder.valueText.setText(displayText);
            holder.valueText.setEnabled(false);
            holder.valueText.setSelected(false);
        }
        holder.valueText.setSoundEffectsEnabled(false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.vf_sharing_recycler_item, parent, false);
        return new ViewHolder(view);
    }

    public SharingAmount getAmountAt(int position) {
        // Returns null for a null list, or for a position below 0 or past the end, such as
        // RecyclerView.NO_POSITION (-1).
        return amounts != null && position >= 0 && position <= (amounts.size() - 1) ?
                amounts.get(position) : null;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds the views of one amount item and forwards clicks to the listener
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView valueText;
        public TextView priceText;

        public ViewHolder(View itemView) {
            super(itemView);
            valueText = (TextView) itemView.findViewById(R.id.value);
            priceText = (TextView) itemView.findViewById(R.id.txtPrice);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition is read at click time, so the position reflects the current
                // list even after items move.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

}
