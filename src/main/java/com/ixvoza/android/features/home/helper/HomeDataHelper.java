/*
 * Turns an array of dashboard responses into a HomeDataModel for the home screen, and keeps the
 * last model and response array in static fields for any caller. buildHomeData first runs
 * fillHomeData, which handles balance, usage allowances, box entries and recent events. It then
 * makes a second pass over the same array for flags, header, summary, detail, out-of-bundle
 * charges and page size. Responses are matched by their type value in lower case, so matching
 * ignores case. Usage items get an ordering value and an HTML label built from launch-property
 * texts, and they are sorted by that value before the model is returned.
 */
package com.ixvoza.android.features.home.helper;

import com.google.gson.internal.LazilyParsedNumber;
import com.ixvoza.android.features.home.business.HomeDataModel;
import com.ixvoza.android.features.home.business.HomeUsageItem;
import com.ixvoza.android.features.home.business.OutOfBundleItem;
import com.ixvoza.android.features.myaccount.business.PrepayEventItem;
import com.ixvoza.android.features.mysterybox.business.MysteryBoxItem;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.service.model.ResponseDashValue;
import com.ixvoza.android.service.responses.DashboardResponse;
import com.ixvoza.android.utils.Utils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;

public class HomeDataHelper {
    /**
     * Shared by every instance; getViewType and getStatusCode read this field, so setHomeData must
     * have stored a model before they are called.
     */
    private static HomeDataModel homeData;
    private static DashboardResponse[] dashboardResponses;

    public HomeDataHelper() {
    }

    public static void setHomeData(HomeDataModel homeData) {
        HomeDataHelper.homeData = homeData;
    }

    public static void setDashboardResponses(DashboardResponse[] dashboardResponses) {
        HomeDataHelper.dashboardResponses = dashboardResponses;
    }

    public static DashboardResponse[] getDashboardResponses() {
        return dashboardResponses;
    }

    public static HomeDataModel getHomeData() {
        return homeData;
    }

    public int getViewType() {
        // Page size 100 maps to 13, 200 maps to 12, and anything else maps to 11. buildHomeData
        // sets 200 for activatebundle, and 100 for activaterecharge or lastevents.
        if (homeData.getPageSize() == 100) {
            return 13;
        } else if (homeData.getPageSize() == 200) {
            return 12;
        }
        return 11;
    }


    public int getStatusCode() {
        return homeData.getPageSize();
    }

    private static HomeUsageItem createUsageItem(int id, LazilyParsedNumber used, LazilyParsedNumber total, String name, boolean overLimit, String unit, ResponseDashValue active, String description) {
        HomeUsageItem item = new HomeUsageItem();
        item.setId(id);
        // The ordering value comes from the id and is used by the sort at the end of fillHomeData.
        item.setCount(getUsageOrder(id));
        item.setUsed(used);
        item.setTotal(total);
        item.setName(name);
        // The label reads id, used, total and name from the item, so it must be built after those
        // setters.
        item.setLabel(buildUsageLabel(item));
        item.setOverLimit(overLimit);
        item.setUnit(unit);
        item.setDescription(description);
        // The status text is matched without case: "active" sets the active flag and "invalid"
        // sets the exceeded flag. A null status leaves both false and sets no category.
        item.setActive(active != null && "active".equalsIgnoreCase(active.getValue()));
        item.setExceeded(active != null && "invalid".equalsIgnoreCase(active.getValue()));
        if (active != null)
            item.setCategory(active.getValue());
        return item;
    }

    private static MysteryBoxItem createMysteryBoxItem(String type, String bundle, String label, String price, String country, Integer used, String currency, boolean isFromRechacre, String category) {
        // Passes every argument straight to the item constructor, in the same order.
        return new MysteryBoxItem(type, bundle, label, price, country, used, currency, isFromRechacre, category);
    }


