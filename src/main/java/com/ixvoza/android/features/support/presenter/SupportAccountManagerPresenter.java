/*
 * Drives the account manager support screen by choosing a contact and telling the view what to
 * show. loadContact builds the contact in one of two ways. Postpay users get it from a Service
 * request, which is skipped when SupportDataHelper already holds a contact. Prepay users get a
 * contact built locally from launch properties. Each result and each error callback calls
 * view.refresh first and then shows contact details or a "no available agent" style message. The
 * click handlers read the contact cached in dataHelper, so they do nothing useful until
 * loadContact has produced one. Phone clicks go through PermissionHelper, and the number is
 * dialled only in onCallGranted.
 */
package com.ixvoza.android.features.support.presenter;

import android.content.Context;

import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.SupportInterfaces;
import com.ixvoza.android.features.support.business.Contact;
import com.ixvoza.android.features.support.helper.SupportDataHelper;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

import uk.co.mirilor.eps.PermissionHelper;
import uk.co.mirilor.eps.listener.DeniedPermission;
import uk.co.mirilor.eps.listener.GrantedPermission;
import uk.co.mirilor.eps.listener.PermissionListener;
import uk.co.mirilor.eps.listener.PermissionRequest;

public class SupportAccountManagerPresenter implements SupportInterfaces.SupportAccountManagerPresenter, ServiceListener.ContactPersonListener, PermissionListener {
    private SupportInterfaces.SupportAccountManagerView view;
    private SupportDataHelper dataHelper;

    private Context context;

    /**
     * Compared with the contact's name in updateButtons; an exact match hides the message button.
     */
    private String contactIdCode = "149";

    public SupportAccountManagerPresenter(SupportInterfaces.SupportAccountManagerView view, Context context) {
        this.view = view;
        this.context = context;
        dataHelper = new SupportDataHelper();

    }

