/*
 * Sorts page items by their order value in ascending order, using that value's own compareTo.
 */
package com.ixvoza.android.features.tutorial.helper;

import com.ixvoza.android.service.model.ResponseLPPageItem;

import java.util.Comparator;

public class TutorialItemComparator implements Comparator<ResponseLPPageItem> {
    @Override
    public int compare(ResponseLPPageItem left, ResponseLPPageItem right) {
        return left.getOrder().compareTo(right.getOrder());
    }
}
