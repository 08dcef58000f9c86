package com.ixvoza.android.features.roaming.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.roaming.RoamingInterfaces;
import com.ixvoza.android.features.roaming.business.ManageRoamingModel;
import com.ixvoza.android.features.roaming.business.RoamingCharacteristicItem;
import com.ixvoza.android.features.roaming.business.RoamingItem;
import com.ixvoza.android.features.roaming.business.RoamingModel;
import com.ixvoza.android.features.roaming.helper.RoamingHelper;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.requests.DatacapServiceOrderRequest;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

public class RoamingPresenter extends BasePresenter implements RoamingInterfaces.Presenter, ServiceListener.RoamingDataListener,
        ServiceListener.ManageRoamingCategoryListener, ServiceListener.ManageRoamingSchemaListener,
        ServiceListener.EligibleProductOfferingDataListener, ServiceListener.DatacapServiceOrderListener,
        ServiceListener.DatacapManageRoamingCategoryListener {

    private RoamingInterfaces.View view;
    /**
     * Starts empty so no subtitle is shown before a datacap request succeeds.
     */
    private String description = "";

    /**
     * Constructor of presenter class that requires a view.
     *
     * @param context
     * @param view
     */
    public RoamingPresenter(Context context, RoamingInterfaces.View view) {
        super();
        this.context = context;
        this.view = view;
    }

    /**
     * Method to clear selection and request the eligible product offerings
     */
    public void loadRoamingData() {
        if (view != null)
            view.showProgressDialog();

        // The service receives only a weak reference, so a pending request does not keep this
        // presenter alive.
        Service.getEligibleProductOffering(Utils.getInternationalMsisdn(), new WeakReference<>(this));
    }

    /**
     * Method to handle error
     *
     * @param errorModel
     */
    @Override
    public void onManageRoamingCategoryError(ErrorModel errorModel) {
        // Only showSuccess is called here; no message is shown for this error.
        if (view != null)
            view.hideProgressDialog();
    }

    /**
     * Method to handle error from calling datacap API
     *
     * @param errorModel
     */
    @Override
    public void onDatacapManageRoamingCategoryError(ErrorModel errorModel) {
        if (view != null) {
            view.hideProgressDialog();
            // A blank message falls back to showClientFailure with the category tag instead of a dialog.
            if (!Utils.isBlank(errorModel.getMessage()))
                view.showBlackBoxMessage(errorModel.getMessage(), "SERVICE_MANAGE_ROAMING_CATEGORY");
            else
                view.showClientFailure("SERVICE_MANAGE_ROAMING_CATEGORY");
        }
    }

    /**
     * Method for activating roaming category
     */
    public void manageRoamingCategory(RoamingItem roamingItem, int type, String id, String value, boolean isSwitchToggled, boolean isServiceOrderCharacteristic) {
        if (view != null) {
            // Only service order characteristics send a request; any other call does nothing.
            if (isServiceOrderCharacteristic) {
                view.showProgressDialog();

                String msisdn = Utils.getInternationalMsisdn();
                DatacapServiceOrderRequest requestBody = RoamingHelper.buildDatacapRequest(roamingItem, value, id, msisdn, isSwitchToggled);

                Service.manageRoamingCategory(msisdn, requestBody, new WeakReference<>(this));
            }
        }
    }

    /**
     * Method called when the datacap category request returns a model
     *
     * @param manageRoamingModel
     */
    @Override
    public void onDatacapManageRoamingCategoryResult(ManageRoamingModel manageRoamingModel) {
        if (view != null) {
            // A blank status or "Fail" in any case counts as failure, and the description is shown
            // in the black box instead of reloading.
            if (Utils.isBlank(manageRoamingModel.getStatus()) || manageRoamingModel.getStatus().equalsIgnoreCase("Fail")) {
                view.hideProgressDialog();
                view.showBlackBoxMessage(manageRoamingModel.getDesc(), "SERVICE_MANAGE_ROAMING_CATEGORY");
            } else {
                // Must be stored before loadEligibleOfferings, because the offerings result reads
                // it to set the subtitle.
                description = manageRoamingModel.getDesc();
                view.hideProgressDialog();
                view.toggleSelectedGroup();
                loadRoamingData();
            }
        }
    }

    /**
     * Method to display result model
     * @param roamingModel
     */
    @Override
    public void onRoamingDataResult(RoamingModel roamingModel) {
        if (roamingModel != null) {

            if (view != null) {
                view.hideProgressDialog();
                view.showRoamingModel(roamingModel);
            }
        }
    }

    @Override
    public void onClientFailure(String tag) {
        if (view != null) {
            view.hideProgressDialog();
            view.showClientFailure(tag);
        }
    }

    @Override
    public void onGenericError(String tag) {
        if (view != null) {
            view.hideProgressDialog();
            view.showServiceError(tag);
        }
    }

    @Override
    public void onTimeoutError(String tag) {
        if (view != null) {
            view.hideProgressDialog();
            // The service tag decides which timeout dialog is shown and what its retry repeats:
            // the roaming data, the category or the service order.
            if ("SERVICE_ROAMING_DATA".equals(tag))
                view.showRoamingDataTimeoutError();
            else if ("SERVICE_MANAGE_ROAMING_CATEGORY".equals(tag))
                view.showCategoryTimeoutError();
            else
                view.showServiceOrderTimeoutError();
        }
    }

    @Override
    public void onManageRoamingSchemaError(ErrorModel errorModel) {
        if (view != null)
            view.hideProgressDialog();
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void onEligibleProductOfferingDataError(ErrorModel errorModel) {
        if (view != null) {
            view.hideProgressDialog();

            // A null error model falls back to a warning keyed by the roaming data tag.
            if (errorModel != null) {
                String errorMsg = errorModel.getMessage();
                view.showErrorMessage(errorMsg, "SERVICE_ROAMING_DATA");
            } else {
                view.showServerFailure("SERVICE_ROAMING_DATA");
            }
        }
    }

    /**
     * Method to handle error from calling datacap API
     *
     * @param errorModel
     */
    @Override
    public void onDatacapServiceOrderError(ErrorModel errorModel) {
        if (view != null) {
            view.hideProgressDialog();
            // A blank message falls back to showTitle with the schema tag.
            if (!Utils.isBlank(errorModel.getMessage()))
                view.showBlackBoxMessage(errorModel.getMessage(), "SERVICE_MANAGE_ROAMING_SCHEMA");
            else
                view.showClientFailure("SERVICE_MANAGE_ROAMING_SCHEMA");
        }
    }

    /**
     * Hides the roaming list for roaming state 1, otherwise reloads the eligible offerings.
     */
    public void activateRoaming() {
        // State 1 only hides the list; state 2 requests the eligible offerings again.
        if (getRoamingState() == 1)
            view.hideRoamingList();
        else {
            view.hideChooseBundleButton();
            if (view != null)
                view.showProgressDialog();

            Service.getEligibleProductOffering(Utils.getInternationalMsisdn(), new WeakReference<>(this));
        }
    }

    /**
     * Method to check user type.
     *
     * @return 2 for a postpay user that is neither hybrid nor prepay, otherwise 1
     */
    public int getRoamingState() {
        // Returns 2 only for a postpay user who is neither hybrid nor prepay; any other
        // combination gives 1.
        if (Utils.isHybridUser() || Utils.isPrepayUser() || !Utils.isPostpayUser())
            return 1;
        else
            return 2;
    }

    /**
     * Method to handle client error.
     *
     * @param message
     * @param tag
     */
    @Override
    public void onClientErrorMessage(String message, String tag) {
        if (view != null) {
            view.hideProgressDialog();
            view.showBlackBoxMessage(tag, message);
        }
    }

    /**
     * Method called when the datacap service order returns a model
     *
     * @param manageRoamingModel
     */
    @Override
    public void onDatacapServiceOrderResult(ManageRoamingModel manageRoamingModel) {
        if (view != null) {
            // Same failure rule as the category result: a blank status or "Fail" in any case.
            if (Utils.isBlank(manageRoamingModel.getStatus()) || manageRoamingModel.getStatus().equalsIgnoreCase("Fail")) {
                view.hideProgressDialog();
                view.showBlackBoxMessage(manageRoamingModel.getDesc(), "SERVICE_MANAGE_ROAMING_SCHEMA");
            } else {
                description = manageRoamingModel.getDesc();
                view.hideProgressDialog();
                view.toggleSelectedCharacteristic();
                // Unlike the category result, which toggles the group, this success path toggles
                // the characteristic before reloading.
                loadRoamingData();
            }
        }
    }

    /**
     * Method to submit a datacap service order for the given characteristic
     *
     * @param roamingItem
     * @param roamingCharacteristicItem
     */
    public void submitServiceOrder(RoamingItem roamingItem, RoamingCharacteristicItem roamingCharacteristicItem) {
        if (view != null) {
            view.showProgressDialog();

            String msisdn = Utils.getInternationalMsisdn();
            DatacapServiceOrderRequest requestBody = RoamingHelper.buildActivationRequest(roamingItem, roamingCharacteristicItem, msisdn);

            Service.datacapServiceOrder(msisdn, requestBody, new WeakReference<>(this));
        }
    }

    @Override
    public void onServerFailure(String tag) {
        if (view != null) {
            view.hideProgressDialog();
            view.showServerFailure(tag);
        }
    }

    /**
     * Method to handle error
     *
     * @param errorModel
     */
    @Override
    public void onRoamingDataError(ErrorModel errorModel) {
        if (view != null) {
            view.hideProgressDialog();
            if (errorModel != null) {
                String errorMsg = errorModel.getMessage();
                view.showErrorMessage(errorMsg, "SERVICE_ROAMING_DATA");
            } else {
                view.showServerFailure("SERVICE_ROAMING_DATA");
            }
        }
    }

    /**
     * Method to display result model
     * @param manageRoamingModel
     */
    @Override
    public void onManageRoamingSchemaResult(ManageRoamingModel manageRoamingModel) {
        if (view != null) {
            view.hideProgressDialog();
            view.toggleSelectedCharacteristic();
        }

        // The reload runs even when the view is gone, since loadEligibleOfferings checks the view
        // itself.
        loadRoamingData();
    }

    @Override
    public void onConnectionError(String tag) {
        if (view != null) {
            view.hideProgressDialog();
            // The service tag decides which network dialog is shown and what its retry repeats:
            // the roaming data, the category or the service order.
            if ("SERVICE_ROAMING_DATA".equals(tag))
                view.showRoamingDataConnectionError();
            else if ("SERVICE_MANAGE_ROAMING_CATEGORY".equals(tag))
                view.showCategoryConnectionError();
            else
                view.showServiceOrderConnectionError();
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Method to handle server error
     *
     * @param message
     * @param tag
     */
    @Override
    public void onServerErrorMessage(String message, String tag) {
        if (view != null) {
            view.hideProgressDialog();
            view.showErrorMessage(tag, message);
        }
    }

    /**
     * Method to display result model
     * @param manageRoamingModel
     */
    @Override
    public void onManageRoamingCategoryResult(ManageRoamingModel manageRoamingModel) {
        if (view != null) {
            view.hideProgressDialog();
            view.toggleSelectedGroup();
        }

        // The reload runs even when the view is null.
        loadRoamingData();
    }

    /**
     * Method called when eligible product offering returns a model.
     * Makes the first characteristic the only active one unless exactly one is active,
     * then displays the model.
     *
     * @param roamingModel
     */
    @Override
    public void onEligibleProductOfferingDataResult(RoamingModel roamingModel) {
        // Normalises each item so exactly one characteristic is active. When none or several are
        // active, the first becomes active and all others inactive. For example, flags [false,
        // true, true] give a count of 2 and become [true, false, false], while [false, true,
        // false] is left as it is. An item with no characteristics is unchanged.
        for (RoamingItem roamingItem : roamingModel.items) {
            int characteristicCount = 0;

            for (RoamingCharacteristicItem roamingCharacteristicItem : roamingItem.getCharacteristics())
                if (roamingCharacteristicItem.isActive())
                    characteristicCount++;

            // A count of exactly 1 keeps whatever the server marked active.
            if (characteristicCount != 1) {
                boolean isHighlighted = false;

                for (RoamingCharacteristicItem roamingCharacteristicItem : roamingItem.getCharacteristics()) {
                    if (!isHighlighted) {
                        roamingCharacteristicItem.setActive(true);
                        isHighlighted = true;
                    } else
                        roamingCharacteristicItem.setActive(false);
                }
            }
        }

        // The name match ignores case, so "datacap" is renamed too; the shown name then comes from
        // the roaming page launch properties.
        for (RoamingItem roamingItem : roamingModel.items) {
            if (roamingItem.getName().equalsIgnoreCase("DataCAP"))
                roamingItem.setName(Utils.getLaunchProperty(LaunchProperties.roamingPage, "roaming_category_name"));
        }

        if (roamingModel != null) {

            if (view != null) {
                view.hideProgressDialog();
                view.showRoamingModel(roamingModel);
                // The description kept from the last successful datacap result is shown on every
                // later offerings load, because nothing resets it. It stays empty until such a
                // result arrives.
                if (!Utils.isBlank(description))
                    view.showSnackBar(description);
            }
        }

    }
}
