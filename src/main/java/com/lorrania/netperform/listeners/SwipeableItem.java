/*
 * Contract for a list row that can be swiped open to reveal a delete view and animated out when
 * removed; remove takes a callback for when removal finishes.
 */
package com.lorrania.netperform.listeners;

import android.view.View;

public interface SwipeableItem {

    int DELETE_ANIMATION_DURATION = 500;

    void expand();

    void collapse();

    boolean isExpanded();

    View getDeleteView();

    View getDeleteAnimationView();

    void remove(Runnable finishCallback);
}
