/*
 * Shows the Vodafone Day intro screen. onCreateView inflates the layout, connects the view model,
 * then fills in the localized texts, hooks up the close and CTA buttons and starts the content and
 * confetti animations. A click only tells the view model what happened. The fragment then reacts
 * to the command the view model emits, either popping the back stack or opening the main Vodafone
 * Day fragment. The animator, the strings and the view model factory come from
 * SimpleDependencyInjection when the fragment is constructed.
 */
package com.ixvoza.android.features.vodafoneday.vodafonedayintro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.ixvoza.android.R;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.vodafoneday.animators.VodafoneDayIntroAnimator;
import com.ixvoza.android.features.vodafoneday.base.VodafoneDayBaseAnimatedFragment;
import com.ixvoza.android.features.vodafoneday.main.VodafoneDayFragment;
import com.ixvoza.android.utils.di.LPStrings;
import com.ixvoza.android.utils.di.SimpleDependencyInjection;

public final class VodafoneDayIntroFragment extends VodafoneDayBaseAnimatedFragment {
   public static final VodafoneDayIntroFragment.Companion Companion = new VodafoneDayIntroFragment.Companion();
   /**
    * One animator per fragment instance; getAnimator returns this same object for the content and
    * confetti animations.
    */
   private final VodafoneDayIntroAnimator animator = SimpleDependencyInjection.Companion.getVodafoneDayIntroAnimatorCreator().createAnimator();
   private final LPStrings strings;
   /**
    * Root of the inflated layout; it is set in onCreateView before setupViews reads it, so
    * setupViews depends on that order.
    */
   private View mView;
   /**
    * Assigned in setupViewModel; the click listeners read it only when a click happens.
    */
   private VodafoneDayIntroViewModel viewModel;
   private final ViewModelProvider.Factory viewModelFactory;

   public VodafoneDayIntroFragment() {
      this.viewModelFactory = SimpleDependencyInjection.Companion.getVodafoneDayIntroViewModelCreator().createViewModelFactory();
      this.strings = SimpleDependencyInjection.Companion.getLPCreator().create();
   }

   /**
    * Static shortcut to Companion.newInstance, which builds a fresh fragment.
    */
   public static final VodafoneDayIntroFragment newInstance() {
      return Companion.newInstance();
   }

   private final void setupViews() {
      TextView textView = this.mView.findViewById(R.id.promoTitle);
      // Every text on this screen is looked up by key in the Vodafone Day page of the localized
      // strings.
      textView.setText(this.strings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_dialog_title"));
      textView = this.mView.findViewById(R.id.mainText);
      textView.setText(this.strings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_dialog_cta_title"));
      textView = this.mView.findViewById(R.id.secondaryText);
      textView.setText(this.strings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_dialog_cta_subtitle"));
      Button ctaButton = this.mView.findViewById(R.id.ctaButton);
      ctaButton.setText(this.strings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_dialog_cta_button"));
      ((ImageView)this.mView.findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            viewModel.requestDismiss();
         }
      });
      ((Button)this.mView.findViewById(R.id.ctaButton)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            viewModel.requestShowVodafoneDay();
         }
      });
      ConstraintLayout mainLayout = this.mView.findViewById(R.id.mainLayout);
      // The content animation comes from the base class and is applied to the whole main layout.
      this.animateContent(mainLayout);
      VodafoneDayIntroAnimator introAnimator = this.getAnimator();
      ImageView confettiImage = this.mView.findViewById(R.id.confettiImage);
      introAnimator.animateConfetti(confettiImage, this.getScreenHeight());
   }

   /**
    * Pops this screen off the back stack; if getFragmentManager returns null, nothing happens.
    */
   private final void dismiss() {
      FragmentManager fragmentManager = this.getFragmentManager();
      if (fragmentManager != null) {
         fragmentManager.popBackStack();
      }

   }

   private final void openMainScreen() {
      // Opens the main fragment under the tag VODAFONE_DAY_MAIN, passing true to the base class's
      // openFragment.
      this.openFragment(VodafoneDayFragment.newInstance(), "VODAFONE_DAY_MAIN", true);
   }

   private final void setupViewModel() {
      // ViewModelProviders keeps one view model per fragment scope, so the injected factory builds
      // it only the first time, and a recreated fragment gets the same instance back.
      this.viewModel = ViewModelProviders.of(this, this.viewModelFactory).get(VodafoneDayIntroViewModel.class);
      // Observed with the fragment as lifecycle owner, so delivery of commands follows the
      // fragment's lifecycle.
      this.viewModel.getCommands().observe(this, new Observer<VodafoneDayIntroViewModel.Command>() {
         @Override
         public final void onChanged(VodafoneDayIntroViewModel.Command command) {
            // Branches on the command type; a Command of any other type does nothing.
            if (command instanceof VodafoneDayIntroViewModel.Command.DismissCommand) {
               dismiss();
            } else if (command instanceof VodafoneDayIntroViewModel.Command.ShowVodafoneDayCommand) {
               openMainScreen();
            }

         }
      });
   }

   @Override
   public boolean consumesBackPress() {
      // Back leaves the intro for the home screen.
      activity.replaceFragment(HomeRNFragment.newInstance());
      // After replacing the fragment, it always reports the back press as handled.
      return true;
   }

   @Override
   protected VodafoneDayIntroAnimator getAnimator() {
      return this.animator;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The base class's onCreateView runs for its own work, but its returned view is ignored in
      // favour of the layout inflated here.
      super.onCreateView(inflater, container, savedInstanceState);
      this.mView = inflater.inflate(R.layout.fragment_vodafone_day_intro, container, false);
      this.setupViewModel();
      this.setupViews();
      return this.mView;
   }

   public static final class Companion {
      private Companion() {
      }

      public final VodafoneDayIntroFragment newInstance() {
         return new VodafoneDayIntroFragment();
      }
   }
}
