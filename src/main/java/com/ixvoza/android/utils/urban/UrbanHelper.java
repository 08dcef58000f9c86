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
        if (!Preferences.d()) {
            Preferences.b(true);
            airship.n().d(true);
        }

        // Runs on every init, not only the first.
        airship.n().d(true);

        channelId = airship.f().i();
        Utils.logPair("UALib Channel ID", channelId);

        registerDeepLinkAction(airship);
        registerLegacyBannerExtender();
    }

    /**
     * Registering under this name replaces whatever action was there. The broadcast is sent only
     * after registration, so anything that reacts to it finds the custom action in place.
     */
    private static void registerDeepLinkAction(UAirship airship) {
        airship.b().a("deep_link_action").a(new CustomDeepLinkAction());

        Intent intent = new Intent("UA_HANDLE_PUSH");
        UAirship.w().sendBroadcast(intent);
    }

    private static void registerLegacyBannerExtender() {
        LegacyInAppMessageManager.shared().a(new LegacyInAppMessageManager.ScheduleInfoBuilderExtender() {
            @NonNull
            @Override
            public InAppMessageScheduleInfo.Builder a(Context context, InAppMessageScheduleInfo.Builder builder, LegacyInAppMessage legacyInAppMessage) {
                // The trigger uses the same event name that sendLegacyBannerEvent sends, so legacy
                // banners wait for that call.
                builder.b(Collections.<String>emptyList());
                builder.a(Triggers.b()
                        .a("displayLegacyBanner")
                        .a(1.0)
                        .a());

                return builder;
            }
        });
    }

    public static void sendLegacyBannerEvent() {
        new CustomEvent.Builder("displayLegacyBanner").a().n();
    }

    public static void setNamedUser(UAirship airship, String hashedMsisdn) {
        Utils.logPair("UAHashedMsisdn", "Set Named User to: " + hashedMsisdn);
        airship.l().b(hashedMsisdn);
    }

    public static void registerActions(UAirship airship) {
        // Each action is wrapped so it can be held until the terms are accepted. Each is
        // registered under a full name and a short alias.
        airship.b().a(new DelayedAction(new MessageCenterAction()), "open_mc_action", "^mc");
        airship.b().a(new DelayedAction(new ShareAction()), "share_action", "^s");
        airship.b().a(new DelayedAction(new LandingPageAction()), "landing_page_action", "^p");
    }

    public static String getChannelId() {
        return !Utils.isBlank(channelId) ? channelId : "";
    }

    /**
     * When pendingDeferred is set, any held action runs and true is returned even if nothing ran.
     * Otherwise only a held MessageCenterAction runs, and only once no terms acceptance is needed.
     */
    public static boolean resumePendingAction() {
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
        pendingDeferred = false;
        runPendingAction();
        return true;
    }

    /**
     * Calls c directly, skipping a() and the terms check. Both fields are cleared either way, so
     * an action runs at most once.
     */
    public static void runPendingAction()
    {
        if(pendingAction != null && pendingArguments != null) {
            pendingAction.c(pendingArguments);
        }
        pendingAction = null;
        pendingArguments = null;
    }

    private static class DelayedAction<T extends Action> extends Action {
        T action;
        DelayedAction(T action) {
            this.action = action;
        }

        @Override
        public boolean a(@NonNull ActionArguments arguments) {
            // Refuses the same b() value as CustomDeepLinkAction.
            return  (1 != arguments.b());
        }

        @NonNull
        @Override
        public ActionResult c(@NonNull ActionArguments arguments) {
            // Runs at once only when the terms are accepted and CacheManager.d() is non-null.
            if (SplashScreenPresenter.termsAccepted && action != null && CacheManager.d() != null) {
                return action.c(arguments);
            }
            // Only the latest held action is kept; an earlier one is overwritten.
            pendingAction = action;
            pendingArguments = arguments;
            return ActionResult.d();
        }
    }
}
