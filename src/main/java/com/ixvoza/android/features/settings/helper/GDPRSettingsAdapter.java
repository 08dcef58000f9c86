/*
 * Builds each row in code: a horizontal layout holding a vertical name and description pair plus a
 * switch. Switch changes go straight into the GDPRSettingsItem objects of the list given at
 * construction. getItems returns that same list, so a presenter reading it sees the user's choices
 * without any callback.
 */
package com.ixvoza.android.features.settings.helper;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.features.settings.model.GDPRSettingsItem;

import java.util.ArrayList;

/**
 * Rows of the GDPR contact-preference and data-permission screens: the item's name and description
 * with a switch. Turning the switch sets the item's status, which the presenters compare with the
 * original status when they submit; a mandatory item cannot be switched.
 */
public class GDPRSettingsAdapter extends RecyclerView.Adapter<GDPRSettingsAdapter.ViewHolder> {

    private final ArrayList<GDPRSettingsItem> items;
    private final Context context;

    public GDPRSettingsAdapter(ArrayList<GDPRSettingsItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The given context is used when present, otherwise the parent's, so a null context still
        // yields views.
        Context ctx = context != null ? context : parent.getContext();
        // 16 dp is converted with the display density; at a density of 2.0 the padding is 32 px on
        // every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, ctx.getResources().getDisplayMetrics());

        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(ctx);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(ctx);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView desc = new TextView(ctx);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        texts.addView(name);
        texts.addView(desc);
        // Width 0 with weight 1 gives the texts all the width the switch leaves, so long
        // descriptions wrap instead of pushing the switch off the row.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        SwitchCompat toggle = new SwitchCompat(ctx);
        row.addView(toggle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new ViewHolder(row, name, desc, toggle);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GDPRSettingsItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.desc.setText(item.getDesc());
        // The listener is cleared first so that binding a recycled row does not change the item.
        holder.toggle.setOnCheckedChangeListener(null);
        holder.toggle.setChecked(item.getStatus());
        // A mandatory item still shows its stored status, but the disabled switch cannot change
        // it.
        holder.toggle.setEnabled(!item.getMandatory());
        // The lambda captures this position's item, and the next bind replaces the listener. A
        // recycled switch therefore never writes to an item it no longer shows.
        holder.toggle.setOnCheckedChangeListener((buttonView, isChecked) -> item.setStatus(isChecked));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items != null ? items.size() : 0;
    }

    public ArrayList<GDPRSettingsItem> getItems() {
        return items;
    }

    /**
     * Keeps the three views made in onCreateViewHolder, so binding needs no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView desc;
        final SwitchCompat toggle;

        ViewHolder(LinearLayout row, TextView name, TextView desc, SwitchCompat toggle) {
            super(row);
            this.name = name;
            this.desc = desc;
            this.toggle = toggle;
        }
    }
}
