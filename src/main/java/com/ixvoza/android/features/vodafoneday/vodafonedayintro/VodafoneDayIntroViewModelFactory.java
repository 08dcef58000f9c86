package com.ixvoza.android.features.vodafoneday.vodafonedayintro;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Keeps no state; every create call returns a new VodafoneDayIntroViewModel.
 */
public final class VodafoneDayIntroViewModelFactory implements ViewModelProvider.Factory {
   // Always builds the intro view model, whatever class is requested.
   @Override
   public <T extends ViewModel> T create(Class<T> modelClass) {
      return (T)(new VodafoneDayIntroViewModel());
   }
}
