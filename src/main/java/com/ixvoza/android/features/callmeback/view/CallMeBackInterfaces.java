package com.ixvoza.android.features.callmeback.view;

import com.ixvoza.android.features.callmeback.business.CallMeBackHistoryData;
import com.ixvoza.android.features.callmeback.business.CallMeBackHistoryTexts;
import com.ixvoza.android.features.recharge.business.RecentRechargeItem;

import java.util.List;

/**
 * Class containing the interfaces for the Call Me Back presenter and view
 */
public final class CallMeBackInterfaces {

	/**
	 * Interface containing the Call Me Back presenter methods
	 */
	public interface Presenter {

	}

	/**
	 * Interface containing the Call Me Back view methods
	 */
	public interface View {

		/**
		 * Show generic error
         */
		void showGenericError();

		/**
		 * Show summary error with message
		 *
		 * @param hasBackHome          Specifies if there should be a back home button
		 * @param action               Action to perform
		 * @param message              Message to display
		 */
		void showErrorWithMessage(boolean hasBackHome, Runnable action, String message);

		/**
		 * Show service error
		 *
		 * @param hasBackHome Specifies if there should be a back home button
		 * @param action      Action to perform
		 */
		void showServiceError(boolean hasBackHome, Runnable action);

		/**
		 * Show network error
		 *
		 * @param hasBackHome Specifies if there should be a back home button
		 * @param action      Action to perform
		 */
		void showNetworkError(boolean hasBackHome, Runnable action);

		/**
		 * Show timeout error
		 *
		 * @param hasBackHome Specifies if there should be a back home button
		 * @param action      Action to perform
		 */
		void showTimeoutError(boolean hasBackHome, Runnable action);

		/**
		 * Show error message
		 *
		 * @param mainText Text to display
		 */
		void showErrorMessage(String mainText);

		/**
		 * Show within the CallMeBackView the List of Recent Recharges available
		 *
		 * @param recentRechargeList List of Recent Recharge Items
		 */
		void showRecentRecharges(List<RecentRechargeItem> recentRechargeList);

		/**
		 * Show loading spinner
		 */
		void showLoading();

		/**
		 * Hide loading spinner
		 */
		void hideLoading();

		/**
		 * Put the number in the receiver field
		 *
		 * @param msisdn Number to show
		 */
		void showReceiverNumber(String msisdn);

		/**
		 * Show the invalid-number popup.
		 */
		void showInvalidNumber();

		/**
		 * Shows a fixed list of Options which the CallMeBackView will display to let select a reason for the callMeBackService.
		 */
		void showOptions(List<String> options);

		/**
		 * Show success message
		 *
		 * @param mainText Text to display
		 */
		void showSuccessMessage(String mainText);

		/**
		 * Show historic
		 *
		 * @param texts Historic texts
		 */
		void showHistory(CallMeBackHistoryData[] callMeBackHistoryData, CallMeBackHistoryTexts texts);

	}

}
