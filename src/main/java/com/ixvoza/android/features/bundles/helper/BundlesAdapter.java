/*
 * ListView adapter that shows BundleItem rows, each with a subtitle, a price and an optional plus
 * icon. getView inflates the supplied layout for a new row and caches its views in a ViewHolder
 * tag, takes the holder back on reuse, and bindItem then fills it from the item at that position.
 */
package com.ixvoza.android.features.bundles.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.bundles.business.BundleItem;
import com.ixvoza.android.utils.Utils;

import java.util.List;

public class BundlesAdapter extends BaseAdapter {

    private Context context;
    private int layoutId;
    private List<BundleItem> items;


    /**
     * The context must be an Activity, as getView casts it for its inflater; the layout must hold
     * bundle_head and amount_txt, while plus_container is optional.
     */
    public BundlesAdapter(Context context, int layoutId, List<BundleItem> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    /**
     * A blank subtitle or price leaves the matching text view unchanged.
     */
    private void bindItem(BundlesAdapter.ViewHolder holder, BundleItem item) {
        if(!Utils.isBlank(item.getSubtitle()))
            holder.headText.setText(item.getSubtitle());
        if(!Utils.isBlank(item.getPrice()))
            holder.amountText.setText(item.getPrice());


        // Layouts without plus_container give a null icon and skip this step; otherwise the icon
        // shows only for visible items, which BundlesDataHelper marks for bundles that are not
        // active.
        if(holder.plusIcon != null){
            if(item.isVisible()){
                holder.plusIcon.setVisibility(View.VISIBLE);
            }
            else{
                holder.plusIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BundlesAdapter.ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new BundlesAdapter.ViewHolder();

            RelativeLayout container = (RelativeLayout) convertView.findViewById(R.id.bundles_container);
            holder.plusIcon = (ImageView) convertView.findViewById(R.id.plus_container);
            holder.headText = (TextView) convertView.findViewById(R.id.bundle_head);
            holder.amountText = (TextView) convertView.findViewById(R.id.amount_txt);

            convertView.setTag(holder);
        } else {
            holder = (BundlesAdapter.ViewHolder) convertView.getTag();
            holder.position = position;

        }

        bindItem(holder,items.get(position));
        return convertView;
    }

    public void setFragment(BaseFragment fragment) {
    }

    /**
     * Caches the row's views; plusIcon may be null.
     */
    public static class ViewHolder {
        int position;
        TextView headText;
        TextView amountText;
        ImageView plusIcon;
    }
}
