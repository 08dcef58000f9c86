/*
 * Drives the code submission screen. The view asks validateCode to check a code's length against a
 * configured value, and on a match the view calls submitCode. submitCode shows the spinner,
 * remembers the code and starts the service call with this presenter as a weakly referenced
 * listener. The service answers through one of the listener callbacks; each hides the spinner,
 * records a page view and picks a dialog or message. retryAction resubmits the remembered code, so
 * every retry repeats the last request.
 */
package com.ixvoza.android.features.cocacola.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.cocacola.CocaColaInterfaces;
import com.ixvoza.android.features.cocacola.helper.CocaColaHelper;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.responses.CocaColaResponse;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.lang.ref.WeakReference;

public class CocaColaPresenter extends BasePresenter implements CocaColaInterfaces.CocaColaPresenter, ServiceListener.CocaColaListener {
	private CocaColaInterfaces.CocaColaView view;
	/**
	 * Set in submitCode before the service call, so retryAction has the code even if a failure
	 * arrives at once.
	 */
	private String pendingCode;
	/**
	 * Passed to every retry-capable dialog; running it calls submitCode again, which shows the
	 * spinner and sends a new request.
	 */
	Runnable retryAction = new Runnable() {
		@Override
		public void run() {
			submitCode(pendingCode);
		}
	};

	/**
	 * Creates the presenter
	 *
	 * @param context The application context
	 * @param view    The view
	 */
	public CocaColaPresenter(Context context, CocaColaInterfaces.CocaColaView view ) {
		this.view = view;
	}

	/**
	 * Client error text is shown inline, with no retry. Like the other transport callbacks, it
	 * reacts only when the caller id is this service's id.
	 */
	@Override
	public void onClientErrorMessage( String callerId, String txt ) {
		OmnitureTags.trackPageView(235);
		if ( view != null ) {
			view.hideLoading();
			if ( "SERVICE_COCA_COLA".equals( callerId ) ) {
				view.showErrorMessage(txt);
			}
		}
	}

	@Override
	public void onClientFailure( String callerId ) {
		OmnitureTags.trackPageView(235);
		if ( view != null ) {
			view.hideLoading();
			if ( "SERVICE_COCA_COLA".equals( callerId ) ) {
				view.showGenericError();
			}
		}
	}

	/**
	 * Generic and server failures both lead to the service-error dialog with back home and retry.
	 */
	@Override
	public void onGenericError( String callerId ) {
		OmnitureTags.trackPageView(235);
		if ( view != null ) {
			view.hideLoading();
			if ( "SERVICE_COCA_COLA".equals( callerId ) ) {
				view.showServiceError( true, retryAction );
			}
		}
	}

	@Override
	public void onTimeoutError( String callerId ) {
		OmnitureTags.trackPageView(235);
		if ( view != null ) {
			view.hideLoading();
			if ( "SERVICE_COCA_COLA".equals( callerId ) ) {
				view.showTimeoutError( true, retryAction );
			}
		}
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onRefresh() {

	}

	/**
	 * Call service to submit the code
	 */
	public void submitCode( String email ) {
		// With no view the spinner is skipped, but the request is still sent.
		if ( view != null ) {
			view.showLoading();
		}
		this.pendingCode = email;
		// The listener is wrapped in a WeakReference, so the pending request doesn't by itself
		// keep the presenter reachable.
		Service.doCocaCola( email, CocaColaHelper.createCocaColaRequest(), new WeakReference<>( this ) );
	}

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public void onHide() {

	}

	public void validateCode( String code ) {
		// Default used when reading or parsing the configured length throws; e.g. a configured
		// "10" makes only ten-character codes valid.
		int codeLenth = 8;
		try {
			codeLenth = Integer.parseInt( LaunchProperties.getInstance().getPageValue( LaunchProperties.cola, "cocaCola_code" ) );
		} catch ( Exception e ) {
			// keep the default length
		}

		// A blank code triggers neither showCodeValid nor showCodeError, so nothing is shown and
		// nothing is sent.
		if ( !Utils.isBlank( code ) ) {
			if ( code.length() == codeLenth )
				view.showCodeValid();
			else
				view.showCodeError( LaunchProperties.getInstance().getPageValue( LaunchProperties.cola, "cocaCola_code_error" ) );
		}
	}

	@Override
	public void onCocaColaError( ErrorModel errorModel ) {
		// A dialog appears only if the error carries a message, and it has no back-home button;
		// otherwise the spinner is just hidden.
		OmnitureTags.trackPageView(235);
		view.hideLoading();
		if ( errorModel != null && errorModel.getMessage() != null )
			view.showErrorWithMessage( false, retryAction, errorModel.getMessage() );
	}

	@Override
	public void onCocaColaResponse( CocaColaResponse response ) {
		view.hideLoading();
		// Success needs a status of exactly "valid"; any other status, a blank status or a null
		// response takes the failure path.
		if ( response != null && !Utils.isBlank( response.getStatus() ) && "valid".equals( response.getStatus() ) ) {
			view.showSuccess(response.getDesc());
			OmnitureTags.trackPageView(233);
		} else {
			OmnitureTags.trackPageView(234);
			// The response description is shown when present, otherwise showFailureMessage gets an
			// empty string.
			if ( response != null && !Utils.isBlank( response.getDesc() ) )
				view.showFailureMessage( response.getDesc() );
			else
				view.showFailureMessage( "" );
		}
	}

	@Override
	public void onServerFailure( String callerId ) {
		OmnitureTags.trackPageView(235);
		if ( view != null ) {
			view.hideLoading();
			if ( "SERVICE_COCA_COLA".equals( callerId ) ) {
				view.showServiceError( true, retryAction );
			}
		}
	}

	@Override
	public void onConnectionError( String callerId ) {
		OmnitureTags.trackPageView(235);
		if ( view != null ) {
			view.hideLoading();
			if ( "SERVICE_COCA_COLA".equals( callerId ) ) {
				// Unlike the other dialogs here, the network error is shown with hasBackHome
				// false.
				view.showNetworkError( false, retryAction );
			}
		}
	}

	@Override
	public void onServerErrorMessage( String callerId, String txt ) {
		OmnitureTags.trackPageView(235);
		if ( view != null ) {
			view.hideLoading();
			if ( "SERVICE_COCA_COLA".equals( callerId ) ) {
				view.showErrorWithMessage( true, retryAction, txt );
			}
		}
	}
}
