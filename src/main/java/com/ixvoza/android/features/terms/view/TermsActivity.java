/*
 * Hosts the first-run terms screens in R.id.frame and wires the collapsing header through
 * HeaderBehavior. onCreate binds the app bar and toolbar and reads the terms type and optional
 * GDPR preference response from the intent. On first start it then adds a fresh fragment; after
 * recreation it re-registers the fragment the FragmentManager restored. Each fragment set as
 * current hides the app bar and clears the cached back view, so getHeaderView looks it up again in
 * the new fragment.
 */
package com.ixvoza.android.features.terms.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.HomeInterfaces;
import com.ixvoza.android.features.home.helper.HeaderBehavior;
import com.ixvoza.android.service.responses.PreferenceListResponse;

/**
 * Container activity that shows either the terms or the GDPR terms fragment,
 * chosen by the intent extras, and hides the app bar for it.
 */

public class TermsActivity extends BaseActivity implements HomeInterfaces.HeaderAnimationContext {

    private AppBarLayout appBarLayout;
    private PreferenceListResponse preferenceResponse;
    private View backButton;
    /**
     * The plain terms screen is the default when the intent has no BUNDLE_TAG_TERMS_TYPE extra.
     */
    private String termsType = "FRAGMENT_TYPE_TERMS";

    private void setupToolbar() {

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        TextView toolbarTitleView = (TextView) findViewById(R.id.toolbarTitle);
        View backView = findViewById(R.id.toolbarBack);
        View burgerView = findViewById(R.id.toolbarBurger);

        // The toolbar back arrow forwards the tap to the current fragment's own back view, and
        // does nothing if the fragment has none.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHeaderView() != null) {
                    getHeaderView().performClick();
                }
            }
        });

        // The behavior is set on the app bar's CoordinatorLayout params, so the app bar must sit
        // directly inside a CoordinatorLayout or the cast throws.
        HeaderBehavior behavior = new HeaderBehavior(this, this, backView, burgerView,toolbarTitleView);
        ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(behavior);
    }

    private void showFragmentForType(String termsType) {
        // An unknown type matches no case and adds no fragment, which leaves the frame empty.
        switch (termsType) {
            case "FRAGMENT_TYPE_TERMS":
                TermsFragment fragment = TermsFragment.newInstance();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.frame, fragment);
                // Each fragment goes on the back stack, and GDPRTermsFragment finishes the
                // activity when that stack empties.
                transaction.addToBackStack(TermsFragment.class.getSimpleName());
                transaction.commit();
                setCurrentFragment(fragment);
                break;
            case "FRAGMENT_TYPE_GDPR_TERMS":
                // preferenceResponse is null if the intent lacked it, and the fragment then has
                // nothing to send on accept.
                GDPRTermsFragment gdprTermsFragment = GDPRTermsFragment.createWithResponse(preferenceResponse);
                FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                transaction1.add(R.id.frame, gdprTermsFragment);
                transaction1.addToBackStack(GDPRTermsFragment.class.getSimpleName());
                transaction1.commit();
                setCurrentFragment(gdprTermsFragment);
        }
    }
    @Override

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public void resetHeader() {

    }

    public void bindAppBar() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
    }

    @Override
    public void setCurrentFragment(BaseFragment fragment) {
        super.setCurrentFragment(fragment);
        if (appBarLayout != null)
            appBarLayout.setVisibility(View.INVISIBLE);
        // Cleared so that the next getHeaderView call looks up the new fragment's back view.
        backButton = null;
    }


    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Looks up the current fragment's back view once and caches it.
     *
     * @return The back view of the current fragment, or null if there is none.
     */
    @Override
    public View getHeaderView() {
        // Stays null until the fragment's view exists, so calls made before onCreateView simply
        // retry on a later call.
        if (backButton == null && getFragment() != null && getFragment().getView() != null) {
            backButton = getFragment().getView().findViewById(R.id.back);
        }
        return backButton;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * BaseActivity.onCreate sets the layout through this, before the toolbar is bound.
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.act_terms);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindAppBar();
        setupToolbar();
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("BUNDLE_TAG_TERMS_TYPE")) {
            termsType = getIntent().getExtras().getString("BUNDLE_TAG_TERMS_TYPE");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("BUNDLE_TAG_GPDR_PREF_RESPONSE")) {
            preferenceResponse = (PreferenceListResponse) getIntent().getExtras().getSerializable("BUNDLE_TAG_GPDR_PREF_RESPONSE");
        }

        // On recreation the FragmentManager has already restored the fragment, so adding another
        // would stack a duplicate; the restored one is only re-registered as current.
        if (savedInstanceState == null) {
            showFragmentForType(termsType);
        } else if (getSupportFragmentManager().findFragmentById(R.id.frame) instanceof BaseFragment) {
            setCurrentFragment((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frame));
        }
    }
}
