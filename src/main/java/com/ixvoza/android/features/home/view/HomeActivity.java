/*
 * Hosts the home screen. It sets up the React dashboard, the side menu and a collapsing toolbar,
 * shows HomeRNFragment, and routes deep links to screens opened on top of it. Deep link routing
 * reads the action stored by BaseActivity and tries shake links first, then side menu keys, then
 * bundle, loyalty and action links; each branch that consumes the link clears the stored action.
 * Receivers for push and login broadcasts are registered in onResume and removed in onPause, and
 * UrbanHelper's pending actions are resumed in onResumeFragments. Clicks, date picks and
 * permission results are reported to MetricsAspect through AspectJ join points that are built once
 * when the class loads.
 */
package com.ixvoza.android.features.home.view;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.google.android.material.appbar.AppBarLayout;
import com.lorrania.notifications.interfaces.OnNotificationReadNumberChangeListener;
import com.lorrania.notifications.model.NotificationsDataProvider;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.SideMenuHelper;
import com.ixvoza.android.features.authentication.helper.LoginReceiver;
import com.ixvoza.android.features.billing.view.BillingFragment;
import com.ixvoza.android.features.bundles.helper.BundlesDataHelper;
import com.ixvoza.android.features.bundles.view.FragmentBundlesCategory;
import com.ixvoza.android.features.bundles.view.FragmentBundlesIntro;
import com.ixvoza.android.features.home.HomeInterfaces;
import com.ixvoza.android.features.home.helper.HeaderBehavior;
import com.ixvoza.android.features.loyalty.view.FragmentLoyaltyDetails;
import com.ixvoza.android.features.loyalty.view.FragmentLoyaltyExpire;
import com.ixvoza.android.features.loyalty.view.FragmentLoyaltyHistory;
import com.ixvoza.android.features.support.prepay.view.custom.SupportDatePickerListener;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.urban.CustomDeepLinkAction;
import com.ixvoza.android.utils.urban.DeepLinkAction;
import com.ixvoza.android.utils.urban.DelayedDeepLinkHandler;
import com.ixvoza.android.utils.urban.PendingAction;
import com.ixvoza.android.utils.urban.UrbanHelper;
import com.ixvoza.lib.seclibng.MetricsAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.lang.ref.WeakReference;
import java.util.Map;

import uk.co.mirilor.eps.PermissionRequester;
import uk.co.mirilor.eps.permission.PermissionCallbacks;
import uk.co.mirilor.eps.permission.PermissionDeniedResponse;
import uk.co.mirilor.eps.permission.PermissionGrantedResponse;
import uk.co.mirilor.eps.permission.PermissionRequest;

