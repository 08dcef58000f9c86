/*
 * Builds the request that activates a selected bundle and turns the activation service's callbacks
 * into calls on the view. activateBundle sends one line item. That item holds a DELETE offering
 * for each related bundle, followed by an ADD (or caller-given action) offering for the selected
 * bundle. The request goes to Service.activateBundles with a weak reference to this presenter as
 * the listener. A result list goes to showBundles, and a success message is tracked with Tealium
 * before showActivated. Error callbacks that carry a description show that text, and the others
 * show the generic activation error. The view and context are fixed in the constructor and used by
 * every callback.
 */
package com.ixvoza.android.features.bundles.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.bundles.BundlesInterfaces;
import com.ixvoza.android.features.bundles.business.BundleItem;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.model.ResponseDashValueAt;
import com.ixvoza.android.service.model.ResponseScheme;
import com.ixvoza.android.service.model.ResponseValue;
import com.ixvoza.android.service.requests.ActivateBundleRequest;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.TealiumHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/********************************************************************************************************************************************
 * --> Presenter <--
 *
 * (Presenter design pattern) This object is used to encapsulate the business logic behind each screen, it takes care of
 * calling the services or the local store (if needed) to retrieve the information to be ready to be shown to the view or to perform
 * any operation.
 *
 * This presenter shows the selected bundle and calls the service that activates it, removing the conflicting bundles first.
 *******************************************************************************************************************************************/
public class BundleDetailsPresenter extends BasePresenter implements BundlesInterfaces.BundlePresenter, ServiceListener.ActivateBundlesListener {

    /**
     * Receives all output of the callbacks and is used without a null check, so the constructor
     * must be given a non-null view.
     */
    private BundlesInterfaces.BundleView view;

    /**
     * Kept only so getContext() can return the context passed to the constructor.
     */
    private Context viewContext;


    public BundleDetailsPresenter(Context context, BundlesInterfaces.BundleView bundleView) {
        this.viewContext = context;
        this.view = bundleView;

    }

    @Override
    public Context getContext() {
        return this.viewContext;
    }

    @Override
    public void onShow() {

    }

