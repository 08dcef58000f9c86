/*
 * Shows the settings menu as a list of rows for profile, language, terms, an np item, fingerprint
 * and three privacy items. Each row opens its own fragment through the host activity. onCreateView
 * binds the views, attaches the row listeners and sets the localized labels, then creates a
 * SettingsIntroPresenter. On every resume the screen logs a page view and starts the fingerprint
 * eligibility check again.
 */
package com.ixvoza.android.features.settings.view;

import al.myvodafone.android.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.settings.SettingsInterfaces;
import com.ixvoza.android.features.settings.presenter.SettingsIntroPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class FragmentSettingsIntro extends BaseFragment implements SettingsInterfaces.IntroView{

	/**
	 * All of these are assigned in bindViews, and setLocalizedTexts needs each one to be non-null.
	 */
	private TextView headerTitle, generalLabel, profileLabel, languageLabel, usefulInfoLabel, termsLabel, npLabel, fingerprintLabel, privacyTitle, privacyNoticeLabel, dataPermissionsLabel, contactPreferencesLabel;
	/**
	 * Each row is a click target, and the matching label sits inside it.
	 */
	private RelativeLayout profileRow, languageRow, termsRow, npRow, fingerprintRow, privacyTermsRow, dataPermissionsRow, contactPreferencesRow;

  public static FragmentSettingsIntro newInstance() {
    return new FragmentSettingsIntro();
  }

  /**
   * The fingerprint row is hidden here and shown by showFingerprintRow. The presenter picks one
   * after checkFingerprintEligibility is called in onResume.
   */
  @Override
  public void hideFingerprintRow() {
    // GONE takes the row out of the layout, so the list closes up instead of leaving a gap.
    fingerprintRow.setVisibility(View.GONE);
  }

  @Override
  public String getScreenName() {
    return resolveString(LaunchProperties.SETTINGS, "settings_page_title");
  }

  @Override
  public boolean consumesBackPress() {
    // Back replaces this screen with the React Native home fragment, and returning true reports
    // the press as handled.
    activity.replaceFragment(HomeRNFragment.newInstance());
    return true;
  }

  @Override
  public void initViews() {
    // The presenter is created after the views are bound, and onResume casts it to
    // SettingsInterfaces.IntroPresenter, so it must exist by then.
    presenter = new SettingsIntroPresenter(activity, this);
  }

  @Override
  public void showFingerprintRow() {
    // Makes the row visible and clickable again after an earlier hide.
    fingerprintRow.setVisibility(View.VISIBLE);
  }


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // The layout and most ids come from com.ixvoza.android.R, while headerTitle uses the
    // imported al.myvodafone.android R class. Every id looked up must exist in this inflated
    // layout.
    View vw = inflater.inflate(com.ixvoza.android.R.layout.fragment_settings_intro, container, false);
    // Binding comes before the presenter, so visibility callbacks always find fingerprintRow set.
    bindViews(vw);
    initViews();
    return vw;
  }

  private void setLocalizedTexts(){
    // The first eight labels use SETTINGS keys, and the privacy section uses keys from the GDPR
    // group.
    headerTitle.setText(resolveString(LaunchProperties.SETTINGS,"settings_page_title"));
    generalLabel.setText(resolveString(LaunchProperties.SETTINGS,"settings_category_personalise"));
    profileLabel.setText(resolveString(LaunchProperties.SETTINGS,"settings_profile_item"));
    languageLabel.setText(resolveString(LaunchProperties.SETTINGS,"settings_change_language_item"));
    usefulInfoLabel.setText(resolveString(LaunchProperties.SETTINGS,"settings_category_useful"));
    termsLabel.setText(resolveString(LaunchProperties.SETTINGS,"settings_terms_and_conditions_item"));
    npLabel.setText(resolveString(LaunchProperties.SETTINGS,"settings_np_item"));
    fingerprintLabel.setText(resolveString(LaunchProperties.SETTINGS,"settings_fingerprint_menu_item_title_tx"));
    privacyTitle.setText(resolveString(LaunchProperties.GDPR, "gdpr_settings_privacy_title"));
    privacyNoticeLabel.setText(resolveString(LaunchProperties.GDPR, "gdpr_settings_privacy_privacy_notice_item"));
    dataPermissionsLabel.setText(resolveString(LaunchProperties.GDPR, "gdpr_settings_privacy_data_permissions_item"));
    contactPreferencesLabel.setText(resolveString(LaunchProperties.GDPR, "gdpr_settings_privacy_contact_preferences_item"));
  }

  private void bindViews(View vw){
	  headerTitle = (TextView)vw.findViewById(R.id.headerTitle);
	  profileLabel = (TextView)vw.findViewById(com.ixvoza.android.R.id.profile);
	  languageLabel = (TextView)vw.findViewById(com.ixvoza.android.R.id.changeLanguage);
	  usefulInfoLabel = (TextView)vw.findViewById(com.ixvoza.android.R.id.title_useful_information);
	  termsLabel = (TextView)vw.findViewById(com.ixvoza.android.R.id.terms);
	  npLabel = (TextView)vw.findViewById(com.ixvoza.android.R.id.npsettings);
	  generalLabel = (TextView)vw.findViewById(com.ixvoza.android.R.id.general);

	  profileRow = (RelativeLayout)vw.findViewById(com.ixvoza.android.R.id.settings_profile);
	  languageRow = (RelativeLayout)vw.findViewById(com.ixvoza.android.R.id.settings_lang);
	  termsRow = (RelativeLayout)vw.findViewById(com.ixvoza.android.R.id.settings_terms);
	  npRow = (RelativeLayout)vw.findViewById(com.ixvoza.android.R.id.np_settings);
	  // Until the presenter answers, the row keeps the visibility set in the layout.
	  fingerprintRow = (RelativeLayout)vw.findViewById(com.ixvoza.android.R.id.fingerprint_settings);
	  fingerprintLabel = (TextView) vw.findViewById(com.ixvoza.android.R.id.fingerprint_settings_txt);
	  privacyTermsRow = (RelativeLayout)vw.findViewById(com.ixvoza.android.R.id.privacy_notice_terms);
	  privacyNoticeLabel = (TextView)vw.findViewById(com.ixvoza.android.R.id.privacy_notice);
	  dataPermissionsRow = (RelativeLayout)vw.findViewById(com.ixvoza.android.R.id.data_permissions_terms);
	  dataPermissionsLabel = (TextView)vw.findViewById(com.ixvoza.android.R.id.data_permissions);
	  contactPreferencesRow = (RelativeLayout)vw.findViewById(com.ixvoza.android.R.id.contact_preferences_terms);
	  contactPreferencesLabel = (TextView)vw.findViewById(com.ixvoza.android.R.id.contact_preferences);
	  privacyTitle = (TextView)vw.findViewById(com.ixvoza.android.R.id.title_privacy);

  	// Profile, language and terms log a page view before they push their fragment with
  	// showFragment, so this screen stays beneath them.
  	profileRow.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View view) {
			  OmnitureTags.trackPageView (73);
			  activity.showFragment(FragmentSettingsEditProfile.newInstance());
		  }
	  });

	  languageRow.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View view) {
			  OmnitureTags.trackPageView (74);
			  activity.showFragment(FragmentSettingsLanguage.newInstance());
		  }
	  });

	  termsRow.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View view) {
			  OmnitureTags.trackPageView (75);
			  activity.showFragment(FragmentTermsCategories.newInstance());
		  }
	  });

    // The np and fingerprint rows open their screens without any tracking call.
    npRow.setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
  			activity.showFragment(FragmentPrivacy.newInstance());
  		}
  	});

    fingerprintRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          activity.showFragment(FragmentFingerprintSettings.newInstance());
      }
    });

    // The three privacy rows track through Utils.trackOmniture, each with its own code, rather
    // than through OmnitureTags.
    privacyTermsRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
			  Utils.trackOmniture(313);
        // The privacy notice is opened with false, while data permissions and contact preferences
        // below are opened with true.
        activity.showFragment(FragmentPrivacyTerms.newInstance(false));
      }
    });

    dataPermissionsRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
			  Utils.trackOmniture(312);
        activity.showFragment(FragmentDataPermissionsSettings.newInstance(true));
      }
    });

    contactPreferencesRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
			  Utils.trackOmniture(311);
        activity.showFragment(FragmentContactPreferences.newInstance(true));
      }
    });

	  // Labels are set only after every view has been bound.
	  setLocalizedTexts();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, including a return from a child settings screen, so the page view is
    // logged again and the fingerprint row is checked against the current state.
    OmnitureTags.trackPageView (21);
    ((SettingsInterfaces.IntroPresenter)presenter).checkFingerprintEligibility();
  }
}
