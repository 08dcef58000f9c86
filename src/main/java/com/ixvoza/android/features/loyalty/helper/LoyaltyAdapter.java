/*
 * A ListView adapter that shows a list of GiftItem rows. The constructor fixes both the row layout
 * and a row mode. getView inflates a row once, stores its TextViews and the mode in a ViewHolder
 * tag, and then fills the text by mode. The layout decides which views exist, and the mode decides
 * which GiftItem fields go into them.
 */
package com.ixvoza.android.features.loyalty.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.loyalty.business.GiftItem;
import com.ixvoza.android.utils.Utils;

import java.util.List;

/**
 * Loyalty adapter
 */
public class LoyaltyAdapter extends BaseAdapter {
    private List<GiftItem> gifts;
    private Context context;
    private int layoutId;
    private int rowType;

    /**
     * The list is stored as given, not copied. It must be non-null, because getCount calls size on
     * it.
     */
    public LoyaltyAdapter(Context context, int layoutId, List<GiftItem> gifts, int rowType) {
        this.context = context;
        this.gifts = gifts;
        this.layoutId = layoutId;
        this.rowType = rowType;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int i) {
        return gifts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        GiftItem item = (GiftItem) getItem(i);
        if (view == null) {
            // The context must be an Activity, because it is cast to one here to reach its layout
            // inflater.
            view = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);
            ViewHolder holder = new ViewHolder();
            // item_loyalty looks up title and points only. item_loyalty_row also looks up
            // description, which mode 2 relies on.
            if (layoutId == R.layout.item_loyalty) {
                holder.title = (TextView) view.findViewById(R.id.txtBundle);
                holder.points = (TextView) view.findViewById(R.id.txtPoints);
            } else if (layoutId == R.layout.item_loyalty_row) {

                holder.title = (TextView) view.findViewById(R.id.txtPoints);
                holder.points = (TextView) view.findViewById(al.myvodafone.android.R.id.txtDate);
                holder.description = (TextView) view.findViewById(R.id.desc_txt);
            }
            // The mode is captured when the row is inflated. Because rowType is fixed for the
            // adapter's lifetime, recycled rows keep the same mode.
            holder.mode = rowType;
            view.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();

        // Mode 1 shows name and points. Mode 2 puts points in the title view and expiry in the
        // second view, and shows the description only when it is not blank. Mode 3 is mode 2
        // without the description.
        if (holder.mode == 1) {
            holder.title.setText(item.getName());
            holder.points.setText(item.getPoints());
        } else if (holder.mode == 2) {
            holder.title.setText(item.getPoints());
            holder.points.setText(item.getExpiry());
            if(!Utils.isBlank(item.getDescription())){
                holder.description.setText(item.getDescription());
                holder.description.setVisibility(View.VISIBLE);
            } else {
                // GONE also clears any description left on a recycled row by an earlier item.
                holder.description.setVisibility(View.GONE);
            }
        } else if (holder.mode == 3) {
            holder.title.setText(item.getPoints());
            holder.points.setText(item.getExpiry());
        }

        return view;
    }

    public static class ViewHolder {
        TextView title;
        TextView points;
        TextView description;
        int mode;
    }
}
