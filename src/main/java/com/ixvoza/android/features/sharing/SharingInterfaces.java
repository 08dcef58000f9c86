/*
 * Contract between a sharing screen and its presenter: the presenter's loadData fills the view
 * through calls such as showNumbers, showRecentItems and showAmounts. Outcomes are reported with
 * showInfo, showWarning, showSuccess or showRetry.
 */
package com.ixvoza.android.features.sharing;

import androidx.annotation.NonNull;

import com.ixvoza.android.features.sharing.business.RecentSharedItem;
import com.ixvoza.android.features.sharing.business.SharingAmount;

import java.util.List;

public class SharingInterfaces {

    public interface VFSharingView {

        void showInfo(String message);

        void showWarning(String message);

        void showSuccess(@NonNull String message);

        void showNumbers(List<String> numbers);

        void showRecentItems(List<RecentSharedItem> items);

        void showAmounts(List<SharingAmount> amounts);

        void showRetry();

        void clearFields();

        void showTitle(String title);

        /**
         * Each dialog call pairs a cancelable flag with a runOnCancel action that the
         * implementation receives.
         */
        void showProgress(boolean cancelable, Runnable runOnCancel);

        void showPrompt(boolean cancelable, Runnable runOnCancel);

        void showConfirmation(String message, boolean cancelable, Runnable runOnCancel);

        void showAlert(String alert);

        void showEmptyState();

        void dismissDialog();

        void hideLoading();
    }

    public interface VFSharingPresenter {

        void loadData();
    }
}
