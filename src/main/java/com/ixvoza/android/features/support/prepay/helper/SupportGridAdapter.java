/*
 * RecyclerView adapter for a grid of SupportItem tiles. Each tile shows the item's subtitle and an
 * icon and is forced to a square of itemSize by itemSize pixels. Clicks go to the
 * SupportGridListener with the item at the tile's current adapter position.
 */
package com.ixvoza.android.features.support.prepay.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SupportGridAdapter extends RecyclerView.Adapter<SupportGridAdapter.SupportGridViewHolder> {

  private List<SupportItem> items;
  private WeakReference<SupportGridListener> listenerRef;
  /**
   * Width and height of each tile, applied on every bind.
   */
  private int itemSize;

  public SupportGridAdapter(Context context, List<SupportItem> items, WeakReference<SupportGridListener> listenerRef, int itemSize) {
    this.items = items;
    this.listenerRef = listenerRef;
    this.itemSize = itemSize;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(SupportGridViewHolder gridHolder, int i) {
    // Replaces the row's layout params on each bind, so any size from the inflated layout is
    // overridden.
    applyItemSize(gridHolder.itemView);
    gridHolder.textView.setText(items.get(i).getSubtitle());
    // The item's level is used directly as a drawable resource id for the icon background.
    gridHolder.iconView.setBackgroundResource(items.get(i).getLevel());
  }

  @Override
  public SupportGridViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.support_grid_item, viewGroup, false);
    return new SupportGridViewHolder(view);
  }

  private void applyItemSize(View itemView){
    // Uses LinearLayout params for both dimensions; for example, an itemSize of 240 gives a 240 by
    // 240 pixel tile.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
    itemView.setLayoutParams(layoutParams);
  }

  //INNER CLASSES
  public interface SupportGridListener {
    void onGridItemClick(SupportItem item);
  }

  public class SupportGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView textView;
    public ImageView iconView;

    public SupportGridViewHolder(View itemView) {
      super(itemView);
      // The holder is its own click listener, registered once per inflated view.
      itemView.setOnClickListener(this);

      iconView = itemView.findViewById(R.id.sup_grid_icon);
      textView = itemView.findViewById(R.id.sup_grid_txt);
    }

    @Override
    public void onClick(View v) {
      if(Utils.isAlive(listenerRef) && listenerRef.get() != null){
        // Looks up the item at the current adapter position, so a click maps to the right item
        // after inserts or moves.
        listenerRef.get().onGridItemClick(items.get(getAdapterPosition()));
      }
    }
  }


}
