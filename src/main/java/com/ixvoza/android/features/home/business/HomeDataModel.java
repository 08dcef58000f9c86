/*
 * Holds what the home screen shows as a mutable bean: text fields, a mystery box item, the
 * out-of-bundle and usage lists, the prepay event lists, a limit and a set of show flags. A new
 * instance starts with pageSize 300, every show flag false, and the usage and prepay lists empty.
 * The out-of-bundle list is instead created on first access. hasContent combines the out-of-bundle
 * list and the detail text to say whether there is anything to show.
 */
package com.ixvoza.android.features.home.business;

import com.ixvoza.android.features.myaccount.business.PrepayEventItem;
import com.ixvoza.android.features.mysterybox.business.MysteryBoxItem;
import com.ixvoza.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeDataModel {

    private String title;

    private String header;
    private String detail;
    private MysteryBoxItem mysteryBox;
    private List<OutOfBundleItem> outOfBundleItems;
    private String footer;

    private int pageSize;

    /**
     * Boxed so it can be null when no limit was set; getLimit returns it as is, so callers must
     * null-check it before unboxing.
     */
    private Integer limit;

    private boolean showBalance;
    private boolean showOutOfBundle;
    private boolean showFooter;
    private boolean showPrepay = false;
    private boolean showMysteryBox = false;
    private boolean showVodafoneDay = false;
    private boolean showLoveBox = false;

    private boolean showUsage = false;

    private String summary;
    private String subtitle;
    /**
     * Returned directly by getUsageItems, so callers add to and read from this same list.
     */
    private ArrayList<HomeUsageItem> usageItems = new ArrayList<>();

    /**
     * Both prepay lists start empty and have no setters; their getters hand out these lists for
     * callers to fill.
     */
    private List<PrepayEventItem> prepayEvents = new ArrayList<>();
    private List<PrepayEventItem> prepayHistory = new ArrayList<>();

    public HomeDataModel() {
        setPageSize(300);
    }

    public String getTitle() {
        return title;
    }

    public Integer getLimit() {
        return limit;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getHeader() {
        return header;
    }

    public String getFooter() {
        return footer;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void ignoreNote(String note) {
    }

    public void ignoreSummary(String summary) {
    }

    public MysteryBoxItem getMysteryBox() {
        return mysteryBox;
    }

    /**
     * Creates the list on first use, so this getter never returns null and later calls return the
     * same list; adding to it changes the model.
     */
    public List<OutOfBundleItem> getOutOfBundleItems() {
        if (outOfBundleItems == null) {
            outOfBundleItems = new ArrayList<>();
        }
        return outOfBundleItems;
    }

    public String getDetail() {
        return detail;
    }

    public String getSummary() {
        return summary;
    }

    public ArrayList<HomeUsageItem> getUsageItems() {
        return usageItems;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * True when there is at least one out-of-bundle item or the detail is not blank. For example,
     * an empty list with detail "5 GB left" gives true, while an empty list with a blank detail
     * gives false. Calling it also creates the out-of-bundle list if it was missing.
     */
    public boolean hasContent() {
        return getOutOfBundleItems().size() > 0 || !Utils.isBlank(getDetail());
    }

    public boolean isShowUsage() {
        return showUsage;
    }

    public boolean isShowPrepay() {
        return showPrepay;
    }

    public boolean isShowOutOfBundle() {
        return showOutOfBundle;
    }

    public boolean isShowBalance() {
        return showBalance;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setShowOutOfBundle(boolean showOutOfBundle) {
        this.showOutOfBundle = showOutOfBundle;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public List<PrepayEventItem> getPrepayEvents() {
        return prepayEvents;
    }

    public List<PrepayEventItem> getPrepayHistory() {
        return prepayHistory;
    }

    /**
     * Accepts null, which clears the limit.
     */
    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setShowPrepay(boolean showPrepay) {
        this.showPrepay = showPrepay;
    }

    public void setShowBalance(boolean showBalance) {
        this.showBalance = showBalance;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setShowUsage(boolean showUsage) {
        this.showUsage = showUsage;
    }

    public void setMysteryBox(MysteryBoxItem mysteryBox) {
        this.mysteryBox = mysteryBox;
    }

    public boolean isShowMysteryBox() {
        return showMysteryBox;
    }

    public void setShowMysteryBox(boolean showMysteryBox) {
        this.showMysteryBox = showMysteryBox;
    }

    public boolean isShowVodafoneDay() {
        return showVodafoneDay;
    }

    public void setShowVodafoneDay(boolean showVodafoneDay) {
        this.showVodafoneDay = showVodafoneDay;
    }

    public boolean isShowLoveBox() {
        return showLoveBox;
    }

    public void setShowLoveBox(boolean showLoveBox) {
        this.showLoveBox = showLoveBox;
    }



}
