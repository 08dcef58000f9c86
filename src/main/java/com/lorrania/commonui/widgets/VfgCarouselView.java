/*
 * DiscreteScrollView carousel that, once defaultInit has been called, shrinks off-centre items and
 * shows item text only on the centred item. An inner listener hides the centred item's text when a
 * scroll starts and shows the text of the newly centred holder when the current item changes. On
 * scroll end, it hides the text at the adapter's selected position if scrolling landed somewhere
 * else. clean unregisters that listener. The adapter must be a VfgCarouselAdapter, since the
 * listener casts getAdapter to that type.
 */
package com.lorrania.commonui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrania.commonui.adapters.VfgCarouselAdapter;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

public class VfgCarouselView extends DiscreteScrollView {

    private CarouselItemTextSwitcher carouselItemTextSwitcher;

    public VfgCarouselView(Context context) {
        super(context);
    }

    public VfgCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VfgCarouselView(Context context, AttributeSet attrs, int defStyleA) {
        super(context, attrs, defStyleA);
    }

    private CarouselItemTextSwitcher getCarouselItemTextSwitcher() {
        return new CarouselItemTextSwitcher();
    }

    /**
     * Removes only the switcher stored by the latest defaultInit call, and does nothing if
     * defaultInit was never called.
     */
    public void clean() {
        if(null != carouselItemTextSwitcher) {
            removeItemChangedListener(carouselItemTextSwitcher);
            removeScrollStateChangeListener(carouselItemTextSwitcher);
        }
    }

    public void defaultInit() {
        // Turning off clipping lets neighbouring items draw into the padding on either side of the
        // centred item.
        setClipChildren(false);
        setClipToPadding(false);

        setSlideOnFling(true);
        setItemTransitionTimeMillis(150);
        // Items away from the centre shrink, down to 70 percent of their size.
        setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.7f)
                .build());
        carouselItemTextSwitcher = getCarouselItemTextSwitcher();
        addScrollStateChangeListener(carouselItemTextSwitcher);
        addOnItemChangedListener(carouselItemTextSwitcher);
    }

    public void setCarouselAdapter(VfgCarouselAdapter adapter) {
        setAdapter(adapter);
    }

    private class CarouselItemTextSwitcher implements DiscreteScrollView.OnItemChangedListener<VfgCarouselAdapter.CarouselViewHolder>,
            DiscreteScrollView.ScrollStateChangeListener<VfgCarouselAdapter.CarouselViewHolder> {

        @Override
        public void onCurrentItemChanged(@Nullable VfgCarouselAdapter.CarouselViewHolder holder, int adapterPosition) {
            // The holder is nullable here, so a change with no holder shows no text.
            if (holder != null) {
                holder.showText();
            }
        }

        @Override
        public void onScroll(float currentPosition, int currentIndex, int newIndex, @Nullable VfgCarouselAdapter.CarouselViewHolder currentHolder, @Nullable VfgCarouselAdapter.CarouselViewHolder newHolder) {
            //Scrolls are already handled in other listeners
        }

        @Override
        public void onScrollEnd(@NonNull VfgCarouselAdapter.CarouselViewHolder currentItemHolder, int adapterPosition) {
            VfgCarouselAdapter adapter = (VfgCarouselAdapter) getAdapter();
            if (null != adapter &&
                    adapter.getSelectedPosition() != adapterPosition) {
                VfgCarouselAdapter.CarouselViewHolder holder =
                        (VfgCarouselAdapter.CarouselViewHolder) getViewHolder(adapter.getSelectedPosition());
                if (holder != null) {
                    holder.hideText();
                }
            }
        }

        @Override
        public void onScrollStart(@NonNull VfgCarouselAdapter.CarouselViewHolder currentItemHolder, int adapterPosition) {
            // Hides the text as soon as the centred item starts moving away.
            currentItemHolder.hideText();
        }
    }
}
