/*
 * Declares two nested interfaces: Presenter, which has no methods, and View, whose methods display
 * titles, descriptions, a ShakeModel, dialogs, loading state, messages, images, errors and
 * warnings, plus a destroyed check.
 */
package com.ixvoza.android.features.shake;

import com.ixvoza.android.features.shake.business.ShakeModel;

public class ShakeInterfaces {
    public interface Presenter {
    }

    public interface View {

        void showTitle(String title);
        void showDescription(String text);
        void showShake(ShakeModel model);

        void showDialog(String title, String msg);
        void hideDialog();
        void showLoading();
        void hideLoading();

        boolean isDestroyed();

        void showMessage(String message);
        void showImage(String url);

        void showError(String message);
        void showWarning(String message);
    }
}