    private static String buildUsageLabel(HomeUsageItem usage) {
        BigDecimal bigAllowUsed = BigDecimal.ZERO;
        BigDecimal bigTotal = BigDecimal.ZERO;
        boolean allowanceUsedEmpty = false;
        boolean allowanceTotalEmpty = false;

        // Each number goes through its string form into a BigDecimal. A null or blank value leaves
        // it at zero and sets the matching empty flag.
        if (usage.getUsed() != null && !Utils.isBlank(usage.getUsed().toString())) {
            bigAllowUsed = new BigDecimal(usage.getUsed().toString());
        } else {
            allowanceUsedEmpty = true;
        }

        if (usage.getTotal() != null && !Utils.isBlank(usage.getTotal().toString())) {
            bigTotal = new BigDecimal(usage.getTotal().toString());
        } else {
            allowanceTotalEmpty = true;
        }
        String under = "</b></big></big><br/><small>";
        String behind;

        // For id 5, only the used amount goes before the small tag. Every other id also appends
        // the dashboard_lb_gauge_of text after the tag, with the used amount in front when
        // present.
        switch (usage.getId()) {
            case 5:
                if (!allowanceUsedEmpty)
                    under = Utils.formatAmount(bigAllowUsed) + under;
                break;
            default:
                if (!allowanceUsedEmpty) {
                    under = Utils.formatAmount(bigAllowUsed) + under + Utils.getLaunchProperty(LaunchProperties.dashboardPage,
                            "dashboard_lb_gauge_of");
                } else {
                    under += Utils.getLaunchProperty(LaunchProperties.dashboardPage,
                            "dashboard_lb_gauge_of");
                }
                break;
        }

        // behind is the formatted total followed directly by the name, with no space between them,
        // and then the closing small tag.
        if (!allowanceTotalEmpty) {
            behind = Utils.formatAmount(bigTotal) + usage.getName() + "</small>";
        } else {
            behind = usage.getName() + "</small>";
        }
        // For example, id 3 with used 20, total 100 and name X gives: the sms unit text in small
        // type, a line break, formatted 20 in big bold, a line break, then small type with the
        // gauge-of text, a space, formatted 100 and X. For id 5, the string stops after under, so
        // no total or name appears.
        if (usage.getId() == 5) {
            return "<small>" + getUnitLabel(usage.getId()) + "</small><br/><big><big><b>" + under;
        } else {
            return "<small>" + getUnitLabel(usage.getId()) + "</small><br/><big><big><b>" + under + " " + behind;
        }
    }

    /**
     * Ids 1 to 5 map to the launch keys for data, voice, sms, units and coins. Any other id gets
     * an empty label.
     */
    private static String getUnitLabel(int id) {
        switch (id) {
            case 1:
                return Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_lb_gauge_data");
            case 2:
                return Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_lb_gauge_voice");
            case 3:
                return Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_lb_gauge_sms");
            case 4:
                return Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_lb_gauge_units");
            case 5:
                return Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_lb_gauge_coins");
            default:
                return "";
        }
    }

    public static HomeDataModel buildHomeData(DashboardResponse[] response) {
        HomeDataModel data = new HomeDataModel();
        data.ignoreNote(Utils.getCachedNationalNumber());
        // fillHomeData handles balance, usage and event types first; the loop below handles the
        // remaining types on the same array. Types known to neither pass are skipped, and refill
        // is matched but changes nothing.
        fillHomeData(data, response);
        for (DashboardResponse r : response) {
            switch (r.getType().getValue().toLowerCase()) {
                case "refill":
                    break;

                case "lastlogin":
                    data.setShowUsage(true);
                    break;

                case "lastshake":
                    data.setShowPrepay(true);
                    break;

                case "etsloan":
                    // Header, summary and detail are plain strings; amounts become the value and
                    // the currency id joined by a space.
                    data.setHeader(r.getDetails().getAmount().getValue() + " " + r.getDetails().getAmount().getCurrencyId());
                    break;

                case "paymentduedate":
                    data.setSummary(r.getValidityPeriod().getToDate().getDate());
                    break;

                case "total":
                    data.setDetail(r.getDetails().getAmount().getValue() + " " + r.getDetails().getAmount().getCurrencyId());
                    break;

                case "outofbundlecharges":
                    // Only the first category decides. sms gives id 3, voice 2 and data 1,
                    // matching the usage ids; total sets detail just as the total type does; any
                    // other category adds nothing.
                    if (r.getCategories().get(0).getValue().toLowerCase().equals("sms")) {
                        data.getOutOfBundleItems().add(createOutOfBundleItem(3, r));
                    } else if (r.getCategories().get(0).getValue().toLowerCase().equals("voice")) {
                        data.getOutOfBundleItems().add(createOutOfBundleItem(2, r));
                    } else if (r.getCategories().get(0).getValue().toLowerCase().equals("data")) {
                        data.getOutOfBundleItems().add(createOutOfBundleItem(1, r));
                    } else if (r.getCategories().get(0).getValue().toLowerCase().equals("total")) {
                        data.setDetail(r.getDetails().getAmount().getValue() + " " + r.getDetails().getAmount().getCurrencyId());
                    }
                    break;

                case "activatebundle":
                    // Each matching response overwrites the page size, so the last activatebundle,
                    // activaterecharge or lastevents entry in the array decides getViewType.
                    data.setPageSize(200);
                    break;

                case "activaterecharge":
                    data.setPageSize(100);
                    break;

                case "lastevents":
                    data.setPageSize(100);
                    break;
            }
        }
        // Logs the number of history events collected by the first pass.
        Utils.logPair("DEBUG DATA READY MD ", data.getPrepayHistory().size() + "");
        return data;
    }

