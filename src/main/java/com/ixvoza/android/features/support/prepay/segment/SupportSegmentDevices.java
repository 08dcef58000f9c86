/*
 * A vertical layout that lists support items as tappable text rows and reports the tapped item to
 * a listener. The constructor inflates the segment layout into this view and binds the
 * RecyclerView. setItems then installs a fresh adapter over the given list, and each row click
 * goes through the weakly held listener given to setListener. setItems does nothing if the layout
 * has no view with the list id.
 */
package com.ixvoza.android.features.support.prepay.segment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.support.prepay.helper.OnClickFromSegmentListener;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SupportSegmentDevices extends LinearLayout {

    /**
     * Held weakly, so this view does not keep the receiver alive; it is only dereferenced after
     * Utils.isAlive passes.
     */
    private WeakReference<OnClickFromSegmentListener> listener;

    private RecyclerView recyclerView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = (RecyclerView) findViewById(R.id.sup_devices_list);
    }

    public SupportSegmentDevices(Context context) {
        super(context);
        inflateLayout(context);
    }

    public void setListener(WeakReference<OnClickFromSegmentListener> listener) {
        this.listener = listener;
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.segment_support_devices, this);

        // The view is built from code rather than inflated from XML, so onFinishInflate is called
        // here by hand to look up the list right after the layout is attached.
        onFinishInflate();
    }

    /**
     * Each call builds a new adapter and layout manager, replacing whatever was shown before. The
     * adapter keeps the caller's list by reference, so getItemCount follows that list's current
     * size.
     */
    public void setItems(List<SupportItem> items) {
        if (recyclerView != null) {
            SupportDevicesAdapter adapter = new SupportDevicesAdapter(getContext(), items);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
    }

    private class SupportDevicesAdapter extends RecyclerView.Adapter<SupportDevicesAdapter.SupportDevicesViewHolder> {

        private List<SupportItem> items;

        public SupportDevicesAdapter(Context context, List<SupportItem> items) {
            this.items = items;
        }

        @Override
        public SupportDevicesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.devices_list_item, parent, false);
            SupportDevicesViewHolder holder = new SupportDevicesViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(SupportDevicesViewHolder holder, final int position) {
            // Starting from an empty string means a recycled row never keeps an earlier item's
            // text when this item's subtitle is blank.
            String textString = "";
            if(!Utils.isBlank(items.get(position).getSubtitle())) {
                textString = items.get(position).getSubtitle();
            }
            holder.textView.setText(textString);

            // The handler fetches the item by the position captured at bind time and passes that
            // item to the listener.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.isAlive(listener)) {
                        listener.get().onSegmentClick(items.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class SupportDevicesViewHolder extends RecyclerView.ViewHolder {

            private TextView textView;

            public SupportDevicesViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.sup_device_txt);
            }
        }

    }
}
