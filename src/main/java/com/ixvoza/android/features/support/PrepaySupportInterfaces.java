/*
 * Groups the view and presenter contracts for the prepay support screens as nested interfaces in
 * one holder class, pairing each screen's View with a Presenter of matching name. Only the view
 * interfaces declare methods. Those methods cover showing lists of SupportItem or
 * ComplaintTrackingItem, titles and messages, clearing forms, and loading, empty, offline and
 * content states. The outer class adds no members of its own and serves only as a namespace.
 */
package com.ixvoza.android.features.support;

import android.widget.SpinnerAdapter;

import com.ixvoza.android.features.support.prepay.model.ComplaintTrackingItem;
import com.ixvoza.android.features.support.prepay.model.SupportItem;

import java.util.List;

public class PrepaySupportInterfaces {

    public interface SupportIntroView {

        void showItems(List<SupportItem> items);

    }

    public interface SupportIntroPresenter {

    }

    public interface SupportGridView {

        void showItems(List<SupportItem> items);

    }

    public interface SupportGridPresenter {

    }

    public interface SupportSegmentView {

    }

    public interface SupportSegmentPresenter {

    }

    public interface SupportListingView {

        void showItems(List<SupportItem> items);

    }

    public interface SupportListingPresenter {

    }

    public interface SupportBaseFormView {

        void showTitle(String title);

        void showMessage(String message);

        void clearForm();

        void showLoading();

        /**
         * Receives a ready SpinnerAdapter, so choosing the spinner's options stays outside the
         * view.
         */
        void setSpinnerAdapter(SpinnerAdapter adapter);

    }

    public interface SupportBaseFormPresenter {

    }

    public interface SupportIntenetFormPresenter {

    }

    public interface SupportInternetFormView {

        void showTitle(String title);

        void showMessage(String message);

    }

    public interface SupportComplaintsPresenter {

    }

    public interface SupportComplaintsView {

        /**
         * Offline, empty and no-complaints states are separate calls, so each can be presented
         * differently.
         */
        void showNoInternet();
        void showComplaints(List<ComplaintTrackingItem> complaints);

        void showEmptyState();

        void showNoComplaints();

        void showMessage(String stringForKey);

        void hideSpinner();

        void showSearch();

        /**
         * hideContent and showContent toggle the main content as a pair, independently of the
         * spinner that hideSpinner removes.
         */
        void hideContent();

        void showContent();
    }

    public interface SupportComplaintsDetailsPresenter {

    }

    public interface SupportComplaintsDetailsView {

    }

    public interface SupportComplaintsFormView {

        void showSubmitButton();

        void showError(String errorMessage);

        void hideLoading();

        void showLoading();
        void showSuccess();

        void clearForm();

        /**
         * Passes the complaint together with the search argument used for it, so the view can
         * display both.
         */
        void showTrackingItem(ComplaintTrackingItem item, String searchArgument);
    }

    public interface SupportComplaintsFormPresenter {

    }

    public interface SupportOtherFormPresenter {

    }

    public interface SupportOtherFormView {

        void showTitle(String title);

        void showMessage(String message);

    }

    public interface SupportEnableDivertsPresenter {

    }

    public interface SupportEnableDivertsView {

    }

    public interface SupportEnableDivertsDetailsPresenter {

    }

    public interface SupportEnableDivertsDetailsView {

    }

    public interface SupportFormLostMyNumberPresenter {

    }

    public interface SupportFormLostMyNumberView {

    }


}
