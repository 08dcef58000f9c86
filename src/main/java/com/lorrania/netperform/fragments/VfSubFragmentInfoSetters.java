/*
 * Two setters a child fragment calls on its container, one for the scrolling view and one for the
 * title text.
 */
package com.lorrania.netperform.fragments;

import android.view.View;

/**
 * Implemented by the container fragments: a sub-fragment hands them its scroll view and title.
 */
public interface VfSubFragmentInfoSetters {
    void setSubFragmentScrollView(View scrollView);

    void setSubFragmentTitle(String title);
}
