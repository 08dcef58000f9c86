/*
 * Drives a support form that the user submits through FormServiceHelper after picking a contact
 * channel from a spinner. The constructor builds the helper with the context and a weak reference
 * to this presenter. The helper then reports back through onMessage and onComplaintLoaded, which
 * push text to the view. showChannelOptions builds the list that indexOfChannel searches, so index
 * lookups only reflect real labels after that call.
 */
package com.ixvoza.android.features.support.prepay.presenter;

import android.content.Context;

import com.ixvoza.android.R;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.FormServiceHelper;
import com.ixvoza.android.features.support.prepay.helper.SpinnerAdapter;
import com.ixvoza.android.features.support.prepay.helper.SupportBasePresenter;
import com.ixvoza.android.features.support.prepay.helper.SupportTransitionManager;
import com.ixvoza.android.service.responses.CustomerComplaintResponse;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SupportBaseFormPresenter
        extends SupportBasePresenter
        implements PrepaySupportInterfaces.SupportBaseFormPresenter, FormServiceHelper.FormServiceListener {

    private FormServiceHelper serviceHelper;
    private PrepaySupportInterfaces.SupportBaseFormView view;
    /**
     * Spinner labels in display order; null until showChannelOptions runs, and replaced by a new
     * list on each call.
     */
    private List<String> options;

    public
    SupportBaseFormPresenter (PrepaySupportInterfaces.SupportBaseFormView view, Context context) {
        this.view = view;
        // context is the inherited field; it is assigned before the helper is built because the
        // helper receives this.context.
        this.context = context;
        // The weak reference keeps the helper from holding this presenter alive while a request is
        // pending.
        this.serviceHelper = new FormServiceHelper(this.context, new WeakReference<FormServiceHelper.FormServiceListener>(this));
    }

    public void submitForm(String   channel,
                           String   email,
                           String...extras) {
        if (serviceHelper != null) {
            // The first argument is the description of the inherited current item, so an item must
            // be set before submitting; the other arguments pass through unchanged.
            serviceHelper.submitForm(getItem().getDescription(), channel, email, extras);
        }
    }

    public void showChannelOptions() {
        // A fresh list on each call, so repeated calls do not append duplicate labels.
        options = new ArrayList<>();

        options.add(SupportTransitionManager.getSupportText("support247_dropdown_channel_ivr"));
        options.add(SupportTransitionManager.getSupportText("support247_dropdown_channel_shop"));
        options.add(SupportTransitionManager.getSupportText("support247_dropdown_channel_myvod"));
        options.add(SupportTransitionManager.getSupportText("support247_dropdown_channel_contactcenter"));

        // The fifth label comes from the support page launch properties instead of
        // SupportTransitionManager, giving five entries in this fixed order.
        options.add(Utils.getLaunchProperty(LaunchProperties.support247Page,
                "support247_hint_channel_activation"));

        SpinnerAdapter adapter =
                new SpinnerAdapter(this.context,
                                                              R.layout.item_spinner_simple,
                                                              options);
        view.setSpinnerAdapter(adapter);
    }

    @Override
    public void onMessage(String message) {
        view.showTitle(message);
    }

    /**
     * Returns 0 before any options exist, otherwise List.indexOf, which gives -1 for an unknown
     * label; for example the shop label gives 1, as it is added second.
     */
    public int indexOfChannel(String s) {
        int result = 0;
        if (options != null  && options.size() > 0) {
            result = options.indexOf(s);
        }
        return result;
    }

    public void onChannelChosen(String s) {
        // Only the shop label clears the form; any other label, known or not, shows loading. s
        // must not be null because equals is called on it.
        if (s.equals(SupportTransitionManager.getSupportText("support247_dropdown_channel_shop"))) {
            view.clearForm();
        } else {
            view.showLoading();
        }
    }

    @Override
    public void onComplaintLoaded(CustomerComplaintResponse complaint) {
        view.showMessage(complaint.getDesc());
    }
}
