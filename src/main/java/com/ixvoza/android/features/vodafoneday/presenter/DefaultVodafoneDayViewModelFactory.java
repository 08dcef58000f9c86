/*
 * Builds the view-model factory used by the presenter layer, creating a new repository backed by
 * the application context on each call.
 */
package com.ixvoza.android.features.vodafoneday.presenter;

import androidx.lifecycle.ViewModelProvider;

import com.ixvoza.android.features.vodafoneday.business.VodafoneDayRepositoryImpl;
import com.ixvoza.android.utils.di.SimpleDependencyInjection;

public final class DefaultVodafoneDayViewModelFactory implements VodafoneDayViewModelCreator {
    @Override
    public ViewModelProvider.Factory createViewModelFactory() {
        return new VodafoneDayViewModelFactory(new VodafoneDayRepositoryImpl(SimpleDependencyInjection.Companion.getAppContext()));
    }
}
