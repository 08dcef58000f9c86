/*
 * Reuses the other-request form's layout and flow, swaps in a SupportLostNumberPresenter and sends
 * each submission to it; the view callbacks tied to a channel choice are left empty.
 */
package com.ixvoza.android.features.support.prepay.view;

import android.widget.SpinnerAdapter;

import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.features.support.prepay.presenter.SupportLostNumberPresenter;

/**
 * "I lost my number" form: the other-request form (an email and a description), sent through
 * SupportLostNumberPresenter like the other complaint forms.
 */
public class FragmentsSupportLostNumberForm extends FragmentSupportOtherForm implements
        PrepaySupportInterfaces.SupportBaseFormView, PrepaySupportInterfaces.SupportFormLostMyNumberView {

    public static FragmentsSupportLostNumberForm newInstance(SupportItem item) {
        FragmentsSupportLostNumberForm fragment = new FragmentsSupportLostNumberForm();
        fragment.setSupportItem(item);
        return fragment;
    }

    @Override
    public void initViews() {
        // Only the presenter is created here, replacing the inherited presenter field; nothing
        // else in the form is set up.
        presenter = new SupportLostNumberPresenter(this, activity);
    }

    /**
     * Hands the email and description to the lost-number presenter; the cast needs initViews to
     * have installed that presenter type first.
     */
    @Override
    protected void submitForm(String email, String description) {
        ((SupportLostNumberPresenter) presenter).submitForm(email, description);
    }

    /** The lost-number presenter has no form to set up. */
    @Override
    protected void initForm() {
    }

    /**
     * The next three come from a channel choice (SupportBaseFormPresenter), which the lost-number
     * form does not have.
     */
    @Override
    public void clearForm() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void setSpinnerAdapter(SpinnerAdapter adapter) {
    }
}
