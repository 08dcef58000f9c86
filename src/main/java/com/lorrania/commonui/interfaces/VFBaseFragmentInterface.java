/*
 * Two getters the toolbar activity reads from the fragment it currently shows.
 */
package com.lorrania.commonui.interfaces;

import android.view.View;

/**
 * A fragment shown by the toolbar activity: its toolbar title and the view whose scrolling drives
 * the toolbar.
 */
public interface VFBaseFragmentInterface {

    String getTitle();

    View getScrollView();
}