    private static OutOfBundleItem createOutOfBundleItem(int id, DashboardResponse usage) {
        OutOfBundleItem item = new OutOfBundleItem();
        item.setType(usage.getName());
        // The name holds the amount and currency text, and the 1 to 3 category id is stored
        // through setAmount.
        item.setName(usage.getDetails().getAmount().getValue() + " " + usage.getDetails().getAmount().getCurrencyId());
        item.setAmount(id);
        return item;
    }

    private static HomeDataModel fillHomeData(HomeDataModel homeData, DashboardResponse[] response) {

        for (DashboardResponse r : response) {
            switch (r.getType().getValue().toLowerCase()) {


                // main balance item
                case "balance":
                    homeData.setTitle(r.getDetails().getAmount().getValue() + " " + r.getDetails().getAmount().getCurrencyId());
                    // limit keeps only the intValue of the amount, so 12.75 becomes 12.
                    homeData.setLimit(r.getDetails().getAmount().getValue().intValue());
                    homeData.setFooter(r.getLastAcitvityDate());

                    // The subtitle is set only for a non-blank to-date; otherwise it keeps any
                    // earlier value.
                    if (!Utils.isBlank(r.getValidityPeriod().getToDate().getDate()))
                        homeData.setSubtitle(r.getValidityPeriod().getToDate().getDate());
                    break;

                case "total amount due":
                    homeData.ignoreSummary(r.getDetails().getAmount().getValue() + " " + r.getDetails().getAmount().getCurrencyId());

                    break;

                case "mysterybox": {
                    String type = r.getStatus().getValue();
                    // Only the first category is read, for the bundle name, the recharge flag and
                    // the category text.
                    String bundleName = !Utils.isBlank(r.getCategories().get(0).getListName())
                            ? r.getCategories().get(0).getListName() : "";
                    String label = r.getDesc();
                    String price = r.getDetails().getAmount().getValue().toString();
                    String country = r.getDetails().getAmount().getCurrencyId();
                    // The used allowance is truncated to an int. The available allowance supplies
                    // only its currency id, and a blank id gives an empty string.
                    Integer used = r.getDetails().getAllowance().getUsedAllowance().getValue().intValue();
                    String currencyId = "";
                    if (!Utils.isBlank(r.getDetails().getAllowance().getAvailableAllowance().getCurrencyId())) {
                        currencyId = r.getDetails().getAllowance().getAvailableAllowance().getCurrencyId();
                    }
                    homeData.setMysteryBox(createMysteryBoxItem(type, bundleName, label, price, country, used, currencyId,
                            r.getCategories().get(0).getValue().equalsIgnoreCase("recharge"),
                            r.getCategories().get(0).getValue().toString()));
                    // Each box response replaces the previous box and sets the show flag.
                    homeData.setShowMysteryBox(true);
                    break;
                }

                case "vodafoneday":
                    homeData.setShowVodafoneDay(true);
                    break;

                case "lovebox":
                    homeData.setShowLoveBox(true);
                    break;

                case "data":
                    // Each usage type passes the available allowance as used, the amount as total,
                    // the currency id as name, a non-blank description as overLimit, and the
                    // last-modified value as unit.
                    if (isValid(r)) {
                        homeData.getUsageItems().add(createUsageItem(1, r.getDetails().getAllowance().getAvailableAllowance().getValue(), r.getDetails().getAmount().getValue(),
                                r.getDetails().getAmount().getCurrencyId(), !Utils.isBlank(r.getDesc()), r.getLastModified(), r.getStatus(), Utils.isBlank(r.getDesc()) ? "" : r.getDesc()));
                    }
                    break;

                case "sms":
                    if (isValid(r)) {
                        homeData.getUsageItems().add(createUsageItem(3, r.getDetails().getAllowance().getAvailableAllowance().getValue(), r.getDetails().getAmount().getValue(),
                                r.getDetails().getAmount().getCurrencyId(), !Utils.isBlank(r.getDesc()), r.getLastModified(), r.getStatus(), Utils.isBlank(r.getDesc()) ? "" : r.getDesc()));
                    }
                    break;

                case "voice":
                    if (isValid(r)) {
                        homeData.getUsageItems().add(createUsageItem(2, r.getDetails().getAllowance().getAvailableAllowance().getValue(), r.getDetails().getAmount().getValue(),
                                r.getDetails().getAmount().getCurrencyId(), !Utils.isBlank(r.getDesc()), r.getLastModified(), r.getStatus(), Utils.isBlank(r.getDesc()) ? "" : r.getDesc()));
                    }
                    break;

                case "units":
                    if (isValid(r)) {
                        homeData.getUsageItems().add(createUsageItem(4, r.getDetails().getAllowance().getAvailableAllowance().getValue(), r.getDetails().getAmount().getValue(),
                                r.getDetails().getAmount().getCurrencyId(), !Utils.isBlank(r.getDesc()), r.getLastModified(), r.getStatus(), Utils.isBlank(r.getDesc()) ? "" : r.getDesc()));
                    }
                    break;

                case "coins":
                    if (isValid(r)) {
                        homeData.getUsageItems().add(createUsageItem(5, r.getDetails().getAllowance().getAvailableAllowance().getValue(), r.getDetails().getAmount().getValue(),
                                r.getDetails().getAmount().getCurrencyId(), !Utils.isBlank(r.getDesc()), r.getLastModified(), r.getStatus(), Utils.isBlank(r.getDesc()) ? "" : r.getDesc()));
                    }
                    break;

                case "lastevents":

                    if (isValid(r)) {
                        // Two separate event objects are built, so the events list and the history
                        // list share no item.
                        homeData.getPrepayEvents().add(createPrepayEvent(r));
                        homeData.getPrepayHistory().add(createPrepayEvent(r));
                    }

                    break;
            }
        }
        // Ascending order puts coins (0) first, then units (10), sms (20), voice (30) and data
        // (40). The sort is stable, so items of one type keep their response order.
        Collections.sort(homeData.getUsageItems(), new Comparator<HomeUsageItem>() {
            @Override
            public int compare(HomeUsageItem o1, HomeUsageItem o2) {
                return o1.getCount() - o2.getCount();
            }
        });
        return homeData;
    }

