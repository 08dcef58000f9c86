/*
 * Submits a support form through FormServiceHelper and passes the helper's replies to the view.
 * The constructor sets the inherited context before building the helper, which gets a weak
 * reference back to this presenter for onMessage and onComplaintLoaded. It offers no channel list
 * of its own.
 */
package com.ixvoza.android.features.support.prepay.presenter;

import android.content.Context;

import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.FormServiceHelper;
import com.ixvoza.android.features.support.prepay.helper.SupportBasePresenter;
import com.ixvoza.android.service.responses.CustomerComplaintResponse;

import java.lang.ref.WeakReference;

public class SupportOtherFormPresenter
        extends SupportBasePresenter
        implements PrepaySupportInterfaces.SupportOtherFormPresenter, FormServiceHelper.FormServiceListener {

    private FormServiceHelper serviceHelper;
    private PrepaySupportInterfaces.SupportOtherFormView view;

    public
    SupportOtherFormPresenter(PrepaySupportInterfaces.SupportOtherFormView   view,
                               Context  context) {
        this.view = view;
        this.context = context;
        this.serviceHelper = new FormServiceHelper(this.context, new WeakReference<FormServiceHelper.FormServiceListener>(this));
    }

    public void submitForm(String   channel,
                           String   email,
                           String...extras) {
        if (serviceHelper != null) {
            // Sends the inherited item's description first, then channel, email and extras
            // unchanged; an item must be set beforehand.
            serviceHelper.submitForm(getItem().getDescription(), channel, email, extras);
        }
    }

    @Override
    public void onComplaintLoaded(CustomerComplaintResponse complaint) {
        // Shows the loaded complaint's description; the complaint is used without a null check.
        view.showMessage(complaint.getDesc());
    }

    @Override
    public void onMessage(String message) {
        view.showTitle(message);
    }

    public void initForm() {

    }
}
