package com.ixvoza.android.features.bundles.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.bundles.BundlesInterfaces;
import com.ixvoza.android.features.bundles.business.BundlesCategory;
import com.ixvoza.android.features.bundles.helper.BundlesDataHelper;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.responses.GetBundlesResponse;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

/********************************************************************************************************************************************
 * --> Presenter <-- :
 * (Presenter design pattern) This object is used to encapsulate the business logic behind each screen, it takes care of
 * calling the services or the local store (if needed) to retrieve the information to be ready to be shown to the view or to perform
 * any operation.
 * <p>
 * This presenter calls a service to get the bundles list groupped by Categories.
 * It needs to be referenced on the view to be able to show the results once retrieved.
 *******************************************************************************************************************************************/
public class BundlesIntroPresenter extends BasePresenter implements BundlesInterfaces.IntroPresenter, ServiceListener.BundlesListener {

    private BundlesInterfaces.IntroView view;

    /**
     * This instance groups the loaded bundles. The categories and the selection are read back
     * through static helper methods, so they are shared with other presenters.
     */
    private BundlesDataHelper dataHelper;

    private Context viewContext;

    public BundlesIntroPresenter(Context context, BundlesInterfaces.IntroView introView) {
        this.viewContext = context;
        this.view = introView;
        dataHelper = new BundlesDataHelper();
    }

    @Override
    public Context getContext() {
        return this.viewContext;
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
     * category is used as a key of getCategoriesByValue(). The view is given the selection as read
     * back from the helper, not the raw lookup result.
     */
    public void selectCategory(String category) {

        BundlesDataHelper.setSelectedCategory((BundlesCategory) BundlesDataHelper.getCategoriesByValue().get(category));
        view.showCategory(BundlesDataHelper.getSelectedCategory());
    }

    /**
     * Only the MSISDN is sent. The other three arguments are always empty strings. The result
     * arrives in onBundlesResponse through a weak listener reference.
     */
    public void loadBundles() {

        //Call the service to load the bundles from the backend
        Service.getBundles(Utils.getInternationalMsisdn(), "", "", "", new WeakReference<>((ServiceListener.BundlesListener) this));

    }

    /**
     * Shows the default categories, which need no service response.
     */
    public void showCategories() {

        // Show the list of categories on screen
        view.updateCategories(dataHelper.getDefaultCategories());
    }


    //region Bundles Listener

    @Override
    public void onBundlesResponse(GetBundlesResponse[] bundles) {

        //Load the bundles into the data helper to group them in categories
        dataHelper.loadBundles(bundles);

        // Show the list of categories on screen
        view.showCategories(BundlesDataHelper.getCategories());
    }

    /**
     * The error description is shown in the load error dialog.
     */
    @Override
    public void onClientErrorMessage(String message, String description) {
        view.showLoadErrorMessage(description);
    }

    @Override
    public void onServerErrorMessage(String message, String description) {
        view.showLoadErrorMessage(description);
    }

    @Override
    public void onGenericError(String message) {
        view.showLoadError();
    }

    @Override
    public void onConnectionError(String message) {
        view.showLoadError();
    }

    @Override
    public void onTimeoutError(String message) {
        view.showLoadError();
    }

    @Override
    public void onClientFailure(String message) {
        view.showLoadError();
    }

    @Override
    public void onServerFailure(String message) {
        view.showLoadError();
    }
    //endregion
}
