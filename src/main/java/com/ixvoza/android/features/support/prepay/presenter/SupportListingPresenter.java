/*
 * Shows the children of the inherited current item through the listing view it keeps from the
 * constructor.
 */
package com.ixvoza.android.features.support.prepay.presenter;

import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.SupportBasePresenter;

public class SupportListingPresenter extends SupportBasePresenter
        implements PrepaySupportInterfaces.SupportListingPresenter {

    private PrepaySupportInterfaces.SupportListingView view;

    public
    SupportListingPresenter(PrepaySupportInterfaces.SupportListingView view) {
        this.view = view;
    }

    public void
    showSelectedListing() {
        // With no item set the call does nothing, so the item must be assigned before
        // showSelectedListing.
        if (item != null) {
            view.showItems(item.getChildren());
        }
    }
}
