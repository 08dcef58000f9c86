/*
 * ListView adapter that shows one header row per BundlesCategory with the category's name. getView
 * inflates the given layout for a new row and stores a ViewHolder with its header text view as the
 * tag; a reused row gets the holder back from that tag, and bindCategory sets the name.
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
import com.ixvoza.android.features.bundles.business.BundlesCategory;

import java.util.List;

public class BundlesCategoriesAdapter extends BaseAdapter {

    private Context context;
    private int layoutId;
    private List<BundlesCategory> categories;

    /**
     * The context must be an Activity, because getView casts it for a layout inflater, and the
     * layout must contain category_header.
     */
    public BundlesCategoriesAdapter(Context context, int layoutId, List<BundlesCategory> categories) {
        this.context = context;
        this.layoutId = layoutId;
        this.categories = categories;
    }

    private void bindCategory(BundlesCategoriesAdapter.ViewHolder holder, BundlesCategory category) {
        holder.headerText.setText(category.getName());
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BundlesCategoriesAdapter.ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new BundlesCategoriesAdapter.ViewHolder();

            holder.headerText = (TextView) convertView.findViewById(R.id.category_header);



            convertView.setTag(holder);
        } else {
            holder = (BundlesCategoriesAdapter.ViewHolder) convertView.getTag();

        }
        // Runs on both new and reused rows so each shows the name of the category now at its
        // position.
        bindCategory(holder,categories.get(position));
        return convertView;
    }

    private static class ViewHolder {
        TextView headerText;

    }
}
