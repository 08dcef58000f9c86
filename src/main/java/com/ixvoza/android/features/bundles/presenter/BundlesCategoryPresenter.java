package com.ixvoza.android.features.bundles.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.bundles.BundlesInterfaces;
import com.ixvoza.android.features.bundles.business.BundlesCategory;
import com.ixvoza.android.features.bundles.helper.BundlesDataHelper;

import java.util.ArrayList;

/********************************************************************************************************************************************
 * --> Presenter <--
 * (Presenter design pattern) This object is used to encapsulate the business logic behind each screen, it takes care of
 * calling the services or the local store (if needed) to retrieve the information to be ready to be shown to the view or to perform
 * any operation.
 *
 * This presenter stores the selected bundles category and shows its items on the view.
 *******************************************************************************************************************************************/
public class BundlesCategoryPresenter extends BasePresenter implements BundlesInterfaces.DetailsPresenter {

    /**
     * The selection lives in BundlesDataHelper's static state, so creating this presenter clears
     * any category chosen earlier. The context is not kept.
     */
    public BundlesCategoryPresenter(Context context, BundlesInterfaces.DetailsView bundlesDetailsView) {
        this.view = bundlesDetailsView;
        this.storeCategory(null);
    }

    private BundlesInterfaces.DetailsView view;



    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRefresh() {

    }

    public void storeCategory(BundlesCategory category) {

        BundlesDataHelper.setSelectedCategory(category);
    }


    /**
     * With no selected category the view still receives a list, an empty one, never null.
     */
    public void refreshCategories() {
        if (BundlesDataHelper.getSelectedCategory() != null)
            view.showDetails(BundlesDataHelper.getSelectedCategory().getItems());
        else {
            view.showDetails(new ArrayList<>());
        }
    }
}
