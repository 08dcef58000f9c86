/*
 * List adapter for recent shared numbers that uses two row layouts chosen by timestamp. Items with
 * a timestamp above 1 use item_recent_recharges, and items with a timestamp of 1 or less use
 * item_recent_recharge_label. Each row shows the item's number in txtItem, and its ViewHolder is
 * kept in the row's tag for reuse.
 */
package com.ixvoza.android.features.sharing.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.recharge.helper.ViewHolder;
import com.ixvoza.android.features.sharing.business.RecentSharedItem;

import java.util.List;

public class RecentShareAdapter extends BaseAdapter {

    private Context context;
    private List<RecentSharedItem> items;

    public RecentShareAdapter(Context context, List<RecentSharedItem> items) {
        this.context = context;
        this.items = items;
    }

    public RecentSharedItem getRecentItem(int position) {
        // Returns null for a position at or past the end of the list.
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public String getItem(int position) {
        if (items != null && items.size() > position) {
            // A timestamp of 1 yields null, a timestamp of 0 yields an empty string, and any other
            // timestamp yields the number.
            if (items.get(position).getTimestamp() != 1)
                if (items.get(position).getTimestamp() == 0)
                    return "";
                else
                    return items.get(position).getNumber();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values that getItemViewType returns, so reused views are only handed
        // to rows with the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        if (items.get(position).getTimestamp() > 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A layout is inflated only for a fresh row; a recycled convertView already has the right
        // layout, because the view type count is 2.
        if (convertView == null) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    convertView = View.inflate(context, R.layout.item_recent_recharges, null);
                    break;

                case 1:
                    convertView = View.inflate(context, R.layout.item_recent_recharge_label, null);
                    break;
            }

            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.txtItem);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (items != null && items.size() > position) {
            holder.titleView.setText(items.get(position).getNumber());
        }

        // The holder is stored on every bind so that the next reuse of this row can read it back
        // with getTag.
        convertView.setTag(holder);

        return convertView;
    }
}
