/*
 * Dialog that lists the bundles a new activation would replace and lets the user overwrite them or
 * cancel. show() stores the item as Gson JSON in the arguments, saves its type in a static field,
 * records the parent and displays the dialog. onCreateView makes the window full screen, handles
 * the back key and fills the texts from launch properties. onResume rebuilds the item from JSON
 * and lists the titles of its related items. Overwrite dismisses the dialog and calls
 * retryActivation on the FragmentActivateBundle found by findParentFragment.
 */
package com.ixvoza.android.features.bundles.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.ixvoza.android.R;
import com.ixvoza.android.features.bundles.business.BundleItem;
import com.ixvoza.android.features.bundles.business.BundleOverwrite;
import com.ixvoza.android.features.bundles.helper.BundleOverwritesAdapter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.WrapContentListView;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.util.ArrayList;

public class DialogOverwriteBundle extends DialogFragment {
    private Button overwriteButton;
    private Button cancelButton;
    /**
     * Overwrite casts this to FragmentActivateBundle, so the parent must be of that type. It is
     * set through show() or setParentFragment(), and looked up again when the dialog is recreated.
     */
    Fragment parentFragment;
    private WrapContentListView overwriteList;
    BundleItem selectedItem;
    /**
     * Static, so it is shared by all instances. The latest show() call sets it, and bindViews
     * reads it to choose the message text.
     */
    private static String bundleType = "";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_overwrite_bundle, container, false);
        // Relies on getDialog() being non-null when the view is created, because the window and
        // key listener are set on it directly.
        setupKeyListener();
        bindViews(view, container);
        return view;
    }

    private void setupKeyListener() {
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // show() makes the dialog non-cancelable, so back is handled here: the dialog is
                // dismissed and true consumes the key. A repeated event finds the dialog already
                // hidden and does nothing. Other keys return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if (getDialog() != null && getDialog().isShowing()) {
                        getDialog().dismiss();
                    }
                    return true;

                }
                return false;
            }
        });
    }

    private void bindViews(View view, final ViewGroup container) {


        overwriteList = view.findViewById(R.id.overwrite_bundles_list);


        overwriteButton = view.findViewById(R.id.overwrite_btn);
        cancelButton = view.findViewById(R.id.cancel_btn);

        overwriteButton.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "overwrite_bundle_bt_overwrite"));
        cancelButton.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "overwrite_bundle_bt_cancel"));

        overwriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent is looked up before dismiss, while this fragment is still attached to
                // its manager.
                Fragment parent = findParentFragment();
                if (getDialog() != null && getDialog().isShowing()) {
                    getDialog().dismiss();
                }

                // If no FragmentActivateBundle is found, the click only dismisses the dialog.
                if (parent instanceof FragmentActivateBundle) {
                    ((FragmentActivateBundle) parent).retryActivation();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDialog() != null && getDialog().isShowing()) {
                    getDialog().dismiss();
                }
            }
        });

        ImageView btnClose = view.findViewById(R.id.btnHeaderClose);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getDialog() != null && getDialog().isShowing()) {
                    getDialog().dismiss();
                }
            }
        });

        TextView title = (TextView) view.findViewById(R.id.textScreenTitle);
        title.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "overwrite_bundle_lb_header"));

        // The roaming text is used only when the type equals "roamingBundles", ignoring case; any
        // other type, including blank, gets the default text.
        if (!Utils.isBlank(bundleType) && bundleType.equalsIgnoreCase("roamingBundles")) {
            TextView message = (TextView) view.findViewById(R.id.msgOverwrite);
            message.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "overwrite_roaming_bundle_lb_choose_bundle"));
        } else {
            TextView message = (TextView) view.findViewById(R.id.msgOverwrite);
            message.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "overwrite_bundle_lb_choose_bundle"));
        }


    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        OmnitureTags.trackPageView(208);
        // The item is rebuilt from the JSON stored by show(). It must be present, and
        // getRelatedItems() must return an ArrayList for the cast and the loop
        // below.
        if (getArguments() != null && getArguments().containsKey("BUNDLE_TAG_SELECTED_ITEM")) {
            selectedItem = new Gson().fromJson(getArguments().getString("BUNDLE_TAG_SELECTED_ITEM"), BundleItem.class);
        }
        // Runs on every resume, so the item is deserialized and the list adapter is rebuilt each
        // time.
        populateOverwrites((ArrayList<BundleItem>) selectedItem.getRelatedItems());
    }

    /**
     * Each related bundle becomes a BundleOverwrite that carries only its title as the label. An
     * empty input leaves the list without a new adapter.
     */
    private void populateOverwrites(ArrayList<BundleItem> overwrites) {

        ArrayList<BundleOverwrite> overwritelist = new ArrayList<>();
        for (BundleItem bundle : overwrites) {
            BundleOverwrite over = new BundleOverwrite();
            over.setLabel(bundle.getTitle());
            overwritelist.add(over);
        }
        if (overwritelist.size() > 0) {
            BundleOverwritesAdapter adapter = new BundleOverwritesAdapter(this.getContext(), R.layout.bundle_overwrite_list_item, overwritelist);
            overwriteList.setAdapter(adapter);
        }

    }

    /**
     * bundleType is assigned before the dialog is shown so that bindViews can read it. The item
     * must survive a Gson round trip, because onResume rebuilds it from this JSON.
     */
    public static void show(FragmentManager manager, BundleItem item, Fragment parent) {
        DialogOverwriteBundle overwriteDialog = new DialogOverwriteBundle();
        overwriteDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.VFBundlesDialog);
        // With cancelable off, touching outside or the default back handling does not close the
        // dialog; only the buttons, the close icon and the key listener do.
        overwriteDialog.setCancelable(false);

        Bundle bundleSelectedItem = new Bundle();
        bundleType = item.getType();
        bundleSelectedItem.putString("BUNDLE_TAG_SELECTED_ITEM", new Gson().toJson(item));

        overwriteDialog.setArguments(bundleSelectedItem);
        overwriteDialog.setParentFragment(parent);
        overwriteDialog.show(manager, "dialog_overwrite_bundle");
    }

    /**
     * This reference is not stored in the arguments, so after the dialog is recreated it is null
     * and findParentFragment falls back to the fragment lookups.
     */
    public void setParentFragment(Fragment fragment) {
        parentFragment = fragment;
    }

    /**
     * Tries the stored reference first, even if it is not a FragmentActivateBundle. Next it tries
     * getParentFragment() when that is one, then the first FragmentActivateBundle in the fragment
     * manager. It returns null if all three fail.
     */
    private Fragment findParentFragment() {
        if (parentFragment != null) {
            return parentFragment;
        }
        if (getParentFragment() instanceof FragmentActivateBundle) {
            return getParentFragment();
        }
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment instanceof FragmentActivateBundle) {
                    return fragment;
                }
            }
        }
        return null;
    }
}