    /**
     * A null bundle is ignored, and the view is not called.
     */
    public void showBundleDetails(BundleItem bundle) {
        if (bundle != null) {
            view.showBundleDetail(bundle);
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRefresh() {

    }


    /**
     * The requestId is handed to the view unchanged, together with the returned list.
     */
    @Override
    public void onActivateBundlesResult(String requestId, List<BundleItem> bundles) {
        view.showBundles(requestId, bundles);

    }

    /**
     * On every success message, the same name and data map are sent both as a Tealium view and as
     * an event, a log line is written, and then the message is shown.
     */
    @Override
    public void onActivateBundlesMessage(String message) {
        Map<String, Object> dataV = new HashMap<String, Object>();
        dataV.put("event_name", "TNPS Core Suvrey – AL– BuyApp");
        dataV.put("screen_name", "TNPS Core Suvrey – AL– BuyApp");
        dataV.put("app_language", Utils.getLanguage());
        TealiumHelper.trackView("TNPS Core Suvrey – AL– BuyApp", dataV);
        TealiumHelper.trackEvent("TNPS Core Suvrey – AL– BuyApp", dataV);
        Utils.logPair("TEALIUM_COM", "Event sent for Qualtrics");
        view.showActivated(message);
    }

    /**
     * The error must be non-null, because getMessage() is called on it directly.
     */
    @Override
    public void onActivateBundlesError(ErrorModel error) {
        view.showError(error.getMessage());
    }

    /**
     * This and the next four failure callbacks ignore their message and all show the same
     * activation error.
     */
    @Override
    public void onGenericError(String message) {
        view.showActivationError();
    }

    @Override
    public void onConnectionError(String message) {
        view.showActivationError();
    }

    @Override
    public void onTimeoutError(String message) {
        view.showActivationError();
    }

    @Override
    public void onClientFailure(String message) {
        view.showActivationError();
    }

    @Override
    public void onServerFailure(String message) {
        view.showActivationError();
    }

    /**
     * Only the description reaches the view, and the message is dropped; onServerErrorMessage
     * below does the same with its code.
     */
    @Override
    public void onClientErrorMessage(String message, String description) {
        view.showError(description);
    }

    @Override
    public void onServerErrorMessage(String code, String description) {
        view.showError(description);
    }


    /**
     * selectedItem must be non-null. With two related items the offerings are [DELETE r1, DELETE
     * r2, ADD selected], and with none or an empty list they are [ADD selected]. A blank
     * actionType falls back to "ADD".
     */
    public void activateBundle(BundleItem selectedItem, String actionType) {
        List<BundleItem> relatedItems = selectedItem.getRelatedItems();

        // Records only whether related items exist: 2 when there is at least one, otherwise 1. It
        // is not a count.
        int size;
        if (relatedItems != null && relatedItems.size() > 0) {
            size = 2;
        } else {
            size = 1;
        }

        // The account's ids are then set to a single scheme whose value is the international
        // MSISDN from Utils.
        ArrayList<ResponseScheme> schemes = new ArrayList<>();
        ActivateBundleRequest.Parts.CustomerAccount customerAccount = new ActivateBundleRequest.Parts.CustomerAccount(schemes);
        List<ResponseScheme> schemeList = new ArrayList<>();
        ResponseScheme scheme = new ResponseScheme();
        scheme.setSchemeName("string");
        scheme.setSchemeAgencyName("ExampleTel");
        scheme.setValue(Utils.getInternationalMsisdn());
        schemeList.add(scheme);
        customerAccount.setIds(schemeList);

        ArrayList<ActivateBundleRequest.Parts.LineItems> lineItems = new ArrayList<>();
        List<ActivateBundleRequest.Parts.LineItems.ProductOfferings> productOfferingList = new ArrayList<>();

        if (size == 1) {
            if (!Utils.isBlank(actionType)) {

                productOfferingList.add(buildAddOfferings(actionType, selectedItem));
            }
            else {
                productOfferingList.add(buildAddOfferings("ADD", selectedItem));
            }
        } else {
            // The deletes are added before the add, so the conflicting bundles come first in the
            // request.
            for (BundleItem delectedBundle : relatedItems) {
                productOfferingList.add(buildDeleteOfferings("DELETE", delectedBundle));
            }
            if (!Utils.isBlank(actionType)) {

                productOfferingList.add(buildAddOfferings(actionType, selectedItem));
            } else {
                productOfferingList.add(buildAddOfferings("ADD", selectedItem));
            }
        }
        // All offerings share one LineItems entry, and setProductOfferings sets the same list that
        // was passed to the constructor.
        ActivateBundleRequest.Parts.LineItems items = new ActivateBundleRequest.Parts.LineItems(productOfferingList);
        items.setProductOfferings(productOfferingList);
        lineItems.add(items);

        ActivateBundleRequest.Parts parts = new ActivateBundleRequest.Parts(customerAccount, lineItems);
        ActivateBundleRequest bundleRequest = new ActivateBundleRequest(parts);
        // The request version is fixed here and does not depend on the item.
        bundleRequest.setVersion("2.0.0");

        //Call activate Bundles service
        Service.activateBundles(bundleRequest, new WeakReference<>((ServiceListener.ActivateBundlesListener) this));


    }


    /**
     * Reads everything from getResponse(). When that is null, only the action code is set.
     * Categories are copied as they are, and the id comes from the first entry of getIds(), cast
     * to ResponseValue.
     */
    private ActivateBundleRequest.Parts.LineItems.ProductOfferings buildAddOfferings(String actionCode, BundleItem selectedItem) {

        ActivateBundleRequest.Parts.LineItems.ProductOfferings productOfferings = new ActivateBundleRequest.Parts.LineItems.ProductOfferings();
        productOfferings.setActionCode(actionCode);
        if (selectedItem.getResponse() != null) {
            productOfferings.setDesc(selectedItem.getResponse().getDesc().getValue());
            productOfferings.setName(selectedItem.getResponse().getName().getValue());
            productOfferings.setType(selectedItem.getResponse().getType());

            // A status that Utils.isBlank reports as blank is replaced with an empty string before
            // the list attributes are added.
            ResponseDashValueAt status = new ResponseDashValueAt(selectedItem.getResponse().getStatus().getValue(), null, null);
            if (Utils.isBlank(status.getValue()))
                status.setValue("");
            status.setListAgencyName("ExampleTel");
            status.setListName("Sales Order Status Code");
            productOfferings.setStatus(status);

            List<ResponseScheme> schemeList = new ArrayList<>();
            ResponseScheme scheme = new ResponseScheme();
            scheme.setSchemeName("string");
            scheme.setSchemeAgencyName("ExampleTel");
            // When the first id entry is null, the scheme value is an empty string.
            scheme.setValue(selectedItem.getResponse().getIds().get(0) != null ? ((ResponseValue) selectedItem.getResponse().getIds().get(0)).getValue() : "");
            schemeList.add(scheme);

            productOfferings.setCategories(selectedItem.getResponse().getCategories());
            productOfferings.setIds(schemeList);
        }
        return productOfferings;
    }

    /**
     * Mirrors buildAddOfferings, but reads from getProduct() and does not use getResponse().
     */
    private ActivateBundleRequest.Parts.LineItems.ProductOfferings buildDeleteOfferings(String actionCode, BundleItem selectedItem) {

        ActivateBundleRequest.Parts.LineItems.ProductOfferings productOfferings = new ActivateBundleRequest.Parts.LineItems.ProductOfferings();
        productOfferings.setActionCode(actionCode);
        if (selectedItem.getProduct() != null) {
            productOfferings.setDesc(selectedItem.getProduct().getDesc().getValue());
            productOfferings.setName(selectedItem.getProduct().getName().getValue());
            // The type is rebuilt as a new ResponseValue that carries only the value, and a blank
            // value becomes an empty string.
            ResponseValue type = new ResponseValue();
            type.setValue(selectedItem.getProduct().getType().getValue());
            if (Utils.isBlank(type.getValue()))
                type.setValue("");
            productOfferings.setType(type);

            ResponseDashValueAt status = new ResponseDashValueAt(selectedItem.getProduct().getStatus().getValue(), null, null);
            if (Utils.isBlank(status.getValue()))
                status.setValue("");
            status.setListAgencyName("ExampleTel");
            status.setListName("Sales Order Status Code");
            productOfferings.setStatus(status);

            List<ResponseScheme> schemeList = new ArrayList<>();
            ResponseScheme scheme = new ResponseScheme();
            scheme.setSchemeName("string");
            scheme.setSchemeAgencyName("ExampleTel");
            scheme.setValue(selectedItem.getProduct().getIds().get(0) != null ? ((ResponseValue) selectedItem.getProduct().getIds().get(0)).getValue() : "");
            schemeList.add(scheme);

            // Null categories are replaced by an empty list.
            productOfferings.setCategories(selectedItem.getProduct().getCategories() != null ? selectedItem.getProduct().getCategories() : new ArrayList<>());
            productOfferings.setIds(schemeList);
        }
        return productOfferings;
    }

}