    /**
     * Here showFooter runs before showMessage, and the fragment's showMessage makes the email
     * button visible again, so this path ends with email shown. The other error callbacks call
     * showFooter last and end with it hidden.
     */
    @Override
    public void onContactPersonError(ErrorModel errorModel) {
        view.refresh();
        view.showFooter();
        view.showMessage(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_tx_no_available_agent"));
    }

    @Override
    public void onConnectionError(String error) {
        view.refresh();
        view.showMessage(Utils.getLaunchProperty(LaunchProperties.globalPage, "global_no_network_connectivity"));
        view.showFooter();

    }

    @Override
    public void onClientErrorMessage(String appStatusCode, String error) {
        view.refresh();
        view.showMessage(error);
        view.showFooter();
    }

    @Override
    public void onClientFailure(String error) {
        view.refresh();
        // The message text is read from globalPage, while the key is the same one the other
        // callbacks read from support247Page.
        view.showMessage(Utils.getLaunchProperty(LaunchProperties.globalPage, "support247_tx_no_available_agent"));
        view.showFooter();
    }

    /**
     * showTitle(null) opens the fragment's full-screen error dialog, whose retry runnable calls
     * loadContact again.
     */
    @Override
    public void onGenericError(String error) {
        view.refresh();
        view.showMessage(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_tx_no_available_agent"));
        view.showTitle(null);
        view.showFooter();
    }

    public void loadContact() {

        // The postpay branch shows the message button first, since prepay contacts hide it.
        if (Utils.isPostpayUser()) {

            view.showAccountOptions();

            // A cached contact is replayed through onContactPersonResult, so resuming the screen
            // does not repeat the request; the listener is handed over as a WeakReference.
            if (dataHelper.getContact() == null) {
                Service.getContactPerson(Utils.getInternationalMsisdn(), new WeakReference<ServiceListener.ContactPersonListener>(this));
            } else {
                onContactPersonResult(dataHelper.getContact());
            }
        } else {
            // hasName is true with an empty name, so onContactPersonResult takes the named branch
            // and shows the prepaid email and phone taken from launch properties.
            Contact contact = new Contact();
            contact.setHasName(true);
            contact.setName("");
            contact.setDescription("");
            contact.setEmail(LaunchProperties.getInstance().getPageValue(LaunchProperties.support247Page,"support247_email_prepaid"));
            contact.setPhoneNumber(LaunchProperties.getInstance().getPageValue(LaunchProperties.support247Page,"support247_phone_number_prepaid"));
            dataHelper.setContact(contact);
            onContactPersonResult(dataHelper.getContact());
            // Hiding comes after onContactPersonResult because showContact makes the message
            // button visible again.
            view.hideAccountOptions();
        }

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onServerErrorMessage(String appStatusCode, String error) {
        view.refresh();
        view.showMessage(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_tx_no_available_agent"));
        // The server's error text becomes the dialog message, unlike the other error callbacks,
        // which pass null.
        view.showTitle(error);
        view.showFooter();
    }

    @Override
    public void onServerFailure(String error) {
        view.refresh();
        view.showMessage(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_tx_no_available_agent"));
        view.showTitle(null);
        view.showFooter();
    }

    /**
     * In the fragment this closes the SupportHandler view with arguments (true, false) when one is
     * registered.
     */
    public void openSupport() {
        if (view != null) {
            view.hideEmptyState();
        }
    }

    /**
     * A named contact with a non-blank email opens an email through view.showNumber, and a blank
     * email calls setRefreshEnabled(true). An unnamed VIP contact uses the VIP email filled in by
     * onContactPersonResult, any other unnamed contact calls setRefreshEnabled(true), and with no
     * contact nothing happens.
     */
    public void onEmailClick() {
        if (dataHelper.getContact() != null && dataHelper.getContact().isHasName()) {
            if (!Utils.isBlank(dataHelper.getContact().getEmail())) {
                view.showNumber(dataHelper.getContact().getEmail());
            } else {
                view.setRefreshEnabled(true);
            }
        } else {
            if (dataHelper.getContact() != null && !dataHelper.getContact().isHasName()) {

                if (dataHelper.getContact().getContactType() == Contact.ContactType.CONTACT_TYPE_VIP) {
                    view.showNumber(dataHelper.getContact().getEmail());
                } else {
                    view.setRefreshEnabled(true);
                }
            }
        }
    }

    /**
     * Sets the clickable state of the phone and message buttons from the phone number. For
     * example, a blank number dims both buttons to alpha 0.3 and makes them unclickable through
     * showLoading and showHeader in the fragment; a non-blank number restores both through
     * showError and hideHeader.
     */
    private void updateButtons(Contact contact) {

        if (contact != null && !Utils.isBlank(contact.getName())) {
            if (contactIdCode.equals(contact.getName())) {
                if (view != null) {
                    view.hideAccountOptions();
                }
            }
        }

        // Without a phone number both the call and the message button are disabled
        if (Utils.isBlank(contact.getPhoneNumber())) {
            view.showLoading();
            view.showHeader();
        } else {
            view.showError();
            view.hideHeader();
        }
    }

    /**
     * The contact is cached before branching, so later clicks and loadContact calls see this
     * result.
     */
    @Override
    public void onContactPersonResult(Contact contact) {
        view.refresh();
        dataHelper.setContact(contact);

        if (contact.isHasName()) {
            view.showContact(contact);

            // showProgress makes the VIP label visible; for non-VIP contacts, hideProgress hides
            // the call button and hideLoading hides the VIP label.
            if (contact.getContactType() == Contact.ContactType.CONTACT_TYPE_VIP) {
                view.showProgress();
            } else {
                view.hideProgress();
                view.hideLoading();
            }
            updateButtons(contact);
        } else {
            // An unnamed VIP contact hides the manager text and the message button. Its email and
            // phone are then filled from VIP launch properties, and onEmailClick and
            // onMessageClick later read those values.
            if (contact.getContactType() == Contact.ContactType.CONTACT_TYPE_VIP) {
                view.showEmptyState();
                view.showProgress();
                view.hideAccountOptions();
                dataHelper.getContact().setEmail(Utils.getLaunchProperty(LaunchProperties.support247Page,"support247_vip_email"));
                dataHelper.getContact().setPhoneNumber(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_vip_phone"));
            } else {
                view.showMessage(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_tx_no_available_agent"));
            }
        }
    }

    @Override
    public void onTimeoutError(String error) {
        view.refresh();
        view.showMessage(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_tx_no_available_agent"));
        view.showTitle(null);
        view.showFooter();
    }

    /**
     * The result arrives through onCallGranted, onCallDenied or one of the two rationale
     * callbacks.
     */
    public void onPhoneClick() {
        PermissionHelper.requestPermission(new WeakReference<PermissionListener>(this), "android.permission.CALL_PHONE");
    }

    /**
     * Both runnables go unchanged to the "phone declined" permission dialog.
     */
    @Override
    public void onPermissionRationale(PermissionRequest request, Runnable runnable, Runnable runnable1) {
        view.showRetryDialog(runnable, runnable1);
    }

    /**
     * Opens an SMS to the cached number with an empty body, and only when that number is not
     * blank.
     */
    public void onMessageClick() {
        if (dataHelper.getContact() != null && !Utils.isBlank(dataHelper.getContact().getPhoneNumber())) {
            Utils.sendSms(context, dataHelper.getContact().getPhoneNumber(), "");
        }
    }

    /**
     * The fragment's showSubtitle dials the cached phone number.
     */
    @Override
    public void onCallGranted(GrantedPermission granted) {
        if (dataHelper.getContact() != null) {
            view.showSubtitle(dataHelper.getContact().getPhoneNumber());
        }
    }

    @Override
    public void onCallDenied(DeniedPermission denied) {
        Utils.logDebug("Call permission denied");
    }

    /**
     * Same as onPermissionRationale, but it opens the "declined forever" variant of the permission
     * dialog.
     */
    @Override
    public void onPermissionRationaleRequired(PermissionRequest request, Runnable runnable, Runnable runnable1) {
        view.showConfirmDialog(runnable, runnable1);
    }

}
