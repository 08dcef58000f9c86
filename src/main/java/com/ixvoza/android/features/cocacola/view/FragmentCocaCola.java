/*
 * Screen where a code is typed and submitted. onCreateView binds the fields and their
 * launch-property texts, then creates the presenter. Pressing the button trims the input and asks
 * the presenter to validate it; a valid code returns through showCodeValid, which hides the inline
 * popup and submits. Results come back through the view methods: text errors go to a black box
 * with the scroll view moved to the top, service errors go to dialogs, and success plays a sound
 * and shows a snack bar.
 */
package com.ixvoza.android.features.cocacola.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.cocacola.CocaColaInterfaces;
import com.ixvoza.android.features.cocacola.presenter.CocaColaPresenter;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomInfoPopupWhiteBackground;
import com.ixvoza.android.utils.custom.CustomSnackBar;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class FragmentCocaCola extends BaseFragment implements CocaColaInterfaces.CocaColaView {
	private EditText codeInput;
	private TextView captionView, titleView, termsView;
	private Button submitButton;
	private RelativeLayout errorLayout;
	private NestedScrollView scrollView;
	private CustomInfoPopupWhiteBackground infoPopup;
	/**
	 * Replaced by a new player each time the success sound plays.
	 */
	private MediaPlayer mediaPlayer;


	/**
	 * MediaPlayer.create returns a prepared player, so start can follow directly.
	 */
	private void playSuccessSound( ) {
		mediaPlayer = MediaPlayer.create( getActivity(), R.raw.coca_cola );
		mediaPlayer.start();

	}

	/**
	 * Every label comes from launch properties. The terms text is wrapped in u tags, so
	 * Html.fromHtml renders it underlined.
	 */
	private void bindTexts( ) {
		titleView.setText( resolveString( LaunchProperties.cola, "cocaCola_screen_title" ) );
		codeInput.setHint( resolveString( LaunchProperties.cola, "cocaCola_textview_placeholder" ) );
		submitButton.setText( resolveString( LaunchProperties.cola, "cocaCola_send_btn" ) );
		captionView.setText( resolveString( LaunchProperties.cola, "cocaCola_desc" ) );
		termsView.setText( Html.fromHtml( "<u>" + resolveString( LaunchProperties.cola, "cocaCola_terms" ) + "</u>" ) );
	}

	/**
	 * Method to instantiate a new FragmentCocaCola
	 *
	 * @return the new FragmentCocaCola object
	 */
	public static FragmentCocaCola newInstance( ) {
		return new FragmentCocaCola();
	}

	@Override
	public String getScreenName( ) {
		return resolveString( LaunchProperties.cola, "cocaCola_screen_title" );
	}

	/**
	 * Back always replaces this screen with a new home fragment; returning true marks the press as
	 * handled.
	 */
	@Override
	public boolean consumesBackPress( ) {
		activity.replaceFragment( HomeRNFragment.newInstance() );
		return true;
	}

	@Override
	public void initViews( ) {
		// The presenter is given this fragment as its view, so its results come back to the
		// methods below.
		presenter = new CocaColaPresenter( activity, this );
	}

	@Override
	public void showGenericError( ) {
		// Does nothing until the views are bound. After that it shows the global summary message
		// and scrolls to the top so the box is in view.
		if ( errorLayout != null ) {
			Utils.showBlackBox( errorLayout, resolveString(LaunchProperties.globalPage, "global_summary_error_message") );
			scrollView.fullScroll( NestedScrollView.FOCUS_UP );
		}
	}

	/**
	 * Validation errors go to the info popup, not the black box used for service messages.
	 */
	@Override
	public void showCodeError( String message ) {
		infoPopup.setMainTxt( message );
		infoPopup.setVisibility( View.VISIBLE );
	}

	@Override
	public void showFailureMessage( String codeResponse ) {
		if ( errorLayout != null ) {
			Utils.showBlackBox( errorLayout, codeResponse );
			scrollView.fullScroll( NestedScrollView.FOCUS_UP );
		}
	}

	@Override
	public void hideLoading( ) {
		Dialogs.dismissProgressDialog();
	}

	@Override
	public void showSuccess( String codeResponse ) {
		playSuccessSound();
		// Both callback overrides only call super, so they add no behaviour to the snack bar.
		CustomSnackBar.createSnackBarInView( activity, getView(), codeResponse, true, 5000).addCallback( new BaseTransientBottomBar.BaseCallback<CustomSnackBar>() {
					@Override
					public void onDismissed( CustomSnackBar transientBottomBar, int event ) {
						super.onDismissed( transientBottomBar, event );
					}

					@Override
					public void onShown( CustomSnackBar transientBottomBar ) {
						super.onShown( transientBottomBar );
					}
				} ).show();
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		super.onCreateView( inflater, container, savedInstanceState );

		// Views are bound before initViews, so the presenter is created only once the fields and
		// listeners exist.
		View view = inflater.inflate( R.layout.fragment_coca_cola, container, false );

		bindViews( view );

		initViews();
		return view;
	}

	@Override
	public void onResume( ) {
		super.onResume();
		// A page view is recorded each time the screen resumes, not only on first display.
		OmnitureTags.trackPageView(231);

	}

	@Override
	public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState ) {
		super.onViewCreated( view, savedInstanceState );

		// Moves focus off the code field and closes the keyboard when the screen opens.
		this.clearFocusAndHideKeyboard( view );
	}

	@Override
	public void showErrorMessage( String mainText ) {
		if ( errorLayout != null ) {
			Utils.showBlackBox( errorLayout, mainText );
			scrollView.fullScroll( NestedScrollView.FOCUS_UP );
		}
	}

	/**
	 * Reached only from validateCode when the length matches. The popup is cleared, then the
	 * field's text, already trimmed by the button handler, is submitted.
	 */
	@Override
	public void showCodeValid( ) {
		infoPopup.setMainTxt( "" );
		infoPopup.setVisibility( View.GONE );
		( (CocaColaPresenter) presenter ).submitCode( codeInput.getText().toString() );
	}

	private void bindViews( View view ) {
		((HomeActivity)activity).getSideMenuHelper().setupBackButton(view.findViewById(R.id.back),activity);

		codeInput = (EditText) view.findViewById( R.id.edtCode );

		titleView = view.findViewById( al.myvodafone.android.R.id.headerTitle );
		captionView = view.findViewById( R.id.txtCaption );
		termsView = view.findViewById( R.id.txtTerms );

		errorLayout = view.findViewById( al.myvodafone.android.R.id.blackBoxMessage );
		infoPopup = view.findViewById( R.id.email_pop );

		RelativeLayout mainLayout = view.findViewById( al.myvodafone.android.R.id.mainLayout );
		scrollView = view.findViewById( R.id.main_scrollview );

		submitButton = view.findViewById( al.myvodafone.android.R.id.okBtn );
		bindTexts();

		// The submit button is enabled only while the field holds non-blank text.
		codeInput.addTextChangedListener( new TextWatcher() {
			@Override
			public void beforeTextChanged( CharSequence s, int i, int i1, int i2 ) {

			}

			@Override
			public void onTextChanged( CharSequence s, int i, int i1, int i2 ) {

			}

			@Override
			public void afterTextChanged( Editable s ) {
				if( !Utils.isBlank( codeInput.getText().toString() )) {
					submitButton.setEnabled( true );
				}else{
					submitButton.setEnabled( false );
				}
			}
		} );

		// Clears an earlier black-box error and writes the trimmed text back into the field before
		// validating it. Writing it back also reruns the text watcher, so the button is disabled
		// again if trimming left the field blank.
		submitButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				OmnitureTags.trackPageView(319);
				if ( errorLayout != null )
					Utils.hide( errorLayout );
				codeInput.setText( codeInput.getText().toString().trim() );
				( (CocaColaPresenter) presenter ).validateCode( codeInput.getText().toString() );
			}
		} );

		// Tapping the field also hides a visible black-box error.
		codeInput.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				if ( errorLayout != null )
					Utils.hide( errorLayout );
			}
		} );

		// Opens the terms screen; a back press there replaces it with a new instance of this
		// screen.
		termsView.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				activity.showFragment( FragmentCocaColaTerms.newInstance() );
			}
		} );
	}

	/**
	 * Clear the focus and if the keyboard is open hide it
	 */
	private void clearFocusAndHideKeyboard( View view ) {
		final RelativeLayout mainLayout = (RelativeLayout) view.findViewById( al.myvodafone.android.R.id.mainLayout );
		// Letting the layout itself take focus in touch mode pulls focus away from the code field.
		mainLayout.setDescendantFocusability( ViewGroup.FOCUS_BEFORE_DESCENDANTS );
		mainLayout.setFocusableInTouchMode( true );
		mainLayout.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
		// The keyboard is closed through the code field's window token.
		imm.hideSoftInputFromWindow( codeInput.getWindowToken(), 0 );
	}

	@Override
	public void showLoading( ) {
		Dialogs.showProgress( activity );
	}

	@Override
	public void showTimeoutError( boolean hasBackHome, final Runnable action ) {
		// hasBackHome true selects a dismissable dialog type; false selects a full-screen home
		// type.
		Dialogs.DialogErrorType errorType = ( hasBackHome ? Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS : Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME );
		Dialogs.showDialogError( activity, action, errorType );
	}

	@Override
	public void showNetworkError( boolean hasBackHome, final Runnable action ) {
		// The same choice as above, using the network dialog types.
		Dialogs.DialogErrorType errorType = ( hasBackHome ? Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS : Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME );
		Dialogs.showDialogError( activity, action, errorType );
	}

	@Override
	public void showErrorWithMessage( boolean hasBackHome, Runnable action, String message ) {
		// The message is passed to the dialog along with the action, so retry and the text come
		// together.
		Dialogs.DialogErrorType errorType = ( hasBackHome ? Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS : Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME );
		Dialogs.showDialogErrorWithMessage( activity, message, action, errorType );
	}

	@Override
	public void showServiceError( boolean hasBackHome, Runnable action ) {
		Dialogs.DialogErrorType errorType = ( hasBackHome ? Dialogs.DialogErrorType.ERROR_TYPE_SERVICE_DISMISS : Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME );
		Dialogs.showDialogError( activity, action, errorType );
	}
}
