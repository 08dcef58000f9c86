/*
 * Hosts the 24/7 support view in a full-screen dialog that cannot be cancelled. showDialog creates
 * it with a no-title style and shows it under the tag "SupportDialog". onCreateView sizes the
 * window and installs a back-key handler, inflates support_dialog and fills two header rows from
 * dashboard launch properties. It then picks a postpay or prepay SupportView, initialises and
 * shows it, and registers the view and this dialog with SupportHandler. onDestroyView unregisters
 * the dialog. Both the back key and the top button close the support view instead of dismissing
 * the dialog directly.
 */
package com.ixvoza.android.features.support.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixvoza.android.R;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.SupportInterfaces;
import com.ixvoza.android.features.support.helper.SupportHandler;
import com.ixvoza.android.features.support.prepay.helper.SupportTransitionManager;
import com.ixvoza.android.features.support.prepay.view.SupportViewPrepay;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomSnackBar;

/*
* support 24/7 view.
* Container for SupportView
*/

public class SupportDialog extends DialogFragment implements SupportInterfaces.SupportView {
    private LinearLayout supportTopLayout;
    private View dialogView;
    /**
     * Chosen in initSupportView and also handed to SupportHandler. The back-key and top-button
     * handlers close it.
     */
    private com.ixvoza.android.features.support.view.SupportView supportView;

    private void initSupportView() {
        // Postpay users get SupportViewPostpay. Everyone else gets the prepay view, whose
        // transitions are built from the launch-properties page "support247".
        if (Utils.isPostpayUser()) {
            supportView = new SupportViewPostpay();
        } else {
            supportView = new SupportViewPrepay(SupportTransitionManager.fromPages(LaunchProperties.getInstance().findPage("support247")));
        }

        if (supportView != null) {
            supportView.initialize(getActivity(), dialogView, this, com.ixvoza.android.features.support.view.SupportView.SupportViewType.SUPPORT_VIEW_TYPE_POSTPAID);
            supportView.show();
            SupportHandler.setView(supportView);
        }

    }

    private void setupKeyListener() {
        // getDialog is already set here because DialogFragment creates its dialog before
        // onCreateView. The window is stretched to fill the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Back is always consumed by returning true, even when supportView is null. The
                // dialog itself is never dismissed by back, and closing goes through
                // supportView.close.
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (supportView != null) {
                        supportView.close(false, false);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public CustomSnackBar showSnackBar(String text) {
        // Anchored to getView, which stays null until onCreateView has returned.
        return CustomSnackBar.createSnackBarInView(getActivity(), getView(), text, true, 5000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        setupKeyListener();
        // Inflated with no parent; DialogFragment places the returned view in its dialog window.
        dialogView = inflater.inflate(R.layout.support_dialog, null);

        TextView supportRowA=(TextView) dialogView.findViewById(R.id.support_row_a);
        TextView supportRowB=(TextView) dialogView.findViewById(R.id.support_row_b);

        // The two header rows take their text from the dashboard page's launch properties.
        supportRowA.setText(Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_lb_247_support_top"));
        supportRowB.setText(Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_lb_247_support_bottom"));

        supportTopLayout = (LinearLayout) dialogView.findViewById(R.id.btnSupportTop);
        supportTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap only closes the support view while SupportHandler reports it active.
                // Otherwise it does nothing.
                if (supportView != null && SupportHandler.isActive()) {
                    supportView.close(false, false);
                }
            }
        });

        // Must run after dialogView is inflated, because initialize receives that view.
        initSupportView();

        // Registers this dialog with SupportHandler. onDestroyView clears the registration by
        // passing null.
        SupportHandler.showDialog(this);
        return dialogView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SupportHandler.showDialog(null);
    }

    public static SupportDialog showDialog(FragmentManager fragmentManager) {
        SupportDialog fe = new SupportDialog();
        fe.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.VFProgressDialog);
        // Not cancelable, so the framework does not dismiss it on back or outside taps. The key
        // listener takes over back handling.
        fe.setCancelable(false);
        // The tag lets the FragmentManager look this dialog up later with findFragmentByTag.
        fe.show(fragmentManager.beginTransaction(), "SupportDialog");
        return fe;
    }
}
