/*
 * Creates view models that share one repository passed in at construction. modelClass is only
 * null-checked and otherwise ignored.
 */
package com.ixvoza.android.features.vodafoneday.presenter;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvoza.android.features.vodafoneday.business.VodafoneDayRepository;

import kotlin.jvm.internal.Intrinsics;

public final class VodafoneDayViewModelFactory implements ViewModelProvider.Factory {
    private final VodafoneDayRepository repository;

    public VodafoneDayViewModelFactory(VodafoneDayRepository dataRepository) {
        Intrinsics.checkParameterIsNotNull(dataRepository, "dataRepository");
        this.repository = dataRepository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        // The same view-model type is built for every requested class, and the unchecked cast
        // hands it back as T.
        return (T) new VodafoneDayViewModel(this.repository);
    }
}
