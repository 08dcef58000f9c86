/*
 * Hosts a single web-view fragment under a collapsing header. onCreate creates the side-menu
 * helper and wires the header views to a HeaderBehavior on the app bar. The first onResume then
 * builds the fragment from the URL and title intent extras and shows it animated. The activity
 * passes itself as both context and header-animation context, and exposes the app bar and the side
 * menu's view through the interface getters.
 */
package com.ixvoza.android.features;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.ixvoza.android.R;
import com.ixvoza.android.features.home.HomeInterfaces;
import com.ixvoza.android.features.home.helper.HeaderBehavior;
import com.ixvoza.android.utils.common.views.FragmentCommonWebView;

/**
 * Activity dedicated to host WebView Fragment.
 */

public class WebViewActivity extends BaseActivity implements HomeInterfaces.HeaderAnimationContext {
  /**
   * Created before the header is wired; the back button and getHeaderView both read it and
   * tolerate null.
   */
  private SideMenuHelper sideMenuHelper;
  private AppBarLayout appBarLayout;
  private boolean webViewShown;

  private void initSideMenu() {
    sideMenuHelper = new SideMenuHelper(this);
  }

  private void initHeader() {
    appBarLayout = findViewById(R.id.appbar);

    TextView toolbarTitle = findViewById(R.id.toolbarTitle);
    View backView = findViewById(R.id.toolbarBack);
    View burgerView = findViewById(R.id.toolbarBurger);

    // The back arrow does not navigate; it simulates a click on the side menu's view and does
    // nothing if the helper or its view is absent.
    backView.setOnClickListener(v -> {
      if (sideMenuHelper != null) {
        View menuView = sideMenuHelper.getMenuView();
        if (menuView != null) {
          menuView.performClick();
        }
      }
    });

    // Attached as the app bar's CoordinatorLayout behavior, so the app bar must sit directly in a
    // CoordinatorLayout or the layout-params cast throws.
    HeaderBehavior headerBehavior = new HeaderBehavior(this, this, backView, burgerView, toolbarTitle);
    ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(headerBehavior);
  }

  @Override public AppBarLayout getAppBarLayout() {
    return appBarLayout;
  }

  public void initViews() {
    initSideMenu();
    initHeader();
  }

  @Override public void replaceFragment(BaseFragment fragment) {
    super.replaceFragment(fragment);
  }

  @Override public View getHeaderView() {
    return sideMenuHelper != null ? sideMenuHelper.getMenuView() : null;
  }

  /**
   * Closes the activity outright instead of deferring to the superclass back handling.
   */
  @Override public void onBackPressed() {
    finish();
  }

  /**
   * Called by BaseActivity.onCreate, before initViews looks the header views up.
   */
  @Override public void initContentView() {
    setContentView(R.layout.act_webview);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initViews();
  }

  // Empty; HeaderAnimationContext declares no refreshHeader and nothing calls it.
  public void refreshHeader() {

  }

  @Override protected void onResume() {
    super.onResume();

    // The flag keeps later resumes, such as returning from another app, from adding a second
    // fragment; it is held only in this instance.
    if (webViewShown) {
      return;
    }
    webViewShown = true;

    FragmentCommonWebView webViewFragment = FragmentCommonWebView.newInstance(
        getIntent().getStringExtra("WEB_VIEW_URL"),
        getIntent().getStringExtra("WEB_VIEW_TITLE"),
        FragmentCommonWebView.InitFrom.INIT_FROM_NORMAL);

    showFragmentAnimated(webViewFragment, true);
  }

  @Override public void showFragmentForced(BaseFragment destination, boolean replaceCurrent, boolean animated) {
    super.showFragmentForced(destination, replaceCurrent, animated);
  }

  @Override public Context getContext() {
    return this;
  }
}
