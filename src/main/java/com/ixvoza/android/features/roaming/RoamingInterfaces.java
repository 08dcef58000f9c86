package com.ixvoza.android.features.roaming;

import com.ixvoza.android.features.roaming.business.RoamingModel;

/**
 * Groups the roaming screen's view and presenter contracts.
 */
public class RoamingInterfaces {

    /**
     * Calls the roaming screen's presenter makes on its view. Presenter below declares no methods.
     */
    public interface View {
        void showProgress();

        void hideProgress();

        void showContent();

        void showMessage(String message);

        void showError();

        void showEmptyState();

        void clearSelection();

        void showRoamingModel(final RoamingModel model);

        void showConfirmation(String first, String second);

        void showSuccess();

        void refreshView();

        void showWarning(String d);

        void showDialog(String s, String m);

        void showTitle(String s);

        void showSubtitle(String s);

        void hideLoading();

        void onNavigateBack();

        void dismissDialog();

        void showRetry();
    }

    public interface Presenter {
    }
}
