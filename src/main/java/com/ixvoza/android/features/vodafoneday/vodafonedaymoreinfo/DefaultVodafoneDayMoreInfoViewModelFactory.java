/*
 * Supplies the view model factory for the more-info screen through VodafoneDayViewModelCreator;
 * each call returns a new VodafoneDayIntroViewModelFactory imported from the vodafonedayintro
 * package, not the same-named class in this package.
 */
package com.ixvoza.android.features.vodafoneday.vodafonedaymoreinfo;

import androidx.lifecycle.ViewModelProvider;

import com.ixvoza.android.features.vodafoneday.presenter.VodafoneDayViewModelCreator;
import com.ixvoza.android.features.vodafoneday.vodafonedayintro.VodafoneDayIntroViewModelFactory;

public final class DefaultVodafoneDayMoreInfoViewModelFactory implements VodafoneDayViewModelCreator {
    @Override
    public ViewModelProvider.Factory createViewModelFactory() {
        return new VodafoneDayIntroViewModelFactory();
    }
}
