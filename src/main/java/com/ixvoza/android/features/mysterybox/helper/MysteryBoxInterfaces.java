package com.ixvoza.android.features.mysterybox.helper;

import com.ixvoza.android.features.mysterybox.business.MysteryBoxModel;

public final class MysteryBoxInterfaces {
    /**
     * Operations the mystery box screen provides. showStatus takes the status together with a
     * credit text.
     */
    public interface View {
        boolean isStopped();

        void showError(String message);

        void showLoading();

        void hideLoading();

        void showStatus(String status, String creditText);

        void showName(String text);

        void showCategory(String text);

        void showDescription(String text);

        void showMemeUrl(String text);

        void showMysteryBox(MysteryBoxModel model);

        void showTitle(String status);
    }
}
