/*
 * Abstraction that supplies a ViewModelProvider.Factory.
 */
package com.ixvoza.android.features.vodafoneday.presenter;

import androidx.lifecycle.ViewModelProvider;

public interface VodafoneDayViewModelCreator {
    ViewModelProvider.Factory createViewModelFactory();
}
