/*
 * ListView adapter that shows each BundleOverwrite's label as a row. It follows the view holder
 * pattern: a new row view is inflated and its label view cached in a ViewHolder set as its tag, a
 * reused one yields its holder from the tag, and bindOverwrite then sets the label.
 */
package com.ixvoza.android.features.bundles.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.bundles.business.BundleOverwrite;

import java.util.List;

public class BundleOverwritesAdapter extends BaseAdapter {

    private Context context;
    private List<BundleOverwrite> overwrites;

    /**
     * The context must be an Activity because getView casts it to reach the layout inflater.
     */
    public BundleOverwritesAdapter(Context context, int layoutId, List<BundleOverwrite> overwrites) {
        this.context = context;
        this.overwrites = overwrites;
    }

    private void bindOverwrite(BundleOverwritesAdapter.ViewHolder holder, BundleOverwrite item) {
        holder.labelText.setText(item.getLabel());
    }

    @Override
    public int getCount() {
        return overwrites.size();
    }

    @Override
    public Object getItem(int position) {
        return overwrites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BundleOverwritesAdapter.ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // The row layout is fixed here and must contain main_txt.
            convertView = inflater.inflate(R.layout.bundle_overwrite_list_item, parent, false);
            holder = new BundleOverwritesAdapter.ViewHolder();
            holder.labelText = (TextView) convertView.findViewById(R.id.main_txt);


            ImageView tickIconView = (ImageView) convertView.findViewById(R.id.tick_icon);


            convertView.setTag(holder);
        } else {
            holder = (BundleOverwritesAdapter.ViewHolder) convertView.getTag();
            holder.position = position;

        }

        // Called for every row, new or reused, so the shown label matches the current position.
        bindOverwrite(holder,overwrites.get(position));
        return convertView;
    }

    /**
     * Holds the cached label view so reused rows skip findViewById.
     */
    static final class ViewHolder {
        int position;
        TextView labelText;
    }
}
