/*
 * Drives the usage screen: it requests usage and prepaid-account data from Service, keeps the
 * latest usage result in a UsageDataHelper, and turns that result into calls on the view. A usage
 * result first sets each tab's visibility from the data's type flags, then fills the list for the
 * first type flagged true, then lets the view lay out its tabs and header. refresh reuses the
 * stored result when there is one and otherwise starts a new usage request. Error callbacks open
 * view dialogs, except those for the prepay-account service, which are ignored.
 */
package com.ixvoza.android.features.usage.presenter;

import android.content.Context;

import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.myaccount.business.PrepayAccount;
import com.ixvoza.android.features.usage.UsageInterfaces;
import com.ixvoza.android.features.usage.business.UsageData;
import com.ixvoza.android.features.usage.helper.UsageDataHelper;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public class UsagePresenter extends BasePresenter implements ServiceListener.UsageListener, UsageInterfaces.Presenter, ServiceListener.PrepaidAccountListener {

  private UsageInterfaces.View view;
  private UsageDataHelper dataHelper;
  /**
   * Type last passed to showUsageList; it starts at 2, the same default the fragment uses for its
   * selected tab.
   */
  private int selectedType = 2;
  private Context context;

  public UsagePresenter(BaseFragment baseFragment) {
    view = (UsageInterfaces.View) baseFragment;
    context = baseFragment.getContext();
    dataHelper = new UsageDataHelper();
  }

  /**
   * Maps flag keys 1 to 4 onto the four tabs through the view: in the fragment, a true flag makes
   * the data, voice, messages or units tab VISIBLE and a false flag sets it GONE, so {1=false,
   * 2=true} hides data and shows voice. Other keys are skipped, and the flags are read from the
   * helper's stored data, not from the argument.
   */
  private void applyVisibility(UsageData data) {
    for (Map.Entry<Integer, Boolean> currentKey : dataHelper.getUsageData().getTypeFlags().entrySet()) {

      if (currentKey.getKey() == 1) {

        if (currentKey.getValue()) {
          view.hideContent();
        } else {
          view.refresh();
        }
      } else if (currentKey.getKey() == 2) {

        if (currentKey.getValue()) {
          view.showEmptyState();
        } else {
          view.hideCharts();
        }
      } else if (currentKey.getKey() == 3) {
        if (currentKey.getValue()) {
          view.showContent();
        } else {
          view.hideProgress();
        }
      } else if (currentKey.getKey() == 4) {
        if (currentKey.getValue()) {
          view.showCharts();
        } else {
          view.showError();
        }
      }
    }

  }

  @Override
  public void onUsageResult(UsageData data) {
    // Stored first because applyVisibility and showUsageList both read the data back from the
    // helper.
    dataHelper.setUsageData(data);
    applyVisibility(data);
    // Picks the first type whose flag is true, in the map's iteration order; if no flag is true,
    // the list shown before stays as it was.
    for (Map.Entry<Integer, Boolean> currentKey : dataHelper.getUsageData().getTypeFlags().entrySet()) {
      if (currentKey.getValue()) {
        showUsageList(currentKey.getKey());
        break;
      }
    }
    // showTabs re-weights the visible tabs and re-selects the fragment's current tab, falling back
    // to the first visible one.
    view.showTabs();
    view.showHeader(dataHelper.getHeaderData());
  }

  @Override
  public void onShow() {

  }

  @Override
  public void onHide() {

  }

  @Override
  public void onRefresh() {

  }

  public void showUsageList(int type) {
    selectedType = type;
    ArrayList<UsageData.UsageItem> usageItems = new ArrayList<UsageData.UsageItem>();
    // A null list for the type leaves the shown list unchanged, although selectedType has already
    // been updated.
    if (dataHelper.getUsageData().getTypesOfKind(selectedType) == null) {
      return;
    }
    // Flattens every UsageType of the kind into one list, in order: two types with 3 and 2 items
    // give 5 items.
    for (int x = 0; x <= dataHelper.getUsageData().getTypesOfKind(selectedType).size() - 1; x++) {
      for (UsageData.UsageItem item : ((UsageData.UsageType) dataHelper.getUsageData().getTypesOfKind(selectedType).get(x)).getItems()) {
        usageItems.add(item);
      }
    }
    view.showUsageItems(usageItems);
  }

  @Override
  public void onConnectionError(String service) {
    // Not filtered by service, so a connection error on either request opens the network dialog.
    view.showNoData();
  }

  @Override
  public void onServerErrorMessage(String service, String message) {
    // Failures of the prepay-account request stay silent, so only the usage request opens dialogs;
    // the same check guards the handlers below.
    if (!service.equals("SERVICE_GET_PREPAY_ACCOUNT")) {
      view.showErrorMessage(message);
    }
  }

  @Override
  public void onClientErrorMessage(String service, String message) {
    if (!service.equals("SERVICE_GET_PREPAY_ACCOUNT")) {
      view.showMessage(message);
    }
  }

  @Override
  public void onClientFailure(String service) {
    if (!service.equals("SERVICE_GET_PREPAY_ACCOUNT")) {
      view.showMessage("");
    }
  }

  @Override
  public void onServerFailure(String service) {
    if (!service.equals("SERVICE_GET_PREPAY_ACCOUNT")) {
      view.showErrorMessage("");
    }
  }

  @Override
  public void onGenericError(String service) {
    if (!service.equals("SERVICE_GET_PREPAY_ACCOUNT")) {
      view.showLoader();
    }
  }

  @Override
  public void onUsageError(ErrorModel errorModel) {
    view.showLoader();
  }

  @Override
  public void onTimeoutError(String service) {
    if (!service.equals("SERVICE_GET_PREPAY_ACCOUNT")) {
      view.hideError();
    }
  }

  @Override
  public Context getContext() {
    return context;
  }

  public void refresh() {
    // With no stored result there is nothing to reapply, so a new usage request is made and its
    // answer arrives in onUsageResult. The header is not redrawn on the cached path.
    if (dataHelper.getUsageData() != null) {
      applyVisibility(dataHelper.getUsageData());
      for (Map.Entry<Integer, Boolean> currentKey : dataHelper.getUsageData().getTypeFlags().entrySet()) {
        if (currentKey.getValue()) {
          showUsageList(currentKey.getKey());
          break;
        }
      }
      view.showTabs();
    } else {
      loadUsage();
    }
  }

  public void loadPrepayAccount() {
    // The listener is passed as a WeakReference, so the pending request does not by itself keep
    // this presenter reachable.
    Service.getPrepaidAccount(Utils.getInternationalMsisdn(), new WeakReference<ServiceListener.PrepaidAccountListener>(this), true);
  }

  public void loadUsage() {
    Service.getUsages(Utils.getInternationalMsisdn(), new WeakReference<ServiceListener.UsageListener>(this), true);
  }

  @Override
  public void onPrepaidAccountResult(PrepayAccount prepayAccount) {
    // The category name goes into the header's amount, which the fragment shows as the tariff
    // description.
    dataHelper.getHeaderData().setAmount(prepayAccount.getCategoryName());
    view.showHeader(dataHelper.getHeaderData());
  }

  @Override
  public void onPrepaidAccountError(ErrorModel errorModel) {

  }
}
