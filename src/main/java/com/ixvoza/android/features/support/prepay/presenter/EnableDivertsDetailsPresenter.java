/*
 * A presenter with no behaviour of its own. The constructor takes a view but keeps no reference to
 * it, so everything comes from SupportBasePresenter.
 */
package com.ixvoza.android.features.support.prepay.presenter;

import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.SupportBasePresenter;

public class EnableDivertsDetailsPresenter
        extends SupportBasePresenter
        implements PrepaySupportInterfaces.SupportEnableDivertsDetailsPresenter {

    public
    EnableDivertsDetailsPresenter(PrepaySupportInterfaces.SupportEnableDivertsDetailsView view) {

    }

}
