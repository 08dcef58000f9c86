/*
 * Shows the language settings screen: a spinner of language names, a header, a prompt and an OK
 * button, with every text resolved from the settingsPage launch properties. onCreateView wires the
 * views first and then builds a SettingsLanguagePresenter bound to this fragment as its view.
 * onResume asks that presenter to refresh the choices, and the OK click hands it the spinner
 * position. The ChangeLanguageIntroView callbacks implemented here fill the spinner, show progress
 * or return to the settings intro screen. sendLanguage forwards a language name to the React
 * Native side as a device event.
 */
package com.ixvoza.android.features.settings.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.settings.SettingsInterfaces;
import com.ixvoza.android.features.settings.helper.PlaceholderArrayAdapter;
import com.ixvoza.android.features.settings.presenter.SettingsLanguagePresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class FragmentSettingsLanguage extends BaseFragment implements SettingsInterfaces.ChangeLanguageIntroView {

    Spinner languageSpinner;
    TextView headerText;
    TextView chooseLanguageText;
    Button okButton;

    @Override
    public void initViews() {

        // The presenter is given this fragment as its view. It is created after
        // initViews(rootView), so the spinner and button already exist, and onResume and the OK
        // click both cast it to SettingsLanguagePresenter.
        presenter = new SettingsLanguagePresenter(activity, this);

    }

    @Override
    public void onLanguageUnchanged() {
        activity.showFragment(FragmentSettingsIntro.newInstance());
    }

    @Override
    public void sendLanguage(String languageName) {
        // This requires the host to be a HomeActivity. The current React context is null until the
        // React instance has one, and in that case the event is dropped, not queued.
        ReactContext context = (ReactApplicationContext) ((HomeActivity) activity).getReactInstanceManager().getCurrentReactContext();
        if (context != null) {
            context
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onLanguageModule", languageName);
        }
    }

    @Override
    public void showProgressDialog() {
        Dialogs.showProgress(activity);

    }

    @Override
    public void showAlbanianSelected() {
        setSpinnerOptions(resolveString(LaunchProperties.settingsPage, "settings_albanian_language_option"));
    }

    /**
     * Builds three entries, the Albanian option, the English option and the given selection, then
     * selects index 2. For example, showEnglishSelected yields [Albanian, English, English] with
     * the third one shown, so pressing OK without touching the spinner sends position 2 to
     * changeLanguage.
     */
    public void setSpinnerOptions(String selected) {
        languageSpinner.setAdapter(new PlaceholderArrayAdapter(activity,
                R.layout.item_spinner_simple, new String[] {
                resolveString(LaunchProperties.settingsPage, "settings_albanian_language_option"),
                resolveString(LaunchProperties.settingsPage, "settings_english_language_option"), selected }));
        // The last entry holds the given selection
        languageSpinner.setSelection(2);
    }

    @Override
    public void showEnglishSelected() {
        setSpinnerOptions(resolveString(LaunchProperties.settingsPage, "settings_english_language_option"));
    }

    @Override
    public void showSettingsIntro() {
        activity.showFragment(FragmentSettingsIntro.newInstance());
    }

    public static FragmentSettingsLanguage newInstance() {
        return new FragmentSettingsLanguage();
    }

    @Override
    public String getScreenName() {
        return resolveString(LaunchProperties.settingsPage, "settings_language_header");
    }

    @Override
    public boolean consumesBackPress() {
        // Back always returns to the settings intro and reports the press as consumed.
        activity.replaceFragment(FragmentSettingsIntro.newInstance());
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_settings_language, container, false);

        initViews(rootView);
        initViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is non-null here because onCreateView, which creates it, runs before
        // onResume.
        OmnitureTags.trackPageView(23);

        ((SettingsLanguagePresenter) presenter).updateLanguageButtons();
    }

    @Override
    public void onLanguageChanged() {
        activity.showFragment(FragmentSettingsIntro.newInstance());
    }

    private void initViews(View rootView) {
        ((HomeActivity) activity).getSideMenuHelper().setupBackButton(
                rootView.findViewById(R.id.back), activity);

        languageSpinner = rootView.findViewById(R.id.languageSpinner);

        // The header and OK button IDs come from al.myvodafone.android.R, while the others come
        // from com.ixvoza.android.R. Each ID must exist in the resource class it is read from.
        headerText = rootView.findViewById(al.myvodafone.android.R.id.headerTitle);
        chooseLanguageText = rootView.findViewById(R.id.chooseLanguage);
        okButton = rootView.findViewById(al.myvodafone.android.R.id.okBtn);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is 0, 1 or 2, as laid out by setSpinnerOptions. The page view is
                // tracked even when the spinner is missing.
                if (languageSpinner != null) {
                    ((SettingsLanguagePresenter) presenter).changeLanguage(languageSpinner.getSelectedItemPosition());
                }

                OmnitureTags.trackPageView(79);
            }
        });

        bindTexts();

    }

    /**
     * Must run after the views are found, since each setText dereferences a field filled in
     * initViews(rootView).
     */
    private void bindTexts() {
        headerText.setText(resolveString(LaunchProperties.settingsPage, "settings_language_header"));
        chooseLanguageText.setText(resolveString(LaunchProperties.settingsPage, "settings_change_language_menu"));
        okButton.setText(resolveString(LaunchProperties.settingsPage, "settings_language_bt_ok"));
    }
}
