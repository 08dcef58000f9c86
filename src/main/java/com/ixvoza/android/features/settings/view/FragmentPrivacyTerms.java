/*
 * Shows the privacy notice as HTML in a WebView and picks the back destination from the host
 * activity and the entry flow. newInstance stores the intro flag in the arguments, and onResume
 * copies it into initFrom and sets the header title. onViewCreated wires the back control and
 * loads the page. consumesBackPress then replaces with the settings intro under HomeActivity;
 * elsewhere it shows the privacy settings intro when opened from the intro, or pops the back
 * stack. onAttach makes the host finish once its back stack empties.
 */
package com.ixvoza.android.features.settings.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.settings.helper.TermsWebviewClient;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.smapi.OmnitureTags;
import com.ixvoza.lib.seclibng.MetricsAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FragmentPrivacyTerms extends BaseFragment {
    /**
     * Built once by the static initializer and reused for every back click, so the metrics aspect
     * always receives the same method signature.
     */
    private static JoinPoint.StaticPart backClickJoinPoint;
    private WebView webView;
    /**
     * True when opened from the intro flow. It is only set in onResume, so a back press before the
     * first resume takes the pop path.
     */
    private boolean initFrom = false;

    static {
        initJoinPoints();
    }

    // Join point describing the back button's onClick for the metrics aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("FragmentPrivacyTerms.java", FragmentPrivacyTerms.class);
        backClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.ixvoza.android.features.settings.view.FragmentPrivacyTerms$1",
                "android.view.View", "v", "", "void"), 120);
    }

    /**
     * Sets up the views.
     */
    private void setupViews(View rootView) {
        // Under a HomeActivity that has a toolbar helper, the helper owns the back button.
        // Otherwise the drawer toggle is hidden and the back click is wired here.
        if (activity != null && activity instanceof HomeActivity && ((HomeActivity) activity).getToolbarHelper() != null) {
            View back = rootView.findViewById(R.id.back);
            ((HomeActivity) activity).getToolbarHelper().setupBackButton(back, activity);

        } else {
            View toggle = rootView.findViewById(R.id.toggleDrawer);
            View back = rootView.findViewById(R.id.back);
            if (toggle != null) {
                // INVISIBLE rather than GONE keeps the toggle's space in the header layout.
                toggle.setVisibility(View.INVISIBLE);
            }
            if (back != null) {
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click is reported to the metrics aspect before navigating; the
                        // result of consumesBackPress is not used here.
                        JoinPoint joinPoint = Factory.makeJP(backClickJoinPoint, this, this, view);
                        MetricsAspect.aspectOf().trackClick(joinPoint);
                        consumesBackPress();
                    }
                });
            }
        }

        // The cast assumes the layout's terms view is a WebView. The page text is resolved from
        // the GDPR page properties, and TermsWebviewClient, built with the host activity, handles
        // the WebView's navigation.
        webView = (WebView) rootView.findViewById(R.id.terms);
        webView.setWebViewClient(new TermsWebviewClient(activity));
        // The HTML is passed as plain text, not base64 or URL-encoded. The encoding argument
        // tells the WebView how to read the text.
        webView.loadDataWithBaseURL(null,
                resolveString(LaunchProperties.gdprPage, "gdpr_settings_privacy_privacy_notice_item_description"), "text/html", "UTF-8", null);
    }

    @Override
    public void initViews() {
    }

    public static FragmentPrivacyTerms newInstance(boolean initFromIntro) {
        Bundle args = new Bundle();
        // Keeping the flag in the arguments lets it survive fragment re-creation; onResume reads
        // it back by the same key.
        args.putBoolean("BUNDLE_TAG_INIT_FROM", initFromIntro);

        FragmentPrivacyTerms fragment = new FragmentPrivacyTerms();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return resolveString(LaunchProperties.gdprPage, "gdpr_settings_privacy_privacy_notice_item");
    }

    @Override
    public boolean consumesBackPress() {
        // HomeActivity hosts always go to the settings intro and report the press as consumed.
        if (activity != null && activity instanceof HomeActivity) {
            activity.replaceFragment(FragmentSettingsIntro.newInstance());
            return true;
        } else if (activity != null) {

            if (initFrom) {
                activity.showFragment(FragmentGDPRSettingsIntro.newInstance());
                return true;
            } else {
                // After the pop, the current fragment is cleared, and control falls through so the
                // base class result is returned.
                activity.getSupportFragmentManager()
                        .popBackStack();
                activity.setCurrentFragment(null);
            }
        }
        return super.consumesBackPress();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // On any back stack change of the host's manager, the activity is finished when the back
        // stack is empty.
        activity.getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The count is checked on every change, so the activity closes as soon as the last
                // entry is popped, for example by the pop in consumesBackPress.
                if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_privacy_terms, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        OmnitureTags.trackPageView(222);
        // The containsKey check keeps initFrom false when the fragment was built without
        // newInstance.
        if (getArguments() != null && getArguments().containsKey("BUNDLE_TAG_INIT_FROM")) {
            initFrom = getArguments().getBoolean("BUNDLE_TAG_INIT_FROM");
        }
        ((TextView) getView().findViewById(al.myvodafone.android.R.id.headerTitle)).setText(getScreenName());

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews needs the inflated hierarchy, so it runs here once onCreateView has returned
        // it.
        setupViews(view);
    }


}
