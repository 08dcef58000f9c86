package com.ixvoza.android.features.bundles;

import com.ixvoza.android.features.bundles.business.BundleItem;
import com.ixvoza.android.features.bundles.business.BundlesCategory;

import java.util.List;

/**
 * Groups the view and presenter contracts for the bundles screens: an intro list of categories, a
 * per-category bundle list, and a details view.
 */
public class BundlesInterfaces {
    public interface IntroView{
        public void showTitle(String title);
        public void showCategory(BundlesCategory category);
        public void showProgress();
        public void showCategories(List<BundlesCategory> categories);
        public void hideProgress();
        public void updateCategories(List<BundlesCategory> categories);
    }
    public interface IntroPresenter{
    }
    public interface BundleView{
        public void hideLoader();
        public void showError(String error);
        public void showMessage(String msg);
        /**
         * categoryId names the category the items belong to.
         */
        public void showBundles(String categoryId, List<BundleItem> items);
        public void showLoader();
        public void showBundleDetail(BundleItem bundle);
    }
    public interface BundlePresenter{
    }
    public interface DetailsView{
        public void showDetails(List<BundleItem> details);
    }
    public interface DetailsPresenter{    }

}
