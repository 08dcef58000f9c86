/*
 * Callback that receives either the loaded screen data or an error model.
 */
package com.ixvoza.android.features.vodafoneday.presenter;

import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.vodafoneday.business.VodafoneDayData;

public interface VodafoneDayListener {
    void onDataLoaded(VodafoneDayData vodafoneDayData);

    void onError(ErrorModel errorModel);
}
