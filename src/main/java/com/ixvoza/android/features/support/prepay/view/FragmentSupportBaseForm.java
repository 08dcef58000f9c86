/*
 * Complaint form fragment. onCreateView binds the views, registers them with a FormValidator and
 * then creates the presenter. The validator reports onFieldsValid and onFieldsInvalid as the user
 * types, and updateSubmitState recomputes the same enablement on each resume. On submit, only the
 * e-mail is checked before all field values go to the presenter. The presenter in turn drives the
 * view through the interface methods: the channel spinner's adapter, showing or hiding the
 * shop-name field, error-box text and snack-bar messages.
 */
package com.ixvoza.android.features.support.prepay.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.FormValidator;
import com.ixvoza.android.features.support.prepay.helper.SupportBaseFragment;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.features.support.prepay.presenter.SupportBaseFormPresenter;
import com.ixvoza.android.features.support.prepay.view.custom.SupportCalendarEditText;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomInfoPopupWhiteBackground;

import java.lang.ref.WeakReference;

public class FragmentSupportBaseForm extends SupportBaseFragment implements SupportViewPrepay
        .SnackBackListener, PrepaySupportInterfaces.SupportBaseFormView, FormValidator.FormValidatorListener {

    private Spinner shopSpinner;
    private EditText emailField, descriptionField, bundleNameField, shopNameField;
    private Button submitButton;
    private TextView headerText, blackBoxText;
    private CustomInfoPopupWhiteBackground emailPopup;
    private RelativeLayout errorBox;
    private FormValidator formValidator;
    private SupportCalendarEditText calendarField;
    /**
     * Text of the last spinner item picked; onResume uses it to restore the spinner position, and
     * updateSubmitState uses it to decide whether a real channel is chosen.
     */
    private String selectedOption;

    private void bindViews(View rootView) {
        errorBox = rootView.findViewById(al.myvodafone.android.R.id.customerComplaintErrorBox);
        blackBoxText = rootView.findViewById(al.myvodafone.android.R.id.txtBlackBox);
        shopSpinner = rootView.findViewById(R.id.sup_spinner_shop);
        submitButton = rootView.findViewById(R.id.sup_form_submit);
        descriptionField = rootView.findViewById(R.id.sup_desc_txt);
        emailField = rootView.findViewById(R.id.sup_email_txt);
        calendarField = rootView.findViewById(R.id.support_calendar_edt);
        bundleNameField = rootView.findViewById(R.id.sup_bundle_name_txt);
        headerText = rootView.findViewById(R.id.sup_form_header);
        emailPopup = rootView.findViewById(R.id.email_pop);
        shopNameField = rootView.findViewById(R.id.sup_shop_name_txt);

        // Runs after all lookups because the validator registers the bound fields; calling it
        // before would pass null views.
        setupValidator();

        shopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Every pick is stored and forwarded to the presenter, including the placeholder
                // item.
                selectedOption = adapterView.getItemAtPosition(i).toString();
                ((SupportBaseFormPresenter) presenter).onChannelChosen(adapterView.getItemAtPosition(i).toString());


                // The shop-name field is rewritten with its own text, or emptied when that text is
                // blank by Utils.isBlank.
                if (shopNameField.getText() != null && !Utils.isBlank(shopNameField.getText().toString())) {
                    shopNameField.setText(shopNameField.getText().toString());
                } else {
                    shopNameField.setText("");
                }


            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear focus from the form
                if (getView() != null) {
                    getView().clearFocus();
                }
                // Hide messages (if any from previous operations)
                hideErrorBox();
                // Validate the e-mail address before submitting

                if (formValidator.isValidEmail(emailField.getText().toString())) {
                    hideEmailPopup();

                    ((SupportBaseFormPresenter) presenter).submitForm(emailField.getText().toString(), descriptionField.getText().toString(),
                            bundleNameField.getText().toString(), calendarField.getText(),
                            !shopSpinner.getSelectedItem().toString().equals(getLocalizedText
                                    (LaunchProperties.support247Page,
                                            "support247_hint_when")) ? shopSpinner.getSelectedItem().toString() : "",
                            shopNameField.getText().toString());
                } else {
                    showEmailPopup(getLocalizedText(LaunchProperties.support247Page,
                            "support247_invalid_email_address"));
                }

            }
        });

        // Fires on both gaining and losing focus, so the invalid-address popup disappears as soon
        // as the user returns to or leaves the field.
        emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                hideEmailPopup();
            }
        });
    }

    /**
     * Runs on each resume, so labels and hints are reread from the launch properties every time
     * the fragment becomes visible.
     */
    private void setHints() {
        shopNameField.setHint(Utils.getLaunchProperty(LaunchProperties.support247Page,
                "support247_hint_shop_name"));
        headerText.setText(getLocalizedText(LaunchProperties.support247Page,
                "support247_submit_complaint_form"));
        submitButton.setText(getLocalizedText(LaunchProperties.support247Page,
                "support247_menu_button_submit_form"));
        emailField.setHint(getLocalizedText(LaunchProperties.support247Page, "support247_hint_email"));
        descriptionField.setHint(getLocalizedText(LaunchProperties.support247Page, "support247_hint_desc"));
        bundleNameField.setHint(getLocalizedText(LaunchProperties.support247Page, "support247_hint_bundle_name"));
        calendarField.getEditText().setHint(getLocalizedText(LaunchProperties.support247Page,
                "support247_hint_when"));
    }

    /**
     * Each length limit falls back to 200 when its property is missing or not an integer.
     */
    private void setupValidator() {

        // Setup validator.
        formValidator = new FormValidator();
        formValidator.setMaxLength(bundleNameField, Utils.parseIntOrDefault
                (getLocalizedText(LaunchProperties.support247Page, "support247_bundle_name_composer_text_characters_limit"),
                        200));

        formValidator.setMaxLength(descriptionField,
                Utils.parseIntOrDefault
                        (getLocalizedText(LaunchProperties.support247Page, "support247_desc_composer_text_characters_limit"), 200));

        formValidator.setMaxLength(shopNameField, Utils.parseIntOrDefault
                (getLocalizedText(LaunchProperties.support247Page,
                        "support247_shop_name_composer_text_characters_limit"), 200));

        // Set fields to listen to.
        formValidator.watchFields(new WeakReference<>((FormValidator
                .FormValidatorListener) this), emailField, descriptionField, bundleNameField, calendarField.getEditText(),
                shopNameField);
    }

    public void hideErrorBox() {
        errorBox.setVisibility(View.GONE);
    }

    /**
     * Enables submit only when the e-mail, description, bundle name and date are all non-blank and
     * the chosen channel is neither blank nor the placeholder. For example, with every field
     * filled and the shop channel picked while the shop-name field is visible, the button stays
     * disabled until a shop name is typed. If that field is hidden, the shop name is not required.
     */
    private void updateSubmitState() {
        if (emailField != null && !Utils.isBlank(emailField.getText().toString())) {
            if (descriptionField != null && !Utils.isBlank(descriptionField.getText().toString())) {
                if (bundleNameField != null && bundleNameField.getText() != null && !Utils.isBlank(bundleNameField
                        .getText().toString())) {
                    if (calendarField.getEditText() != null && calendarField.getEditText().getText() != null &&
                            !Utils.isBlank(calendarField.getEditText().getText().toString())) {
                        if (!Utils.isBlank(selectedOption) && !selectedOption.equals(getLocalizedText
                                (LaunchProperties.support247Page,
                                        "support247_hint_when"))) {
                            if (selectedOption.equals(getLocalizedText(LaunchProperties.support247Page,
                                    "support247_dropdown_channel_shop")) && shopNameField.getVisibility() == View
                                    .VISIBLE) {
                                if (shopNameField.getText() != null && !Utils.isBlank(shopNameField.getText().toString())) {
                                    submitButton.setEnabled(true);
                                } else {
                                    submitButton.setEnabled(false);
                                }
                            } else {
                                submitButton.setEnabled(true);
                            }
                        } else {
                            submitButton.setEnabled(false);
                        }
                    } else {
                        submitButton.setEnabled(false);
                    }
                } else {
                    submitButton.setEnabled(false);
                }
            } else {
                submitButton.setEnabled(false);
            }
        } else {
            submitButton.setEnabled(false);
        }
    }

    private void hideEmailPopup() {
        emailPopup.setMainTxt("");
        emailPopup.setVisibility(View.GONE);
    }

    private void showEmailPopup(String message) {
        emailPopup.setMainTxt(message);
        emailPopup.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSpinnerAdapter(SpinnerAdapter adapter) {
        shopSpinner.setAdapter(adapter);
        shopSpinner.setSelection(adapter.getCount());
    }

    /**
     * The support item is stored before the fragment is attached; getPageName later reads it back
     * through the presenter.
     */
    public static FragmentSupportBaseForm newInstance(SupportItem supportItem) {
        FragmentSupportBaseForm fragment = new FragmentSupportBaseForm();
        fragment.setSupportItem(supportItem);
        return fragment;
    }

    @Override
    public void onFieldsValid() {
        submitButton.setEnabled(true);
    }

    @Override
    public void onFieldsInvalid() {
        submitButton.setEnabled(false);
    }

    @Override
    public void showMessage(String message) {
        // Submit stays disabled after a message until a field change makes the validator report
        // the fields as valid again.
        submitButton.setEnabled(false);
        SupportViewPrepay.initSnackBar((Context) activity);
        SupportViewPrepay.showSnackBar(message, new WeakReference<>((SupportViewPrepay.SnackBackListener) this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragmentt_sup_form_basic, container, false);
        // Views are bound and the validator is registered before the presenter is created in
        // initViews.
        bindViews(rootView);
        initViews();
        return rootView;
    }

    @Override
    public void showTitle(String message) {
        blackBoxText.setText(message);
        errorBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        // The presenter is asked for channel options before the last chosen channel is reselected
        // by its index, so the restored position applies to whatever adapter is in place at that
        // point.
        super.onResume();
        setHints();
        updateSubmitState();
        hideEmailPopup();
        hideErrorBox();
        SupportViewPrepay.hideSnackBar();
        ((SupportBaseFormPresenter) presenter).showChannelOptions();
        if (!Utils.isBlank(selectedOption) && shopSpinner != null) {
            shopSpinner.setSelection(((SupportBaseFormPresenter) presenter).indexOfChannel(selectedOption));
        }
    }

    @Override
    public void initViews() {
        presenter = new SupportBaseFormPresenter(this, activity);
    }

    /**
     * The page name is the description of the support item held by the presenter.
     */
    @Override
    public String getPageName() {
        return presenter.getItem().getDescription();
    }

    @Override
    public void showLoading() {
        // Hiding the shop-name field also empties it, and while it is hidden updateSubmitState
        // does not require a shop name; clearForm shows the field again.
        shopNameField.setText("");
        shopNameField.setVisibility(View.GONE);
    }

    @Override
    public void clearForm() {
        shopNameField.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSnackBack() {
        SupportViewPrepay.hideSnackBar();
        hideErrorBox();
    }
}
