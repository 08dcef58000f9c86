/*
 * Hosts the tutorial intro fragment in the act_tutorial_intro layout. While the activity is in the
 * foreground, it listens for "UA_HANDLE_PUSH" broadcasts. The receiver is registered in onResume,
 * which also tracks a page view, and is unregistered in onPause; any exception from either call is
 * swallowed. On a matching broadcast it sends a banner event and sets the result code to OK, or to
 * CANCELED if that call throws.
 */
package com.ixvoza.android.features.tutorial.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.utils.smapi.OmnitureTags;
import com.ixvoza.android.utils.urban.UrbanHelper;

public class TutorialIntroActivity extends BaseActivity {

    public void setUpActivity() {

    }

    /**
     * Called by BaseActivity.onCreate.
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.act_tutorial_intro);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the content view from initContentView is already in
        // place when the fragment is shown.
        showFragment(FragmentTutorialIntro.newInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that was never registered throws, for example if registration
        // in onResume failed; the catch absorbs that.
        try {
            if (uaPushReceiver != null)
                unregisterReceiver(uaPushReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        OmnitureTags.trackPageView(114);
        try {

            registerReceiver(uaPushReceiver, new IntentFilter("UA_HANDLE_PUSH"));

        } catch (Exception e) {
        }
    }

    private BroadcastReceiver uaPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is finishing are ignored and leave the
            // result code unchanged.
            if (isFinishing())
                return;
            if (intent.getAction().equals("UA_HANDLE_PUSH")) {
                try {

                    UrbanHelper.sendLegacyBannerEvent();
                    setResultCode(Activity.RESULT_OK);
                } catch (Exception e) {
                    setResultCode(Activity.RESULT_CANCELED);
                }
            }
        }
    };
}
