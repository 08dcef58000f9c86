/*
 * Runs the 24/7 support chat screen as the view for a SupportChatPresenter. onCreateView inflates
 * the layout, wires the start button to the presenter's openChatIfAvailable and then creates the
 * presenter, and onResume calls subscribe on it. The presenter calls back into the SupportChatView
 * methods. showChatAvailable sends the user to the system overlay-permission screen under request
 * code 12345. onActivityResult then checks the grant and shows a permission dialog if it is
 * missing. openChat and showChatUnavailable only show error-titled message dialogs built by
 * createMessageDialog.
 */
package com.ixvoza.android.features.support.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.SupportInterfaces;
import com.ixvoza.android.features.support.presenter.SupportChatPresenter;
import com.ixvoza.android.utils.Utils;

public class FragmentSupportChat extends Fragment implements SupportInterfaces.SupportChatView {

    /**
     * Created in onCreateView and set to null in onDestroyView. onResume and the start-button
     * listener use it without a null check, so they depend on the view being alive.
     */
    private SupportChatPresenter chatPresenter;

    /**
     * Both button fields are bound to the same start_chat_btn widget in setupStartChatButton.
     */
    private Button chatButton;
    private Button startChatButton;



    private void checkBaseActivity() {
        if (getActivity() instanceof BaseActivity) {
        }
    }

    private void initPresenter() {
        // The presenter gets this fragment as its view callback and the hosting activity as its
        // context.
        chatPresenter = new SupportChatPresenter(this, getActivity());
    }

    private void showOverlayPermissionDialog() {
        // Shown when the user returns from the overlay settings screen without having granted the
        // permission.
        AlertDialog.Builder dialog = createMessageDialog(getResources().getString(R.string.chat_permission_needed));

        dialog.setCancelable(true).setPositiveButton(getActivity().getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Callers add their own buttons. Both texts are centred horizontally. The title is always
     * the "error" string, whatever the message.
     */
    private AlertDialog.Builder createMessageDialog(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        final TextView textView = new TextView(getActivity());
        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setView(textView);

        TextView title = new TextView(getActivity());
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextColor(Color.WHITE);
        title.setText(getActivity().getResources().getString(R.string.error));
        dialog.setCustomTitle(title);
        return dialog;
    }


    @Override
    public void openChat() {
        AlertDialog.Builder dialog = createMessageDialog(getResources().getString(R.string.chat_busy_agents));

        dialog.setCancelable(true).setPositiveButton(getActivity().getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    @Override
    public void closeChat() {
        checkBaseActivity();
    }

    @Override
    public void showChatUnavailable() {
        AlertDialog.Builder dialog = createMessageDialog(getResources().getString(R.string.chat_not_available));

        dialog.setCancelable(true).setPositiveButton(getActivity().getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 12345 matches the code used in showChatAvailable. Any other request code goes straight
        // to super.
        if (requestCode == 12345) {
            // The grant is read from Settings, not from resultCode. The outcome therefore depends
            // only on the permission's current state.
            if (Settings.canDrawOverlays(getActivity())) {
                checkBaseActivity();
            } else {
                showOverlayPermissionDialog();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_support_chat, container, false);

        // The click listener refers to chatPresenter, which is only assigned two steps later.
        // Clicks can only come after this method returns, so the presenter exists by then.
        setupStartChatButton(root);

        initPresenter();

        return root;
    }

    @Override
    public void onDestroyView() {
        // The next onCreateView builds a fresh presenter for the new view.
        chatPresenter = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the overlay settings screen.
        chatPresenter.subscribe();
    }

    @Override
    public void showChatAvailable() {
        // The "package:" URI opens the overlay settings entry for this app rather than the full
        // list.
        Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
        // The result arrives in onActivityResult with the same request code.
        startActivityForResult(serviceIntent, 12345);
    }

    private void setupStartChatButton(View view) {
        startChatButton = (Button) view.findViewById(R.id.start_chat_btn);
        startChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatPresenter.openChatIfAvailable();
            }
        });

        chatButton = (Button) view.findViewById(R.id.start_chat_btn);
        // The label comes from the support247 page's launch properties under the key
        // support247_bt_start_live_chat.
        chatButton.setText(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_bt_start_live_chat"));
    }
}
