/*
 * Shows the children of the inherited current item through the grid view it keeps from the
 * constructor.
 */
package com.ixvoza.android.features.support.prepay.presenter;

import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.SupportBasePresenter;

public class SupportGridPresenter
        extends SupportBasePresenter
        implements PrepaySupportInterfaces.SupportGridPresenter {

    private PrepaySupportInterfaces.SupportGridView view;

    public SupportGridPresenter (PrepaySupportInterfaces.SupportGridView view)
    {
        this.view = view;
    }

    public void showSelectedItem() {
        // If no item has been set, nothing is shown, so the item must be set before this call.
        if (item != null) {
            view.showItems(item.getChildren());
        }
    }
}
