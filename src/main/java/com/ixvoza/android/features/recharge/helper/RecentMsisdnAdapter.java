/*
 * Feeds a list widget with recent recharge numbers mixed with label rows. The row kind comes only
 * from each item's timestamp: values above 1 are real numbers with their own layout, while 0 and 1
 * mark label rows drawn with a second layout. getItem maps the same timestamps to the item value
 * the list hands back, and getView recycles rows through the shared ViewHolder kept in each row's
 * tag.
 */
package com.ixvoza.android.features.recharge.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.recharge.business.RecentRechargeItem;
import com.ixvoza.android.features.recharge.business.RecentRechargeItemsList;

import java.util.List;

public class RecentMsisdnAdapter extends BaseAdapter {

    private Context context;
    private List<RecentRechargeItem> items;

    /**
     * A null wrapper or a null inner list leaves items null, which getCount reports as zero rows.
     */
    public RecentMsisdnAdapter(Context context, RecentRechargeItemsList items) {
        this.context = context;
        if(items != null && items.getItems() != null) {
            this.items = items.getItems();
        }
    }

    public RecentMsisdnAdapter(Context context, List<RecentRechargeItem> items) {
        this.context = context;
        this.items = items;
    }

    public RecentRechargeItem getRecentItem(int position) {
        if (items != null && items.size() > position) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        if(items != null) {
            return items.size();
        }
        else {
            return 0;
        }
    }

    @Override
    public String getItem(int position) {
        // Timestamp 1 yields null, timestamp 0 an empty string, and any other timestamp the number
        // itself; an out-of-range position also yields null.
        if (items != null && items.size() > position) {
            if (items.get(position).getTimestamp() == 1) {
                return null;
            } else if (items.get(position).getTimestamp() == 0) {
                return "";
            } else {
                return items.get(position).getMsisdn();
            }
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Timestamp 5 gives type 0, a number row, while 0 or 1 gives type 1, a label row; the result
     * must stay within the two types declared by getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        if(items.get(position).getTimestamp() > 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row needs inflating; a recycled one carries its holder in the tag, and the
        // list passes back only views of the same type, so the layout already matches.
        if(convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    // for real recent msisdns
                    convertView = View.inflate(context, R.layout.item_recent_recharges, null);
                    break;
                case 1:
                    // label entry
                    convertView = View.inflate(context, R.layout.item_recent_recharge_label, null);
                    break;
            }

            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.txtItem);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        if(items != null && items.size() > position) {
            holder.titleView.setText(items.get(position).getMsisdn());
        }
        convertView.setTag(holder);
        return convertView;
    }

    public void setItems(List<RecentRechargeItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clear() {
        if(items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }
}
