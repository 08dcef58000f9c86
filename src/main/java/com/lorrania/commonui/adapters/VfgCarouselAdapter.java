/*
 * Shows a list of carousel items, drawing the row at the selected index with its selected icon,
 * checked mark and visible text, and every other row with an unchecked mark and hidden text. A tap
 * moves the selection to that row, rebinds all rows, scrolls to it and then calls the listener,
 * with a separate call for an item flagged as the add entry.
 */
package com.lorrania.commonui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrania.commonui.R;
import com.lorrania.commonui.interfaces.VfgOnClickCarousel;
import com.lorrania.commonui.model.VfgCarouselItem;

import java.util.List;

public class VfgCarouselAdapter extends RecyclerView.Adapter<VfgCarouselAdapter.CarouselViewHolder> {

    /**
     * Captured on attach; the click handler scrolls through it.
     */
    private RecyclerView recyclerView;
    private List<VfgCarouselItem> items;
    private int selectedPosition;
    private VfgOnClickCarousel onClickCarousel;

    public VfgCarouselAdapter(List<VfgCarouselItem> items, int selectedPosition, VfgOnClickCarousel onClickCarousel) {
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.onClickCarousel = onClickCarousel;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(CarouselViewHolder viewHolder, int position) {

        VfgCarouselItem item   = items.get(position);

        // Set before the branch so a recycled holder never keeps another row's selected icon.
        viewHolder.carouselIcon.setImageResource(item.getIconUnselectedId());
        viewHolder.carouselTitle.setText(item.getName() != null ? item.getName() : "");
        viewHolder.carouselDescription.setText(item.getId() != null ? item.getId() : "");

        // INVISIBLE rather than GONE keeps the mark's space, so add entries line up with other
        // rows.
        viewHolder.carouselIconChecked.setVisibility(item.isAddIcon() ? View.INVISIBLE : View.VISIBLE);


        // Example: three items with selectedPosition 1 give row 1 the selected icon, checked mark
        // and visible text, while rows 0 and 2 hide their text and show the unchecked mark.
        if (position == selectedPosition) {
            if(!item.isAddIcon()) {
                viewHolder.carouselIcon.setImageResource(item.getIconSelectedId());
                viewHolder.carouselIconChecked.setImageResource(item.getIconCheckedId());
            }

            viewHolder.showText();
        } else {
            viewHolder.hideText();
            viewHolder.carouselIconChecked.setImageResource(item.getIconUncheckedId());
        }

        // A one-item list hides the mark on that row whether or not it is selected.
        if (items.size() == 1) {
            viewHolder.carouselIconChecked.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public CarouselViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view                      = layoutInflater.inflate(R.layout.vfg_commonui_carousel_item_list, viewGroup, false);

        return new CarouselViewHolder(view);

    }

    public class CarouselViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView carouselIcon;
        private ImageView carouselIconChecked;
        private TextView carouselTitle;
        private TextView carouselDescription;

        public CarouselViewHolder(View view) {

            super(view);

            carouselIcon = view.findViewById(R.id.carouselIconImageView);
            carouselIconChecked = view.findViewById(R.id.carouselIconCheckedImageView);
            carouselTitle = view.findViewById(R.id.carouselTitleTextView);
            carouselDescription = view.findViewById(R.id.carouselDescriptionTexView);

            view.setOnClickListener(this);

        }

        public void hideText() {
            carouselTitle.setVisibility(View.INVISIBLE);
            carouselDescription.setVisibility(View.INVISIBLE);
        }

        public void showText() {
            carouselTitle.setVisibility(View.VISIBLE);
            carouselDescription.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder has no current adapter position, such as during
            // removal, so the tap is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            selectedPosition = position;
            // Rebinding every row also redraws the previously selected one as unselected.
            notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(selectedPosition);

            // Selection moves to an add entry too before its callback fires; other items report
            // their index.
            if(items.get(selectedPosition).isAddIcon()) {
                onClickCarousel.onClickAddCarouselItem();
            } else {
                onClickCarousel.onClickCarouselItem(selectedPosition);
            }
        }
    }
}
