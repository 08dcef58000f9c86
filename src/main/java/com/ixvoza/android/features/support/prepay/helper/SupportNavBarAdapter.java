/*
 * Drives an icon navigation column in a RecyclerView where a clicked item switches to a selected
 * drawable and shows an arrow. On the first holder creation it measures a sample item with the
 * settings_selected background, fixes the RecyclerView width to that size, and sets the content
 * container's right margin to the arrow's width. A click resets every visible row to unselected,
 * then toggles the tapped item and tells SupportNavBarListener, sending the "nav_back" key to
 * onBackClick instead. The recyclerView field is only set in onAttachedToRecyclerView, so the
 * adapter must be attached before holders are created or clicked.
 */
package com.ixvoza.android.features.support.prepay.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SupportNavBarAdapter extends RecyclerView.Adapter<SupportNavBarAdapter.SupportNavViewHolder> {

    private List<SupportItem> items;
    /**
     * May be null, in which case no margin is applied.
     */
    private FrameLayout contentContainer;
    private RecyclerView recyclerView;
    private WeakReference<SupportNavBarListener> listener;

    /**
     * Zero means not yet measured; once a width is stored, later holder creations skip the
     * measuring.
     */
    private int navItemWidth = 0;
    private int arrowWidth = 0;

    public SupportNavBarAdapter(Context context, List<SupportItem> items, FrameLayout container,
                                WeakReference<SupportNavBarListener> mainScreenListener) {
        this.items = items;
        contentContainer = container;
        listener = mainScreenListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView parentRecyclerView) {
        super.onAttachedToRecyclerView(parentRecyclerView);

        // Both measureNavItem and the click handler read this field.
        recyclerView = parentRecyclerView;
    }

    @Override
    public SupportNavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // Runs before the real row is inflated; it casts the RecyclerView's layout params to
        // LinearLayout.LayoutParams, so the list has to sit inside a LinearLayout.
        measureNavItem(parent);

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_nav_menu_item, parent, false);

        return new SupportNavViewHolder(view);
    }

    // Sizes the nav list once to the width of a selected item.
    private void measureNavItem(ViewGroup parent) {
        View view;
        if (navItemWidth == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_nav_menu_item, parent, false);

            // The sample is measured with the selected background applied, so the width covers the
            // selected drawable.
            view.findViewById(R.id.sup_nav_item_img).setBackgroundResource(R.drawable.settings_selected);
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            navItemWidth = view.getMeasuredWidth();

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            lp.width = navItemWidth;
            recyclerView.setLayoutParams(lp);

            View arrowView = view.findViewById(R.id.sup_item_arrow);

            // The arrow is measured from the same throwaway sample view, not from a bound row.
            applyArrowMargin(arrowView);
        }
    }

    // Keeps the content container clear of the selection arrow.
    private void applyArrowMargin(View arrowView) {
        if (arrowWidth == 0) {
            arrowView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            arrowWidth = arrowView.getMeasuredWidth();

            if (contentContainer != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
                // Only the right margin changes; for example, a 24px arrow gives a right margin of
                // 24px and zero on the other sides.
                lp.setMargins(0, 0, arrowWidth, 0);
                contentContainer.setLayoutParams(lp);
            }
        }
    }


    @Override
    public void onBindViewHolder(SupportNavViewHolder viewHolder, int position) {
        // Only the icon is set here; the selected drawable and arrow visibility are changed solely
        // by updateItemState during clicks.
        viewHolder.iconView.setBackgroundResource(items.get(position).getIconResId());
    }

    /**
     * Returns null only when the list is null; an out-of-range position still throws.
     */
    public SupportItem getItem(int position) {
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    /**
     * The "nav_back" item never changes its look; otherwise a selected item gets a drawable chosen
     * by key, with any key other than settings or issue falling to the complaints drawable, and an
     * unselected item goes back to its own icon.
     */
    private void updateItemState(SupportItem selectedItem, ImageView selectedImageView, ImageView arrowImageView, boolean selected) {
        if (selectedItem.getKey().equals("nav_back")) {
            return;
        }
        if (selected) {
            if (selectedItem.getKey().equals("nav_settings")) {
                selectedImageView.setBackgroundResource(R.drawable.settings_selected);
            } else if (selectedItem.getKey().equals("nav_issue")) {
                selectedImageView.setBackgroundResource(R.drawable.issue_selected);
            } else {
                selectedImageView.setBackgroundResource(R.drawable.complaints_selected);
            }
            arrowImageView.setVisibility(View.VISIBLE);
        } else {
            selectedImageView.setBackgroundResource(selectedItem.getIconResId());
            arrowImageView.setVisibility(View.INVISIBLE);
        }
    }

    public class SupportNavViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public ImageView arrowView;

        public SupportNavViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.sup_nav_item_img);
            arrowView = itemView.findViewById(R.id.sup_item_arrow);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every item's flag is cleared, but only rows currently laid out return a
                    // holder and get their views reset; indexOf maps equal items to the first
                    // match.
                    for (SupportItem tempItem : items) {
                        tempItem.setSelected(false);

                        SupportNavViewHolder vh = (SupportNavViewHolder) recyclerView.findViewHolderForAdapterPosition(items.indexOf(tempItem));

                        if (vh != null) {
                            updateItemState(tempItem, vh.iconView, vh.arrowView, false);
                        }
                    }


                    // The loop just set this item to false, so the toggle in selectItem always
                    // ends with it selected.
                    selectItem(iconView, arrowView, getOuterAdapter().items.get(getAdapterPosition()));
                }
            });
        }

        public void selectItem(ImageView selectedImageView, ImageView arrowImageView, SupportItem selectedItem) {

            // Toggles rather than sets, so a caller passing an already selected item deselects it.
            selectedItem.setSelected(!selectedItem.isSelected());

            updateItemState(selectedItem, selectedImageView, arrowImageView, selectedItem.isSelected());

            // The flag and views are already updated even when no listener is reachable.
            if (listener == null || listener.get() == null) {
                return;
            }

            if (selectedItem.getKey().equals("nav_back")) {
                listener.get().onBackClick();
            } else {
                listener.get().onItemClick(selectedItem);
            }
        }

        /**
         * Gives the click handler the enclosing adapter; it reaches the same items list as the
         * plain field.
         */
        final SupportNavBarAdapter getOuterAdapter() {
            return SupportNavBarAdapter.this;
        }
    }

    public interface SupportNavBarListener {
        public void onItemClick(SupportItem item);

        public void onBackClick();
    }
}
