/*
 * Static glue around Airship. init enables notifications, records the channel id, installs
 * CustomDeepLinkAction and makes legacy banners wait for a custom event. registerActions wraps the
 * message center, share and landing page actions in DelayedAction. DelayedAction stores an action
 * in the static pendingAction and pendingArguments until the terms are accepted and a login is
 * cached. resumePendingAction or runPendingAction later performs it. Only one deferred action is
 * kept, and a newer one overwrites it.
 */
package com.ixvoza.android.utils.urban;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.urbanairship.UAirship;
import com.urbanairship.actions.Action;
import com.urbanairship.actions.ActionArguments;
import com.urbanairship.actions.ActionResult;
import com.urbanairship.actions.ShareAction;
import com.urbanairship.analytics.CustomEvent;
import com.urbanairship.automation.Trigger;
import com.urbanairship.automation.Triggers;
import com.urbanairship.iam.InAppMessageScheduleInfo;
import com.urbanairship.iam.LegacyInAppMessage;
import com.urbanairship.iam.LegacyInAppMessageManager;
import com.urbanairship.iam.actions.LandingPageAction;
import com.urbanairship.location.AirshipLocationManager;
import com.urbanairship.messagecenter.actions.MessageCenterAction;
import com.ixvoza.android.features.splash.presenter.SplashScreenPresenter;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;

import java.util.Collections;

public class UrbanHelper {
    public static boolean pendingDeferred;
    public static Action pendingAction;
    public static ActionArguments pendingArguments;
    private static String channelId = "";

    public static void setLocationEnabled(boolean enabled) {
        AirshipLocationManager.shared().setLocationUpdatesEnabled(enabled);
    }

    public static void init(UAirship airship) {
        if (!Preferences.isUrbanNotificationsSet()) {
            Preferences.setUrbanNotificationsSet(true);
            airship.getPushManager().setUserNotificationsEnabled(true);
        }

        // Notifications are enabled on every init, whatever the stored flag says.
        airship.getPushManager().setUserNotificationsEnabled(true);

        // Kept for getChannelId, which returns "" while the id is blank.
        channelId = airship.getChannel().getId();
        Utils.logPair("UALib Channel ID", channelId);

        registerDeepLinkAction(airship);
        registerLegacyBannerExtender();
    }

    private static void registerDeepLinkAction(UAirship airship) {
        // Replaces the default action under "deep_link_action", so deep links go through
        // CustomDeepLinkAction.
        airship.getActionRegistry().getEntry("deep_link_action").setDefaultAction(new CustomDeepLinkAction());

        Intent intent = new Intent("UA_HANDLE_PUSH");
        UAirship.getApplicationContext().sendBroadcast(intent);
    }

    private static void registerLegacyBannerExtender() {
        LegacyInAppMessageManager.shared().setScheduleBuilderExtender(new LegacyInAppMessageManager.ScheduleInfoBuilderExtender() {
            @NonNull
            @Override
            public InAppMessageScheduleInfo.Builder extend(Context context, InAppMessageScheduleInfo.Builder builder, LegacyInAppMessage legacyInAppMessage) {
                // The default triggers are cleared first, so the only trigger is one
                // "displayLegacyBanner" event. The banner therefore shows only after
                // sendLegacyBannerEvent tracks that event.
                builder.setTriggers(Collections.<Trigger>emptyList());
                builder.addTrigger(Triggers.newCustomEventTriggerBuilder()
                        .setEventName("displayLegacyBanner")
                        .setCountGoal(1.0)
                        .build());

                return builder;
            }
        });
    }

    public static void sendLegacyBannerEvent() {
        // The event name must match the trigger set in registerLegacyBannerExtender.
        new CustomEvent.Builder("displayLegacyBanner").create().track();
    }

    public static void setNamedUser(UAirship airship, String hashedMsisdn) {
        Utils.logPair("UAHashedMsisdn", "Set Named User to: " + hashedMsisdn);
        airship.getNamedUser().setId(hashedMsisdn);
    }

    public static void registerActions(UAirship airship) {
        // Each action is registered under a long name and a "^" short name.
        airship.getActionRegistry().registerAction(new DelayedAction(new MessageCenterAction()), "open_mc_action", "^mc");
        airship.getActionRegistry().registerAction(new DelayedAction(new ShareAction()), "share_action", "^s");
        airship.getActionRegistry().registerAction(new DelayedAction(new LandingPageAction()), "landing_page_action", "^p");
    }

    public static String getChannelId() {
        return !Utils.isBlank(channelId) ? channelId : "";
    }

    public static boolean resumePendingAction() {
        // When pendingDeferred is set, the action runs without the terms check or the type check,
        // and true is returned even if nothing is stored. Otherwise only a stored
        // MessageCenterAction resumes; a stored share or landing page action stays stored.
        if (!pendingDeferred) {
            if (SplashScreenPresenter.needsTermsAcceptance()) {
                return false;
            }
            if(pendingAction == null || pendingArguments == null) {
                return false;
            } else if (!(pendingAction instanceof MessageCenterAction)) {
                return false;
            }
        }
        // The flag is cleared before running, so the next call goes through the checks again.
        pendingDeferred = false;
        runPendingAction();
        return true;
    }

    /**
     * Calls perform directly, skipping acceptsArguments and the terms check. Both fields are cleared either way, so
     * an action runs at most once.
     */
    public static void runPendingAction()
    {
        if(pendingAction != null && pendingArguments != null) {
            pendingAction.perform(pendingArguments);
        }
        pendingAction = null;
        pendingArguments = null;
    }

    private static class DelayedAction<T extends Action> extends Action {
        /**
         * When the inner action is null, perform always defers and stores null.
         */
        T action;
        DelayedAction(T action) {
            this.action = action;
        }

        @Override
        public boolean acceptsArguments(@NonNull ActionArguments arguments) {
            // Refuses the same situation as CustomDeepLinkAction.
            return  (Action.SITUATION_PUSH_RECEIVED != arguments.getSituation());
        }

        @NonNull
        @Override
        public ActionResult perform(@NonNull ActionArguments arguments) {
            // Runs at once only when the terms are accepted and a login model is cached.
            if (SplashScreenPresenter.termsAccepted && action != null && CacheManager.getLoginModel() != null) {
                return action.perform(arguments);
            }
            // Overwrites any earlier stored action. The empty result is returned at once, while
            // the real work waits for resumePendingAction or runPendingAction.
            pendingAction = action;
            pendingArguments = arguments;
            return ActionResult.newEmptyResult();
        }
    }
}
