/*
 * Collects a free-text complaint message and hands it to the presenter for saving, under an owner
 * or manager role chosen by a string argument. The complaint arrives as a serialized argument and
 * is given to the presenter on each resume; its remark becomes the page title. Submit is enabled
 * only while the text is non-blank. The presenter reports back through showTrackingItem on
 * success, showError for inline messages, or the dialog methods, whose dismissal resubmits the
 * current text. Both success and back navigation replace this screen with the complaint details.
 */
package com.ixvoza.android.features.support.prepay.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.ixvoza.android.features.support.prepay.model.ComplaintTrackingItem;
import com.ixvoza.android.features.support.prepay.presenter.SupportComplaintFormPresenter;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;

public class FragmentSupportComplaintsForm extends SupportBaseFragment implements PrepaySupportInterfaces.SupportComplaintsFormView {

    private static final String BUNDLE_TAG_FORM_TYPE = "BUNDLE_TAG_FORM_TYPE";
    private static final String BUNDLE_TAG_DATA_ITEM = "BUNDLE_TAG_DATA_ITEM";

    private FormValidator formValidator;

    /**
     * Starts as owner; onResume sets it from the form type argument, and a missing argument keeps
     * the previous value.
     */
    private FormType role = FormType.FORM_TYPE_OWNER;

    //declare views
    private Button submitButton;
    private EditText descEditText;
    private RelativeLayout errorBox;
    private TextView errorText;

    /**
     * The role is stored as a plain string. onResume treats only "MANAGER" as the manager role,
     * and anything else, including "OWNER", as owner.
     */
    public static FragmentSupportComplaintsForm newInstance(String role, ComplaintTrackingItem complaintItem) {

        Bundle args = new Bundle();
        args.putString(BUNDLE_TAG_FORM_TYPE, role);
        args.putSerializable(BUNDLE_TAG_DATA_ITEM, complaintItem);

        FragmentSupportComplaintsForm fragment = new FragmentSupportComplaintsForm();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.support_complaints_form, container, false); //set the layout
        bindViews(v);

        // The presenter is created after bindViews, but the listeners wired there only reach it
        // once the user types or taps.
        initViews(); //init the views

