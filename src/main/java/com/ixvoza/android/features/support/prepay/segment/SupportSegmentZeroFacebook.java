/*
 * Inflates its own layout into this LinearLayout and wires a button that opens a fixed web address
 * in a viewing activity, falling back to an app chooser when the direct start throws. The button
 * label and two help texts come from the support page's launch properties. The two help texts are
 * rendered as HTML, with a UlTagHandler given the tags that Html.fromHtml does not handle itself.
 * All wiring happens once, right after inflation, in onFinishInflate.
 */
package com.ixvoza.android.features.support.prepay.segment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.UlTagHandler;

public class SupportSegmentZeroFacebook extends LinearLayout {

    private TextView btnFacebookZero, txtChrome, txtIE;

    /**
     * Only the code-creation constructor exists, so the layout is inflated as soon as the view is
     * built.
     */
    public SupportSegmentZeroFacebook(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater layoutInflater =

                (LayoutInflater) context.

                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a non-null root, this inflate overload attaches the inflated views as children of
        // this layout.
        layoutInflater.inflate(R.layout.segment_sup_zero_facebook, this);

        // Called by hand because the framework calls onFinishInflate only for views that are
        // themselves inflated from XML, not for a view built in code that inflates its children.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        btnFacebookZero = findViewById(R.id.btnFacebookZero);
        txtChrome = findViewById(R.id.txtChrome);
        txtIE = findViewById(R.id.txtBrowser);
        LinearLayout ie = findViewById(R.id.browserLayout);
        LinearLayout chrome = findViewById(R.id.chromeLayout);

        btnFacebookZero.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https" +
                                "://0" + ".facebook.com/*"));

                // A direct start that throws, for example when no activity handles the intent, is
                // retried through a chooser. The host activity is looked up again for each call
                // and skipped when null.
                try {
                    if (Utils.getActivity(SupportSegmentZeroFacebook.this) != null) {
                        Utils.getActivity(SupportSegmentZeroFacebook.this).startActivity(intent);
                    }
                } catch (Exception e) {
                    if (Utils.getActivity(SupportSegmentZeroFacebook.this) != null) {
                        Utils.getActivity(SupportSegmentZeroFacebook.this).startActivity(Intent.createChooser(intent, null));
                    }
                }
            }
        });

        btnFacebookZero.setText(Utils
                .getLaunchProperty(LaunchProperties.support247Page,
                        "support247_button_zero_facebook"));

        txtChrome.setText(Html.fromHtml(Utils
                        .getLaunchProperty(LaunchProperties.support247Page,
                                "support247_menu_clear_history_chrome"),

                null, new UlTagHandler()));

        txtIE.setText(Html.fromHtml(Utils
                        .getLaunchProperty(LaunchProperties.support247Page,
                                "support247_menu_clear_history_ie"),
                null, new UlTagHandler()));
    }
}
