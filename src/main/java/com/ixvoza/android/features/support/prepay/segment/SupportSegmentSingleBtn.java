/*
 * Shows a single action button for a support item, labelled and wired by the transition type
 * parsed from the item's id. onFinishInflate binds the button once and attaches one click handler
 * that reads the current data at tap time. setData therefore only stores the item and sets the
 * label, and a later setData changes what a tap does without rebinding. Depending on the type, a
 * tap dials a fixed number, opens data-usage or wireless settings, or opens a roaming-tips web
 * page.
 */
package com.ixvoza.android.features.support.prepay.segment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixvoza.android.R;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.prepay.helper.SupportRedirectionManager;
import com.ixvoza.android.features.support.prepay.helper.SupportTransitionManager;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.utils.Utils;

public class SupportSegmentSingleBtn extends LinearLayout {

    private SupportItem data;

    private Button button;

    public SupportSegmentSingleBtn(Context context) {
        super(context);
        inflateLayout(context);
    }

    public SupportItem getData() {
        return data;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs during construction because inflateLayout calls it directly, so the handler
        // exists before any data is set. A tap with no data or no id does nothing.
        button = (Button) findViewById(R.id.sup_sing_btn);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null && data.getId() != null) {
                    SupportTransitionManager.SupportTransitionType type = SupportTransitionManager.parseTransitionType(data.getId());
                    switch (type) {
                        case SUPPORT_TRANSITION_TYPE_ISSUE_EMERGENCY:
                        // Both cases fall through to the same dial. The replace calls leave "140"
                        // as it is, since it holds no '*' or '#'.
                        case SUPPORT_TRANSITION_TYPE_ROAMING_HELP:

                            String number = "140".replace("*", Uri.encode("*")).replace("#", Uri.encode("#"));
                            if (Utils.getActivity(SupportSegmentSingleBtn.this) != null) {
                                Utils.dial(Utils.getActivity(SupportSegmentSingleBtn.this), number, false);
                            }
                            break;
                        case SUPPORT_TRANSITION_TYPE_DATA_MONITOR:
                            // Uses the view's context, while the APN case below passes the host
                            // activity instead.
                            SupportRedirectionManager.getInstance(getContext()).openDataUsageSettings();
                            break;
                        case SUPPORT_TRANSITION_TYPE_SETTINGS_APN_SETUP:
                            SupportRedirectionManager.getInstance(Utils.getActivity(SupportSegmentSingleBtn.this)).openWirelessSettings();
                            break;
                        case SUPPORT_TRANSITION_TYPE_ROAMING_TRAVELLING:
                            if (Utils.getActivity(SupportSegmentSingleBtn.this) != null) {
                                String browserUrl;

                                // The comparison is exact and case-sensitive: only "al" selects
                                // the first page, and every other value selects the second.
                                if (Utils.getLanguage().equals("al")) {
                                    browserUrl = "https://www.carrier.example/roaming/tips_1.php";
                                } else {
                                    browserUrl = "https://www.carrier.example/roaming/tips_2.php";
                                }
                                // An ACTION_VIEW intent with an https Uri lets the system pick an
                                // app to show the page. It is started from the host activity found
                                // above.
                                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl));
                                Utils.getActivity(SupportSegmentSingleBtn.this).startActivity(browseIntent);
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * data must be non-null, because its id is read here without a check. A type with no case
     * below leaves the button text unchanged.
     */
    public void setData(SupportItem data) {
        this.data = data;
        SupportTransitionManager.SupportTransitionType type = SupportTransitionManager.parseTransitionType(data.getId());
        switch (type) {
            case SUPPORT_TRANSITION_TYPE_ISSUE_EMERGENCY:
                    button.setText(Utils.getLaunchProperty(LaunchProperties.support247Page,
                            "support247_menu_title_emergency_issue_call_now"));
                break;
            case SUPPORT_TRANSITION_TYPE_ROAMING_HELP:
                    button.setText(Utils.getLaunchProperty(LaunchProperties.support247Page,
                            "support247_menu_title_need_help_call_now"));
                break;
            case SUPPORT_TRANSITION_TYPE_DATA_MONITOR:
                    button.setText(Utils.getLaunchProperty(LaunchProperties.support247Page,
                            "support247_menu_settings_4G_my_device_press_here"));
                break;
            case SUPPORT_TRANSITION_TYPE_SETTINGS_APN_SETUP:
                button.setText(Utils.getLaunchProperty(LaunchProperties.support247Page,
                        "support247_menu_settings_press_here"));
                break;
            case SUPPORT_TRANSITION_TYPE_ROAMING_TRAVELLING:
                button.setText(Utils.getLaunchProperty(LaunchProperties.support247Page,
                        "support247_menu_settings_go_to_vodafone"));
                break;
        }
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.segment_sup_single_btn, this);

        // The view is created in code, so this call is what binds the button and attaches its
        // click handler.
        onFinishInflate();
    }
}
