/*
 * Shows the roaming screen: header texts, one button that opens the bundle catalogue and one that
 * opens a web roaming tool, and an expandable list of roaming items whose children are their
 * characteristics. onCreateView binds the views and then creates the RoamingPresenter. Each
 * onResume asks the presenter to load data, which comes back through showRoamingModel to build the
 * list. The toggle callbacks store the selection in fields, then either show a confirmation dialog
 * or call the presenter directly. The later callbacks read those same fields to flip state on
 * screen or to retry a failed request.
 */
package com.ixvoza.android.features.roaming.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.billing.view.BillingFragment;
import com.ixvoza.android.features.bundles.view.DialogVerifyBundle;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.roaming.RoamingInterfaces;
import com.ixvoza.android.features.roaming.business.RoamingCharacteristicItem;
import com.ixvoza.android.features.roaming.business.RoamingItem;
import com.ixvoza.android.features.roaming.business.RoamingModel;
import com.ixvoza.android.features.roaming.helper.RoamingExpandableListAdapter;
import com.ixvoza.android.features.roaming.presenter.RoamingPresenter;
import com.ixvoza.android.features.settings.helper.GroupItemClickedInterface;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.common.views.RNWebViewFragment;
import com.ixvoza.android.utils.custom.CustomSnackBar;
import com.ixvoza.android.utils.custom.WrapContentExpandableListView;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoamingFragment extends BaseFragment implements RoamingInterfaces.View, GroupItemClickedInterface {

    /**
     * Groups shown in the list. After populateList this is the model's own items list, and
     * selectCategory indexes it with selectedGroupIndex.
     */
    private List<RoamingItem> roamingItems;
    /**
     * Child lists handed to the adapter, one per group, each a fresh list holding that group's
     * characteristics in their original order.
     */
    private HashMap<RoamingItem, List<RoamingCharacteristicItem>> characteristicsByItem;
    private RoamingExpandableListAdapter expandableAdapter;
    /**
     * Group position from the last onItemToggled. Both toggleSelectedGroup and selectCategory use
     * it, so it must be set before either runs.
     */
    private int selectedGroupIndex;
    private WrapContentExpandableListView expandableListView;
    private TextView titleView;
    private TextView descriptionView;
    private Button chooseBundleButton;
    private Button viewToolButton;
    /**
     * Values stored by the last onItemToggled, so that selectCategory and its retries resend the
     * same request. forceRefresh and bundleId also go to the roaming confirmation dialog.
     */
    private String bundleName;
    private String bundleId;
    private boolean forceRefresh;
    private boolean requiresVerification;
    private TextView blackBoxText;
    /**
     * Item and characteristic from the last onRoamingItemToggled. Retries resubmit them and
     * toggleSelectedCharacteristic changes them, so both are null until the first toggle.
     */
    private RoamingItem selectedItem;
    private RoamingCharacteristicItem selectedCharacteristic;
    private RelativeLayout blackBoxLayout;
    private View separatorView;
    private CoordinatorLayout coordinatorLayout;

    @Override
    public void initViews() {
        presenter = new RoamingPresenter(activity, this);
    }

    /**
     * Looks up every view the fragment later touches. The header and black-box ids come from a
     * different R class than the rest, so the inflated layout must contain views with those ids
     * for the lookups to find them.
     */
    private void bindViews(View v) {
        titleView = v.findViewById(al.myvodafone.android.R.id.headerTitle);
        descriptionView = v.findViewById(R.id.txtTopDescription);
        chooseBundleButton = v.findViewById(R.id.btnChooseRoamingBundle);
        viewToolButton = v.findViewById(R.id.btnViewRoamingTool);
        expandableListView = v.findViewById(R.id.expandableListView);
        separatorView = v.findViewById(R.id.lineSeparator);
        blackBoxLayout = v.findViewById(al.myvodafone.android.R.id.blackBoxMessage);
        blackBoxText = v.findViewById(al.myvodafone.android.R.id.txtBlackBox);
        coordinatorLayout = v.findViewById(R.id.layoutCoordinator);

        chooseBundleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes bundleCategory set to roaming in the billing fragment's arguments. The
                // fragment is added over R.id.frame under back-stack name CATALOGUE, so this
                // fragment stays underneath. commitAllowingStateLoss avoids an
                // IllegalStateException when the tap lands after the activity has saved its state.
                Bundle bundle = new Bundle();
                bundle.putString("bundleCategory", "roaming");
                try {
                    activity.getSupportFragmentManager().beginTransaction().add(R.id.frame,
                            BillingFragment.newInstance(
                                    Utils.getInternationalMsisdn(),
                                    CacheManager.getInstance().getAccountId(),
                                    Utils.getLanguage(),
                                    Utils.getEnvironment(),
                                    "Catalogue",
                                    bundle)
                    )
                            .addToBackStack("CATALOGUE").commitAllowingStateLoss();
                } catch (Exception e) {
                }
            }
        });

        viewToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the roaming tool as a web fragment whose URL and title are read from the
                // launch labels at tap time.
                activity.showFragment(RNWebViewFragment.newInstance(
                        Utils.getInternationalMsisdn(),
                        Utils.getCachedPhoneNumber(),
                        Utils.getLanguage(),
                        Utils.getEnvironment(),
                        resolveString(LaunchProperties.labels, "roaming_tool_web_page_url"),
                        resolveString(LaunchProperties.labels, "roaming_tool_web_page_title")));
            }
        });

        // The banner starts hidden; only showClientFailure and showBlackBoxMessage make it visible
        // again.
        blackBoxLayout.setVisibility(View.GONE);
        setLabelTexts();
    }

    private void setLabelTexts() {
        titleView.setText(resolveString(LaunchProperties.labels, "roaming_title"));
        descriptionView.setText(resolveString(LaunchProperties.labels, "roaming_main_txt"));
        chooseBundleButton.setText(resolveString(LaunchProperties.labels, "roaming_btn_choose_roaming_bundle"));
        viewToolButton.setText(resolveString(LaunchProperties.labels, "roaming_btn_view_roaming_tool"));
    }

    @Override
    public String getScreenName() {
        return resolveString(LaunchProperties.labels, "roaming_title");
    }

    /**
     * Back always shows the home fragment, and returning true marks the press as handled.
     */
    @Override
    public boolean consumesBackPress() {
        activity.showFragment(HomeRNFragment.newInstance());
        return true;
    }

    public static RoamingFragment newInstance() {
        return new RoamingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.layout_roaming, container, false);
        // Views are bound before the presenter is created, and the presenter exists before
        // onResume first loads data.
        bindViews(v);
        initViews();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page view, then reloads roaming data on every resume, not only the first.
        OmnitureTags.trackPageView(216);
        reloadPresenter();
    }

    @Override
    public void onItemToggled(int groupPosition, String bundleCode, String bundleName,
                              boolean isRoamingBundle, boolean styleConfirmation) {
        // All arguments are stored before branching so that selectCategory sees the same values
        // whether it runs now, after the confirmation dialog, or from a retry. Example:
        // styleConfirmation true opens the verification dialog with request code 3, while false
        // calls selectCategory at once.
        selectedGroupIndex = groupPosition;
        this.bundleName = bundleCode;
        this.bundleId = bundleName;
        this.forceRefresh = isRoamingBundle;
        this.requiresVerification = styleConfirmation;

        if (styleConfirmation) {
            DialogVerifyBundle.showDialog(getFragmentManager(), this, 3, isRoamingBundle, bundleName);
        } else {
            selectCategory();
        }

    }

    @Override
    public void onRoamingItemToggled(RoamingItem item, RoamingCharacteristicItem characteristic, boolean styleConfirmation) {
        // Clears any banner left by an earlier failure before starting a new order.
        blackBoxLayout.setVisibility(View.GONE);
        selectedItem = item;
        selectedCharacteristic = characteristic;

        if (styleConfirmation) {
            // The request code depends on the position of the characteristic within the item
            int index = 0;
            // Finds the position of the first characteristic whose type matches, ignoring case. If
            // none matches, index ends equal to the list size.
            for (RoamingCharacteristicItem c : item.getCharacteristics()) {
                if (c.getType().equalsIgnoreCase(characteristic.getType())) {
                    break;
                }
                index++;
            }
            int requestCode = 5;
            // Positions 0, 1 and 2 map to request codes 5, 6 and 7. Any other index, including the
            // no-match case, keeps the default 5. Example: a match at position 1 gives code 6.
            switch (index) {
                case 0:
                    requestCode = 5;
                    break;
                case 1:
                    requestCode = 6;
                    break;
                case 2:
                    requestCode = 7;
                    break;
            }
            // forceRefresh and bundleId passed here come from the last onItemToggled, not from
            // this item.
            DialogVerifyBundle.showRoamingDialog(getFragmentManager(), this, requestCode, forceRefresh, bundleId, item, characteristic);
        } else {
            ((RoamingPresenter) presenter).submitServiceOrder(item, characteristic);
        }

    }

    /**
     * Each tag picks both the dialog type and what its retry does. Data loading reloads through
     * the presenter, and schema orders resubmit the stored item and characteristic with false,
     * which skips any confirmation dialog. Category changes rerun selectCategory. A null or
     * unknown tag shows nothing.
     */
    @Override
    public void showServerFailure(String tag) {
        if (tag == null) {
            return;
        }
        switch (tag) {
            case "SERVICE_ROAMING_DATA":
                Runnable action1 = new Runnable() {
                    @Override
                    public void run() {
                        reloadPresenter();
                    }
                };
                Dialogs.showDialogError(activity, action1, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
                break;
            case "SERVICE_MANAGE_ROAMING_SCHEMA":
                Runnable action2 = new Runnable() {
                    @Override
                    public void run() {
                        onRoamingItemToggled(selectedItem, selectedCharacteristic, false);
                    }
                };
                Dialogs.showDialogError(activity, action2, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
                break;
            case "SERVICE_MANAGE_ROAMING_CATEGORY":
                Runnable action3 = new Runnable() {
                    @Override
                    public void run() {
                        selectCategory();
                    }
                };
                Dialogs.showDialogError(activity, action3, Dialogs.DialogErrorType.ERROR_TYPE_SERVICE_DISMISS);
                break;
            default:
                break;
        }

    }

    /**
     * The retry passes false, so the order is resent directly without a confirmation dialog.
     */
    @Override
    public void showServiceOrderConnectionError() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                onRoamingItemToggled(selectedItem, selectedCharacteristic, false);
            }
        };
        Dialogs.showDialogError(activity, action, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS);
    }

    @Override
    public void showProgressDialog() {
        // The progress opened here is closed by hideProgressDialog.
        Dialogs.showProgress(activity);
    }


    /**
     * Uses the same tag routing and retries as showServerFailure, but a data-load error uses the
     * service home dialog type instead of the full-screen one.
     */
    @Override
    public void showServiceError(String tag) {
        if (tag == null) {
            return;
        }
        switch (tag) {
            case "SERVICE_ROAMING_DATA":
                Runnable action1 = new Runnable() {
                    @Override
                    public void run() {
                        reloadPresenter();
                    }
                };
                Dialogs.showDialogError(activity, action1, Dialogs.DialogErrorType.ERROR_TYPE_SERVICE_HOME);
                break;
            case "SERVICE_MANAGE_ROAMING_SCHEMA":
                Runnable action2 = new Runnable() {
                    @Override
                    public void run() {
                        onRoamingItemToggled(selectedItem, selectedCharacteristic, false);
                    }
                };

                Dialogs.showDialogError(activity, action2, Dialogs.DialogErrorType.ERROR_TYPE_SERVICE_DISMISS);
                break;
            case "SERVICE_MANAGE_ROAMING_CATEGORY":
                Runnable action3 = new Runnable() {
                    @Override
                    public void run() {
                        selectCategory();
                    }
                };
                Dialogs.showDialogError(activity, action3, Dialogs.DialogErrorType.ERROR_TYPE_SERVICE_DISMISS);
                break;
            default:
                break;
        }
    }

    @Override
    public void showSnackBar(String message) {
        // Builds the snack bar on the coordinator layout and passes 5000 as its time value.
        int timeDelay = 5000;
        CustomSnackBar.createSnackBar(activity, coordinatorLayout, message, true, timeDelay).show();
    }

    /**
     * Only a data-load failure opens a dialog. For the two manage tags the black-box banner is
     * shown with its text cleared, and no dialog appears.
     */
    @Override
    public void showClientFailure(String tag) {
        if (tag == null) {
            return;
        }
        switch (tag) {
            case "SERVICE_ROAMING_DATA":
                Runnable action1 = new Runnable() {
                    @Override
                    public void run() {
                        reloadPresenter();
                    }
                };
                Dialogs.showDialogError(activity, action1, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
                break;
            case "SERVICE_MANAGE_ROAMING_SCHEMA":
                Runnable action2 = new Runnable() {
                    @Override
                    public void run() {
                        onRoamingItemToggled(selectedItem, selectedCharacteristic, false);
                    }
                };
                blackBoxLayout.setVisibility(View.VISIBLE);
                blackBoxText.setText("");
                break;
            case "SERVICE_MANAGE_ROAMING_CATEGORY":
                Runnable action3 = new Runnable() {
                    @Override
                    public void run() {
                        selectCategory();
                    }
                };
                blackBoxLayout.setVisibility(View.VISIBLE);
                blackBoxText.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void hideRoamingList() {
        expandableListView.setVisibility(View.GONE);
        separatorView.setVisibility(View.GONE);
    }

    @Override
    public void showBlackBoxMessage(String message, String tag) {
        if (tag == null) {
            return;
        }
        // All three tags show the given message in the black box. Only this path puts real text
        // there.
        switch (tag) {
            case "SERVICE_ROAMING_DATA":
                Runnable action1 = new Runnable() {
                    @Override
                    public void run() {
                        reloadPresenter();
                    }
                };
                blackBoxLayout.setVisibility(View.VISIBLE);
                blackBoxText.setText(message);
                break;
            case "SERVICE_MANAGE_ROAMING_SCHEMA":
                blackBoxLayout.setVisibility(View.VISIBLE);
                blackBoxText.setText(message);
                break;
            case "SERVICE_MANAGE_ROAMING_CATEGORY":
                blackBoxLayout.setVisibility(View.VISIBLE);
                blackBoxText.setText(message);
                break;
            default:
                break;
        }
    }

    /**
     * Matches showServerFailure tag for tag in retry action and dialog type, but the dialog also
     * shows the given message.
     */
    @Override
    public void showErrorMessage(String message, String tag) {
        if (tag == null) {
            return;
        }
        switch (tag) {
            case "SERVICE_ROAMING_DATA":
                Runnable action1 = new Runnable() {
                    @Override
                    public void run() {
                        reloadPresenter();
                    }
                };

                Dialogs.showDialogErrorWithMessage(activity, message, action1, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
                break;
            case "SERVICE_MANAGE_ROAMING_SCHEMA":
                Runnable action2 = new Runnable() {
                    @Override
                    public void run() {
                        onRoamingItemToggled(selectedItem, selectedCharacteristic, false);
                    }
                };
                Dialogs.showDialogErrorWithMessage(activity, message, action2, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
                break;
            case "SERVICE_MANAGE_ROAMING_CATEGORY":
                Runnable action3 = new Runnable() {
                    @Override
                    public void run() {
                        selectCategory();
                    }
                };
                Dialogs.showDialogErrorWithMessage(activity, message, action3, Dialogs.DialogErrorType.ERROR_TYPE_SERVICE_DISMISS);
                break;
            default:
                break;
        }
    }

    /**
     * Timeout and connection errors each use a fixed dialog type and one of the three retries.
     * Category errors rerun selectCategory, order errors resubmit without confirmation, and data
     * errors reload.
     */
    @Override
    public void showCategoryTimeoutError() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                selectCategory();
            }
        };
        Dialogs.showDialogError(activity, action, Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS);
    }

    @Override
    public void hideChooseBundleButton() {
        chooseBundleButton.setVisibility(View.GONE);
    }


    /**
     * Rebuilds the whole list from the model, so each reload replaces the adapter.
     */
    @Override
    public void showRoamingModel(RoamingModel overviewModel) {
        populateList(overviewModel);
    }

    @Override
    public void showServiceOrderTimeoutError() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                onRoamingItemToggled(selectedItem, selectedCharacteristic, false);
            }
        };
        Dialogs.showDialogError(activity, action, Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS);
    }

    @Override
    public void showCategoryConnectionError() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                selectCategory();
            }
        };
        Dialogs.showDialogError(activity, action, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS);
    }

    @Override
    public void showRoamingDataConnectionError() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                reloadPresenter();
            }
        };
        Dialogs.showDialogError(activity, action, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME);
    }

    /**
     * Flips the selected characteristic, then gives every sibling the opposite state. When the
     * selected one turns on, it becomes the only active one; when it turns off, all others turn
     * on. Example: with three characteristics and the second active, toggling the first leaves the
     * first active and the other two inactive. Siblings are compared by identity, so
     * selectedCharacteristic must be the same instance held in the item's list.
     */
    @Override
    public void toggleSelectedCharacteristic() {
        selectedCharacteristic.setActive(!selectedCharacteristic.isActive());
        for (RoamingCharacteristicItem characteristic : selectedItem.getCharacteristics()) {
            if (characteristic == selectedCharacteristic) {
                characteristic.setActive(selectedCharacteristic.isActive());
            } else {
                characteristic.setActive(!selectedCharacteristic.isActive());
            }
        }
        expandableAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideProgressDialog() {
        Dialogs.dismissProgressDialog();
    }

    /**
     * Flips the group at selectedGroupIndex, then expands it if it is now active or collapses it
     * if not. This is the same rule populateList applies to every group, and it relies on
     * onItemToggled having set the index.
     */
    @Override
    public void toggleSelectedGroup() {
        RoamingItem item = expandableAdapter.getGroup(selectedGroupIndex);
        item.setActive(!item.isActive());
        if (item.isActive()) {
            if (!expandableListView.isGroupExpanded(selectedGroupIndex)) {
                expandableListView.expandGroup(selectedGroupIndex);
            }
        } else if (!item.isActive()) {
            if (expandableListView.isGroupExpanded(selectedGroupIndex)) {
                expandableListView.collapseGroup(selectedGroupIndex);
            }
        }
    }

    @Override
    public void showRoamingDataTimeoutError() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                reloadPresenter();
            }
        };
        Dialogs.showDialogError(activity, action, Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_HOME);
    }

    /**
     * Single entry point for both the first load and every data-load retry.
     */
    private void reloadPresenter() {
        ((RoamingPresenter) presenter).loadRoamingData();
    }

    /**
     * roamingItems ends up referring to the model's list itself, while each group's child list is
     * a copy. Items that compare equal share one map entry, and the later list wins. The adapter
     * receives the fragment through a WeakReference. Once the adapter is set, each group is
     * expanded if active and collapsed otherwise, so the list opens showing the current
     * selections.
     */
    private void populateList(RoamingModel overviewModel) {
        roamingItems = new ArrayList<>();
        characteristicsByItem = new HashMap<>();
        roamingItems = overviewModel.items;
        for (int i = 0; i < overviewModel.items.size(); i++) {
            List<RoamingCharacteristicItem> characteristics = new ArrayList<>();
            for (int j = 0; j < overviewModel.items.get(i).getCharacteristics().size(); j++) {
                characteristics.add(overviewModel.items.get(i).getCharacteristics().get(j));
            }
            characteristicsByItem.put(overviewModel.items.get(i), characteristics);
        }
        expandableAdapter =
                new RoamingExpandableListAdapter(activity,
                        roamingItems, characteristicsByItem, new WeakReference<>(this));
        expandableListView.setAdapter(expandableAdapter);
        for (int position = 0; position < roamingItems.size(); position++) {
            if (roamingItems.get(position).isActive()) {
                if (!expandableListView.isGroupExpanded(position)) {
                    expandableListView.expandGroup(position);
                }
            } else if (!roamingItems.get(position).isActive()) {
                if (expandableListView.isGroupExpanded(position)) {
                    expandableListView.collapseGroup(position);
                }
            }
        }
    }


    /**
     * Used both directly and by every category retry. It clears the banner and sends the stored
     * group with the values from the last onItemToggled. It needs populateList to have run and
     * selectedGroupIndex to be within range, otherwise get throws.
     */
    public void selectCategory() {
        blackBoxLayout.setVisibility(View.GONE);
        ((RoamingPresenter) presenter).manageRoamingCategory(
                roamingItems.get(selectedGroupIndex),
                selectedGroupIndex,
                bundleName,
                bundleId,
                forceRefresh,
                requiresVerification);
    }
}
