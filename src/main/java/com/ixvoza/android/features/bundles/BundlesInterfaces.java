/*
 * Declares the view and presenter contracts of the bundles feature as nested interfaces: an intro
 * screen that shows or updates a list of categories or a load error, a bundle screen that lists a
 * category's bundles, shows one bundle's detail and reports activation results, and a details
 * screen that shows a list of bundle items.
 */
package com.ixvoza.android.features.bundles;

import com.ixvoza.android.features.bundles.business.BundleItem;
import com.ixvoza.android.features.bundles.business.BundlesCategory;

import java.util.List;

public class BundlesInterfaces {
    public interface IntroView{
        public void showLoadErrorMessage(String message);
        public void showCategory(BundlesCategory category);
        public void showLoadNetworkError();
        public void showCategories(List<BundlesCategory> categories);
        public void showLoadError();
        public void updateCategories(List<BundlesCategory> categories);
    }
    public interface IntroPresenter{
    }
    public interface BundleView{
        public void showActivationError();
        public void showError(String error);
        public void showActivated(String msg);
        public void showBundles(String categoryId, List<BundleItem> items);
        public void showActivationNetworkError();
        public void showBundleDetail(BundleItem bundle);
    }
    public interface BundlePresenter{
    }
    public interface DetailsView{
        public void showDetails(List<BundleItem> details);
    }
    public interface DetailsPresenter{    }

}
