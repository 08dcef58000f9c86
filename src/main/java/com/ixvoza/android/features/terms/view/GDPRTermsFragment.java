/*
 * Shows the GDPR terms text in a WebView, a link to the GDPR settings screen, and an accept button
 * that sends the stored preference response through GDPRTermsPresenter. The response arrives in
 * the fragment arguments and is copied into a static field on resume, so an accept click uses
 * whichever response was read last. Leaving is drastic: a back press ends the whole task and
 * process, an empty back stack finishes the activity, and the presenter's closeScreen finishes the
 * activity once the update call returns.
 */
package com.ixvoza.android.features.terms.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.settings.view.FragmentGDPRSettingsIntro;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.terms.GDPRTermsInterfaces;
import com.ixvoza.android.features.terms.presenter.GDPRTermsPresenter;
import com.ixvoza.android.service.responses.PreferenceListResponse;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomMovementMethod;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class GDPRTermsFragment extends BaseFragment implements GDPRTermsInterfaces.View {
    private TextView termsTextView;
    private WebView termsWebView;
    private Button acceptButton;
    /**
     * Static, so it is shared across instances and outlives the fragment. It stays null until
     * onResume reads the arguments, and an accept click while it is null sends nothing.
     */
    private static PreferenceListResponse gdprPreferenceResponse;

    /**
     * Only the anchor URL built in bindTexts opens the settings intro; any other link tap does
     * nothing here.
     */
    private CustomMovementMethod.CustomMovementListener linkListener = new CustomMovementMethod.CustomMovementListener() {
        @Override
        public void onLinkClick(String normalLink, int id) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            if ("http://www.operator.example/gdprterms".equals(normalLink)) {
                Utils.trackOmniture(314);
                FragmentGDPRSettingsIntro fragment = FragmentGDPRSettingsIntro.newInstance();
                // The intro is added above this fragment and pushed on the back stack, so popping
                // it returns to the terms.
                transaction.add(R.id.frame, fragment);
                transaction.addToBackStack(FragmentGDPRSettingsIntro.class.getSimpleName());
                transaction.commit();
                activity.setCurrentFragment(fragment);
            }
        }
    };
    /**
     * Built from linkListener and installed on termsTextView in bindTexts.
     */
    private MovementMethod linkMovementMethod = CustomMovementMethod.withListener(linkListener);


    /**
     * Wraps the configured GDPR text in a minimal HTML page with white body text and loads it with
     * no base URL. The transparent background lets the layout behind the WebView show through.
     */
    private void loadTermsHtml() {
        StringBuilder content = new StringBuilder();
        content.append("<html><head><style type=\"text/css\">");
        content.append("body{color: #fff; ");
        content.append("font-family:\u2018Vodafone Rg\u2019; }");

        content.append("</style></head><body>");

        content.append(resolveString(LaunchProperties.gdprPage, "gdpr_terms_text"));

        content.append("</body></html>");
        termsWebView.loadDataWithBaseURL(null, content.toString(), "text/html", "utf-8", null);
        termsWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void initViews() {
        // Called from onCreateView; the presenter must exist before the accept button can be
        // clicked, since the click casts it.
        presenter = new GDPRTermsPresenter(activity, this);
    }

    public static GDPRTermsFragment newInstance() {
        return new GDPRTermsFragment();
    }

    /**
     * The response travels as a Serializable argument, which the FragmentManager keeps across
     * fragment recreation; onResume reads it back.
     */
    public static GDPRTermsFragment createWithResponse(PreferenceListResponse preferenceListResponse) {

        Bundle b = new Bundle();
        b.putSerializable("BUNDLE_TAG_GPDR_PREF_RESPONSE", preferenceListResponse);
        final GDPRTermsFragment gdprTermsFragment = new GDPRTermsFragment();
        gdprTermsFragment.setArguments(b);
        return gdprTermsFragment;
    }

    @Override
    public boolean consumesBackPress() {
        // Finishes every activity in the task and then exits the process, so back cannot lead past
        // this screen without accepting.
        activity.finishAffinity();
        System.exit(0);

        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Whenever the activity's back stack becomes empty, for example after this fragment is
        // popped, the activity finishes instead of showing an empty frame.
        activity.getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int stackHeight = activity.getSupportFragmentManager().getBackStackEntryCount();
                if (stackHeight == 0) {
                    activity.finish();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.layout_fragment_gdpr_terms, container, false);

        initViews();
        // bindViews must run before bindTexts, which writes into termsTextView and acceptButton.
        bindViews(layout);
        bindTexts(layout);
        presenter.onHide();
        return layout;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments hold the response only when the fragment was created through
        // createWithResponse; otherwise the static field keeps its previous value.
        if (getArguments() != null && getArguments().containsKey("BUNDLE_TAG_GPDR_PREF_RESPONSE")) {
            gdprPreferenceResponse = (PreferenceListResponse) getArguments().getSerializable("BUNDLE_TAG_GPDR_PREF_RESPONSE");
        }
        OmnitureTags.trackPageView(223);
        presenter.onRefresh();
        // The HTML is rebuilt and reloaded on every resume.
        loadTermsHtml();
    }

    @Override
    public void closeScreen() {
        // Finishes the whole activity rather than just popping this fragment.
        activity.finish();
    }

    private void bindViews(View layout) {
        termsWebView = (WebView) layout.findViewById(al.myvodafone.android.R.id.webview);
        termsTextView = (TextView) layout.findViewById(R.id.terms_text);
        acceptButton = (Button) layout.findViewById(R.id.btnTermsAccept);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.trackOmniture(306);
                // The first-run flag is cleared before the request is sent, so it stays cleared
                // even if the update fails.
                Preferences.setFirstRun(false);
                // The progress dialog is shown while the update runs, and any result ends in
                // closeScreen.
                Dialogs.showProgress(activity);
                ((GDPRTermsPresenter) presenter).updatePreferences(gdprPreferenceResponse);
            }
        });
    }

    private void bindTexts(View layout) {
        ((TextView) layout.findViewById(R.id.textScreenTitle)).setText(resolveString(LaunchProperties.gdprPage, "gdpr_terms_page_title"));

        StringBuilder stringBuilder = new StringBuilder();
        // Builds a single anchor whose URL linkListener matches exactly, so both places must use
        // the same string.
        stringBuilder.append("<a href='")
                .append("http://www.operator.example/gdprterms")
                .append("'>")
                .append(resolveString(LaunchProperties.gdprPage, "gdpr_terms_link_text"))
                .append("</a>");

        termsTextView.setText(Html.fromHtml(stringBuilder.toString()));
        termsTextView.setMovementMethod(linkMovementMethod);

        acceptButton.setText(resolveString(LaunchProperties.gdprPage, "gdpr_terms_confirm_btn"));
    }
}
