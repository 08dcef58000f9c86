/*
 * Answers every ViewModelProvider request with a new VodafoneDayMoreInfoViewModel, cast unchecked
 * to the requested type; modelClass is only null-checked.
 */
package com.ixvoza.android.features.vodafoneday.vodafonedaymoreinfo;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class VodafoneDayIntroViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        return (T) new VodafoneDayMoreInfoViewModel();
    }
}
