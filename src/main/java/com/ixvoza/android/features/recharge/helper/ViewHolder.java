/*
 * Caches row TextViews so adapters skip repeated view lookups when recycling.
 */
package com.ixvoza.android.features.recharge.helper;

import android.widget.TextView;

public class ViewHolder {
    public TextView titleView;
    public TextView amountView;
    public TextView dateView;
    public TextView transactionIdView;
}
