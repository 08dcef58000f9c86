/*
 * Decides which home-screen popups to show as asynchronous results arrive: home data or its
 * failure, the in-app migration check and the app version check. Each callback records its result
 * in a field and then re-runs evaluatePopups. The promo, Vodafone Day and migration popups are
 * considered only once both the data gate and the migration gate are open, whichever opens last.
 * The update popup is checked on every evaluation and on resume. Each show method first records
 * that its popup was shown, then asks the view to display it.
 */
package com.ixvoza.android.features.home.view.utils;

import android.content.Context;

import com.ixvoza.android.features.home.HomeInterfaces;
import com.ixvoza.android.features.home.business.HomeDataModel;
import com.ixvoza.android.features.home.view.HomeFragment;
import com.ixvoza.android.features.inappmigration.utils.InAppMigrationUtilsKt;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.vodafoneday.helper.VodafoneDayUtils;
import com.ixvoza.android.service.responses.InAppMigrationResponse;
import com.ixvoza.android.utils.Utils;

import java.util.Objects;

public final class HomePopupsHandler {
    private final Context context;
    private final HomeInterfaces.View view;
    /**
     * Becomes true on success or failure of the home data load, and together with migrationChecked
     * it gates the content popups.
     */
    private boolean dataReady;
    private HomeDataModel homeData;
    private boolean migrationChecked;
    /**
     * Null keeps the migration popup from showing, even after the migration gate is open.
     */
    private String migrationCategory;
    private boolean updateChecked;
    /**
     * Limits the promo popup to one showing per handler instance.
     */
    private boolean promoShown;

    public HomePopupsHandler(Context appContext, HomeInterfaces.View view) {
        this.context = appContext;
        this.view = view;
    }

    private final void evaluatePopups() {
        // Both gates must be open before any content popup is considered. The update check below
        // runs on every call regardless of them.
        if (this.dataReady && this.migrationChecked) {
            HomeDataModel data = this.homeData;
            if (!this.promoShown && (data != null ? data.isShowFooter() : false)) {
                this.showPromoPopup();
            }

            // The Vodafone Day intro takes precedence, so in a call where it is chosen the
            // migration popup is not shown.
            if (this.shouldShowVodafoneDayPopup()) {
                this.showVodafoneDayIntro();
            } else if (this.shouldShowMigrationPopup()) {
                this.showMigrationPopup(this.migrationCategory);
            }
        }

        if (this.shouldShowUpdatePopup()) {
            this.showUpdatePopup();
        }

    }

    // Shown once per session when the bundled version differs from the remote "app_version"
    private final boolean shouldShowUpdatePopup() {
        // Objects.equals treats two nulls as equal, so the popup is suppressed only when both
        // version strings match, which includes both being null.
        return !Objects.equals(Utils.truncateAfterThirdDot("5.2.0.0"),
                Utils.getLaunchProperty(LaunchProperties.globalPage, "app_version"))
                && this.updateChecked
                && !HomeFragment.sessionFlag;
    }

    private final boolean shouldShowMigrationPopup() {
        return this.migrationChecked && this.migrationCategory != null && !InAppMigrationUtilsKt.isMigrationPopupShown(this.context);
    }

    private final boolean shouldShowVodafoneDayPopup() {
        // This returns true only when the home data is non-null and its footer flag is set while
        // VodafoneDayUtils reports disabled. A failed load, which leaves null data, never
        // qualifies.
        if (this.dataReady) {
            HomeDataModel data = this.homeData;
            if (data != null) {
                HomeDataModel current = this.homeData;
                boolean showFooter;
                if (current != null) {
                    showFooter = current.isShowFooter();
                } else {
                    showFooter = false;
                }

                if (showFooter && !VodafoneDayUtils.isEnabled()) {
                    return true;
                }
            }
        }

        return false;
    }

    private final void showUpdatePopup() {
        // The flag is a static field on HomeFragment, so setting it before showing stops this and
        // every other handler instance from showing the update popup again while the class stays
        // loaded.
        HomeFragment.sessionFlag = true;
        this.view.showUpdatePopup();
    }

    private final void showPromoPopup() {
        this.promoShown = true;
        this.view.showPromoPopup();
    }

    private final void showVodafoneDayIntro() {
        // It turns on the same enabled state that shouldShowVodafoneDayPopup needs to be off.
        VodafoneDayUtils.setEnabled(true);
        this.view.showWeekendIntro();
    }

    public final void onHomeDataReceived(HomeDataModel data) {
        this.dataReady = true;
        this.homeData = data;
        this.evaluatePopups();
    }

    public final void onHomeDataFailed() {
        this.dataReady = true;
        // A failed load still opens the data gate, with null data, so the migration and update
        // popups can go ahead while the promo and Vodafone Day popups are skipped.
        this.homeData = null;
        this.evaluatePopups();
    }

    public final void onMigrationChecked() {
        // Opens the migration gate without storing a category, so the migration popup stays off
        // unless an earlier response stored one.
        this.migrationChecked = true;
        this.evaluatePopups();
    }

    public final void onResumePopups() {
        // Only the update popup is rechecked here. The content popups wait for the data and
        // migration callbacks.
        if (this.shouldShowUpdatePopup()) {
            this.showUpdatePopup();
        }

    }

    public final void onInAppMigrationReceived(InAppMigrationResponse[] inAppMigrationResponse) {
        this.migrationChecked = true;
        // The InAppMigrationResponse companion derives the category from the responses, and a null
        // result suppresses the migration popup.
        this.migrationCategory = InAppMigrationResponse.Companion.getMigrationCategory(inAppMigrationResponse);
        this.evaluatePopups();
    }

    public final void onAppVersionChecked() {
        // The update popup also needs a version mismatch and an unset HomeFragment.sessionFlag.
        this.updateChecked = true;
        this.evaluatePopups();
    }

    private final void showMigrationPopup(String category) {
        // Storing today's date first makes isMigrationPopupShown return true for the rest of that
        // day, so the popup shows at most once per calendar day.
        InAppMigrationUtilsKt.markMigrationPopupShown(this.context);
        this.view.showMigrationPopup(category);
    }
}
