/*
 * Fills store-list rows for Shop objects using the view holder pattern. A row is inflated from
 * layoutResource only when no recycled view is given. Its three TextViews are looked up once and
 * kept in a ViewHolder stored as the view's tag, and each call binds the Shop at that position.
 * The context must be an Activity, because inflation casts it to one.
 */
package com.ixvoza.android.features.stores.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.stores.business.Shop;
import com.ixvoza.android.utils.Utils;

import java.util.List;

public class StoreListAdapter extends ArrayAdapter<Shop> {

    private Context context;
    private List<Shop> shops;
    private int layoutResource;

    public StoreListAdapter(Context context, int layoutResource, List<Shop> shops) {
        super(context, layoutResource, shops);
        this.context = context;
        this.layoutResource = layoutResource;
        this.shops = shops;
    }

    public static class ViewHolder {
        TextView addressView;
        TextView distanceView;
        TextView shopView;
        int position;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutResource, parent, false);
            holder = new ViewHolder();
            holder.addressView = (TextView) view.findViewById(R.id.addressTxt);
            holder.shopView = (TextView) view.findViewById(R.id.shopTxt);
            holder.distanceView = (TextView) view.findViewById(R.id.distanceTxt);
            // Distance visibility is chosen only when a row is inflated, from whether location is
            // enabled at that moment; recycled rows keep the visibility they were created with.
            if (!Utils.isLocationEnabled(context)) {
                holder.distanceView.setVisibility(View.GONE);
            } else holder.distanceView.setVisibility(View.VISIBLE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            holder.position = position;
        }

        bindShop(holder, shops.get(position));

        return view;

    }

    @Nullable
    @Override
    public Shop getItem(int position) {
        // Reads the list passed to the constructor, the same one given to ArrayAdapter, so
        // positions match those used in getView.
        return shops.get(position);
    }

    private void bindShop(ViewHolder holder, Shop shop) {
        // addressView shows the shop's name and shopView its type.
        holder.addressView.setText(shop.getName());
        // A blank distance clears the text, so a recycled row does not keep the previous shop's
        // distance.
        if (Utils.isBlank(shop.getDistanceText()))holder.distanceView.setText("");
        else holder.distanceView.setText(shop.getDistanceText());
        holder.shopView.setText(shop.getType());
    }

}
