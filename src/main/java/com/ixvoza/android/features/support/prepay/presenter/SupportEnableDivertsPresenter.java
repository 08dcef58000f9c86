/*
 * A presenter with no behaviour of its own. The constructor ignores its view, so everything comes
 * from SupportBasePresenter.
 */
package com.ixvoza.android.features.support.prepay.presenter;

import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.SupportBasePresenter;

public class SupportEnableDivertsPresenter
        extends SupportBasePresenter
        implements PrepaySupportInterfaces.SupportEnableDivertsPresenter {

    public
    SupportEnableDivertsPresenter(PrepaySupportInterfaces.SupportEnableDivertsView view) {
    }
}