    private static PrepayEventItem createPrepayEvent(DashboardResponse r) {
        PrepayEventItem event = new PrepayEventItem();
        // Missing text falls back to empty strings for the title, time, date, id, amount, type and
        // category.
        if (!Utils.isBlank(r.getName())) {
            event.setTitle(r.getName());
        } else {
            event.setTitle("");
        }
        if (!Utils.isBlank(r.getDesc()))
            event.setDescription(r.getDesc());
        else
            event.setDescription(r.getDesc());
        // The from-date supplies the time and the to-date supplies the date, each taken from its
        // date string.
        if (!Utils.isBlank(r.getValidityPeriod().getFromDate().getDateString())) {
            event.setTime(r.getValidityPeriod().getFromDate().getDateString());
        } else {
            event.setTime("");
        }
        if (!Utils.isBlank(r.getValidityPeriod().getToDate().getDateString())) {
            event.setDate(r.getValidityPeriod().getToDate().getDateString());
        } else {
            event.setDate("");
        }

        // Only the first id is used, and only when the list exists, is non-empty and its value is
        // not blank.
        if ((r.getIds() != null) && !r.getIds().isEmpty() && !Utils.isBlank(r.getIds().get(0).getValue())) {
            event.setOther(r.getIds().get(0).getValue());
        } else {
            event.setOther("");
        }

        // Amount and type are set together from the amount value and its currency id. Both are
        // empty when the details, the amount or the value is null.
        if (r.getDetails() != null && (r.getDetails().getAmount() != null && r.getDetails().getAmount().getValue() != null)) {
            event.setAmount(String.valueOf(r.getDetails().getAmount().getValue()));
            event.setType(String.valueOf(r.getDetails().getAmount().getCurrencyId()));
        } else {
            event.setAmount("");
            event.setType("");
        }

        if (!Utils.isBlank(r.getServiceIdentifier().getValue())) {
            event.setCategory(r.getServiceIdentifier().getValue());
        } else {
            event.setCategory("");
        }

        return event;
    }


    /**
     * Ids 1 to 4 give 40, 30, 20 and 10. Every other id, including coins (5), gives 0, which the
     * sort places first.
     */
    private static int getUsageOrder(int id) {
        switch (id) {
            case 1:
                return 40;
            case 2:
                return 30;
            case 3:
                return 20;
            case 4:
                return 10;
            default:
                return 0;
        }
    }

    /**
     * Returns true for every response, so each usage and lastevents entry is added.
     */
    private static boolean isValid(DashboardResponse r) {
        return true;

    }

}
