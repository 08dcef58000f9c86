/*
 * Supplies the intro screen's view model factory through VodafoneDayViewModelCreator, returning a
 * new VodafoneDayIntroViewModelFactory on each call.
 */
package com.ixvoza.android.features.vodafoneday.vodafonedayintro;

import androidx.lifecycle.ViewModelProvider;

import com.ixvoza.android.features.vodafoneday.presenter.VodafoneDayViewModelCreator;

public final class DefaultVodafoneDayIntroViewModelFactory implements VodafoneDayViewModelCreator {
   @Override
   public ViewModelProvider.Factory createViewModelFactory() {
      return new VodafoneDayIntroViewModelFactory();
   }
}
