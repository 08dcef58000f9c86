/*
 * Shows usage as four tabs (data, voice, messages, units), a usage list, a header and a button
 * that opens the billing catalogue, and serves as the view for UsagePresenter. On each resume it
 * copies its arguments into two static fields, sets its labels and runs refreshData, which asks
 * the presenter for the prepaid account and for usage. The presenter then toggles tab visibility,
 * after which showTabs sizes the tab row and ensureTabVisible selects a tab, falling back to the
 * first visible one. selectedBundleType is static, so every instance shares it, and showUsageItems
 * reads it when building the list. Each error dialog retries by rerunning refreshData.
 */
package com.ixvoza.android.features.usage.view;

import al.myvodafone.android.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.billing.view.BillingFragment;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.myaccount.view.FragmentMyAccountPostpay;
import com.ixvoza.android.features.myaccount.view.FragmentMyAccountPrepay;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.usage.UsageInterfaces;
import com.ixvoza.android.features.usage.business.UsageData;
import com.ixvoza.android.features.usage.business.UsageHeaderData;
import com.ixvoza.android.features.usage.helper.UsageListHelper;
import com.ixvoza.android.features.usage.presenter.UsagePresenter;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.soap.response.PostAppShareResponse;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.Journeys;
import com.ixvoza.android.utils.smapi.OmnitureTags;
import com.ixvoza.android.utils.smapi.TealiumHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class UsageFragment extends BaseFragment implements UsageInterfaces.View,ServiceListener.ShareAppListener {

  /**
   * Static, so the value carries across instances; onResume overwrites it from the arguments, and
   * selectTab sets it before each list is built.
   */
  public static int selectedBundleType = 2;
  /**
   * 0 returns to the account screen for the cached customer type; 1 and any other value return to
   * the home screen (see consumesBackPress).
   */
  public static int backNavType = 1;

  TextView dataTab;
  TextView voiceTab;
  TextView messagesTab;
  TextView unitsTab;
  Button buyBundleButton;
  ImageView profileIcon;
  TextView phoneNumber;
  TextView usageLeft;
  TextView availableBundles;
  TextView chooseBundleLabel;
  TextView tariffDescription;
  TextView profileName;
  LinearLayout usageList;
  LinearLayout buttonsContainer;

  /**
   * Tab currently marked selected; it stays null until the first selectTab.
   */
  TextView selectedTab;

  /**
   * Checks the tabs in the order data, voice, messages, units and returns the type of the first
   * one not GONE; with all four GONE it returns 2.
   */
  private int firstVisibleType() {
    if (dataTab.getVisibility() != View.GONE) {
      return 1;
    }
    if (voiceTab.getVisibility() != View.GONE) {
      return 2;
    }
    if (messagesTab.getVisibility() != View.GONE) {
      return 3;
    }
    if (unitsTab.getVisibility() != View.GONE) {
      return 4;
    }
    return 2;
  }

  /**
   * Called from onResume and from every retry dialog, so getView() must be non-null when it runs.
   * The prepay-account request starts before presenter.refresh, which either redraws from cached
   * usage or starts a usage request.
   */
  private void refreshData() {
    Utils.hide(getView().findViewById(R.id.blackBoxMessage));
    ((TextView) getView().findViewById(R.id.headerTitle)).setText(resolveString(LaunchProperties.usagePage, "usage_lb_header"));
    ((UsagePresenter) presenter).loadPrepayAccount();
    Dialogs.showProgress(activity);
    ((UsagePresenter) presenter).refresh();
  }

  /**
   * Each error dialog gets its own runnable, which reruns refreshData when the user retries.
   */
  private Runnable retryRunnable() {
    return new Runnable() {
      @Override
      public void run() {
        refreshData();
      }
    };
  }

  /**
   * Share-app callbacks are accepted and ignored.
   */
  @Override
  public void onShareAppMessage(String messages) {}

  @Override
  public void onShareAppResponse(PostAppShareResponse data) {}

  private void clearSelection() {
    if (selectedTab != null) {
      selectedTab.setSelected(false);
    }
  }

  private void setLabels() {
    dataTab.setText(resolveString(LaunchProperties.usagePage, "usage_lb_internet"));
    voiceTab.setText(resolveString(LaunchProperties.usagePage, "usage_lb_voice"));
    messagesTab.setText(resolveString(LaunchProperties.usagePage, "usage_lb_sms"));
    unitsTab.setText(resolveString(LaunchProperties.usagePage, "usage_lb_units"));
    availableBundles.setText(resolveString(LaunchProperties.usagePage, "usage_lb_available_bundles"));
    chooseBundleLabel.setText(resolveString(LaunchProperties.usagePage, "usage_lb_choose_bundle"));
    buyBundleButton.setText(resolveString(LaunchProperties.usagePage, "usage_bt_choose_bundle"));
    // A cached profile name for the current number wins; a blank one falls back to the generic
    // my-number label.
    if (!Utils.isBlank(CacheManager.getProfileName(Utils.getCachedNationalNumber()))) {
      profileName.setText(CacheManager.getProfileName(Utils.getCachedNationalNumber()));
    } else {
      profileName.setText(resolveString(LaunchProperties.globalPage,"global_my_number"));
    }
  }

  /**
   * Every tab click goes through ensureTabVisible, so a click on a hidden tab selects the first
   * visible tab instead.
   */
  View.OnClickListener onTabClicked = new View.OnClickListener() {
    @Override public void onClick(View view) {
      if (view == voiceTab) {
        ensureTabVisible(2);
      } else if (view == dataTab) {
        ensureTabVisible(1);
      } else if (view == messagesTab) {
        ensureTabVisible(3);
      } else if (view == unitsTab) {
        ensureTabVisible(4);
      }
    }
  };

  /**
   * A type outside 1 to 4 selects nothing. Example: ensureTabVisible(4) with unitsTab GONE and
   * dataTab visible selects type 1.
   */
  private void ensureTabVisible(int type) {
    switch (type) {
      case 1:
        if (dataTab.getVisibility() == View.GONE) {
          selectTab(firstVisibleType());
        } else {
          selectTab(type);
        }
        break;
      case 2:
        if (voiceTab.getVisibility() == View.GONE) {
          selectTab(firstVisibleType());
        } else {
          selectTab(type);
        }
        break;
      case 3:
        if (messagesTab.getVisibility() == View.GONE) {
          selectTab(firstVisibleType());
        } else {
          selectTab(type);
        }
        break;
      case 4:
        if (unitsTab.getVisibility() == View.GONE) {
          selectTab(firstVisibleType());
        } else {
          selectTab(type);
        }
        break;
      default:
        break;
    }
  }

  /**
   * selectedBundleType must be set before showUsageList, because showUsageItems passes it to
   * buildUsageList.
   */
  private void selectTab(int selectedTab) {

    // Each case runs in the same order: set the static type, highlight the tab, then call the
    // presenter, whose list ends up in showUsageItems.
    switch (selectedTab) {
      case 1:
        selectedBundleType = 1;
        markSelected(dataTab);
        ((UsagePresenter) presenter).showUsageList(1);
        break;
      case 2:
        selectedBundleType = 2;
        markSelected(voiceTab);
        ((UsagePresenter) presenter).showUsageList(2);
        break;
      case 3:
        selectedBundleType = 3;
        markSelected(messagesTab);
        ((UsagePresenter) presenter).showUsageList(3);
        break;
      case 4:
        selectedBundleType = 4;
        markSelected(unitsTab);
        ((UsagePresenter) presenter).showUsageList(4);
        break;
      default:
        break;
    }
  }

  /**
   * The selected type is stored with putInt and the back-navigation type with putSerializable as a
   * boxed Integer; onResume reads both back with getInt.
   */
  public static UsageFragment newInstance(int selectedType,int backNavType) {
    Bundle args = new Bundle();
    args.putInt("BUNDLE_TAG_SELECTED_TYPE", selectedType);
    args.putSerializable("BUNDLE_TAG_BACK_NAV", backNavType);
    UsageFragment frag = new UsageFragment();
    frag.setArguments(args);
    return frag;
  }


  @Override
  public void showEmptyState() {
    // Called by applyVisibility when flag 2 is true; makes the voice tab visible.
    voiceTab.setVisibility(View.VISIBLE);
  }

  @Override
  public String getScreenName() {
    return resolveString(LaunchProperties.usagePage, "usage_lb_header");
  }

  /**
   * Always consumes the press and replaces the current fragment, after sending the same name as
   * both a Tealium view and an event. backNavType 0 picks the account screen by cached customer
   * type: prepay and hybrid share the prepay screen, postpay has its own, and any other type falls
   * through to home. A backNavType of 1 or any unknown value goes to home.
   */
  @Override
  public boolean consumesBackPress() {
    HashMap<String, Object> data = new HashMap<>();
    data.put("event_name", "TNPS Core Suvrey – AL– UsageApp");
    data.put("screen_name", "TNPS Core Suvrey – AL– UsageApp");
    data.put("app_language",Utils.getLanguage());
    TealiumHelper.trackView("TNPS Core Suvrey – AL– UsageApp",data);
    TealiumHelper.trackEvent("TNPS Core Suvrey – AL– UsageApp",data);
    Utils.logPair("TEALIUM_COM","Event sent for Qualtrics");
    switch (backNavType) {
      case 0:
        switch (CacheManager.getInstance().getCustomerType()) {
          case PREPAY:
            activity.replaceFragment(FragmentMyAccountPrepay.newInstance());
            return true;
          case HYBRID:
            activity.replaceFragment(FragmentMyAccountPrepay.newInstance());
            return true;
          case POSTPAY:
            activity.replaceFragment(FragmentMyAccountPostpay.newInstance());
            return true;
          default:
            break;
        }
        break;
      case 1:
        activity.replaceFragment(HomeRNFragment.newInstance());
        return true;
      default:
        break;
    }

    activity.replaceFragment(HomeRNFragment.newInstance());
    return true;

  }

  @Override
  public void initViews() {

    // Only the presenter is set up here; the views are bound in onCreateView.
    presenter = new UsagePresenter(this);

  }

  @Override
  public void showContent() {
    messagesTab.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideProgress() {
    // Called by applyVisibility when flag 3 is false; removes the messages tab from the row.
    messagesTab.setVisibility(View.GONE);
  }

  @Override
  public void hideContent() {
    dataTab.setVisibility(View.VISIBLE);
  }

  @Override
  public void showError() {
    // Called by applyVisibility when flag 4 is false; removes the units tab from the row.
    unitsTab.setVisibility(View.GONE);
  }

  @Override
  public void showUsageItems(ArrayList<UsageData.UsageItem> usageItems) {
    // Uses the static selectedBundleType rather than the type the presenter listed; selectTab sets
    // both to the same value.
    UsageListHelper.buildUsageList(activity, usageList, usageItems,
        selectedBundleType);
  }

  @Override
  public void showLoader() {
    // Each error path shows a home-style dialog of a different type, and all of them retry through
    // refreshData.
    Dialogs.showDialogError(activity, retryRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_SERVICE_HOME);
  }

  @Override
  public void showNoData() {
    Dialogs.showDialogError(activity, retryRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME);
  }

  @Override
  public void showErrorMessage(String errorMessage) {
    Dialogs.showDialogErrorWithMessage(activity, errorMessage, retryRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
  }

  @Override
  public void hideError() {
    Dialogs.showDialogError(activity, retryRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_HOME);
  }

  @Override
  public void showMessage(String message) {
    Dialogs.showDialogErrorWithMessage(activity, message, retryRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(com.ixvoza.android.R.layout.fragment_usage, container, false);
    bindViews(view);

    String msisdn = Utils.getCachedNationalNumber();

    // Profile image loading is skipped when no national number is cached.
    if (!Utils.isBlank(msisdn)) {

      Utils.loadProfileImage(profileIcon, com.ixvoza.android.R.drawable.profile_icon, msisdn, activity);
    }

    // Any progress dialog still open is dismissed once the layout is built; refreshData opens a
    // new one from onResume.
    Dialogs.dismissProgressDialog();

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    OmnitureTags.trackPageView(16);
    setLabels();
    // Arguments stay on the fragment, so each resume resets the static values to those given to
    // newInstance, replacing any tab picked before the pause.
    if (getArguments() != null && getArguments().containsKey("BUNDLE_TAG_SELECTED_TYPE")) {
      selectedBundleType = getArguments().getInt("BUNDLE_TAG_SELECTED_TYPE");
    }

    if (getArguments() != null && getArguments().containsKey("BUNDLE_TAG_BACK_NAV")) {
      backNavType = getArguments().getInt("BUNDLE_TAG_BACK_NAV");
    }
    refreshData();
  }

  @Override
  public void showCharts() {
    unitsTab.setVisibility(View.VISIBLE);
  }

  @Override
  public void refresh() {
    // Called by applyVisibility when flag 1 is false; sets the data tab GONE.
    dataTab.setVisibility(View.GONE);
  }

  @Override
  public void hideCharts() {
    voiceTab.setVisibility(View.GONE);
  }

  @Override
  public void showTabs() {
    // each visible tab takes two weight units in the button row
    int rightSum = 0;
    // Only VISIBLE counts here, whereas firstVisibleType also treats INVISIBLE as available.
    // Example: data and voice VISIBLE and the others GONE give a weight sum of 4.
    if (dataTab.getVisibility() == View.VISIBLE) {
      rightSum++;
      rightSum++;
    }
    if (voiceTab.getVisibility() == View.VISIBLE) {
      rightSum++;
      rightSum++;
    }
    if (messagesTab.getVisibility() == View.VISIBLE) {
      rightSum++;
      rightSum++;
    }
    if (unitsTab.getVisibility() == View.VISIBLE) {
      rightSum++;
      rightSum++;
    }
    // The weight sum is applied only when the layout provides the btns_container row.
    if (buttonsContainer != null) {
      buttonsContainer.setWeightSum(rightSum);
    }
    // Runs last, after the presenter has set visibility, so a stored type whose tab is hidden
    // falls back to the first visible tab.
    ensureTabVisible(selectedBundleType);
  }

  private void bindViews(View view) {
    buyBundleButton = (Button) view.findViewById(com.ixvoza.android.R.id.btnBuyBundle);
    dataTab = (TextView) view.findViewById(com.ixvoza.android.R.id.bundlesData);
    voiceTab = (TextView) view.findViewById(com.ixvoza.android.R.id.bundlesVoice);
    messagesTab = (TextView) view.findViewById(com.ixvoza.android.R.id.bundlesMessages);
    unitsTab = (TextView) view.findViewById(com.ixvoza.android.R.id.bundleUnits);
    buyBundleButton = (Button) view.findViewById(com.ixvoza.android.R.id.btnBuyBundle);
    profileIcon = (ImageView) view.findViewById(com.ixvoza.android.R.id.profile_icon);
    buttonsContainer = (LinearLayout) view.findViewById(com.ixvoza.android.R.id.btns_container);
    availableBundles = (TextView) view.findViewById(com.ixvoza.android.R.id.available_bundles);
    chooseBundleLabel = (TextView) view.findViewById(com.ixvoza.android.R.id.buy_a_bundle);
    tariffDescription = (TextView) view.findViewById(com.ixvoza.android.R.id.tariff_description);
    phoneNumber = (TextView) view.findViewById(com.ixvoza.android.R.id.txtPhonenumber);
    profileName = (TextView) view.findViewById(com.ixvoza.android.R.id.profile_name);
    usageLeft = (TextView) view.findViewById(com.ixvoza.android.R.id.usage_left);

    dataTab.setOnClickListener(onTabClicked);
    voiceTab.setOnClickListener(onTabClicked);
    messagesTab.setOnClickListener(onTabClicked);
    unitsTab.setOnClickListener(onTabClicked);
    // Opens the billing screen in Catalogue mode with addFragment instead of replaceFragment.
    buyBundleButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        activity.addFragment(
            BillingFragment.newInstance(Utils.getInternationalMsisdn(), CacheManager.getInstance().getAccountId(), Utils.getLanguage(), Utils.getEnvironment(), "Catalogue", new Bundle()));
      }
    });
    usageList = (LinearLayout) view.findViewById(com.ixvoza.android.R.id.usage_list);
  }

  /**
   * Clears the previous tab first, so at most one tab is shown selected.
   */
  private void markSelected(TextView container) {
    clearSelection();
    container.setSelected(true);
    selectedTab = container;
  }

  @Override
  public void showHeader(UsageHeaderData headerDataHelper) {
    // The amount holds the prepaid category name set by the presenter.
    tariffDescription.setText(headerDataHelper.getAmount());

    if (!Utils.isBlank(headerDataHelper.getLabel())) {
      phoneNumber.setText(headerDataHelper.getLabel());
    } else {
      phoneNumber.setText(resolveString(LaunchProperties.usagePage, "usage_lb_my number"));
    }

    if (Utils.isPostpayUser()) {
      String usageLeftTitle = resolveString(LaunchProperties.usagePage, "usage_lb_use_for");
      // The placeholder appended here is then replaced by the header title: a resolved text of
      // "Use for" with title "12" gives "Use for 12". String.replace also substitutes any "_days"
      // already in the resolved text.
      usageLeftTitle = usageLeftTitle + " " + "_days";
      usageLeftTitle = usageLeftTitle.replace("_days", headerDataHelper.getTitle());
      usageLeft.setText(usageLeftTitle);
    } else {
      // Non-postpay users get no usage-left line, and journey step 10 is tracked instead.
      usageLeft.setVisibility(View.GONE);
      Journeys.trackJourneyStep(10);
    }
  }

  /**
   * These service error callbacks do nothing in the fragment; usage errors reach it through the
   * presenter's dialog calls.
   */
  @Override
  public void onConnectionError(String service) {}

  @Override
  public void onServerErrorMessage(String service, String message) {}

  @Override
  public void onServerFailure(String service) {}

  @Override
  public void onClientErrorMessage(String service, String message) {}

  @Override
  public void onClientFailure(String service) {}

  @Override
  public void onGenericError(String service) {}

  @Override
  public void onTimeoutError(String service) {}
}
