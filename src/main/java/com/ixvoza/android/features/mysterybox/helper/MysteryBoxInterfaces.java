/*
 * Declares the contract the mystery box screen implements, nested as View. It pairs showing and
 * hiding of loading with one success callback that receives a MysteryBoxModel. Failures go to
 * separate methods by kind: server, client, timeout, connection and generic.
 */
package com.ixvoza.android.features.mysterybox.helper;

import com.ixvoza.android.features.mysterybox.business.MysteryBoxModel;

public final class MysteryBoxInterfaces {
    /**
     * Operations the mystery box screen provides. showServerErrorMessage takes the message
     * together with the error code.
     */
    public interface View {
        boolean isStopped();

        void showError(String message);

        void showLoading();

        void hideLoading();

        /**
         * The only error callback that also takes a code alongside the message.
         */
        void showServerErrorMessage(String message, String code);

        void showClientErrorMessage(String message);

        void showClientFailure(String message);

        void showTimeoutError(String message);

        void showGenericError(String message);

        void showMysteryBox(MysteryBoxModel model);

        void showConnectionError(String message);
    }
}
