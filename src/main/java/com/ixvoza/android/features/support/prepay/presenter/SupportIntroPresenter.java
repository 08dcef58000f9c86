/*
 * Shows the children of the inherited current item through the intro view it keeps from the
 * constructor.
 */
package com.ixvoza.android.features.support.prepay.presenter;

import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.SupportBasePresenter;

public class SupportIntroPresenter
        extends SupportBasePresenter
        implements PrepaySupportInterfaces.SupportIntroPresenter {

    private PrepaySupportInterfaces.SupportIntroView view;

    public
    SupportIntroPresenter(PrepaySupportInterfaces.SupportIntroView view) {
        this.view = view;
    }

    public void showSelectedIntro(){

        // With no item set the call does nothing, so the item must be assigned before
        // showSelectedIntro.
        if (item != null) {
            view.showItems(item.getChildren());
        }
    }
}
