/*
 * Holds one pending in-app action until the data it needs has arrived. Every setter and every
 * dispatch stores its value and then calls processPendingAction. Because of this, the inputs may
 * arrive in any order, and whichever arrives last shows the fragment. A migration action needs a
 * migration category, a refill action needs home data and a "dm" category, and a shake action
 * needs shakeReady. All state is static, so it is shared by every caller of INSTANCE.
 */
package com.ixvoza.android.utils.urban;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.home.business.HomeDataModel;
import com.ixvoza.android.features.inappmigration.view.InAppMigrationFragment;
import com.ixvoza.android.features.refill.FragmentRefill;
import com.ixvoza.android.features.shake.view.ReactShakeFragment;
import com.ixvoza.android.service.responses.InAppMigrationResponse;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class DelayedDeepLinkHandler {
    public static final DelayedDeepLinkHandler INSTANCE = new DelayedDeepLinkHandler();
    /**
     * Held weakly; if the activity is gone, the fragment is not shown, but the action is still
     * cleared.
     */
    private static WeakReference<BaseActivity> activityRef;
    private static PendingAction pendingAction;
    private static HomeDataModel homeData;
    private static InAppMigrationResponse[] migrationResponses;
    private static boolean shakeReady;

    private DelayedDeepLinkHandler() {}

    /**
     * Once home data and migration responses are both present, any action still pending is
     * dropped. That includes unknown ids, but not a shake action still waiting for shakeReady.
     */
    private final void dispatchIfReady() {
        if (homeData != null && migrationResponses != null
                && !(Objects.equals(pendingAction != null ? pendingAction.getActionId() : null, "shake") && !shakeReady)) {
            clearPendingAction();
        }
    }

    private final void clearPendingAction() {
        pendingAction = null;
    }

    private final void processPendingAction() {
        // Migration needs only a category, so it can run before home data arrives; while the
        // category is null, it stays pending.
        if (Objects.equals(pendingAction != null ? pendingAction.getActionId() : null, "migration")) {
            String category = getMigrationCategory();
            if (category != null) {
                showMigrationFragment(category);
                clearPendingAction();
            }
        } else if (
            Objects.equals(pendingAction != null ? pendingAction.getActionId() : null, "refill") &&
            homeData != null && hasDmCategory()
        ) {
            showRefillFragment();
            clearPendingAction();
        } else if (
            Objects.equals(pendingAction != null ? pendingAction.getActionId() : null, "shake") &&
            shakeReady
        ) {
            showShakeFragment();
            clearPendingAction();
        }

        // Runs after every attempt. Example: a pending "refill" with home data and responses both
        // present but no "dm" category is dropped here. A pending "shake" with shakeReady false is
        // kept until setShakeReady(true).
        dispatchIfReady();
    }

    private final boolean hasDmCategory() {
        InAppMigrationResponse[] responseArray = migrationResponses;
        if (responseArray != null) {
            return InAppMigrationResponse.Companion.responseContainsCategory(responseArray, "dm");
        }
        return false;
    }

    private final void showRefillFragment() {
        Integer limit = homeData != null ? homeData.getLimit() : null;
        // A missing limit becomes "0"; a limit of 50 becomes "50".
        String limitValue = limit != null ? String.valueOf(limit.intValue()) : "0";
        FragmentRefill fragmentRefill = FragmentRefill.newInstance(
                Utils.getInternationalMsisdn(),
                Utils.getCachedPhoneNumber(),
                Utils.getLanguage(),
                Utils.getEnvironment(),
                "active",
                "0",
                limitValue);
        WeakReference<BaseActivity> weakBase = activityRef;
        if (weakBase != null) {
            BaseActivity baseActivity = weakBase.get();
            if (baseActivity != null) {
                // The fragment is added over R.id.frame and pushed onto the back stack, so Back
                // returns to the previous screen.
                baseActivity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame, fragmentRefill)
                        .addToBackStack("FragmentRefill")
                        .commit();
            }
        }
    }

    private final void showShakeFragment() {
        String serviceMsisdn = Utils.getInternationalMsisdn();
        String serviceTokenDxl = Utils.getCachedAccountId();
        String appLanguage = Utils.getLanguage();
        String environment = Utils.getEnvironment();
        ReactShakeFragment shakeFragment =
                ReactShakeFragment.newInstance(serviceMsisdn, serviceTokenDxl, appLanguage, environment);
        WeakReference<BaseActivity> weakBase = activityRef;
        if (weakBase != null) {
            BaseActivity activity = weakBase.get();
            if (activity != null) {
                activity.showFragment(shakeFragment);
            }
        }
    }

    public final void dispatchActionId(BaseActivity targetActivity, String actionId) {
        // Wraps the id in a PendingAction whose argument map is empty.
        dispatchAction(targetActivity, new PendingAction(actionId));
    }

    public final void dispatchAction(BaseActivity targetActivity, PendingAction action) {
        // Replaces any earlier pending action and its activity without running it.
        pendingAction = action;
        activityRef = new WeakReference<>(targetActivity);
        processPendingAction();
    }

    public final void setHomeData(HomeDataModel data) {
        // A null value is stored as well and makes any data-dependent action wait again.
        homeData = data;
        processPendingAction();
    }

    public final void setMigrationResponses(InAppMigrationResponse[] responses) {
        migrationResponses = responses;
        processPendingAction();
    }

    public final void setShakeReady(boolean ready) {
        shakeReady = ready;
        processPendingAction();
    }

    private final void showMigrationFragment(String migrationCategory) {
        WeakReference<BaseActivity> activityRef = DelayedDeepLinkHandler.activityRef;
        if (activityRef != null) {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                String serviceMsisdn = Utils.getInternationalMsisdn();
                String serviceToken = Utils.getCachedPhoneNumber();
                String appLanguage = Utils.getLanguage();
                String environment = Utils.getEnvironment();
                activity.showFragment(InAppMigrationFragment.newInstance(
                        serviceMsisdn,
                        serviceToken,
                        appLanguage,
                        environment, migrationCategory));
            }
        }
    }

    /**
     * Returns null until migration responses are set.
     */
    public final String getMigrationCategory() {
        InAppMigrationResponse[] responseArray = migrationResponses;
        if (responseArray != null) {
            return InAppMigrationResponse.Companion.getMigrationCategory(responseArray);
        }
        return null;
    }
}
