/*
 * Runs the terms-acceptance screen. It renders the full terms HTML in a WebView and shows a short
 * description whose terms and privacy phrases become links to in-app terms screens. Accept hands
 * control to the presenter, while decline or back finishes the activity. The presenter then drives
 * the rest through this view's callbacks: a permission dialog, permission results, an optional
 * trip to the system usage-access settings, and finally openHome or openSplashScreen. Each click
 * and permission handler builds an AspectJ join point and passes it to MetricsAspect before doing
 * its own work.
 */
package com.ixvoza.android.features.terms.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.authentication.view.LoginActivity;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.settings.view.FragmentGeneralTerms;
import com.ixvoza.android.features.settings.view.FragmentPrivacyTerms;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.terms.TermsInterfaces;
import com.ixvoza.android.features.terms.presenter.TermsPresenter;
import com.ixvoza.android.utils.custom.CustomMovementMethod;
import com.ixvoza.android.utils.smapi.Journeys;
import com.ixvoza.android.utils.smapi.OmnitureTags;
import com.ixvoza.lib.seclibng.MetricsAspect;

import java.lang.invoke.MethodHandles;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class TermsFragment extends BaseFragment implements TermsInterfaces.View {
    /**
     * Built once in the static initializer; each onRequestPermissionsResult call wraps it with the
     * live arguments through Factory.makeJP.
     */
    private static JoinPoint.StaticPart joinPoint;
    /**
     * Request code for the usage-access settings screen, set to 102 in the constructor;
     * onActivityResult reacts only to this code.
     */
    private int usageAccessRequestCode;
    /**
     * Created once per fragment instance in the constructor and reused for every bindViews call.
     */
    private CustomMovementMethod.CustomMovementListener movementListener;
    private MovementMethod movementMethod;
    /**
     * These view fields stay null until bindViews runs from onCreateView.
     */
    WebView webView;
    TextView termsText;
    Button acceptButton;
    Button declineButton;

    static {
        initJoinPoints();
    }

    public TermsFragment() {
        this.usageAccessRequestCode = 102;
        // The link targets are only markers: a click on them opens the matching in-app terms screen.
        this.movementListener = new CustomMovementMethod.CustomMovementListener(){

            @Override
            public void onLinkClick(String href, int linkType) {
                // The transaction is begun on every click, but an href matching neither marker is
                // never committed, so nothing happens.
                FragmentTransaction fragmentTransaction = TermsFragment.this.activity.getSupportFragmentManager().beginTransaction();
                if ("http://www.carrier.example/terms".equals(href)) {
                    FragmentGeneralTerms fragment = FragmentGeneralTerms.newInstance();
                    // add keeps this fragment underneath, and the back-stack entry lets back pop
                    // the terms screen again; a pop that leaves zero entries triggers the onAttach
                    // listener, which finishes the activity.
                    fragmentTransaction.add(R.id.frame, fragment);
                    fragmentTransaction.addToBackStack("FragmentTermsSettings");
                    fragmentTransaction.commit();
                    // Records the newly shown fragment on the host activity.
                    TermsFragment.this.activity.setCurrentFragment(fragment);
                } else if ("http://www.carrier.example/privacy".equals(href)) {
                    FragmentPrivacyTerms fragment = FragmentPrivacyTerms.newInstance(false);
                    fragmentTransaction.add(R.id.frame, fragment);
                    fragmentTransaction.addToBackStack("FragmentPrivacyTerms");
                    fragmentTransaction.commit();
                    TermsFragment.this.activity.setCurrentFragment(fragment);
                }
            }
        };
        // Set on termsText in bindViews, so link taps there reach onLinkClick above.
        this.movementMethod = CustomMovementMethod.withListener(this.movementListener);
    }

    // Static join point used to report onRequestPermissionsResult to the metrics aspect.
    private static void initJoinPoints() {
        Factory factory = new Factory("TermsFragment.java", TermsFragment.class);
        TermsFragment.joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onRequestPermissionsResult", "com.ixvoza.android.features.terms.view.TermsFragment", "int:[Ljava.lang.String;:[I", "requestCode:permissions:grantResults", "", "void"), 247);
    }

    private void loadTermsText() {
        // Passing a null base URL and null history URL loads the resolved HTML string directly,
        // decoded as UTF-8.
        this.webView.loadDataWithBaseURL(null, this.resolveString(LaunchProperties.termsPage, "terms_main_description_text_html_android"), "text/html", "utf-8", null);
        // Colour 0 is fully transparent, so the layout behind the WebView shows through.
        this.webView.setBackgroundColor(0);
    }

    public static TermsFragment newInstance() {
        return new TermsFragment();
    }

    @Override
    public boolean consumesBackPress() {
        // Back always finishes the host activity, and returning true marks the press as handled.
        this.activity.finish();
        return true;
    }

    @Override
    public void initViews() {
        // The presenter must exist before bindViews runs, because bindViews calls
        // presenter.onShow().
        this.presenter = new TermsPresenter(this.activity, this);
    }

    /**
     * The annotation only silences lint for API 21 calls such as the usage-access settings action;
     * it adds no runtime version check.
     */
    @TargetApi(value=21)
    @Override
    public void showPermissionRationale() {
        new AlertDialog.Builder(this.getActivity()).setTitle(this.resolveString(LaunchProperties.termsPage, "terms_usage_access_header_tx")).setMessage(this.resolveString(LaunchProperties.termsPage, "terms_usage_access_message_tx")).setPositiveButton(this.resolveString(LaunchProperties.termsPage, "terms_usage_access_positive_bt"), new DialogInterface.OnClickListener(){
            private static JoinPoint.StaticPart joinPoint;
            static {
                initJoinPoints();
            }

            private static void initJoinPoints() {
                Factory factory = new Factory("TermsFragment.java", MethodHandles.lookup().lookupClass());
                joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixvoza.android.features.terms.view.TermsFragment$5", "android.content.DialogInterface:int", "dialog:which", "", "void"), 157);
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The join point carries the listener as both this and target, plus the dialog and
                // the boxed button index; it is reported as a generic click and as a dialog click
                // before the dialog closes.
                JoinPoint point = Factory.makeJP(joinPoint, this, this, dialog, Conversions.intObject(which));
                MetricsAspect.aspectOf().onClickAdvice(point);
                MetricsAspect.aspectOf().onDialogClickAdvice(point);
                dialog.dismiss();
                // Opens the system usage-access settings; on return, onActivityResult sees
                // usageAccessRequestCode and continues the flow.
                Intent i = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                // Starting it from the fragment routes the result to this fragment's
                // onActivityResult.
                TermsFragment.this.startActivityForResult(i, TermsFragment.this.usageAccessRequestCode);
            }
        }).setNegativeButton(this.resolveString(LaunchProperties.termsPage, "terms_usage_access_negative_bt"), new DialogInterface.OnClickListener(){
            private static JoinPoint.StaticPart joinPoint;
            static {
                initJoinPoints();
            }

            private static void initJoinPoints() {
                Factory factory = new Factory("TermsFragment.java", MethodHandles.lookup().lookupClass());
                joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixvoza.android.features.terms.view.TermsFragment$4", "android.content.DialogInterface:int", "dialog:which", "", "void"), 164);
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                JoinPoint point = Factory.makeJP(joinPoint, this, this, dialog, Conversions.intObject(which));
                MetricsAspect.aspectOf().onClickAdvice(point);
                MetricsAspect.aspectOf().onDialogClickAdvice(point);
                // The negative button skips the settings screen and resumes the presenter flow at
                // once, the same step a return from settings reaches.
                dialog.dismiss();
                TermsPresenter termsPresenter = (TermsPresenter)TermsFragment.this.presenter;
                termsPresenter.continueAfterTerms();
            }
        }).create().show();
    }

    @Override
    public void openHome() {
        // Finishing after the launch leaves no terms screen to return to.
        this.activity.launchActivity(LoginActivity.class);
        this.activity.finish();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code and data are ignored, so any return from settings continues, whether or not
        // access was granted.
        if (requestCode == this.usageAccessRequestCode) {
            TermsPresenter presenter = (TermsPresenter)this.presenter;
            presenter.continueAfterTerms();
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Once the back stack falls to zero entries, for example after popping the last added
        // terms screen, the activity finishes.
        this.activity.getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener(){

            @Override
            public void onBackStackChanged() {
                if (TermsFragment.this.activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    TermsFragment.this.activity.finish();
                }
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracked once per fragment creation, not on each resume.
        Journeys.trackJourneyStep(2);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.layout_fragment_terms, container, false);
        // initViews must run first so the presenter exists.
        this.initViews();
        this.bindViews(view);
        return view;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    public void onPause() {
        super.onPause();
        // Pairs with presenter.onShow in bindViews.
        this.presenter.onHide();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The int request code is boxed so all three arguments fit the join point's Object array.
        JoinPoint point = Factory.makeJP(joinPoint, this, this, new Object[]{Conversions.intObject(requestCode), permissions, grantResults});
        MetricsAspect.aspectOf().onPermissionResultAdvice(point);
        TermsPresenter termsPresenter = (TermsPresenter)this.presenter;
        // The presenter decides the next step from the grant results.
        termsPresenter.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the journey step in onCreate, the page view is tracked on every resume.
        OmnitureTags.trackPageView(111);
    }

    @Override
    public void openSplashScreen() {
        // Starts HomeActivity and finishes this one.
        this.activity.launchActivity(HomeActivity.class);
        this.activity.finish();
    }

    @Override
    public void showTerms() {
        // Inflated without a parent because it becomes the dialog's content view.
        View v = this.activity.getLayoutInflater().inflate(R.layout.layout_permission_rationale_dialog, null);
        // Declared final so the continue button's listener can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this.getActivity()).setTitle(this.resolveString(LaunchProperties.termsPage, "terms_permission_rationale_header_tx")).setView(v).create();
        Button continueButton = (Button)v.findViewById(R.id.btnContinue);
        continueButton.setOnClickListener(new View.OnClickListener(){
            private static JoinPoint.StaticPart joinPoint;
            static {
                initJoinPoints();
            }

            private static void initJoinPoints() {
                Factory factory = new Factory("TermsFragment.java", MethodHandles.lookup().lookupClass());
                joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixvoza.android.features.terms.view.TermsFragment$6", "android.view.View", "v", "", "void"), 182);
            }

            @Override
            public void onClick(View v) {
                // Only the generic click advice applies here, since this is a view click and not a
                // dialog button.
                JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
                MetricsAspect.aspectOf().onClickAdvice(point);
                TermsPresenter presenter = (TermsPresenter)TermsFragment.this.presenter;
                // The presenter's permission request is made before the rationale dialog closes.
                presenter.requestNetPerformPermissions(TermsFragment.this);
                dialog.dismiss();
            }
        });
        // The button label and the phone, location and usage-access section texts all come from
        // termsPage.
        continueButton.setText(this.resolveString(LaunchProperties.termsPage, "terms_permission_rationale_continue_bt"));
        ((TextView)v.findViewById(R.id.phone_header_txt)).setText(this.resolveString(LaunchProperties.termsPage, "terms_permission_rationale_phone_header_tx"));
        ((TextView)v.findViewById(R.id.phone_message_txt)).setText(this.resolveString(LaunchProperties.termsPage, "terms_permission_rationale_phone_message_tx"));
        ((TextView)v.findViewById(R.id.location_header_txt)).setText(this.resolveString(LaunchProperties.termsPage, "terms_permission_rationale_location_header_tx"));
        ((TextView)v.findViewById(R.id.location_message_txt)).setText(this.resolveString(LaunchProperties.termsPage, "terms_permission_rationale_location_message_tx"));
        ((TextView)v.findViewById(R.id.usage_header_txt)).setText(this.resolveString(LaunchProperties.termsPage, "terms_permission_rationale_usage_access_header_tx"));
        ((TextView)v.findViewById(R.id.usage_message_txt)).setText(this.resolveString(LaunchProperties.termsPage, "terms_permission_rationale_usage_access_message_tx"));
        // The dialog is built without buttons, so the continue button inside the view is the only
        // way forward offered.
        dialog.show();
    }

    public void bindViews(View view) {
        // Every view lookup here expects these IDs in layout_fragment_terms.
        this.webView = (WebView) view.findViewById(al.myvodafone.android.R.id.webview);
        this.termsText = (TextView) view.findViewById(R.id.terms_text);
        this.acceptButton = (Button) view.findViewById(R.id.btnTermsAccept);
        this.acceptButton.setText(this.resolveString(LaunchProperties.termsPage, "terms_bt_terms_accept"));
        this.declineButton = (Button) view.findViewById(R.id.btnTermsDecline);
        this.acceptButton.setOnClickListener(new View.OnClickListener(){
            private static JoinPoint.StaticPart joinPoint;
            static {
                initJoinPoints();
            }

            private static void initJoinPoints() {
                Factory factory = new Factory("TermsFragment.java", MethodHandles.lookup().lookupClass());
                joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixvoza.android.features.terms.view.TermsFragment$2", "android.view.View", "view", "", "void"), 86);
            }

            @Override
            public void onClick(View view) {
                JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
                MetricsAspect.aspectOf().onClickAdvice(point);
                TermsPresenter termsPresenter = (TermsPresenter)TermsFragment.this.presenter;
                // Accept does no navigation itself; the presenter continues the flow through this
                // view's callbacks.
                termsPresenter.onNetPerformChecked();
            }
        });
        this.declineButton.setOnClickListener(new View.OnClickListener(){
            private static JoinPoint.StaticPart joinPoint;
            static {
                initJoinPoints();
            }

            private static void initJoinPoints() {
                Factory factory = new Factory("TermsFragment.java", MethodHandles.lookup().lookupClass());
                joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixvoza.android.features.terms.view.TermsFragment$3", "android.view.View", "view", "", "void"), 92);
            }

            @Override
            public void onClick(View view) {
                JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
                MetricsAspect.aspectOf().onClickAdvice(point);
                // Decline ends the screen the same way as a back press.
                TermsFragment.this.activity.finish();
            }
        });
        ((TextView)view.findViewById(R.id.textScreenTitle)).setText(this.resolveString(LaunchProperties.termsPage, "terms_tx_title"));
        // Turn the terms and privacy phrases into links handled by the movement listener.
        String finalText = this.resolveString(LaunchProperties.termsPage, "terms_small_description_text_html_android");
        // String.replace swaps every occurrence of the terms phrase for an anchor with the same
        // text, so "Read Terms now" with phrase "Terms" becomes "Read <a href='…'>Terms</a> now";
        // if the phrase is absent the text is unchanged.
        finalText = finalText.replace(this.resolveString(LaunchProperties.termsPage, "terms_terms_text_link"), "<a href='" + "http://www.carrier.example/terms" + "'>" + this.resolveString(LaunchProperties.termsPage, "terms_terms_text_link") + "</a>");

        // The privacy phrase is wrapped the same way, after the terms phrase.
        finalText = finalText.replace(this.resolveString(LaunchProperties.termsPage, "terms_app_privacy_text_link"), "<a href='" + "http://www.carrier.example/privacy" + "'>" + this.resolveString(LaunchProperties.termsPage, "terms_app_privacy_text_link") + "</a>");
        // Html.fromHtml turns the anchors into URL spans carrying the marker hrefs that
        // onLinkClick compares.
        this.termsText.setText(Html.fromHtml(finalText));
        // Without a movement method a TextView does not react to taps on its link spans.
        this.termsText.setMovementMethod(this.movementMethod);
        this.presenter.onShow();
        // The WebView terms load last, after the presenter has been told the screen is shown.
        this.loadTermsText();
    }
}