public class HomeActivity extends BaseActivity
		implements HomeInterfaces.HeaderAnimationContext,
		PermissionCallbacks,
		OnNotificationReadNumberChangeListener,
		DatePickerDialog.OnDateSetListener,
		PermissionAwareActivity {

	/**
	 * Null until setupToolbar runs from initViews. replaceFragment and showFragmentForced
	 * dereference it, so no fragment may be shown through them before onCreate has called
	 * initViews.
	 */
	private AppBarLayout appBarLayout;
	/**
	 * Handles push broadcasts only between onResume and onPause. On "UA_HANDLE_PUSH" it sends the
	 * legacy banner event and sets RESULT_OK as the broadcast result, or RESULT_CANCELED if that
	 * call throws. Broadcasts that arrive while the activity is finishing are ignored.
	 */
	private BroadcastReceiver urbanPushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isFinishing())
				return;

			if (intent.getAction().equals("UA_HANDLE_PUSH")) {
				try {
					UrbanHelper.sendLegacyBannerEvent();
					setResultCode(Activity.RESULT_OK);
				}
				catch (Exception e) {
					setResultCode(Activity.RESULT_CANCELED);
				}
			}
		}
	};
	/**
	 * A new instance is created on every onResume with the current side menu helper and is
	 * unregistered again in onPause.
	 */
	private LoginReceiver loginReceiver;
	private SideMenuHelper sideMenuHelper;
	/**
	 * Holds only one listener; setDatePickerListener replaces it, and onDateSet forwards to it
	 * when it is set.
	 */
	private SupportDatePickerListener datePickerListener;
	/**
	 * Set by the React-facing requestPermissions and cleared once it reports that it handled a
	 * result, so it serves one request at a time. A new request overwrites one that has not been
	 * answered.
	 */
	@Nullable
	private PermissionListener permissionListener;

	/**
	 * Removes the fragment tagged "dialog_shake", if present, so a deep-linked screen is not left
	 * beneath it. The transaction commit is asynchronous, so the removal takes effect after the
	 * current call returns.
	 */
	private void dismissShakeDialog() {
		Fragment fragmentByTag = (getFragmentManager() != null)
				? getSupportFragmentManager().findFragmentByTag("dialog_shake")
				: null;
		if (fragmentByTag != null)
			getSupportFragmentManager().beginTransaction().remove(fragmentByTag).commit();
	}

	/**
	 * In this class the launch count advances only when the location prompt is answered, which is
	 * what stops onCreate from prompting again. For example, a count of 0 at the first prompt
	 * becomes 1 after the user allows or denies.
	 */
	private void incrementLaunchCount() {
		Preferences.setLaunchCount(Preferences.getLaunchCount() + 1);
	}

	private void createSideMenu() {
		sideMenuHelper = new SideMenuHelper(this);
	}

	/**
	 * Configures the toolbar and its header behavior.
	 */
	private void setupToolbar() {
		appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

		TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
		View toolbarBack = findViewById(R.id.toolbarBack);
		View toolbarOpen = findViewById(R.id.toolbarBurger);

		// Configure events
		toolbarBack.setOnClickListener(new View.OnClickListener() {
			// The back button does not navigate back. It records the click, then simulates a click
			// on the side menu view, and does nothing while the helper or its view is null.
			@Override
			public void onClick(View v) {
				/** aspect **/
				MetricsAspect metricsAspect = MetricsAspect.aspectOf();
				// Pairs the static click description from initJoinPoints with this listener and
				// the clicked view, and hands the result to trackClick before the menu action
				// runs.
				JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
				metricsAspect.trackClick(joinPoint);

				/** function **/
				if (sideMenuHelper != null) {
					View view = sideMenuHelper.getMenuView();
					if (view != null)
						view.performClick();
				}
			}
		});

		// Configure animations
		HeaderBehavior headerBehavior = new HeaderBehavior(this, this,
				toolbarBack, toolbarOpen,
				toolbarTitle);
		// HeaderBehavior animates the back, toolbarBurger and title views, with this activity as
		// its animation context. This cast requires the app bar to sit directly in a
		// CoordinatorLayout; otherwise it throws ClassCastException.
		CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
		params.setBehavior(headerBehavior);
	}

	@Override
	public AppBarLayout getAppBarLayout() {
		return appBarLayout;
	}

	/**
	 * Returns true when the current deep link action was consumed, and in that case also clears it
	 * with setDeepLinkAction(null). On false the action stays stored, so hasPendingDeepLink keeps
	 * reporting it. Shake links are checked first, and every other link needs a "dl" argument to
	 * be routed.
	 */
	public boolean handleDeepLink() {
		DeepLinkAction deepLinkAction = getDeepLinkAction();

		if (handleShakeDeepLink(deepLinkAction))
			return true;

		// Reaching this branch with a "dl" key means handleShakeDeepLink has already found the tag
		// is not "shake". The shake dialog is dismissed again before any other screen opens.
		if (deepLinkAction != null && deepLinkAction.getArguments() != null && deepLinkAction.getArguments().containsKey("dl")) {
			dismissShakeDialog();
			// Side menu keys are checked before the custom tags below, so a menu item whose key
			// equals one of those tags is opened as a menu item.
			String dlTag = deepLinkAction.getArguments().get("dl");

			// Side menu items
			if (getSideMenuHelper().hasMenuItem(dlTag)) {
				setDeepLinkAction(null);
				getSideMenuHelper().openItemByKey(dlTag, true);
				return true;
			}

			// Custom deepLink
			if ("bundle".equals(dlTag)) {
				// Example: a categoryId of "5" opens that bundle category over the current screen.
				// A bundleId alone opens billing with that id. With neither, billing opens on the
				// "Catalogue" entry with an empty argument bundle.
				String categoryId = deepLinkAction.getArguments().get("categoryId");
				String bundleId = deepLinkAction.getArguments().get("bundleId");
				Bundle args = new Bundle();
				if (!Utils.isBlank(categoryId)) {
					args.putString("bundleCategory", categoryId);
					// Show category on top of current
					showFragmentForced(FragmentBundlesCategory.newInstanceById(deepLinkAction.getArguments().get("categoryId"), FragmentBundlesIntro.TAB_HOME), true, true);
					setDeepLinkAction(null);
					return true;
				}
				else if (!Utils.isBlank(bundleId)) {
					// Stored bundle item and category selections are cleared before billing opens
					// with the linked bundle id.
					BundlesDataHelper.setSelectedItem(null);
					BundlesDataHelper.setSelectedCategory(null);
					args.putString("bundleId", bundleId);
				}

				// Show billing fragment on top of current
				showFragmentForced(BillingFragment.newInstance(Utils.getInternationalMsisdn(), CacheManager.getInstance().getToken(), Utils.getLanguage(), Utils.getEnvironment(), "Catalogue", args), true, true);
				setDeepLinkAction(null);
				return true;
			}
			else if ("loyaltyInnerSection".equals(dlTag)) {
				// pageType selects the loyalty screen. These screens open through showFragment,
				// which this class does not override, so the app bar is not hidden here. An
				// unknown pageType, or loyaltyDetails without a loyaltyItemId, falls through to
				// return false and leaves the action stored.
				if ("loyaltyPoints".equals(deepLinkAction.getArguments().get("pageType"))) {
					// Show loyalty expire details fragment on top of current
					showFragment(FragmentLoyaltyExpire.newInstance());
					setDeepLinkAction(null);
					return true;
				}
				else if ("loyaltyHistory".equals(deepLinkAction.getArguments().get("pageType"))) {
					// Show loyalty history fragment on top of current
					showFragment(FragmentLoyaltyHistory.newInstance());
					setDeepLinkAction(null);
					return true;
				}
				else if ("loyaltyDetails".equals(deepLinkAction.getArguments().get("pageType"))) {
					// Show loyalty fragment on top of current
					if (!Utils.isBlank(deepLinkAction.getArguments().get("loyaltyItemId"))) {
						showFragment(FragmentLoyaltyDetails.newInstance(deepLinkAction.getArguments().get("loyaltyItemId")));
						setDeepLinkAction(null);
						return true;
					}
				}
			}
			else if ("action".equals(dlTag)) {
				// A non-blank actionId is handed to DelayedDeepLinkHandler; a blank one falls
				// through to false.
				String actionId = deepLinkAction.getArguments().get("actionId");
				if (!Utils.isBlank(actionId)) {
					DelayedDeepLinkHandler.INSTANCE.dispatchActionId(this, actionId);
					setDeepLinkAction(null);
					return true;
				}
			}
		}

		return false;
	}

	public SideMenuHelper getSideMenuHelper() {
		return sideMenuHelper;
	}

	/**
	 * True while a deep link waits to be handled; home data is not drawn over it.
	 */
	public boolean hasPendingDeepLink() {
		return getDeepLinkAction() != null;
	}

	/**
	 * The helper that binds the toolbar's back button: the side menu helper.
	 */
	public SideMenuHelper getToolbarHelper() {
		return sideMenuHelper;
	}

	/**
	 * Called by BaseActivity.onCreate.
	 */
	@Override
	public void initContentView() {
		setContentView(R.layout.act_home);
	}

	/**
	 * The side menu is created before the toolbar, so the back button and getHeaderView find a
	 * helper once the toolbar is live.
	 */
	public void initViews() {
		createSideMenu();
		setupToolbar();
	}

	@Override
	public void replaceFragment(BaseFragment baseFragment) {
		super.replaceFragment(baseFragment);

		// INVISIBLE hides the app bar but keeps its space in the layout. Every fragment shown
		// through this method or showFragmentForced hides it.
		appBarLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public View getHeaderView() {
		// Returns null until initViews has created the side menu.
		return sideMenuHelper != null ? sideMenuHelper.getMenuView() : null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Paired with the removal in onDestroy. Until then, each change in the read count updates
		// the side menu badge through onReadNumberChange.
		NotificationsDataProvider.getInstance().addReadNumberChangeListener(this);

		// The layout is set by initContentView before initViews() looks up the toolbar views.
		// initViews() must run before deep link handling, which calls getSideMenuHelper().

		// Init react
		initReactDashboard();

		// Init behavior
		initViews();

		// RUNTIME PERMISSIONS
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			UrbanHelper.setLocationEnabled(true);
		}
		else if (Preferences.getLaunchCount() < 1 &&
				!Preferences.isPermissionDeclined(Manifest.permission.ACCESS_FINE_LOCATION)) {
			// Reached only when the permission is not yet granted, the launch count is still below
			// one, and the permission was not stored as permanently declined. The callback is held
			// weakly, so the requester does not keep the activity alive. The result arrives in
			// onPermissionGranted, onPermissionDenied or onPermissionPermanentlyDenied.
			PermissionRequester.request(
					new WeakReference<PermissionCallbacks>(this),
					Manifest.permission.ACCESS_FINE_LOCATION);
		}

		// Show the home screen
		showFragmentAnimated(HomeRNFragment.newInstance(), false);

		// DEEP LINK HANDLING (after the home screen, so the linked screen is on top of it)
		Intent intent = getIntent();
		// Only an extra named "deepLinkUrl" starts routing. It runs after the home fragment is
		// shown, with the map built by CustomDeepLinkAction.parseUrlParameters as arguments.
		if (intent.getExtras() != null && intent.getExtras().containsKey("deepLinkUrl")) {
			String deepLinkUrl = intent.getExtras().getString("deepLinkUrl");
			Utils.logPair("HomeActivity", "onCreate: " + deepLinkUrl);
			handleDeepLink(deepLinkUrl, CustomDeepLinkAction.parseUrlParameters(deepLinkUrl));
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		/** aspect **/
		MetricsAspect metricsAspect = MetricsAspect.aspectOf();
		// Records the pick with boxed year, month and day before the listener runs, so it is
		// tracked even when no listener is set.
		JoinPoint joinPoint = Factory.makeJP(onDateSetJoinPoint,
				this, this,
				new Object[]{
						view,
						Conversions.intObject(year),
						Conversions.intObject(month),
						Conversions.intObject(dayOfMonth)});
		metricsAspect.trackDateSet(joinPoint);

		/** function **/
		if (datePickerListener != null)
			datePickerListener.onDateSet(view, year, month, dayOfMonth);
	}

	/********************************************************************************************************/
	/**                                                    LIFE CYCLE                                      **/
	/********************************************************************************************************/

	@Override
	protected void onPause() {
		super.onPause();

		// Created in onResume, so it is non-null here whenever the activity was resumed.
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
		}

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, for example when registration in onResume failed, so the exception is
		// swallowed.
		try {
			unregisterReceiver(urbanPushReceiver);
		}
		catch (Exception ignored) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NotificationsDataProvider.getInstance().removeReadNumberChangeListener(this);
	}

	@Override
	public void onReadNumberChange() {
		// Called by NotificationsDataProvider when the read count changes, to refresh the side
		// menu badge.
		sideMenuHelper.updateBadge();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		/** aspect **/
		MetricsAspect metricsAspect = MetricsAspect.aspectOf();
		JoinPoint joinPoint = Factory.makeJP(onRequestPermissionsResultJoinPoint,
				this, this,
				new Object[]{
						Conversions.intObject(requestCode),
						permissions,
						grantResults});
		metricsAspect.trackPermissionsResult(joinPoint);

		/** function **/
		if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults))
			permissionListener = null;

		// The one-shot listener from requestPermissions sees the result first and is dropped once
		// it returns true. super still runs on every call, so other handlers get the same result.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Built on each resume, after onCreate has set sideMenuHelper, and registered below for
		// "ACTION_LOGIN_RECEIVER_SUCCESS".
		loginReceiver = new LoginReceiver(this, sideMenuHelper);
		try {
			// A failed registration is ignored; the matching unregister in onPause then fails too
			// and is swallowed.
			registerReceiver(urbanPushReceiver, new IntentFilter("UA_HANDLE_PUSH"));
		}
		catch (Exception ignored) {
		}

		registerReceiver(loginReceiver, new IntentFilter("ACTION_LOGIN_RECEIVER_SUCCESS"));
		// Sent on every resume, independent of any push broadcast.
		UrbanHelper.sendLegacyBannerEvent();
	}

	/**
	 * When resumePendingAction reports true, runPendingAction is skipped for this resume.
	 * super.onResumeFragments is called on both paths.
	 */
	@Override
	protected void onResumeFragments() {
		// Let fragments or pending actions take the back action
		if (UrbanHelper.resumePendingAction()) {
			super.onResumeFragments();
			return;
		}

		// If no pending action to be shown, we can resume any other pending auto Actions
		UrbanHelper.runPendingAction();

		super.onResumeFragments();
	}

	@Override
	public void showFragmentForced(BaseFragment baseFragment, boolean addToBackStack, boolean registerBackToColap) {
		super.showFragmentForced(baseFragment, addToBackStack, registerBackToColap);

		// Hides the app bar the same way replaceFragment does, after the base class has shown the
		// fragment.
		appBarLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showPermissionRationale(PermissionRequest request, Runnable onGranted, Runnable onDenied) {
		// The accept and deny labels are paired with the requester's onGranted and onDenied
		// continuations.
		Dialogs.showAlert(this,
				getString(R.string.location_permission_rationale),
				getString(R.string.my_vodafone_splash),
				getString(R.string.accept),
				getString(R.string.deny),
				onGranted,
				onDenied);
	}

	/**
	 * Both grant and deny advance the launch count, which stops later launches from prompting.
	 * Only a grant also enables location updates.
	 */
	@Override
	public void onPermissionGranted(PermissionGrantedResponse request) {
		// Start update of location
		UrbanHelper.setLocationEnabled(true);

		// Increment launch count
		incrementLaunchCount();
	}

	@Override
	public void onPermissionDenied(PermissionDeniedResponse request) {
		// Increment launch count
		incrementLaunchCount();
	}

	@Override
	public void onPermissionPermanentlyDenied(PermissionRequest request, Runnable onGranted, Runnable onDenied) {
		// The permanent denial is stored, so onCreate skips the prompt even while the launch count
		// is below one. onDenied then continues the requester's denial path; the count is not
		// advanced in this method.
		Preferences.setPermissionDeclined(Manifest.permission.ACCESS_FINE_LOCATION, true);
		onDenied.run();
	}

	/**
	 * Recognises a shake deep link in two forms. In both it clears the stored action, dispatches
	 * through DelayedDeepLinkHandler and returns true. A "dl" tag of "shake" dispatches the action
	 * id alone. Without a "dl" key, a URL containing either shake address becomes a PendingAction
	 * named "shake" that carries "b", "type" and "category", any of which may be null. Whenever a
	 * "dl" key is present the shake dialog is dismissed, even if the tag is something else.
	 */
	private boolean handleShakeDeepLink(DeepLinkAction deepLinkAction) {
		if (deepLinkAction != null && deepLinkAction.getArguments() != null) {
			// Shake deep link identified by its tag
			if (deepLinkAction.getArguments().containsKey("dl")) {
				dismissShakeDialog();
				String dlTag = deepLinkAction.getArguments().get("dl");
				if ("shake".equals(dlTag)) {
					setDeepLinkAction(null);
					DelayedDeepLinkHandler.INSTANCE.dispatchActionId(this, "shake");
					return true;
				}
			}
			// Shake deep link identified by its url
			else if (deepLinkAction.getUrl().contains("https://www.carrier.example/shake") || deepLinkAction.getUrl().contains("https://v1.carrier.example/shake")) {
				dismissShakeDialog();

				// Arguments for action detail
				setDeepLinkAction(null);
				String id = deepLinkAction.getArguments().get("b");
				String type = deepLinkAction.getArguments().get("type");
				String category = deepLinkAction.getArguments().get("category");

				// Dispatching event
				PendingAction pendingAction = new PendingAction("shake");
				pendingAction.getArguments().put("b", id);
				pendingAction.getArguments().put("type", type);
				pendingAction.getArguments().put("category", category);
				DelayedDeepLinkHandler.INSTANCE.dispatchAction(this, pendingAction);
				return true;
			}
		}

		return false;
	}

	@Override
	public void handleDeepLink(String url, Map<String, String> args) {
		// The base handling runs first with the url and its arguments. Routing then reads the
		// action back through getDeepLinkAction, and its boolean result is discarded.
		super.handleDeepLink(url, args);
		handleDeepLink();
	}

	public void setDatePickerListener(SupportDatePickerListener datePickerListener) {
		this.datePickerListener = datePickerListener;
	}

	@Override
	public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
		permissionListener = listener;
		// Below API 23 no request is made, and the stored listener is never called from this path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			requestPermissions(permissions, requestCode);
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void openPermissionSettings() {
	}

	/********************************************************************************************************/
	/**                                                    ASPECT                                          **/
	/********************************************************************************************************/

	private static JoinPoint.StaticPart onDateSetJoinPoint;
	private static JoinPoint.StaticPart onRequestPermissionsResultJoinPoint;
	// Join point of the toolbar back button click
	private static JoinPoint.StaticPart onClickJoinPoint;

	/**
	 * Runs once from the static initializer. Each tracked method combines its static part with
	 * this object and its runtime arguments through Factory.makeJP. The parts describe onDateSet,
	 * onRequestPermissionsResult and the back button's onClick by name and parameter types.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("HomeActivity.java", HomeActivity.class);
		onDateSetJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDateSet", "com.ixvoza.android.features.home.view.HomeActivity", "android.widget.DatePicker:int:int:int", "view:year:month:dayOfMonth", "", "void"), 410);
		onRequestPermissionsResultJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onRequestPermissionsResult", "com.ixvoza.android.features.home.view.HomeActivity", "int:[Ljava.lang.String;:[I", "requestCode:permissions:grantResults", "", "void"), 430);
		onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixvoza.android.features.home.view.HomeActivity$2", "android.view.View", "v", "", "void"), 197);
	}

	static {
		initJoinPoints();
	}
}
