/*
 * Shows the terms as HTML taken from launch properties in a web view. setupToolbar wires the back
 * button and loads the HTML. When the host is a HomeActivity with a side menu helper, that helper
 * sets up the back button; otherwise the drawer toggle is hidden and back pops the back stack
 * directly. The header title is set on every resume, and a system back press replaces this screen
 * with a new code screen.
 */
package com.ixvoza.android.features.cocacola.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.settings.helper.TermsWebviewClient;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class FragmentCocaColaTerms extends BaseFragment {

	private WebView webView;

	private void setupToolbar( View view ) {
		// Fallback path: the drawer toggle is hidden and the back button pops the back stack at
		// once, then sets the activity's current fragment to null.
		if ( activity != null && activity instanceof HomeActivity && ((HomeActivity) activity).getSideMenuHelper() != null )
			((HomeActivity) activity).getSideMenuHelper().setupBackButton( view.findViewById( R.id.back ), activity );
		else {
			view.findViewById( R.id.toggleDrawer ).setVisibility( View.INVISIBLE );
			view.findViewById( R.id.back ).setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					activity.getSupportFragmentManager().popBackStackImmediate();
					activity.setCurrentFragment( null );
				}
			} );
		}

		webView = (WebView) view.findViewById( R.id.terms );
		webView.setWebViewClient( new TermsWebviewClient( activity ) );
		// The HTML string itself is loaded, not a URL. It is taken as is with a UTF-8 encoding, so
		// hash and percent signs in the text are kept.
		webView.loadDataWithBaseURL( null, resolveString(LaunchProperties.cola, "cocaCola_terms_html" ), "text/html", "UTF-8", null );
	}


	@Override
	public void initViews( ) {

	}

	/**
	 * Method to instantiate a new FragmentCocaColaTerms
	 *
	 * @return the new FragmentCocaColaTerms object
	 */
	public static FragmentCocaColaTerms newInstance( ) {
		return new FragmentCocaColaTerms();
	}

	@Override
	public String getScreenName( ) {
		// The title reuses the text shown as the underlined terms link on the code screen.
		return resolveString(LaunchProperties.cola, "cocaCola_terms");
	}

	@Override
	public boolean consumesBackPress( ) {
		// A new code screen replaces this one instead of popping it, so that screen starts with an
		// empty field.
		activity.replaceFragment( FragmentCocaCola.newInstance() );
		return true;
	}


	@Nullable
	@Override
	public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
		super.onCreateView( inflater, container, savedInstanceState );

		View view = inflater.inflate( R.layout.fragment_coca_cola_terms, container, false );

		setupToolbar( view );

		// Nothing to do here, because setupToolbar has already prepared the web view.
		initViews();

		return view;
	}

	@Override
	public void onResume( ) {
		super.onResume();
		// getView is non-null here because onCreateView returned the inflated view, so the header
		// lookup can run on each resume.
		OmnitureTags.trackPageView(232);
		((TextView) getView().findViewById( al.myvodafone.android.R.id.headerTitle )).setText( getScreenName() );
	}
}
