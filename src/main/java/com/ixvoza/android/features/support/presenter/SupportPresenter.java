/*
 * Implements SupportPresenter with no fields and an empty constructor.
 */
package com.ixvoza.android.features.support.presenter;

import com.ixvoza.android.features.support.SupportInterfaces;

public class SupportPresenter implements SupportInterfaces.SupportPresenter {
    public SupportPresenter() {
    }
}
