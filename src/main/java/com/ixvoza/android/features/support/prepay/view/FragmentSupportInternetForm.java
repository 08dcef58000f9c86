/*
 * A support complaint form for network call or internet problems, with email, description,
 * location, date, two checkbox pairs and a submit button. onCreateView binds the views, sets up
 * field validation and creates the presenter. Each onResume resets the popup, error box and
 * snackbar, reapplies localized texts and section visibility for the item's transition type, and
 * then asks the presenter to initialise the form. The FormValidator watches four fields and calls
 * onFieldsValid or onFieldsInvalid to toggle submit. A submit with a valid email hands every field
 * value to the presenter's submitForm.
 */
package com.ixvoza.android.features.support.prepay.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.FormValidator;
import com.ixvoza.android.features.support.prepay.helper.SupportBaseFragment;
import com.ixvoza.android.features.support.prepay.helper.SupportTransitionManager;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.features.support.prepay.presenter.SupportInternetFormPresenter;
import com.ixvoza.android.features.support.prepay.view.custom.SupportCalendarEditText;
import com.ixvoza.android.features.support.prepay.view.custom.SupportCheckbox;
import com.ixvoza.android.features.support.prepay.view.custom.SupportExpandableView;
import com.ixvoza.android.features.support.prepay.view.custom.SupportLocationEditText;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomInfoPopupWhiteBackground;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FragmentSupportInternetForm extends SupportBaseFragment implements PrepaySupportInterfaces.SupportInternetFormView, SupportViewPrepay.SnackBackListener, SupportCheckbox.SupportCheckboxListener, FormValidator.FormValidatorListener {

    private SupportCheckbox indoorCheckbox;
    private SupportCheckbox outdoorCheckbox;
    private SupportCheckbox missedCallsYesCheckbox;
    private SupportCheckbox missedCallsNoCheckbox;
    private SupportExpandableView factorsView;

    private SupportLocationEditText locationEditText;
    private TextView formHeader, whereAreYouHeader, missedCallsHeader;
    private LinearLayout whereAreYouContainer, missedCallsContainer;
    private SupportCalendarEditText calendarEditText;
    private EditText emailEditText;
    private EditText descEditText;
    private Button submitButton;
    private RelativeLayout errorBox;
    private TextView blackBoxText;

    private FormValidator formValidator;
    private CustomInfoPopupWhiteBackground popup;
    private View firstRadioButtonsPlaceholder, secondRadioButtonsPlaceholder;

    /**
     * Both flags start true in the constructor and are cleared by the first
     * updateLayoutForTransition. The default selections therefore apply once per fragment
     * instance, and a later resume keeps whatever the user picked.
     */
    private boolean outdoorDefaultPending;
    private boolean missedCallsDefaultPending;

    public FragmentSupportInternetForm() {
        outdoorDefaultPending = true;
        missedCallsDefaultPending = true;
    }

    /**
     * The item is stored before any view exists. The presenter created in initViews later reads it
     * back through getItem, which getPageName and updateLayoutForTransition rely on.
     */
    public static FragmentSupportInternetForm newInstanceWithItem(SupportItem item) {
        FragmentSupportInternetForm result = new FragmentSupportInternetForm();
        result.setSupportItem(item);
        return result;
    }

    @Override
    public String getPageName() {
        // Works only after onCreateView has run initViews, because presenter is assigned there.
        return presenter.getItem().getDescription();
    }

    @Override
    public void initViews() {
        presenter = new SupportInternetFormPresenter(this, activity);
    }

    private void hidePopup() {
        // The text is cleared as well as hidden, so the next showPopup never shows a stale
        // message.
        popup.setMainTxt("");
        popup.setVisibility(View.GONE);
    }

    public void hideErrorBox() {
        errorBox.setVisibility(View.GONE);
    }

    private void showPopup(String errorText) {
        popup.setMainTxt(errorText);
        popup.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFieldsInvalid() {
        // FormValidator calls this when a watched field fails its checks.
        submitButton.setEnabled(false);
    }

    @Override
    public void showMessage(String message) {
        // Submit stays disabled while the snackbar is up. Its back action, onSnackBack, leaves the
        // page.
        submitButton.setEnabled(false);
        SupportViewPrepay.initSnackBar((Context) activity);
        SupportViewPrepay.showSnackBar(message, new WeakReference<>(this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sup_internet_form, container, false);
        // bindViews must come first: setupValidators, called inside it, needs the bound EditTexts,
        // and the presenter is created only afterwards.
        bindViews(view);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the GPS receiver set up by setupLocationServices in bindViews, so it does not
        // outlive the views.
        locationEditText.unregisterGpsReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes submit from the current field contents on every resume. For example,
        // returning to a form whose four required fields are filled leaves submit enabled.
        updateSubmitState();
        hidePopup();
        hideErrorBox();
        SupportViewPrepay.hideSnackBar();
        bindTexts();
        updateLayoutForTransition();
        locationEditText.resetIconBackground();
        ((SupportInternetFormPresenter)presenter).initForm();
    }
    private void updateSubmitState(){
        // Submit is enabled only when email, description, location and date are all non-blank. A
        // null view or null text also counts as blank. For example, filled email and description
        // with an empty location disables the button.
        if(emailEditText==null|| Utils.isBlank(emailEditText.getText().toString())||descEditText==null||Utils.isBlank(descEditText.getText().toString())||locationEditText==null||locationEditText.getEditText()==null||
                locationEditText.getEditText().getText()==null|| Utils.isBlank(locationEditText.getEditText().getText().toString())||calendarEditText==null||calendarEditText.getEditText()==null||calendarEditText.getEditText().getText()==null||
                Utils.isBlank(calendarEditText.getEditText().getText().toString())){
            submitButton.setEnabled(false);
        }else{
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onFieldsValid() {
        submitButton.setEnabled(true);
    }

    @Override
    public void onSnackBack() {
        SupportViewPrepay.hideSnackBar();
        // Hides the snackbar first so it does not remain over the previous page.
        containerFragment.goBack();
    }

    @Override
    public void showTitle(String title) {
        // Shows presenter-supplied text inside the error box, which hideErrorBox hides again on
        // resume and on each submit.
        blackBoxText.setText(title);
        errorBox.setVisibility(View.VISIBLE);
    }

    private void bindViews(View view) {
        indoorCheckbox = view.findViewById(R.id.sup_internet_form_indoor_check);
        // Each checkbox holds this fragment only through a WeakReference. Changes come back
        // through onCheckedChanged.
        indoorCheckbox.setOnClickListener(new WeakReference<>(this));
        outdoorCheckbox = view.findViewById(R.id.sup_internet_form_outdoor_check);
        outdoorCheckbox.setOnClickListener(new WeakReference<>(this));
        missedCallsYesCheckbox = view.findViewById(R.id.sup_missed_calls_yes);
        missedCallsYesCheckbox.setOnClickListener(new WeakReference<>(this));
        missedCallsNoCheckbox = view.findViewById(R.id.sup_missed_calls_no);
        missedCallsNoCheckbox.setOnClickListener(new WeakReference<>(this));
        formHeader = (TextView) view.findViewById(R.id.sup_form_header);
        whereAreYouHeader = (TextView) view.findViewById(R.id.where_are_you_header);
        missedCallsHeader = (TextView) view.findViewById(R.id.missedCallsHeader);
        whereAreYouContainer = (LinearLayout) view.findViewById(R.id.where_are_you_container);
        missedCallsContainer = (LinearLayout) view.findViewById(R.id.missed_calls_container);
        calendarEditText = (SupportCalendarEditText) view.findViewById(R.id.supp_cal_txt);
        emailEditText = (EditText) view.findViewById(R.id.sup_email_txt);
        descEditText = (EditText) view.findViewById(R.id.sup_desc_txt);
        submitButton = (Button) view.findViewById(R.id.sup_form_submit);
        factorsView = (SupportExpandableView) view.findViewById(R.id.sup_exp_view_factors);
        locationEditText = (SupportLocationEditText) view.findViewById(R.id.sup_location_edt);
        // Location services are tied to this fragment here and released in onDestroyView.
        locationEditText.setupLocationServices(this);
        errorBox = (RelativeLayout) view.findViewById(al.myvodafone.android.R.id.customerComplaintErrorBox);
        blackBoxText = (TextView) view.findViewById(al.myvodafone.android.R.id.txtBlackBox);
        popup = (CustomInfoPopupWhiteBackground) view.findViewById(R.id.email_pop);
        firstRadioButtonsPlaceholder = view.findViewById(R.id.firstRadioButtonsPlaceholder);
        secondRadioButtonsPlaceholder = view.findViewById(R.id.secondRadioButtonsPlaceholder);
        // Must run after email, description, location and calendar are bound, because the
        // validator reads those views.
        setupValidators();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus also fires the email focus listener below, which hides the popup.
                if(getView()!=null) {
                    getView().clearFocus();
                }
                hideErrorBox();
                // The email format is checked only on submit. An invalid address shows the
                // localized popup and nothing is sent.
                if(!formValidator.isValidEmail(emailEditText.getText().toString())) {
                    showPopup(getLocalizedText(LaunchProperties.support247Page,"support247_invalid_email_address"));
                }
                else {
                    hidePopup();
                    ((SupportInternetFormPresenter)presenter).submitForm(emailEditText.getText().toString(),
                            descEditText.getText().toString(),
                            locationEditText.getText(),
                            indoorCheckbox.isChecked()?indoorCheckbox.getText():"",
                            outdoorCheckbox.isChecked()?outdoorCheckbox.getText():"",
                            calendarEditText.getText(),
                            missedCallsYesCheckbox.isChecked()?"MS_"+missedCallsYesCheckbox.getText():"",
                            missedCallsNoCheckbox.isChecked()?"MS_"+missedCallsNoCheckbox.getText():"");
                }
            }
        });
        emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus, so editing the email dismisses the
                // invalid-address popup.
                hidePopup();
            }
        });
    }

    private void bindTexts() {
        // Reapplied on every resume, so labels pick up the current localized values.
        indoorCheckbox.setText(getLocalizedText(LaunchProperties.support247Page,"support247_call_issue_indoor"));
        outdoorCheckbox.setText(getLocalizedText(LaunchProperties.support247Page,"support247_call_issue_outdoor"));
        missedCallsYesCheckbox.setText(getLocalizedText(LaunchProperties.support247Page,"support247_call_issue_yes"));
        missedCallsNoCheckbox.setText(getLocalizedText(LaunchProperties.support247Page,"support247_call_issue_no"));
        whereAreYouHeader.setText(getLocalizedText(LaunchProperties.support247Page,"support247_call_issue_where_are_you"));
        missedCallsHeader.setText(getLocalizedText(LaunchProperties.support247Page,"support247_call_issue_mc_received"));
        submitButton.setText(getLocalizedText(LaunchProperties.support247Page,"support247_menu_button_submit_form"));
        formHeader.setText(getLocalizedText(LaunchProperties.support247Page,"support247_submit_complaint_form"));

        emailEditText.setHint(getLocalizedText(LaunchProperties.support247Page,"support247_hint_email"));
        descEditText.setHint(getLocalizedText(LaunchProperties.support247Page,"support247_hint_desc"));
        // The hint goes on the calendar view's inner EditText, the same field the validator
        // watches.
        calendarEditText.getEditText().setHint(getLocalizedText(LaunchProperties.support247Page,"support247_hint_when"));

        // These factor entries are fixed strings and are not localized.
        List<String> items = new ArrayList<>();
        items.add("1. Transmitter power");
        items.add("2. Receiver sensitivity");
        items.add("3. Antena benefit");
        items.add("4. Loss of signal");
        factorsView.setItems(items);
    }

    private void setupValidators() {
        formValidator = new FormValidator();
        // Limits come from localized properties. If a value does not parse, they fall back to 2000
        // characters for location and 200 for description.
        formValidator.setMaxLength(locationEditText.getEditText(), Utils.parseIntOrDefault(getLocalizedText(LaunchProperties.support247Page,"support247_location_composer_text_characters_limit"), 2000));
        formValidator.setMaxLength(descEditText, Utils.parseIntOrDefault(getLocalizedText(LaunchProperties.support247Page,"support247_desc_composer_text_characters_limit"),200));
        // The validator holds this listener weakly and reports on these four fields, the same ones
        // updateSubmitState checks.
        formValidator.watchFields(new WeakReference<FormValidator.FormValidatorListener>(this), emailEditText, descEditText, locationEditText.getEditText(), calendarEditText.getEditText());
    }

    // Indoor/outdoor and yes/no behave as mutually exclusive pairs.
    @Override
    public void onCheckedChanged(String id, boolean isChecked) {
        // The id is compared with each localized label, so a change on one box of a pair clears
        // its partner whatever isChecked is. This works only while the checkbox ids equal the
        // texts set in bindTexts.
        if(id.equals(getLocalizedText(LaunchProperties.support247Page,"support247_call_issue_indoor")))outdoorCheckbox.setChecked(false);
        if(id.equals(getLocalizedText(LaunchProperties.support247Page,"support247_call_issue_outdoor")))indoorCheckbox.setChecked(false);
        if(id.equals(getLocalizedText(LaunchProperties.support247Page,"support247_call_issue_yes")))missedCallsNoCheckbox.setChecked(false);
        if(id.equals(getLocalizedText(LaunchProperties.support247Page,"support247_call_issue_no")))missedCallsYesCheckbox.setChecked(false);
    }

    private void updateLayoutForTransition() {
        // The internet type shows the where-are-you section, hides missed calls and shows the
        // second placeholder. The call type shows both sections and hides both placeholders. Any
        // other type keeps the layout's own visibility.
        switch (SupportTransitionManager.parseTransitionType(presenter.getItem().getId())) {
            case SUPPORT_TRANSITION_TYPE_NETWORK_INTERNET:
                whereAreYouContainer.setVisibility(View.VISIBLE);
                missedCallsContainer.setVisibility(View.GONE);
                secondRadioButtonsPlaceholder.setVisibility(View.VISIBLE);
                firstRadioButtonsPlaceholder.setVisibility(View.GONE);
                break;
            case SUPPORT_TRANSITION_TYPE_NETWORK_CALL:
                whereAreYouContainer.setVisibility(View.VISIBLE);
                missedCallsContainer.setVisibility(View.VISIBLE);
                secondRadioButtonsPlaceholder.setVisibility(View.GONE);
                firstRadioButtonsPlaceholder.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Default selections are applied only the first time the form is shown.
        if(outdoorDefaultPending) {
            outdoorCheckbox.setChecked(true);
            outdoorDefaultPending = false;
        }
        if(missedCallsDefaultPending) {
            // This default is also set when the missed-calls section is hidden, so an internet
            // form still submits the "MS_" value of the no checkbox.
            missedCallsNoCheckbox.setChecked(true);
            missedCallsDefaultPending = false;
        }
    }
}
