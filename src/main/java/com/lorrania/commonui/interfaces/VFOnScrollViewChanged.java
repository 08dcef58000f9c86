/*
 * One callback that carries the view now driving the host's scrolling.
 */
package com.lorrania.commonui.interfaces;

import android.view.View;

/**
 * Host told that the fragment on top now scrolls a different view.
 */
public interface VFOnScrollViewChanged {

    void onScrollViewChanged(View newScrollView);
}
