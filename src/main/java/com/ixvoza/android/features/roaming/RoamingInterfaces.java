/*
 * Declares the contract between the roaming screen and its presenter. View covers the progress
 * dialog, list and button visibility, rendering of a RoamingModel, and error output split by
 * cause: timeouts and connection errors for roaming data, categories and service orders, plus
 * server, client and tagged messages.
 */
package com.ixvoza.android.features.roaming;

import com.ixvoza.android.features.roaming.business.RoamingModel;

public class RoamingInterfaces {

    public interface View {
        void toggleSelectedGroup();

        void showRoamingDataTimeoutError();

        void toggleSelectedCharacteristic();

        void showServiceError(String tag);

        void showServiceOrderTimeoutError();

        void showCategoryConnectionError();

        void showProgressDialog();

        void showRoamingModel(final RoamingModel model);

        void showErrorMessage(String message, String tag);

        void hideProgressDialog();

        void showCategoryTimeoutError();

        void showServerFailure(String tag);

        void showBlackBoxMessage(String message, String tag);

        void showClientFailure(String tag);

        void showSnackBar(String message);

        void showRoamingDataConnectionError();

        void showServiceOrderConnectionError();

        void hideRoamingList();

        void hideChooseBundleButton();
    }

    /**
     * Declares no methods; implementers share only the type.
     */
    public interface Presenter {
    }
}
