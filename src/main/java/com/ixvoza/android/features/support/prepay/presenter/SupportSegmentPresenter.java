/*
 * A presenter with no behaviour of its own; its constructor ignores the view and everything comes
 * from SupportBasePresenter.
 */
package com.ixvoza.android.features.support.prepay.presenter;

import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.SupportBasePresenter;

public class SupportSegmentPresenter
        extends SupportBasePresenter
        implements PrepaySupportInterfaces.SupportSegmentPresenter {

    public
    SupportSegmentPresenter(PrepaySupportInterfaces.SupportSegmentView view) {
    }
}
