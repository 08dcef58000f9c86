/*
 * Declares the view contracts for the complaint list screen and for CustomerComplaintView, and the
 * outer class only groups them. Both presenter contracts declare no methods. Both views have show
 * and hide loading methods and separate error methods for general, timeout and network failures,
 * plus a retry prompt. Only CustomerComplaintView has enable and disable send.
 */
package com.ixvoza.android.features.complaints;

import com.ixvoza.android.features.complaints.business.ComplaintTrackingData;

import java.util.List;

public class ComplaintTrackingInterfaces {
    public ComplaintTrackingInterfaces() {
    }
    /**
     * Contract for the list screen. showComplaints receives the whole list, also when it is
     * empty.
     */
    public interface View {
        void showComplaint(ComplaintTrackingData complaintData);

        void showLoading();

        void hideLoading();

        void showError(String errorMessage);

        void showTimeoutError();

        void showComplaints(List<ComplaintTrackingData> complaintsList);

        void showRetry();

        void showNetworkError();
    }

    public interface Presenter {

    }

    public interface CustomerComplaintView {

        void enableSend();

        /**
         * Takes the complaint and a feedback string together in one call.
         */
        void showComplaintDetails(ComplaintTrackingData complaintData, String feedback);

        void showLoading();

        void hideLoading();

        void showError(String message);

        void showTimeoutError();

        void showRetry();

        void showNetworkError();

        void disableSend();
    }

    public interface CustomerComplaintPresenter {

    }
}
