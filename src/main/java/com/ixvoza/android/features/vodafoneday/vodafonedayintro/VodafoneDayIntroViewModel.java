/*
 * Turns the intro screen's two user actions, dismiss and show Vodafone Day, into commands on a
 * SingleLiveEvent that the fragment observes. Each request posts the single shared instance of one
 * Command subclass. The private Command constructor means only classes nested in this file can
 * extend it, and the two shown are the ones the fragment checks for.
 */
package com.ixvoza.android.features.vodafoneday.vodafonedayintro;

import androidx.lifecycle.ViewModel;

import com.ixvoza.android.utils.SingleLiveEvent;

public final class VodafoneDayIntroViewModel extends ViewModel {
   private final SingleLiveEvent<VodafoneDayIntroViewModel.Command> commands = new SingleLiveEvent<>();

   public final SingleLiveEvent<VodafoneDayIntroViewModel.Command> getCommands() {
      return this.commands;
   }

   public final void requestDismiss() {
      this.commands.setValue(VodafoneDayIntroViewModel.Command.DismissCommand.INSTANCE);
   }

   public final void requestShowVodafoneDay() {
      this.commands.setValue(VodafoneDayIntroViewModel.Command.ShowVodafoneDayCommand.INSTANCE);
   }

   public abstract static class Command {
      private Command() {
      }

      public static final class DismissCommand extends VodafoneDayIntroViewModel.Command {
         /**
          * The command carries no data, so one shared instance serves every emission.
          */
         public static final VodafoneDayIntroViewModel.Command.DismissCommand INSTANCE = new VodafoneDayIntroViewModel.Command.DismissCommand();

         private DismissCommand() {
            super();
         }
      }

      public static final class ShowVodafoneDayCommand extends VodafoneDayIntroViewModel.Command {
         public static final VodafoneDayIntroViewModel.Command.ShowVodafoneDayCommand INSTANCE = new VodafoneDayIntroViewModel.Command.ShowVodafoneDayCommand();

         private ShowVodafoneDayCommand() {
            super();
         }
      }
   }
}
