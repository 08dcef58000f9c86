package com.ixvoza.android.features.splash.view;

import android.os.Bundle;
import android.widget.TextView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Utils;

/**
 * This class represents the rooted device screen.
 */
public class RootedActivity extends BaseActivity {

    private TextView titleView;
    private TextView descriptionView;
    private TextView secondaryDescriptionView;
    private TextView phoneView;

    /**
     * Passes the logo view to Utils.applyLogo instead of hiding it. It needs the layout set first,
     * so onCreate calls it after setContentView.
     */
    @Override
    protected void hideLogo() {
        Utils.applyLogo(findViewById(R.id.logo));
    }

    /**
     * Empty, so the rooted screen starts no timeout counter.
     */
    public void startTimeoutCounter() {
    }

    public void bindViews() {
        // The title id comes from com.lorrania.vov.R and the other ids from the app's own R, so the
        // layout must contain views with both.
        titleView = findViewById(com.lorrania.vov.R.id.title);
        descriptionView = findViewById(R.id.description);
        secondaryDescriptionView = findViewById(R.id.secondary_description);
        phoneView = findViewById(R.id.phone);
    }

    /**
     * Needs bindViews to have run first, or the view fields are still null.
     */
    public void fillTexts() {
        titleView.setText(resolveString(LaunchProperties.globalPage, "root_device_title"));
        descriptionView.setText(resolveString(LaunchProperties.globalPage, "root_device_main_description"));
        secondaryDescriptionView.setText(resolveString(LaunchProperties.globalPage, "root_device_secondary_description"));
        phoneView.setText(resolveString(LaunchProperties.globalPage, "root_device_phone_of_communication"));
    }

    /**
     * BaseActivity.onCreate sets the layout through this, before the logo and texts are bound.
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.rooted_device_layout);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: layout (set in initContentView), then logo, then view lookup, then
        // texts.
        hideLogo();
        bindViews();
        fillTexts();
    }
}
