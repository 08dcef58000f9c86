/*
 * ViewModel holding one Boolean LiveData; setGpsStateChanged publishes values that observers of
 * isGpsStateChanged receive.
 */
package com.lorrania.netperform.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class NetworkUsageViewModel extends ViewModel {
    private MutableLiveData<Boolean> gpsStateChanged = new MutableLiveData<>();

    public LiveData<Boolean> isGpsStateChanged() {
        return gpsStateChanged;
    }

    public void setGpsStateChanged(boolean isEnabled) {
        // setValue must be called on the main thread.
        gpsStateChanged.setValue(isEnabled);
    }
}
