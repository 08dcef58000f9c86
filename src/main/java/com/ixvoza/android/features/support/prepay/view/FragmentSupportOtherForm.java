/*
 * Runs a support form that takes an email address and a free-text description and hands them to
 * SupportOtherFormPresenter. A FormValidator watches both fields and calls onFieldsValid or
 * onFieldsInvalid to toggle the submit button. A click checks the email again and either submits
 * or shows a popup. The presenter answers through showTitle, which fills the error box, and
 * through showMessage, which disables submit and shows a snack bar whose back action restores the
 * container's current fragment. Views must be bound before initViews creates the presenter. Each
 * resume re-applies the labels, resets the popup, the error box and the snack bar, and re-runs the
 * presenter's initForm.
 */
package com.ixvoza.android.features.support.prepay.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.FormValidator;
import com.ixvoza.android.features.support.prepay.helper.SupportBaseFragment;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.features.support.prepay.presenter.SupportOtherFormPresenter;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomInfoPopupWhiteBackground;

import java.lang.ref.WeakReference;

/**
 * Serves as its own validator listener, snack bar listener and presenter view, so the presenter
 * and the validator call straight back into the methods below.
 */
public class FragmentSupportOtherForm extends SupportBaseFragment implements SupportViewPrepay.SnackBackListener, PrepaySupportInterfaces.SupportOtherFormView, FormValidator.FormValidatorListener {


    /**
     * The error box and its text are filled by showTitle and hidden on every resume and every
     * submit click.
     */
    private RelativeLayout errorBox;
    private TextView errorText;

    /**
     * Builds the fragment and stores the item through the base fragment's setSupportItem before
     * the fragment is attached.
     */
    public static FragmentSupportOtherForm newInstance(SupportItem item) {
        FragmentSupportOtherForm fragment = new FragmentSupportOtherForm();
        fragment.setSupportItem(item);
        return fragment;
    }

    /**
     * This validator callback overrides the state set by updateSubmitState until the fields become
     * valid again.
     */
    @Override
    public void onFieldsInvalid() {
        submitButton.setEnabled(false);
    }

    @Override
    public void onFieldsValid() {
        submitButton.setEnabled(true);
    }

    public void hideErrorBox() {
        errorBox.setVisibility(View.GONE);
    }

    @Override
    public void showTitle(String title) {
        errorText.setText(title);
        errorBox.setVisibility(View.VISIBLE);
    }

    /**
     * Submit is disabled first so the form can't be sent again while the snack bar is up. The
     * listener is passed as a weak reference, so the snack bar does not keep this fragment alive.
     */
    @Override
    public void showMessage(String message) {
        submitButton.setEnabled(false);
        SupportViewPrepay.initSnackBar((Context) activity);
        SupportViewPrepay.showSnackBar(message, new WeakReference<SupportViewPrepay.SnackBackListener>(this));
    }

    private EditText descriptionText;
    private CustomInfoPopupWhiteBackground popupBox;
    private EditText emailText;
    private TextView headerText;
    private Button submitButton;
    private FormValidator formValidator;

    /**
     * Reads the presenter's item, so it only works after initViews has created the presenter.
     */
    @Override
    public String getPageName() {
        return presenter.getItem().getDescription();
    }

    @Override
    public void initViews() {
        presenter = new SupportOtherFormPresenter(this, activity);
    }

    /**
     * Back action of the snack bar: it hides the bar and lets the container restore whichever
     * fragment is current.
     */
    @Override
    public void onSnackBack() {
        SupportViewPrepay.hideSnackBar();
        containerFragment.restoreCurrentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sup_form_other, container, false);
        // bindViews must run before initViews, because the validator setup inside it needs the
        // bound fields.
        bindViews(rootView);
        initViews();

