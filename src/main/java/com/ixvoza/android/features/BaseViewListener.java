/*
 * Two calls a hosted view makes on its host: show a fragment, and resolve a property text by
 * query.
 */
package com.ixvoza.android.features;

/**
 * What a screen host offers the views and fragments inside it: showing a fragment in its frame
 * and resolving launch-property texts.
 */
public interface BaseViewListener {

    void showFragment(BaseFragment fragment);

    String resolveString(String property, String query);
}
