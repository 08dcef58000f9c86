/*
 * ListView adapter that shows a list of BundleDetail rows. getView inflates the given layout once
 * per row view, caches its two text views in a ViewHolder stored as the view's tag, and on reuse
 * takes the holder back from the tag before bindDetail writes the detail into it.
 */
package com.ixvoza.android.features.bundles.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.bundles.business.BundleDetail;

import java.util.List;

public class BundleDetailsAdapter extends BaseAdapter {

    private Context context;
    private int layoutId;
    private List<BundleDetail> details;

    /**
     * The context must be an Activity, since getView casts it to get a layout inflater; the layout
     * must contain amount_txt and desc_txt.
     */
    public BundleDetailsAdapter(Context context, int layoutId,List<BundleDetail> details) {
        this.context = context;
        this.layoutId = layoutId;
        this.details = details;
    }

    /**
     * The description goes into amount_txt and the name into desc_txt.
     */
    private void bindDetail(BundleDetailsAdapter.ViewHolder holder, BundleDetail item) {
        holder.amountText.setText(item.getDescription());
        holder.descText.setText(item.getName());
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BundleDetailsAdapter.ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new BundleDetailsAdapter.ViewHolder();
            holder.amountText = (TextView) convertView.findViewById(R.id.amount_txt);
            holder.descText = (TextView) convertView.findViewById(R.id.desc_txt);

            convertView.setTag(holder);
        } else {
            holder = (BundleDetailsAdapter.ViewHolder) convertView.getTag();

        }
        // Binding runs for new and reused views alike, so a recycled row shows the detail now at
        // its position.
        bindDetail(holder,details.get(position));

        return convertView;
    }

    public static class ViewHolder {
        TextView amountText;
        TextView descText;

    }
}