        return rootView;
    }

    private void bindViews(View rootView) {

        emailText = (EditText) rootView.findViewById(R.id.sup_email_txt);
        descriptionText = (EditText) rootView.findViewById(R.id.sup_desc_txt);
        submitButton = (Button) rootView.findViewById(R.id.sup_form_submit);
        headerText = (TextView) rootView.findViewById(R.id.sup_form_header);
        popupBox = (CustomInfoPopupWhiteBackground) rootView.findViewById(R.id.email_pop);
        errorBox = (RelativeLayout) rootView.findViewById(al.myvodafone.android.R.id.customerComplaintErrorBox);
        errorText = (TextView) rootView.findViewById(al.myvodafone.android.R.id.txtBlackBox);

        // Runs only after both EditText fields are bound, because the validator limits and watches
        // them.
        setupValidator();

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Drops focus from whichever field had it before the checks run.
                if (getView() != null) {
                    getView().clearFocus();
                }

                // Any earlier error from the presenter is cleared before the new attempt.
                hideErrorBox();

                // The email is checked again on every click, not only while typing. A valid one
                // hides any popup and sends both texts exactly as entered.
                if (formValidator.isValidEmail(emailText.getText().toString())) {
                    hidePopup();
                    submitForm(emailText.getText().toString(), descriptionText.getText().toString());
                } else {
                    // An invalid email leaves the form unsent and shows the localized warning in
                    // the popup.
                    showPopup(getLocalizedText(LaunchProperties.supportLabels, "support247_invalid_email_address"));
                }

            }
        });

        // Any focus change on the email field, gained or lost, hides the popup, so the warning
        // goes away once the user comes back to edit.
        emailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hidePopup();
            }
        });
    }

    private void setupValidator() {

        formValidator = new FormValidator();
        // Caps the description at the length taken from a localized label, passing 200 as the
        // default value.
        formValidator.setMaxLength(descriptionText, Utils.parseIntOrDefault(getLocalizedText(LaunchProperties.supportLabels, "support247_desc_composer_text_characters_limit"), 200));
        // The listener is held weakly. Both fields are watched, so a change in either one can flip
        // the submit button.
        formValidator.watchFields(new WeakReference<FormValidator.FormValidatorListener>(this), emailText, descriptionText);

    }

    @Override
    public void onResume() {
        super.onResume();

        applyLabels();
        // Sets the button from the fields' current text, because no validator callback may have
        // arrived yet on this resume.
        updateSubmitState();
        hidePopup();
        hideErrorBox();

        SupportViewPrepay.hideSnackBar();
        initForm();
    }

    /** Sends the email and the description through this form's presenter. */
    protected void submitForm(String email, String description) {
        ((SupportOtherFormPresenter) presenter).submitForm(email, description);
    }

    /**
     * Hands form setup to the presenter. The cast holds because initViews always creates a
     * SupportOtherFormPresenter.
     */
    protected void initForm() {
        ((SupportOtherFormPresenter) presenter).initForm();
    }

    private void applyLabels() {

        headerText.setText(getLocalizedText(LaunchProperties.supportLabels, "support247_submit_complaint_form"));
        submitButton.setText(getLocalizedText(LaunchProperties.supportLabels, "support247_menu_button_submit_form"));
        emailText.setHint(getLocalizedText(LaunchProperties.supportLabels, "support247_hint_email"));
        descriptionText.setHint(getLocalizedText(LaunchProperties.supportLabels, "support247_hint_desc"));

    }

    private void updateSubmitState() {

        // The button stays disabled when either field is missing or blank. For example, a filled
        // email with a blank description still leaves it disabled.
        if (emailText == null || Utils.isBlank(emailText.getText().toString()) || descriptionText == null || Utils.isBlank(descriptionText.getText().toString())) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }

    }

    /**
     * Clears the text as well as hiding the popup, so it holds no old message until showPopup sets
     * a new one.
     */
    private void hidePopup() {
        popupBox.setMainTxt("");
        popupBox.setVisibility(View.GONE);
    }

    private void showPopup(String message) {
        popupBox.setMainTxt(message);
        popupBox.setVisibility(View.VISIBLE);
    }
}
