package com.ixvoza.android.features.support.prepay.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.FormValidator;
import com.ixvoza.android.features.support.prepay.helper.SupportBaseFragment;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.features.support.prepay.presenter.SupportLostNumberPresenter;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomInfoPopupWhiteBackground;

import java.lang.ref.WeakReference;

/**
 * "I lost my number" form: an email and a description, sent through SupportLostNumberPresenter
 * like the other complaint forms.
 */
public class FragmentsSupportLostNumberForm extends SupportBaseFragment implements SupportViewPrepay.SnackBackListener,
        PrepaySupportInterfaces.SupportBaseFormView, PrepaySupportInterfaces.SupportFormLostMyNumberView,
        FormValidator.FormValidatorListener {

    private EditText descriptionText;
    private EditText emailText;
    private TextView headerText;
    private Button submitButton;
    private CustomInfoPopupWhiteBackground popupBox;
    private RelativeLayout errorBox;
    private TextView errorText;
    private FormValidator formValidator;

    public static FragmentsSupportLostNumberForm newInstance(SupportItem item) {
        FragmentsSupportLostNumberForm fragment = new FragmentsSupportLostNumberForm();
        fragment.setSupportItem(item);
        return fragment;
    }

    @Override
    public void initViews() {
        presenter = new SupportLostNumberPresenter(this, activity);
    }

    @Override
    public String getPageName() {
        return presenter.getItem().getDescription();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sup_form_other, container, false);
        bindViews(rootView);
        initViews();
        return rootView;
    }

    private void bindViews(View rootView) {
        emailText = rootView.findViewById(R.id.sup_email_txt);
        descriptionText = rootView.findViewById(R.id.sup_desc_txt);
        submitButton = rootView.findViewById(R.id.sup_form_submit);
        headerText = rootView.findViewById(R.id.sup_form_header);
        popupBox = rootView.findViewById(R.id.email_pop);
        errorBox = rootView.findViewById(al.myvodafone.android.R.id.customerComplaintErrorBox);
        errorText = rootView.findViewById(al.myvodafone.android.R.id.txtBlackBox);

        formValidator = new FormValidator();
        formValidator.setMaxLength(descriptionText, Utils.parseIntOrDefault(getLocalizedText(LaunchProperties.supportLabels, "support247_desc_composer_text_characters_limit"), 200));
        formValidator.watchFields(new WeakReference<FormValidator.FormValidatorListener>(this), emailText, descriptionText);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getView() != null) {
                    getView().clearFocus();
                }
                hideErrorBox();
                if (formValidator.isValidEmail(emailText.getText().toString())) {
                    hidePopup();
                    ((SupportLostNumberPresenter) presenter).submitForm(emailText.getText().toString(), descriptionText.getText().toString());
                } else {
                    showPopup(getLocalizedText(LaunchProperties.supportLabels, "support247_invalid_email_address"));
                }
            }
        });
        emailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hidePopup();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        headerText.setText(getLocalizedText(LaunchProperties.supportLabels, "support247_submit_complaint_form"));
        submitButton.setText(getLocalizedText(LaunchProperties.supportLabels, "support247_menu_button_submit_form"));
        emailText.setHint(getLocalizedText(LaunchProperties.supportLabels, "support247_hint_email"));
        descriptionText.setHint(getLocalizedText(LaunchProperties.supportLabels, "support247_hint_desc"));
        submitButton.setEnabled(!Utils.isBlank(emailText.getText().toString()) && !Utils.isBlank(descriptionText.getText().toString()));
        hidePopup();
        hideErrorBox();
        SupportViewPrepay.hideSnackBar();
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
    public void showTitle(String title) {
        errorText.setText(title);
        errorBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        submitButton.setEnabled(false);
        SupportViewPrepay.initSnackBar(activity);
        SupportViewPrepay.showSnackBar(message, new WeakReference<SupportViewPrepay.SnackBackListener>(this));
    }

    @Override
    public void clearForm() {
        emailText.setText("");
        descriptionText.setText("");
    }

    @Override
    public void showLoading() {
    }

    /** The lost-number form has no channel choice. */
    @Override
    public void setSpinnerAdapter(SpinnerAdapter adapter) {
    }

    @Override
    public void onSnackBack() {
        SupportViewPrepay.hideSnackBar();
        containerFragment.restoreCurrentFragment();
    }

    private void hideErrorBox() {
        errorBox.setVisibility(View.GONE);
    }

    private void hidePopup() {
        popupBox.setMainTxt("");
        popupBox.setVisibility(View.GONE);
    }

    private void showPopup(String message) {
        popupBox.setMainTxt(message);
        popupBox.setVisibility(View.VISIBLE);
    }
}
