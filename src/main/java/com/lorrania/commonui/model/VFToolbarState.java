package com.lorrania.commonui.model;

/**
 * Each state combines a background (transparent or black) with a scroll position. OUT_OF_WINDOW
 * counts as transparent and is the only state that is not visible.
 */
public enum VFToolbarState {

    /**
     * Toolbar is transparent and not scrolled.
     */
    TRANSPARENT("TRANSPARENT"),

    /**
     * Toolbar is transparent and partially scrolled.
     */
    TRANSPARENT_SCROLLED("TRANSPARENT_SCROLLED"),

    /**
     * Toolbar is transparent and fully scrolled up actually out of the view bounds.
     */
    OUT_OF_WINDOW("OUT_OF_WINDOW"),

    /**
     * Toolbar is black and not scrolled.
     */
    BLACK("BLACK"),

    /**
     * Toolbar is black and partially scrolled up.
     */
    BLACK_SCROLLED("BLACK_SCROLLED");

    private final String mName;

    VFToolbarState(String name) {
        mName = name;
    }

    public boolean isBlack() {
        return this == BLACK || this == BLACK_SCROLLED;
    }

    public boolean isPartiallyVisible() {
        return this == TRANSPARENT_SCROLLED || this == BLACK_SCROLLED;
    }

    public boolean isTransparent() {
        return this == TRANSPARENT || this == TRANSPARENT_SCROLLED || this == OUT_OF_WINDOW;
    }

    public boolean isVisible() {
        return this != OUT_OF_WINDOW;
    }

    @Override
    public String toString() {
        // Each constant is given a name equal to its own constant name, so this matches name().
        return mName;
    }
}
