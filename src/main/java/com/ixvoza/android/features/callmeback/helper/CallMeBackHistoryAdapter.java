/*
 * Binds an array of call-back history entries to the rows of a RecyclerView. onCreateViewHolder
 * inflates the row layout, and the view holder looks up its three text views once per row.
 * onBindViewHolder then fills the category, the number and the send date from the array entry at
 * that position. The array is held as passed, so the row count follows its length.
 */
package com.ixvoza.android.features.callmeback.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.callmeback.business.CallMeBackHistoryData;

public final class CallMeBackHistoryAdapter
        extends RecyclerView.Adapter<CallMeBackHistoryAdapter.CallMeBackHistoryViewHolder> {

    private final CallMeBackHistoryData[] histories;

    public CallMeBackHistoryAdapter(CallMeBackHistoryData[] callMeBackHistoryList,
            Context context) {
        super();
        // The array is stored as passed rather than copied, so changes to its elements appear when
        // a row is rebound.
        histories = callMeBackHistoryList;
    }

    @Override
    public void onBindViewHolder(CallMeBackHistoryViewHolder holder, int position) {
        TextView categoryView;
        // Each view is null-checked separately, and a null entry gives that field null text
        // instead of throwing.
        if ((categoryView = holder.getCategoryView()) != null) {
            CallMeBackHistoryData[] myArgument = histories;
            CallMeBackHistoryData objUnboxed = myArgument[position];
            categoryView.setText(objUnboxed != null ? objUnboxed.getValue() : null);
        }

        TextView msisdnView;
        if ((msisdnView = holder.getMsisdnView()) != null) {
            CallMeBackHistoryData[] myArgument = histories;
            CallMeBackHistoryData objUnboxed = myArgument[position];
            msisdnView.setText(objUnboxed != null ? objUnboxed.getReceiverId() : null);
        }

        TextView dateView;
        if ((dateView = holder.getDateView()) != null) {
            CallMeBackHistoryData[] myArgument = histories;
            CallMeBackHistoryData objUnboxed = myArgument[position];
            dateView.setText(objUnboxed != null ? objUnboxed.getSendDateTime() : null);
        }

    }

    @Override
    public int getItemCount() {
        // A null array would make this throw, so the constructor needs a non-null array, and an
        // empty array shows no rows.
        return histories.length;
    }

    @Override
    public CallMeBackHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.call_me_back_history_list_item, parent, false);
        return new CallMeBackHistoryViewHolder(v);
    }

    public interface OnItemClickListener {
    }

    public static final class CallMeBackHistoryViewHolder extends RecyclerView.ViewHolder {

        public CallMeBackHistoryViewHolder(View view) {
            super(view);
            // The lookups are done once per holder, so binding a recycled row only sets text.
            categoryView = (TextView) view.findViewById(R.id.txtCategory);
            msisdnView = (TextView) view.findViewById(R.id.txtMsisdn);
            dateView = (TextView) view.findViewById(R.id.txtDate);
        }

        private final TextView categoryView;
        private final TextView msisdnView;
        private final TextView dateView;

        public final TextView getCategoryView() {
            return categoryView;
        }

        public final TextView getDateView() {
            return dateView;
        }

        public final TextView getMsisdnView() {
            return msisdnView;
        }

    }
}
