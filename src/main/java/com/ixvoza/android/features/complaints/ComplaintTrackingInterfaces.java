package com.ixvoza.android.features.complaints;

import com.ixvoza.android.features.complaints.business.ComplaintTrackingData;

import java.util.List;

/**
 * Holds the view contracts for the complaint list screen and the single-complaint screen. Neither
 * presenter interface declares any methods.
 */
public class ComplaintTrackingInterfaces {
    public ComplaintTrackingInterfaces() {
    }
    /**
     * Contract for the list screen. showComplaints receives the whole list, and showEmptyState is
     * the alternative when there is nothing to list.
     */
    public interface View {
        void showComplaint(ComplaintTrackingData complaintData);

        void showLoading();

        void hideLoading();

        void showError(String errorMessage);

        void showEmptyState();

        void showComplaints(List<ComplaintTrackingData> complaintsList);

        void showRetry();

        void showContent();
    }

    public interface Presenter {

    }

    public interface CustomerComplaintView {

        void showProgress();

        void showComplaintDetails(ComplaintTrackingData complaintData, String generatedValue);

        void showLoading();

        void hideLoading();

        void showError(String message);

        void showEmptyState();

        void showRetry();

        void showContent();

        void showTitle();
    }

    public interface CustomerComplaintPresenter {

    }
}
