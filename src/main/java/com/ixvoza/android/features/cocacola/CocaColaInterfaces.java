package com.ixvoza.android.features.cocacola;

/**
 * Interfaces for the coca cola
 */
public class CocaColaInterfaces {
	/**
	 * Coca Cola view
	 */
	public interface CocaColaView {
		/**
		 * Shows a service-supplied error text inline rather than as a dialog; the presenter uses
		 * it for client error messages on the SERVICE_COCA_COLA caller.
		 */
		void showErrorMessage(String message);

		/**
		 * Show generic error
		 */
		void showGenericError();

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
		 * Called only when the response status is exactly "valid"; the message is the response
		 * description.
		 */
		void showSuccess(String message);

		/**
		 * Show summary error with message
		 *
		 * @param hasBackHome          Specifies if there should be a back home button
		 * @param action               Action to perform
		 * @param message              Message to display
		 */
		void showErrorWithMessage(boolean hasBackHome, Runnable action, String message);

		/**
		 * Receives the response description, or an empty string when there is no response or no
		 * description.
		 */
		void showFailureMessage(String message);

		/**
		 * Show loading spinner
		 */
		void showLoading();

		/**
		 * Hide loading spinner
		 */
		void hideLoading();

		/**
		 * Show timeout error
		 *
		 * @param hasBackHome Specifies if there should be a back home button
		 * @param action      Action to perform
		 */
		void showTimeoutError(boolean hasBackHome, Runnable action);

		/**
		 * Show error in validation
		 *
		 * @param message Error text to display
		 */
		void showCodeError(String message);

		/**
		 * Called once the code passes the local length check; the fragment's implementation then
		 * submits it.
		 */
		void showCodeValid();
	}

	/**
	 * Coca cola presenter
	 */
	public interface CocaColaPresenter {

	}
}
