/*
 * An item click carries its position; the add item has its own callback.
 */
package com.lorrania.commonui.interfaces;

/**
 * Clicks on the carousel: an item by position, or the "add" item.
 */
public interface VfgOnClickCarousel {

    void onClickCarouselItem(int position);

    void onClickAddCarouselItem();
}
