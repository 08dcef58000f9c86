/*
 * Shows a support item as a description plus two action buttons whose labels and actions depend on
 * the transition type parsed from the item's id. setData chooses, per type, the button texts and
 * one accept and one cancel click handler. Those handlers dial a fixed service code, send an SMS,
 * call SupportRedirectionManager, or give a newly built SupportItem to the weakly held listener.
 * The handlers read the listener field at click time, so setListener may come before or after
 * setData.
 */
package com.ixvoza.android.features.support.prepay.segment;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.prepay.helper.OnClickFromSegmentListener;
import com.ixvoza.android.features.support.prepay.helper.SupportRedirectionManager;
import com.ixvoza.android.features.support.prepay.helper.SupportTransitionManager;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.UlTagHandler;

import java.lang.ref.WeakReference;

public class SupportSegmentDoubleBtn extends LinearLayout {

    private WeakReference<OnClickFromSegmentListener> listener;

    /**
     * Kept from the constructor for the click handlers, which need it for the SIM checks, for
     * sending SMS and for SupportRedirectionManager.
     */
    private Context context;

    private SupportItem data;

    private Button acceptButton;

    private Button cancelButton;

    private Button grayCancelButton;

    private TextView descriptionText;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        acceptButton = (Button) findViewById(R.id.sup_btn_acpt);
        cancelButton = (Button) findViewById(R.id.sup_btn_cancel);
        descriptionText = (TextView) findViewById(R.id.text_short_description_middle);
        grayCancelButton = (Button) findViewById(R.id.sup_btn_cancel_gray);
    }

    public SupportSegmentDoubleBtn(Context context) {
        super(context);
        this.context = context;
        inflateLayout(context);
    }

    public void setListener(WeakReference<OnClickFromSegmentListener> listener) {
        this.listener = listener;
    }

    public SupportItem getData() {
        return data;
    }

    /**
     * Both local handlers stay null when data or its id is null, or when the parsed type has no
     * case here. The buttons then keep any handlers a previous call attached.
     */
    public void setData(SupportItem data) {
        this.data = data;

        View.OnClickListener acceptListener = null;
        View.OnClickListener cancelListener = null;

        if (data != null && data.getId() != null) {
            SupportTransitionManager.SupportTransitionType type = SupportTransitionManager.parseTransitionType(data.getId());
            switch (type) {
                // The accept button calls SupportRedirectionManager.openRoamingSettings. The gray
                // button, labelled from the open-form property, takes the place of the normal
                // cancel button.
                case SUPPORT_TRANSITION_TYPE_NETWORK_XG:

                    acceptButton.setText(Utils.getLaunchProperty(LaunchProperties.support247Page,
                            "support247_menu_settings_4G_my_device_press_here"));

                    grayCancelButton.setText(Utils.getLaunchProperty(LaunchProperties.support247Page,
                            "support247_menu_settings_open_form"));

                    acceptListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SupportRedirectionManager.getInstance(context).openRoamingSettings();
                        }
                    };

                    cancelListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds a fresh item rather than passing data. Only the id, the icon
                            // copied from the current item and a looked-up title are set before
                            // the listener receives it.
                            if (Utils.isAlive(listener)) {
                                SupportItem item = new SupportItem();
                                item.setId("TYPE_NETWORK_INTERNET");
                                item.setIcon(data.getIcon());
                                item.setTitle(SupportTransitionManager.getSupportText("support247_menu_settings_poor_internet"));
                                listener.get().onSegmentClick(item);
                            }
                        }
                    };

                    // Only this case changes button visibility; the other cases leave visibility
                    // as the layout or an earlier call set it.
                    cancelButton.setVisibility(GONE);
                    grayCancelButton.setVisibility(VISIBLE);

                    break;
                // The accept button gives the listener a new level-one diverts item, and the
                // cancel button dials a fixed service code.
                case SUPPORT_TRANSITION_TYPE_SETTINGS_DIVERTS:

                    acceptListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isAlive(listener)) {
                                SupportItem item = new SupportItem();
                                item.setId("TYPE_SETTINGS_DIVERTS_LEVEL_ONE");
                                item.setIcon(data.getIcon());
                                item.setTitle(SupportTransitionManager.getSupportText("support247_diverts_title"));
                                listener.get().onSegmentClick(item);
                            }
                        }
                    };

                    cancelListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The number is dialled only when both SIM checks pass; otherwise the
                            // tap does nothing.
                            if (Utils.hasReadySim(context) && Utils.hasSim(context)) {
                                // '*' and '#' are percent-encoded before dialling the service code
                                String number = "##002#".replace("*", Uri.encode("*")).replace("#", Uri.encode("#"));
                                Utils.dial(Utils.getActivity(SupportSegmentDoubleBtn.this), number, false);
                            }
                        }
                    };

                    acceptButton.setText(SupportTransitionManager.getSupportText("support247_menu_settings_button_enable"));
                    cancelButton.setText(SupportTransitionManager.getSupportText("support247_menu_settings_button_disable"));
                    break;
                // Enable and disable each dial their own fixed code, both behind the same SIM
                // checks.
                case SUPPORT_TRANSITION_TYPE_SETTINGS_CALL_WAITING:

                    acceptListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.hasReadySim(context) && Utils.hasSim(context)) {
                                String number = "*43#".replace("*", Uri.encode("*")).replace("#", Uri.encode("#"));
                                Utils.dial(Utils.getActivity(SupportSegmentDoubleBtn.this), number, false);
                            }
                        }
                    };

                    cancelListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.hasReadySim(context) && Utils.hasSim(context)) {
                                // The replace chain percent-encodes '#', so for example "#43#"
                                // becomes "%2343%23" before it reaches Utils.dial.
                                String number = "#43#".replace("*", Uri.encode("*")).replace("#", Uri.encode("#"));
                                Utils.dial(Utils.getActivity(SupportSegmentDoubleBtn.this), number, false);
                            }
                        }
                    };

                    acceptButton.setText(SupportTransitionManager.getSupportText("support247_menu_settings_button_enable"));
                    cancelButton.setText(SupportTransitionManager.getSupportText("support247_menu_settings_button_disable"));
                    break;
                // Both buttons send an SMS to the same short number: the body is "1" for enable
                // and "0" for disable. Unlike the dialling cases, there is no SIM check first.
                case SUPPORT_TRANSITION_TYPE_SETTINGS_MISSED_CALL_NOTIFICATIONS:

                    acceptListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.sendSms(context, "138", "1");
                        }
                    };

                    cancelListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.sendSms(context, "138", "0");
                        }
                    };

                    acceptButton.setText(SupportTransitionManager.getSupportText("support247_menu_settings_button_enable"));
                    cancelButton.setText(SupportTransitionManager.getSupportText("support247_menu_settings_button_disable"));
                    break;
            }
        }


        if (acceptListener != null) {
            acceptButton.setOnClickListener(acceptListener);
        }

        // The cancel handler goes on both cancel buttons, because which of the two is visible
        // depends on the case.
        if (cancelListener != null) {
            cancelButton.setOnClickListener(cancelListener);
            grayCancelButton.setOnClickListener(cancelListener);
        }

        // the text after '|' is shown as the middle description
        if (!Utils.isBlank(data.getUrl()) && data.getUrl().contains("|")) {
            // With several separators only the second part is used, so "a|b|c" shows "b". A url
            // ending in '|', such as "Intro|", gives a single part, because split drops trailing
            // empty strings, and the description is then left unchanged.
            String txt = data.getUrl().replace("|", "--SEP--");
            String[] txtArray = txt.split("--SEP--");

            if (txtArray.length > 1) {
                descriptionText.setText(Html.fromHtml(txtArray[1], null, new UlTagHandler()));
                // Visibility is set only on this path. A url without a second part leaves the
                // description's text and visibility as they were.
                descriptionText.setVisibility(VISIBLE);
            }
        }
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.segment_sup_double_btn, this);

        // Called by hand because this view is created in code; it binds all four child views
        // before setData can use them.
        onFinishInflate();
    }
}
