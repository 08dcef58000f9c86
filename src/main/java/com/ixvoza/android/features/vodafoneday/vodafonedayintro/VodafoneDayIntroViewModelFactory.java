package com.ixvoza.android.features.vodafoneday.vodafonedayintro;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvoza.android.features.vodafoneday.vodafonedaymoreinfo.VodafoneDayMoreInfoViewModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps no state; every create call returns a new view model of the Vodafone Day intro or more-info
 * screen: the more-info one when that class is asked for, the intro one otherwise.
 */
public final class VodafoneDayIntroViewModelFactory implements ViewModelProvider.Factory {
   @Override
   public <T extends ViewModel> T create(Class<T> modelClass) {
      Intrinsics.checkNotNullParameter(modelClass, "modelClass");
      if (VodafoneDayMoreInfoViewModel.class.isAssignableFrom(modelClass)) {
         return (T) new VodafoneDayMoreInfoViewModel();
      }
      return (T) (new VodafoneDayIntroViewModel());
   }
}
