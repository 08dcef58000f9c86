/*
 * Shows a privacy settings screen with two opt-in toggles: an anonymized NetPerform service, and a
 * personalized service that only works while the anonymized one runs; from API 23 it also shows a
 * usage-access cell. getInstance stores the model in shared preferences and onCreateView reads it
 * back, then registers the fragment with two singleton listener hubs. Those hubs call
 * onServiceStarted/Stopped/Error and onPersonalizationEnabled/Disabled/Error, which update toggles
 * and warning layouts on the UI thread. Toggle taps either send a request or open a confirmation
 * dialog, and boolean flags block duplicate requests and chain steps. Turning on personalization
 * with the service off starts the service first; turning off the service with personalization on
 * disables personalization first.
 */
package com.lorrania.netperform.fragments.v2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.lorrania.analytics.Analytics;
import com.lorrania.commonui.dialog.VFOverlayDialog;
import com.lorrania.commonui.dialog.VFToast;
import com.lorrania.commonui.fragments.v2.VFBaseAnimatedFragment;
import com.lorrania.commonui.interfaces.VFBaseFragmentInterface;
import com.lorrania.commonui.widgets.VfgClickCell;
import com.lorrania.commonutils.util.PermissionsUtil;
import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.customview.VfgBulletParagraphLayout;
import com.lorrania.netperform.customview.VfgParagraphLayout;
import com.lorrania.netperform.listeners.AnonymizedLinkClickedListener;
import com.lorrania.netperform.listeners.GlobalNetPerformStateListener;
import com.lorrania.netperform.listeners.NetperformPersonalizedServiceListener;
import com.lorrania.netperform.listeners.NetperformServiceListener;
import com.lorrania.netperform.listeners.PersonalizedLinkClickedListener;
import com.lorrania.netperform.listeners.PersonalizedServiceListener;
import com.lorrania.netperform.model.ConfigManager;
import com.lorrania.netperform.model.PrivacyOptions.VfgBaseParagraphModel;
import com.lorrania.netperform.model.PrivacyOptions.VfgPrivacyOptionsItemModel;
import com.lorrania.netperform.model.PrivacyOptions.VfgPrivacyOptionsModel;
import com.lorrania.netperform.utils.NetperformTracking;
import com.lorrania.netperform.utils.SavingObjectUtil;
import com.lorrania.securestorage.VFPreferences;
import com.ixvoza.netperform.NetPerformContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VfgPrivacyOptionsFragment extends VFBaseAnimatedFragment implements VFBaseFragmentInterface, NetperformPersonalizedServiceListener, NetperformServiceListener {
    /**
     * Shared-preferences key that getInstance writes the model under and onCreateView reads it
     * from. Both sides must use this same key, because the model reaches the fragment this way and
     * not through fragment arguments.
     */
    private static final String PRIVACY_OBJECT_REF_NAME = "privacyModelRefName";

    /**
     * Bundle key for isPersonalizeStartNeeded, the pending "start personalization once the service
     * has started" step.
     */
    private static final String IS_PERSONALIZING = "IS_PERSONALIZING";

    /**
     * Bundle key that holds isPersonalizeStopNeeded, the pending "stop the service once
     * personalization is disabled" step, despite the key's wording.
     */
    private static final String IS_SERVICE_STOPPING = "IS_SERVICE_STOPPING";

    /**
     * Static handler shared by every instance of this fragment, bound to the looper of the thread
     * that first loads the class. resetUserIdAndStartPersonalize polls on it, and onDestroyView
     * removes every callback posted to it, including callbacks posted by other instances.
     */
    private static Handler waitForCoreHandler = new Handler();
    /**
     * Request codes that onRequestPermissionsResult uses to tell the personalized and anonymized
     * permission results apart.
     */
    private final int PERSONALIZED_REQUEST_CODE = 0;
    private final int ANONYMIZED_REQUEST_CODE = 1;
    /**
     * The msisdn must be a plus sign followed by 10 to 13 digits and nothing else. For example,
     * "+1234567890" has 10 digits and passes, "+123456789" has 9 and fails, and "1234567890" fails
     * because it lacks the plus sign.
     */
    private String phoneNumberFormatComparison = "^[+][0-9]{10,13}$";
    private View rootView, scrollView, personalizedWarningLayout, anonymizedWarningLayout;
    private VfgPrivacyOptionsModel model;
    private TextView pageTitle, personalizedDescription, anonymizedDescription, anonymizedWarningTextView,
            personalizedWarningTextView, personalizedPrivacyPolicy, anonymizedPrivacyPolicy,
            usageAccessDescriptionTextView, usageAccessSubDescriptionTextView;
    private String title;
    private CardView personalizedCardView, usageAccessCardView;
    private VfgClickCell personalizedToggleClickCell, personalizedExpandedClickCell,
            anonymizedToggleClickCell, anonymizedExpandedClickCell, usageAccessCell;
    private ImageView personalizedWarningDownArrow, anonymizedWarningDownArrow;
    /**
     * showConfirmationToast is set in onServiceStarted when a chained personalization start
     * begins, and onPersonalizationEnabled consumes it. The four starting/stopping flags mark a
     * request in flight: they are set when the request goes out and cleared by the matching
     * callback or by either error callback, so repeated taps send no second request.
     */
    private boolean showConfirmationToast, isServiceStarting, isPersonalizeStarting,
            isServiceStopping, isPersonalizeStopping;
    /**
     * Follow-up steps waiting on a callback: start personalization when onServiceStarted arrives,
     * or disable the service when onPersonalizationDisabled arrives. Both are saved across
     * recreation.
     */
    private boolean isPersonalizeStartNeeded, isPersonalizeStopNeeded;
    /**
     * isPersonalizedVisible is true only when the msisdn is valid, and the personalized
     * show-methods do nothing while it is false. The second flag makes onServiceStarted skip its
     * UI update, so both cards stay in progress until the personalization result arrives.
     */
    private boolean isPersonalizedVisible, isServiceWillTurnOnToTurnOnPersonalization = false;
    /**
     * Counterpart for the chained stop: while set, onPersonalizationDisabled leaves the UI alone,
     * and onServiceStopped resets the personalized card as well as the anonymized one.
     */
    private boolean isPersonalizationWillTurnOffToTurnOffService = false;
    private AnonymizedLinkClickedListener anonymizedLinkClickedListener;
    private PersonalizedLinkClickedListener personalizedLinkClickedListener;
    /**
     * Set by onRequestPermissionsResult so that the onResume that follows the permission dialog
     * skips one initUiContent redraw; onResume clears it again.
     */
    private boolean isNativePermissionsJustGranted = false;

    public VfgPrivacyOptionsFragment() {
    }

    /**
     * Each call overwrites the stored model, so any instance created afterwards loads the model
     * from the most recent call. The returned fragment itself carries no state.
     */
    public static VfgPrivacyOptionsFragment getInstance(VfgPrivacyOptionsModel privacyOptionsModel, Context context) {
        VfgPrivacyOptionsFragment vfgPrivacyOptionsFragment = new VfgPrivacyOptionsFragment();
        SavingObjectUtil.saveObjectInSharedPreferences(privacyOptionsModel, context, PRIVACY_OBJECT_REF_NAME);
        return vfgPrivacyOptionsFragment;
    }

    @Override
    public View getScrollView() {
        return scrollView;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof AnonymizedLinkClickedListener) {
            anonymizedLinkClickedListener = (AnonymizedLinkClickedListener) activity;
        }
        if (activity instanceof PersonalizedLinkClickedListener) {
            personalizedLinkClickedListener = (PersonalizedLinkClickedListener) activity;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vfg_netperform_fragment_privacy_options, container, false);
        model = (VfgPrivacyOptionsModel) SavingObjectUtil.getSavedObjectFromSharedPreferences(VfgPrivacyOptionsModel.class, getActivity(), PRIVACY_OBJECT_REF_NAME);
        PersonalizedServiceListener.getInstance().addListener(this);
        GlobalNetPerformStateListener.getInstance().addListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the handler stops a pending 100 ms poll from resetUserIdAndStartPersonalize
        // from firing after the view is gone.
        waitForCoreHandler.removeCallbacksAndMessages(null);
        PersonalizedServiceListener.getInstance().removeListener(this);
        GlobalNetPerformStateListener.getInstance().removeListener(this);
    }

    @Override
    public void onPersonalizationDisabled() {
        Log.e("netperform", "onPersonalizedStopped");
        isPersonalizeStopping = false;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // In the chained stop, the toggles stay disabled here; onServiceStopped later
                    // clears the flag and redraws both cards.
                    if (isPersonalizationWillTurnOffToTurnOffService) {
                    } else {
                        personalizedIsTurnedOff();
                    }
                }
            });
        }
        NetperformTracking.onButtonClicked("visitor_permission_disable", "Settings Privacy Page", "Turn Off Tailored Service", null);
        // This finishes the chain started in turnOffAnonymized. The flag is cleared before
        // disableNetPerform so a repeated callback does not stop the service twice.
        if (isPersonalizeStopNeeded) {
            isPersonalizeStopNeeded = false;
            NetPerform.disableNetPerform();
        }
    }

    @Override
    public void onPersonalizationEnabled() {
        Log.e("netperform", "onPersonalizedStarted");
        isPersonalizeStarting = false;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isServiceWillTurnOnToTurnOnPersonalization) {
                        isServiceWillTurnOnToTurnOnPersonalization = false;
                        serviceIsTurnedOn();
                    } else {
                        enableBothToggles();
                    }
                    hidePersonalizedWarningLayoutAndSwitchToggleOn();
                    if (showConfirmationToast) {
                        showConfirmationToast = false;
                        VFToast.make((ViewGroup) getActivity().findViewById(android.R.id.content), NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_anonymized_with_tailored_info_message"));
                    }
                }
            });
        }
        // Same preference key that onServiceStarted sets to true and onServiceStopped sets to
        // false.
        VFPreferences.putBoolean("NetPerform", "NetworkOptimisationStateEnable", true);
        NetperformTracking.onButtonClicked("visitor_permission_enable", "Settings Privacy Page", "Turn On Tailored Service", null);
    }

    @Override
    public void onPersonalizationError() {
        isServiceStarting = false;
        isPersonalizeStopNeeded = false;
        isPersonalizationWillTurnOffToTurnOffService = false;
        isServiceStopping = false;
        isPersonalizeStarting = false;
        isPersonalizeStopping = false;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A chained start ends here with the service on; otherwise the toggle
                // disabled by the tap is given back.
                if (isServiceWillTurnOnToTurnOnPersonalization) {
                    isServiceWillTurnOnToTurnOnPersonalization = false;
                    serviceIsTurnedOn();
                } else {
                    enableAnonymizedToggle();
                }
                showPersonalizedErrorAndEnableToggleClick();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean areAllPermissionsGranted = true;
        // Set whatever the outcome, so the onResume that follows skips its own redraw; a denial
        // has already redrawn above.
        isNativePermissionsJustGranted = true;
        if (requestCode == PERSONALIZED_REQUEST_CODE) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    Log.e("netperform", grantResult + " is Denied");
                    areAllPermissionsGranted = false;
                    break;
                }
            }
            if (areAllPermissionsGranted) {
                Log.i("netperform", "personalized permissions are granted");
            } else {
                initUiContent();
            }
        } else if (requestCode == ANONYMIZED_REQUEST_CODE) {

            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    areAllPermissionsGranted = false;
                    break;
                }
            }
            if (areAllPermissionsGranted) {
                Log.i("netperform", "Anonymized permissions are granted");
            } else {
                initUiContent();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            usageAccessCardView.setVisibility(View.VISIBLE);
            if (PermissionsUtil.isUsageAccessPermissionGranted(getActivity())) {
                // The ON word is passed as a format argument into the title, then located with
                // indexOf and bolded. If the title is "Usage access: ON", start1 is 14 and the
                // span covers 14 to 16. If the word is absent, indexOf returns -1 and setSpan
                // throws.
                String onString = NetPerform.getVfgContentManager().getStringByKey("netperform_on_capital");
                CharSequence usageAccessDescription = (CharSequence) NetPerform.getVfgContentManager().
                        getStringByKey("netperform_usage_access_cell_title", onString);
                SpannableString head = new SpannableString(usageAccessDescription);
                int start1 = usageAccessDescription.toString().indexOf(onString);
                StyleSpan b = new StyleSpan(Typeface.BOLD);
                head.setSpan(b, start1, start1 + onString.length(), 0);
                usageAccessCell.setTitle(head);

            } else {
                // Mirrors the granted branch using the OFF word.
                String offString = NetPerform.getVfgContentManager().getStringByKey("netperform_off_capital");
                CharSequence usageAccessDescription = (CharSequence) NetPerform.getVfgContentManager().
                        getStringByKey("netperform_usage_access_cell_title", offString);
                SpannableString head = new SpannableString(usageAccessDescription);
                int start1 = usageAccessDescription.toString().indexOf(offString);
                StyleSpan b = new StyleSpan(Typeface.BOLD);
                head.setSpan(b, start1, start1 + offString.length(), 0);
                usageAccessCell.setTitle(head);
            }
            usageAccessDescriptionTextView.setText(NetPerform.getVfgContentManager().
                    getStringByKey("netperform_usage_access_cell_description", NetPerform.getVfgContentManager().getStringByKey("netperform_config_app_name")));
            usageAccessSubDescriptionTextView.setText(NetPerform.getVfgContentManager().
                    getStringByKey("netperform_usage_access_cell_sub_description"));
        }

        // A redraw here picks up state changes made while the fragment was paused, except right
        // after a permission result.
        if (!isNativePermissionsJustGranted)
            initUiContent();
        else
            isNativePermissionsJustGranted = false;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_PERSONALIZING, isPersonalizeStartNeeded);
        outState.putBoolean(IS_SERVICE_STOPPING, isPersonalizeStopNeeded);
    }

    @Override
    public void onServiceError() {
        isServiceStarting = false;
        isPersonalizeStartNeeded = false;
        isServiceWillTurnOnToTurnOnPersonalization = false;
        isPersonalizationWillTurnOffToTurnOffService = false;
        isServiceStopping = false;
        isPersonalizeStarting = false;
        isPersonalizeStopping = false;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAnonymizedErrorAndEnableToggleClick();
            }
        });
    }

    @Override
    public void onServiceStarted() {
        Log.e("netperform", "onStarted");
        isServiceStarting = false;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isServiceWillTurnOnToTurnOnPersonalization) {
                        serviceIsTurnedOn();
                    }
                }
            });
        }
        VFPreferences.putBoolean("NetPerform", "NetworkOptimisationStateEnable", true);
        NetperformTracking.onButtonClicked("visitor_permission_enable", "Settings Privacy Page", "Turn On Network Optimisation", null);
        if (isPersonalizeStartNeeded) {
            Log.e("netperform", "starting personalizedService");
            isPersonalizeStartNeeded = false;
            showConfirmationToast = true;
            resetUserIdAndStartPersonalize();
        }
    }

    @Override
    public void onServiceStopped() {
        Log.e("netperform", "onStopped");
        isServiceStopping = false;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isPersonalizationWillTurnOffToTurnOffService) {
                        isPersonalizationWillTurnOffToTurnOffService = false;
                        personalizedIsTurnedOff();
                    } else {
                        enableBothToggles();
                    }
                    showAnonymizedWarningLayoutAndSwitchToggleOff();
                }
            });
        }

        VFPreferences.putBoolean("NetPerform", "NetworkOptimisationStateEnable", false);

        NetperformTracking.onButtonClicked("visitor_permission_disable", "Settings Privacy Page", "Turn Off Network Optimisation", null);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            isPersonalizeStartNeeded = savedInstanceState.getBoolean(IS_PERSONALIZING, false);
            isPersonalizeStopNeeded = savedInstanceState.getBoolean(IS_SERVICE_STOPPING, false);
        }
    }

    /**
     * Returns true only if PermissionsUtil asks for a rationale for every permission; the first
     * permission that needs none makes it false. An empty array gives true.
     */
    private boolean shouldShowThePermissionDescription(String[] permissionsArray) {
        boolean shouldShow = true;
        for (String permission : permissionsArray) {
            if (!PermissionsUtil.shouldShowThePermissionDescription(getActivity(), permission)) {
                shouldShow = false;
                break;
            }
        }
        return shouldShow;
    }

    /**
     * These helpers change only whether a toggle accepts taps, never its on/off state. Requests
     * disable toggles while work is in flight, and callbacks or dialog buttons enable them again.
     */
    private void disableAnonymizedToggle() {
        anonymizedToggleClickCell.setToggleEnableState(false);
    }

    private void disableBothToggles() {
        anonymizedToggleClickCell.setToggleEnableState(false);
        personalizedToggleClickCell.setToggleEnableState(false);
    }

    private void disablePersonalizedToggle() {
        personalizedToggleClickCell.setToggleEnableState(false);
    }

    private void enableAnonymizedToggle() {
        anonymizedToggleClickCell.setToggleEnableState(true);
    }

    private void enableBothToggles() {
        anonymizedToggleClickCell.setToggleEnableState(true);
        personalizedToggleClickCell.setToggleEnableState(true);
    }

    private void enablePersonalizedToggle() {
        personalizedToggleClickCell.setToggleEnableState(true);
    }

    /**
     * Sets the anonymized toggle to on and enabled, and hides the whole warning block: layout,
     * text and arrow.
     */
    private void hideAnonymizedWarningLayoutAndSwitchToggleOn() {
        anonymizedToggleClickCell.setToggleEnableState(true);
        anonymizedToggleClickCell.setToggleState(true);
        anonymizedWarningLayout.setVisibility(View.GONE);
        anonymizedWarningTextView.setVisibility(View.GONE);
        anonymizedWarningDownArrow.setVisibility(View.GONE);
    }

    /**
     * Personalized counterpart. It is not guarded by isPersonalizedVisible, so
     * initPersonalizedCardContent can also use it on a hidden card.
     */
    private void hidePersonalizedWarningLayoutAndSwitchToggleOn() {
        personalizedToggleClickCell.setToggleEnableState(true);
        personalizedToggleClickCell.setToggleState(true);
        personalizedWarningTextView.setVisibility(View.GONE);
        personalizedWarningDownArrow.setVisibility(View.GONE);
        personalizedWarningLayout.setVisibility(View.GONE);
    }

    /**
     * An empty model stands in when nothing was stored. Components must be found before content is
     * written into them, and the page view is tracked once per init.
     */
    private void init() {
        if (model == null) {
            model = new VfgPrivacyOptionsModel();
        }
        initUiComponents();
        initUiContent();
        trackPageLoaded();
    }

    /**
     * The toggle state comes from NetPerform.isOptedIn, not from the model; the model supplies
     * only the texts and the toggle style.
     */
    private void initAnonymizedCardContent() {
        VfgPrivacyOptionsItemModel anonymizedItemModel = model.getAnonymizedModel();

        anonymizedToggleClickCell.setTitle(anonymizedItemModel.getTitle());

        if (model.isUseClickableCellSwitch()) {
            anonymizedToggleClickCell.setMode(VfgClickCell.NATIVE_SWITCH);

        } else {
            anonymizedToggleClickCell.setMode(VfgClickCell.TOGGLE);
        }
        anonymizedDescription.setText(anonymizedItemModel.getDescription());
        if (model.getAnonymizedModel().getPrivacyPolicyModel() != null) {

            // The text is built as plain text, a space, then clickable text. The spans are set on
            // ss1 before appending, so they move with it. For example, with "See our" (7 chars)
            // and "policy", the link covers positions 8 to 14.
            SpannableString ss = new SpannableString(model.getAnonymizedModel().getPrivacyPolicyModel().getPrivacyPlainText());
            SpannableString ss1 = new SpannableString(model.getAnonymizedModel().getPrivacyPolicyModel().getPrivacyClickableText());

            ss1.setSpan(new UnderlineSpan(), 0, model.getAnonymizedModel().getPrivacyPolicyModel().getPrivacyClickableText().length(), 0);
            // Without the LinkMovementMethod set below, the ClickableSpan would never receive
            // taps. A null listener makes the tap do nothing.
            ss1.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (anonymizedLinkClickedListener != null) {
                        anonymizedLinkClickedListener.onAnonymizedLinkClicked();
                    }
                }
            }, 0, model.getAnonymizedModel().getPrivacyPolicyModel().getPrivacyClickableText().length(), 0);


            ss1.setSpan(new ForegroundColorSpan(Color.BLACK),
                    0, model.getAnonymizedModel().getPrivacyPolicyModel().getPrivacyClickableText().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(ss);
            ssb.append(" ");
            ssb.append(ss1);
            anonymizedPrivacyPolicy.setText(ssb);
            anonymizedPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
            anonymizedPrivacyPolicy.setVisibility(View.VISIBLE);
        }
        anonymizedExpandedClickCell.setTitle(anonymizedItemModel.getQuestion());

        // The answer body is built from the model's paragraph list and shown when the expandable
        // cell opens.
        anonymizedExpandedClickCell.setExpandableContentLayout(createBodyView(anonymizedItemModel.getContents()));

        // When opted out, only the layout and arrow are made visible. The warning text keeps its
        // current visibility and wording.
        if (NetPerform.isOptedIn()) {
            anonymizedToggleClickCell.setToggleState(true);
            anonymizedWarningLayout.setVisibility(View.GONE);
            Log.e("netperform", "service on based on state");
        } else {
            Log.e("netperform", "service off based on state");
            anonymizedToggleClickCell.setToggleState(false);
            anonymizedWarningLayout.setVisibility(View.VISIBLE);
            anonymizedWarningDownArrow.setVisibility(View.VISIBLE);
        }
    }

    private void initPersonalizedCardContent() {
        // The null check comes first so trim and matches never run on null. The card shows only
        // for a msisdn such as "+1234567890"; anything else hides the card.
        if (model.getMsisdn() != null && !model.getMsisdn().trim().isEmpty() && model.getMsisdn().matches(phoneNumberFormatComparison)) {
            isPersonalizedVisible = true;
            VfgPrivacyOptionsItemModel personalizedItemModel = model.getPersonalizedModel();

            personalizedToggleClickCell.setTitle(personalizedItemModel.getTitle());

            if (model.isUseClickableCellSwitch()) {
                personalizedToggleClickCell.setMode(VfgClickCell.NATIVE_SWITCH);

            } else {
                personalizedToggleClickCell.setMode(VfgClickCell.TOGGLE);
            }
            personalizedDescription.setText(personalizedItemModel.getDescription());
            // Same plain-space-link construction as the anonymized card, wired to the personalized
            // listener.
            if (model.getPersonalizedModel().getPrivacyPolicyModel() != null) {

                SpannableString privacyPlainText = new SpannableString(model.getPersonalizedModel().getPrivacyPolicyModel().getPrivacyPlainText());
                SpannableString privacyClickableText = new SpannableString(model.getPersonalizedModel().getPrivacyPolicyModel().getPrivacyClickableText());

                privacyClickableText.setSpan(new UnderlineSpan(), 0, model.getPersonalizedModel().getPrivacyPolicyModel().getPrivacyClickableText().length(), 0);
                privacyClickableText.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        if (personalizedLinkClickedListener != null) {
                            personalizedLinkClickedListener.onPersonalizedLinkClicked();
                        }
                    }
                }, 0, model.getPersonalizedModel().getPrivacyPolicyModel().getPrivacyClickableText().length(), 0);


                privacyClickableText.setSpan(new ForegroundColorSpan(Color.BLACK),
                        0, model.getPersonalizedModel().getPrivacyPolicyModel().getPrivacyClickableText().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(privacyPlainText);
                ssb.append(" ");
                ssb.append(privacyClickableText);
                personalizedPrivacyPolicy.setText(ssb);
                personalizedPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
                personalizedPrivacyPolicy.setVisibility(View.VISIBLE);
            }
            personalizedExpandedClickCell.setTitle(personalizedItemModel.getQuestion());

            personalizedExpandedClickCell.setExpandableContentLayout(createBodyView(personalizedItemModel.getContents()));


            // Personalization counts as on only when the service is also opted in, since it
            // depends on the running service.
            if (NetPerform.isOptedIn() && NetPerform.isPersonalizedServiceEnabled()) {
                hidePersonalizedWarningLayoutAndSwitchToggleOn();
                Log.e("netperform", "personalized on based on state");
            } else {
                Log.e("netperform", "personalized off based on state");

                showPersonalizedWarningLayoutAndSwitchToggleOff();

            }

        } else {
            // The hidden card is still set to toggle-on and enabled. isPersonalizedVisible is then
            // false, so the guarded personalized show-methods leave it untouched.
            personalizedCardView.setVisibility(View.GONE);
            hidePersonalizedWarningLayoutAndSwitchToggleOn();
            isPersonalizedVisible = false;
        }


    }

    /**
     * Both warning layouts contain views with the same ids, so their text and arrow are looked up
     * inside each layout rather than from rootView.
     */
    private void initUiComponents() {
        scrollView = rootView.findViewById(R.id.scrollView);
        pageTitle = rootView.findViewById(R.id.privacy_options_page_title);

        personalizedCardView = rootView.findViewById(R.id.personalized_cardView);
        usageAccessCardView = rootView.findViewById(R.id.usage_access_cardView);
        usageAccessCell = rootView.findViewById(R.id.usage_access_cell);
        usageAccessDescriptionTextView = rootView.findViewById(R.id.usage_access_description);
        usageAccessSubDescriptionTextView = rootView.findViewById(R.id.usage_access_sub_description);

        personalizedToggleClickCell = rootView.findViewById(R.id.personalized_toggle_cell);
        personalizedExpandedClickCell = rootView.findViewById(R.id.personalized_expandable_cell);
        personalizedDescription = rootView.findViewById(R.id.personalized_description);
        personalizedPrivacyPolicy = rootView.findViewById(R.id.personalized_privacy_policy);

        anonymizedToggleClickCell = rootView.findViewById(R.id.anonymous_toggle_cell);
        anonymizedExpandedClickCell = rootView.findViewById(R.id.anonymous_expanded_cell);
        anonymizedDescription = rootView.findViewById(R.id.anonymous_description);
        anonymizedPrivacyPolicy = rootView.findViewById(R.id.anonymous_privacy_policy);

        personalizedToggleClickCell.setStripVisibility(View.GONE);
        personalizedExpandedClickCell.setStripVisibility(View.GONE);
        anonymizedToggleClickCell.setStripVisibility(View.GONE);
        anonymizedExpandedClickCell.setStripVisibility(View.GONE);

        // The dimension resource is converted to whole pixels and used as the minimum height of
        // both expandable cells.
        int minHeight = (int) getResources().getDimension(R.dimen.vfg_netperform_privacy_option_cell_height);

        anonymizedExpandedClickCell.findViewById(R.id.vfg_commonui_layout_clickcell).setMinimumHeight(minHeight);
        personalizedExpandedClickCell.findViewById(R.id.vfg_commonui_layout_clickcell).setMinimumHeight(minHeight);

        personalizedWarningLayout = rootView.findViewById(R.id.privacy_personalized_service_warning_layout);
        anonymizedWarningLayout = rootView.findViewById(R.id.privacy_anonymized_service_warning_layout);
        personalizedWarningTextView = personalizedWarningLayout.findViewById(R.id.warning_cell_textView);
        anonymizedWarningTextView = anonymizedWarningLayout.findViewById(R.id.warning_cell_textView);
        personalizedWarningTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_personalized_service_off_warning"));
        anonymizedWarningTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_anonymized_service_off_warning"));

        personalizedWarningDownArrow = personalizedWarningLayout.findViewById(R.id.warning_down_arrow);
        anonymizedWarningDownArrow = anonymizedWarningLayout.findViewById(R.id.warning_down_arrow);

        // A tap reads the current toggle state. When off, it starts the turn-on flow; when on, it
        // disables the toggle and asks for confirmation, and the dialog later re-enables the
        // toggle or proceeds with the stop.
        personalizedToggleClickCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!personalizedToggleClickCell.getToggleState()) {
                    turnOnPersonalized();
                } else {
                    disablePersonalizedToggle();
                    createPersonalizedConfirmationPopup().show();
                }
            }
        });

        // Same pattern as the personalized toggle, for the anonymized service.
        anonymizedToggleClickCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!anonymizedToggleClickCell.getToggleState()) {
                    turnOnAnonymized();
                } else {
                    disableAnonymizedToggle();
                    createAnonymizedConfirmationPopup().show();
                }
            }
        });

        // The two expandable cells act as an accordion: tapping one collapses the other.
        personalizedExpandedClickCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anonymizedExpandedClickCell.setExpanded(false);
            }
        });
        anonymizedExpandedClickCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalizedExpandedClickCell.setExpanded(false);
            }
        });
    }

    /**
     * Redraws both cards from the model and live NetPerform state. It is called from init,
     * onResume and after a permission denial.
     */
    private void initUiContent() {
        title = model.getTitle();
        pageTitle.setText(title);

        initPersonalizedCardContent();
        initAnonymizedCardContent();
    }

    /**
     * Final state after personalization stops: both toggles accept taps and the personalized card
     * shows off.
     */
    private void personalizedIsTurnedOff() {
        enableBothToggles();
        showPersonalizedWarningLayoutAndSwitchToggleOff();
    }

    /**
     * Shows the pending text only when the personalized card is visible, but always disables both
     * toggles so neither can be tapped until a callback arrives.
     */
    private void prepareToStartPersonalizedService() {
        showPersonalizedInProgressLayoutAndDisableToggleClick();
        disableBothToggles();
    }

    /**
     * If personalization is not yet on, the runnable runs at once on the calling thread. While
     * NetPerformContext reports data collection inactive, it reposts itself every 100 ms on the
     * static handler with no retry limit. If collection becomes active after 250 ms, attempts run
     * at 0, 100, 200 and 300 ms.
     */
    private void resetUserIdAndStartPersonalize() {
        if (!NetPerform.isPersonalizedServiceEnabled()) {
            new Runnable() {
                @Override
                public void run() {
                    if (NetPerformContext.isDataCollectionActive()) {
                        if (ConfigManager.getConfiguration().isResettingUserIDEnabled()) {
                            // When the configuration enables it, the user id is reset before
                            // enabling, and a reset error is routed to onPersonalizationError.
                            NetPerformContext.resetUserId(new NetPerformContext.UserIdChangeListener() {
                                @Override
                                public void onError(Error error) {
                                    onPersonalizationError();
                                }

                                @Override
                                public void onUserIDChanged(String userId) {
                                    NetPerform.enableNetPerformPersonalized(model.getMsisdn());
                                }
                            });
                        } else {
                            NetPerform.enableNetPerformPersonalized(model.getMsisdn());
                        }
                    } else {
                        waitForCoreHandler.postDelayed(this, 100);
                    }
                }
            }.run();
        } else {
            // Already enabled: the starting flag is cleared and both cards are shown on at once,
            // because no callback will arrive.
            isPersonalizeStarting = false;
            hideAnonymizedWarningLayoutAndSwitchToggleOn();
            hidePersonalizedWarningLayoutAndSwitchToggleOn();
        }
    }

    /**
     * Final state after the service starts: both toggles accept taps and the anonymized card shows
     * on.
     */
    private void serviceIsTurnedOn() {
        enableBothToggles();
        hideAnonymizedWarningLayoutAndSwitchToggleOn();
    }

    /**
     * Leaves the toggle's on/off state unchanged; it re-enables taps and replaces the warning text
     * with the error string formatted with the page title.
     */
    private void showAnonymizedErrorAndEnableToggleClick() {
        anonymizedToggleClickCell.setToggleEnableState(true);
        anonymizedWarningLayout.setVisibility(View.VISIBLE);
        anonymizedWarningDownArrow.setVisibility(View.VISIBLE);
        anonymizedWarningTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_error_text", NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_title")));
    }

    /**
     * The arrow is hidden during progress, and the pending text replaces any earlier warning or
     * error text.
     */
    private void showAnonymizedInProgressLayoutAndDisableToggleClick() {
        disableAnonymizedToggle();
        anonymizedWarningLayout.setVisibility(View.VISIBLE);
        anonymizedWarningDownArrow.setVisibility(View.GONE);
        anonymizedWarningTextView.setVisibility(View.VISIBLE);
        anonymizedWarningTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_anonymized_service_pending_warning"));
    }

    /**
     * Sets the toggle off but tappable, and restores the standard off warning text that an error
     * or pending message may have replaced.
     */
    private void showAnonymizedWarningLayoutAndSwitchToggleOff() {
        anonymizedToggleClickCell.setToggleState(false);
        anonymizedToggleClickCell.setToggleEnableState(true);
        anonymizedWarningLayout.setVisibility(View.VISIBLE);
        anonymizedWarningDownArrow.setVisibility(View.VISIBLE);
        anonymizedWarningTextView.setVisibility(View.VISIBLE);
        anonymizedWarningTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_anonymized_service_off_warning"));
    }

    /**
     * Does nothing while the personalized card is hidden.
     */
    private void showPersonalizedErrorAndEnableToggleClick() {
        if (isPersonalizedVisible) {
            personalizedToggleClickCell.setToggleEnableState(true);
            personalizedWarningLayout.setVisibility(View.VISIBLE);
            personalizedWarningDownArrow.setVisibility(View.VISIBLE);
            personalizedWarningTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_error_text", NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_title")));
        }
    }

    /**
     * Does nothing while the personalized card is hidden. The caller disables both toggles
     * regardless.
     */
    private void showPersonalizedInProgressLayoutAndDisableToggleClick() {
        if (isPersonalizedVisible) {
            disablePersonalizedToggle();
            personalizedWarningLayout.setVisibility(View.VISIBLE);
            personalizedWarningDownArrow.setVisibility(View.GONE);
            personalizedWarningTextView.setVisibility(View.VISIBLE);
            personalizedWarningTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_anonymized_service_pending_warning"));
        }
    }

    /**
     * Does nothing while the personalized card is hidden. It restores the standard off text that
     * an error or pending message may have replaced.
     */
    private void showPersonalizedWarningLayoutAndSwitchToggleOff() {
        if (isPersonalizedVisible) {
            personalizedToggleClickCell.setToggleEnableState(true);
            personalizedToggleClickCell.setToggleState(false);
            personalizedWarningTextView.setVisibility(View.VISIBLE);
            personalizedWarningDownArrow.setVisibility(View.VISIBLE);
            personalizedWarningLayout.setVisibility(View.VISIBLE);
            personalizedWarningTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_personalized_service_off_warning"));
        }
    }

    /**
     * Sends one page view with a fixed section and event name on every init.
     */
    private void trackPageLoaded() {
        final Map<String, Object> attrs = new HashMap<>();
        attrs.put("page_section", "MVA Settings");
        attrs.put("event_name", "page_view");
        Analytics.trackView("Settings Privacy Page", attrs);
    }

    /**
     * A chained stop applies when the personalized card is visible and personalization is on.
     * Personalization stops first, onPersonalizationDisabled then disables the service, and
     * onServiceStopped resets both cards. Otherwise the service is stopped directly.
     * isServiceStopping is cleared by onServiceStopped or either error callback.
     */
    private void turnOffAnonymized() {
        if (!isServiceStopping) {
            isServiceStopping = true;
            if (isPersonalizedVisible && NetPerform.isPersonalizedServiceEnabled()) {
                isPersonalizeStopNeeded = true;
                isPersonalizationWillTurnOffToTurnOffService = true;
                disableBothToggles();
                turnOffPersonalized();
            } else {
                disableBothToggles();
                NetPerform.disableNetPerform();
            }
        }
    }

    /**
     * Sends the request only when no stop is in flight and personalization is actually on.
     */
    private void turnOffPersonalized() {
        if (!isPersonalizeStopping && NetPerform.isPersonalizedServiceEnabled()) {
            disableBothToggles();
            isPersonalizeStopping = true;

            NetPerform.disableNetPerformPersonalized();
        }
    }

    /**
     * If already opted in, the card simply shows on and no request is sent. A tap while a start is
     * already in flight does nothing.
     */
    private void turnOnAnonymized() {
        if (!isServiceStarting && !NetPerform.isOptedIn()) {
            isServiceStarting = true;
            Log.e("netperform", "turnOnAnonymized ");
            showAnonymizedInProgressLayoutAndDisableToggleClick();
            disableBothToggles();
            NetPerform.enableNetPerform();
        } else if (NetPerform.isOptedIn()) {
            hideAnonymizedWarningLayoutAndSwitchToggleOn();
        }
    }

    /**
     * With the service running, personalization starts directly. Otherwise both chaining flags are
     * set and the service starts first, and onServiceStarted continues with the personalization
     * start.
     */
    private void turnOnPersonalized() {
        if (!isPersonalizeStarting) {
            isPersonalizeStarting = true;
            if (NetPerform.isOptedIn()) {
                Log.e("netperform", "service is runnning -- turnOnPersonalized ");
                prepareToStartPersonalizedService();
                resetUserIdAndStartPersonalize();
            } else {
                Log.e("netperform", "service is not runnning -- turnOnPersonalized ");
                isPersonalizeStartNeeded = true;
                isServiceWillTurnOnToTurnOnPersonalization = true;
                prepareToStartPersonalizedService();
                turnOnAnonymized();
            }
        }
    }

    /**
     * The wording depends on whether personalization is currently on. Turn off stores the disabled
     * preference before the stop completes. Keep on calls cancel, which also fires the cancel
     * listener, so re-enabling the toggle happens twice, which changes nothing. Back or
     * outside-tap cancels re-enable it too.
     */
    private VFOverlayDialog createAnonymizedConfirmationPopup() {
        VFOverlayDialog.Builder builder = new VFOverlayDialog.Builder(getActivity());
        if (!personalizedToggleClickCell.isToggleOn()) {
            builder.setTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_optimisation_service_turnoff_overlay_title"));
            builder.setIntroductionMessage(NetPerform.getVfgContentManager().getStringByKey("netperform_optimisation_service_turnoff_overlay_message"));
            builder.setBodyMessage(NetPerform.getVfgContentManager().getStringByKey("netperform_optimisation_service_turnoff_overlay_body"));
        } else {
            builder.setTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_permissions_turnoff_overlay_title"));
            builder.setIntroductionMessage(NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_permissions_turnoff_overlay_message"));
            builder.setBodyMessage(NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_permissions_turnoff_overlay_body"));
        }
        builder.setPositiveButton(NetPerform.getVfgContentManager().getStringByKey("netperform_turnoff"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                VFPreferences.putBoolean("NetPerform", "NetworkOptimisationStateEnable", false);
                turnOffAnonymized();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(NetPerform.getVfgContentManager().getStringByKey("netperform_keep_on"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                enableAnonymizedToggle();
                dialog.cancel();
            }
        });
        VFOverlayDialog vfOverlayDialog = builder.create();
        vfOverlayDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                enableAnonymizedToggle();
            }
        });
        return vfOverlayDialog;
    }

    /**
     * Turn off sends the personalization stop; keep on, back and outside-tap all re-enable the
     * personalized toggle that the tap disabled.
     */
    private VFOverlayDialog createPersonalizedConfirmationPopup() {
        VFOverlayDialog.Builder builder = new VFOverlayDialog.Builder(getActivity());
        builder.setTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_personalization_service_turnoff_overlay_title"));
        builder.setIntroductionMessage(NetPerform.getVfgContentManager().getStringByKey("netperform_personalization_service_turnoff_overlay_message"));
        builder.setPositiveButton(NetPerform.getVfgContentManager().getStringByKey("netperform_turnoff"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                turnOffPersonalized();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(NetPerform.getVfgContentManager().getStringByKey("netperform_keep_on"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                enablePersonalizedToggle();
                dialog.cancel();
            }
        });
        VFOverlayDialog vfOverlayDialog = builder.create();
        vfOverlayDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                enablePersonalizedToggle();
            }
        });
        return vfOverlayDialog;
    }

    /**
     * Each paragraph with at least one bullet gets a bullet layout; every other paragraph gets a
     * plain one. Model order is kept, and an empty list gives an empty vertical layout.
     */
    private View createBodyView(List<VfgBaseParagraphModel> paragraphModelList) {
        LinearLayout bodyLinearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bodyLinearLayout.setLayoutParams(bodyLayoutParams);
        bodyLinearLayout.setOrientation(LinearLayout.VERTICAL);
        for (VfgBaseParagraphModel paragraphModel : paragraphModelList) {
            if (paragraphModel.getBulletedTextList().size() > 0) {
                VfgBulletParagraphLayout vfgBulletParagraphLayout = new VfgBulletParagraphLayout(getActivity(), paragraphModel);
                bodyLinearLayout.addView(vfgBulletParagraphLayout);
            } else {
                VfgParagraphLayout vfgParagraphLayout = new VfgParagraphLayout(getActivity(), paragraphModel);
                bodyLinearLayout.addView(vfgParagraphLayout);
            }
        }

        return bodyLinearLayout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof PersonalizedLinkClickedListener) {
            personalizedLinkClickedListener = (PersonalizedLinkClickedListener) context;
        }
    }


}
