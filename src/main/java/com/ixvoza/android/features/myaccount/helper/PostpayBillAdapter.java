/*
 * Feeds a list of BillItem rows to an Android list view and shows each bill's name and amount.
 * getView inflates a row layout only when no recycled view is passed in. It caches the row's two
 * text views in a ViewHolder stored as the view's tag, then binds the bill at that position.
 */
package com.ixvoza.android.features.myaccount.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.myaccount.business.BillItem;

import java.util.List;

public class PostpayBillAdapter extends BaseAdapter {

    public static class ViewHolder {
        TextView head;
        TextView amount;
    }

    private Context context;
    private List<BillItem> bills;

    /**
     * Keeps a reference to the caller's list, not a copy. The context must be an Activity, because
     * getView casts it to one to get the layout inflater.
     */
    public PostpayBillAdapter(Context context, int resId, List<BillItem> bills) {
        this.context =  context;
        this.bills =  bills;
    }

    private void bind(ViewHolder holder, BillItem bill) {


        holder.amount.setText(bill.getAmount());
        holder.head.setText(bill.getName());
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        View view = v;
        ViewHolder holder;

        if(view == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            view = inflater.inflate(R.layout.postpay_bill_list_item,parent,false);

            holder = new ViewHolder();

            holder.head = (TextView)view.findViewById(R.id.head);
            holder.amount = (TextView)view.findViewById(R.id.amount_txt);
            view.setTag(holder);
        }else {
            // A recycled row reuses the holder from its tag, so every row view passed back must
            // have been inflated by this adapter.
            holder = (ViewHolder)view.getTag();
        }
        bind(holder, bills.get(position));
        return view;
    }


}
