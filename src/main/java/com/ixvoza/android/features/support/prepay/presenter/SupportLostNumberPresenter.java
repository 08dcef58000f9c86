/*
 * Reuses SupportBaseFormPresenter but submits through a helper of its own. super builds the
 * parent's helper and view reference first. This constructor then creates serviceHelper2 and view2
 * for the same view and context, with this presenter as listener of both helpers. submitForm goes
 * only through serviceHelper2, and its replies reach the view through view2.
 */
package com.ixvoza.android.features.support.prepay.presenter;

import android.content.Context;

import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.FormServiceHelper;
import com.ixvoza.android.service.responses.CustomerComplaintResponse;

import java.lang.ref.WeakReference;

public class SupportLostNumberPresenter
        extends SupportBaseFormPresenter
        implements PrepaySupportInterfaces.SupportFormLostMyNumberPresenter, FormServiceHelper.FormServiceListener {

    private PrepaySupportInterfaces.SupportBaseFormView view2;
    private FormServiceHelper serviceHelper2;

    public
    SupportLostNumberPresenter(PrepaySupportInterfaces.SupportBaseFormView view,
                               Context                                     context) {
        super(view, context);
        this.view2 = view;
        this.context = context;
        this.serviceHelper2 = new FormServiceHelper(this.context, new WeakReference<FormServiceHelper.FormServiceListener>(this));
    }

    @Override
    public void submitForm(String   channel,
                           String   email,
                           String...extras) {
        if (serviceHelper2 != null) {
            // The inherited item's description goes first, so an item must be set before
            // submitting.
            serviceHelper2.submitForm(getItem().getDescription(), channel, email, extras);
        }
    }

    @Override
    public void onComplaintLoaded(CustomerComplaintResponse complaint) {
        view2.showMessage(complaint.getDesc());
    }

    @Override
    public void onMessage(String message) {
        view2.showTitle(message);
    }

    /**
     * Builds no options, so the inherited option list stays null and indexOfChannel returns 0 for
     * any label.
     */
    @Override
    public void showChannelOptions() {
    }
}
