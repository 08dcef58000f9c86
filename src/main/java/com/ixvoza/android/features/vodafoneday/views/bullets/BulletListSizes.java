/*
 * Every getter returns a fixed constant in dp, with no state and no scaling applied here, so each
 * instance gives the same values.
 */
package com.ixvoza.android.features.vodafoneday.views.bullets;

/**
 * Sizes of the bullet list, in dp: the divider line's width, the bullet icon and the title's
 * margins.
 */
public class BulletListSizes {

    public int getWidth() {
        return 2;
    }

    public int getIconSize() {
        return 16;
    }

    public int getIconStartMargin() {
        return 0;
    }

    public int getTextStartMargin() {
        return 12;
    }

    public int getTextEndMargin() {
        return 16;
    }

    public int getTextTopMargin() {
        return 24;
    }
}
