/*
 * Binds RechargeHistoryItem rows to a list widget, with one layout per row showing title, amount,
 * date and transaction id. getCount and getView treat a null list as empty, and rows are recycled
 * by storing the shared ViewHolder in each view's tag, so the four TextView lookups happen only
 * when a row is first inflated.
 */
package com.ixvoza.android.features.recharge.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.recharge.business.RechargeHistoryItem;

import java.util.List;

public class RechargeHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<RechargeHistoryItem> items;

    public RechargeHistoryAdapter(Context context, List<RechargeHistoryItem> items) {
        this.context = context;
        this.items = items;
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
    public RechargeHistoryItem getItem(int position) {
        if(items != null) {
            return items.get(position);
        }
        else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_recharge_history, null);
            holder = new ViewHolder();
            holder.titleView = (TextView)convertView.findViewById(R.id.txtTitle);
            holder.amountView = (TextView)convertView.findViewById(R.id.txtAmount);
            holder.dateView = (TextView)convertView.findViewById(al.myvodafone.android.R.id.txtDate);
            holder.transactionIdView = (TextView) convertView.findViewById(R.id.txtTransactionId);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        // All four fields are set on each call, so a recycled row shown at a valid position keeps
        // no text from its earlier position.
        if(items != null && items.size() > position) {
            holder.titleView.setText(items.get(position).getTitle());
            holder.amountView.setText(items.get(position).getAmount());
            holder.dateView.setText(items.get(position).getDate());
            holder.transactionIdView.setText(items.get(position).getTransactionId());
        }
        // The holder is stored again on every call, for new and recycled rows alike, so the next
        // recycle can read it back.
        convertView.setTag(holder);
        return convertView;
    }
}