        return v;
    }

    @Override
    public void initViews() {

        this.presenter = new SupportComplaintFormPresenter(this); //init the presenter and set the context
        this.presenter.context = this.activity;

    }

    @Override
    public String getPageName() {
        // The details screen sets the remark from the chosen related party's description; a blank
        // remark gives an empty title.
        String remark = ((SupportComplaintFormPresenter) presenter).getComplaint().getRemark();
        return !Utils.isBlank(remark) ? ((SupportComplaintFormPresenter) presenter).getComplaint().getRemark() : "";
    }


    @Override
    public boolean onBackPressed() {

        // Passing false and an empty message makes the details screen skip its success snackbar
        // and button reveal.
        this.containerFragment.showFragment(FragmentSupportComplaintsDetails.newInstance(((SupportComplaintFormPresenter) this.presenter).getComplaint(), false, ""));
        return true;
    }

    @Override
    public void onResume() {

        if (getArguments() != null && getArguments().containsKey(BUNDLE_TAG_FORM_TYPE)) {
            String formType = getArguments().getString(BUNDLE_TAG_FORM_TYPE);

            if (formType.equals("MANAGER")) {
                this.role = FormType.FORM_TYPE_MANAGER;
            } else {
                this.role = FormType.FORM_TYPE_OWNER;
            }
        }

        // The complaint must reach the presenter here, before getPageName or a submit reads it.
        if (getArguments() != null && getArguments().containsKey(BUNDLE_TAG_DATA_ITEM)) {
            ComplaintTrackingItem complaintItem = (ComplaintTrackingItem) getArguments().getSerializable(BUNDLE_TAG_DATA_ITEM);
            ((SupportComplaintFormPresenter) this.presenter).setComplaint(complaintItem);
        }


        // Localized texts are reapplied on every resume, not just once at view creation.
        bindStrings();

        super.onResume();

        SupportViewPrepay.onScreenShown();
    }

    /**
     * sets localized strings on views
     */
    private void bindStrings() {
        submitButton.setText(Utils.getLaunchProperty(LaunchProperties.COMPLAINT_TRACKING, "complaint_tracking_mail_composer_send_btn"));
        descEditText.setHint(Utils.getLaunchProperty(LaunchProperties.COMPLAINT_TRACKING, "complaint_tracking_message_placeholder"));
    }

    public enum FormType {
        FORM_TYPE_MANAGER,
        FORM_TYPE_OWNER
    }

    private void bindViews(View view) {

        this.submitButton = view.findViewById(R.id.sup_form_submit);
        this.descEditText = view.findViewById(R.id.sup_complaint_form_desc_txt);
        this.errorBox = view.findViewById(al.myvodafone.android.R.id.customerComplaintErrorBox);
        this.errorText = view.findViewById(al.myvodafone.android.R.id.txtBlackBox);

        // The validator caps the description length on descEditText, so this call must come after
        // that field is bound above.
        this.setupValidator();

        // Uses the same configured character limit as the validator, falling back to 2000, as the
        // line limit.
        this.descEditText.setMaxLines(Utils.parseIntOrDefault(Utils.getLaunchProperty(LaunchProperties.COMPLAINT_TRACKING, "complaint_tracking_mail_composer_text_characters_limit"), 2000));

        this.descEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit re-evaluates whether submit is allowed; blank text keeps it disabled.
                updateSubmitEnabled(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any previous inline error is cleared before each new save attempt.
                hideErrorBox();
                ((SupportComplaintFormPresenter) presenter).saveDescription(descEditText.getText().toString());
            }
        });

        // Starts with the error box hidden and submit matched to the initial field text, so an
        // empty field leaves submit disabled.
        this.hideErrorBox();
        this.updateSubmitEnabled(this.descEditText.getText().toString());
    }

    @Override
    public void showTrackingItem(ComplaintTrackingItem complaintTrackingItem, String message) {
        // Success returns to the details screen with the success flag and message, which shows a
        // snackbar there and reveals the escalation buttons.
        this.containerFragment.showFragment(FragmentSupportComplaintsDetails.newInstance(complaintTrackingItem, true, message));
    }

    public void hideErrorBox() {
        this.errorBox.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Loading is delegated to the container's shared progress dialog.
        this.containerFragment.showLoading();
    }

    @Override
    public void hideLoading() {
        this.containerFragment.hideLoading();
    }

    public void showInlineError(String error) {
        this.errorText.setText(error);
        this.errorBox.setVisibility(View.VISIBLE);
    }



    private void setupValidator() {
        this.formValidator = new FormValidator();
        this.formValidator.setMaxLength(descEditText, Utils.parseIntOrDefault(Utils.getLaunchProperty(LaunchProperties.COMPLAINT_TRACKING,
                "complaint_tracking_mail_composer_text_characters_limit"), 2000));

    }

    //updates form complete status
    private void updateSubmitEnabled(String descString) {

        if (Utils.isBlank(descString)) {
            submitButton.setEnabled(false);
        } else
            submitButton.setEnabled(true);
    }

    /**
     * clearForm, showSuccess and showSubmitButton all pass this action. Each of them sends the
     * current text to the presenter again when the dialog is dismissed.
     */
    private Runnable dismissAction = new Runnable() {
        @Override
        public void run() {
            ((SupportComplaintFormPresenter) presenter).saveDescription(descEditText.getText().toString());
        }
    };

    @Override
    public void clearForm() {
        // The three dialog methods differ only in the dialog type they show; all three share
        // dismissAction.
        Dialogs.showDialogError(activity, dismissAction, Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS);
    }

    @Override
    public void showSuccess() {
        Dialogs.showDialogError(activity, dismissAction, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
    }

    @Override
    public void showError(String error) {
        showInlineError(error);
    }

    @Override
    public void showSubmitButton() {
        Dialogs.showDialogError(activity, dismissAction, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS);
    }

}
