/*
 * Submits a support form through FormServiceHelper and passes the helper's replies to the view.
 * The constructor sets the inherited context, then builds the helper with that context and a weak
 * reference to this presenter, which receives onMessage and onComplaintLoaded. Unlike
 * SupportBaseFormPresenter, it builds no channel list.
 */
package com.ixvoza.android.features.support.prepay.presenter;

import android.content.Context;

import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.FormServiceHelper;
import com.ixvoza.android.features.support.prepay.helper.SupportBasePresenter;
import com.ixvoza.android.service.responses.CustomerComplaintResponse;

import java.lang.ref.WeakReference;

public class SupportInternetFormPresenter
        extends SupportBasePresenter
        implements PrepaySupportInterfaces.SupportIntenetFormPresenter, FormServiceHelper.FormServiceListener {

    private FormServiceHelper serviceHelper;
    private PrepaySupportInterfaces.SupportInternetFormView view;

    public
    SupportInternetFormPresenter(PrepaySupportInterfaces.SupportInternetFormView view,
                                 Context                                         context) {
        this.view = view;
        this.context = context;
        this.serviceHelper = new FormServiceHelper(this.context, new WeakReference<FormServiceHelper.FormServiceListener>(this));
    }

    public void submitForm(String channelCode, String receiverEmail, String... parameters) {
        if (serviceHelper != null) {
            // Sends the inherited item's description first, then the channel code, receiver email
            // and parameters as given; an item must be set beforehand.
            serviceHelper.submitForm(getItem().getDescription(), channelCode, receiverEmail, parameters);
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
