/*
 * Static entry point of the notifications module, keeping module-wide state that other classes
 * read through getters. Every init overload ends in the three-argument one, which requires the
 * Application to implement OnNotificationOpenedListener, stores it as the listener, starts Airship
 * through Autopilot, saves the empty-inbox hints and creates a content manager without mocks.
 * initConfiguration later swaps that content manager for one built with a mock map. The
 * push-status and icon methods go through UAirship.shared(), and InboxAdapter reads the content
 * manager on every bind, so init has to run first.
 */
package com.lorrania.notifications;

import android.app.Application;
import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;
import com.urbanairship.push.notifications.AirshipNotificationProvider;
import com.lorrania.commonutils.content.VFGContentManager;
import com.lorrania.commonutils.logger.VFLog;
import com.lorrania.notifications.interfaces.OnNotificationOpenedListener;
import com.lorrania.notifications.util.UrbanAirshipHelper;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

public class Notifications {

    public static final String PREF_MOCK_DATA = "mock_data";
    public static final String PREF_COMPONENT = "Notifications";
    public static final int INITIAL_MESSAGES_LIMIT = 15;
    private static String TAG = "CustomAutoPilot";
    /**
     * These static fields stay null until init sets them and are shared by every caller in the
     * process.
     */
    private static OnNotificationOpenedListener notificationOpenedListener;
    private static Collection<String> emptyInboxHints;
    private static Application appContext;
    private static VFGContentManager vfgContentManager;

    public static Notifications instance;

    /**
     * Returns the collection passed to init as it is, which is null when an overload without hints
     * was used.
     */
    public static Collection<String> getEmptyInboxHints() {
        return emptyInboxHints;
    }

    public static OnNotificationOpenedListener getNotificationOpenedListener() {
        return notificationOpenedListener;
    }

    /**
     * Reads the user-notification flag from Airship's push manager rather than from any field
     * here, so it reflects whatever was last set there.
     */
    public static boolean getUserNotificationStatus() {
        return UAirship.shared().getPushManager().getUserNotificationsEnabled();
    }

    public static void setUserNotificationStatus(boolean isEnabled) {
        UAirship.shared().getPushManager().setUserNotificationsEnabled(isEnabled);
    }

    public static VFGContentManager getVfgContentManager() {
        return vfgContentManager;
    }

    /**
     * Initialize needed components for the module.
     *
     * @param app {@link Application} object
     */
    @MainThread
    public static void init(@NonNull Application app) {
        // Defaults to no empty-inbox hints and a status of true.
        init(app, null, true);
    }

    @MainThread
    public static void init(@NonNull Application app, boolean isUserNotificationEnabled) {
        init(app, null, isUserNotificationEnabled);
    }

    @MainThread
    public static void init(@NonNull Application app, Collection<String> emptyInboxHints) {
        init(app, emptyInboxHints, true);
    }

    /**
     * Initialize needed components for the module. The application has to implement
     * {@link OnNotificationOpenedListener}.
     *
     * @param app                    {@link Application} object
     * @param emptyInboxHints        hints shown when the inbox is empty
     * @param userNotificationStatus user notifications status, only logged here
     */
    @MainThread

    public static void init(@NonNull Application app, Collection<String> emptyInboxHints, boolean userNotificationStatus) {
        // The check runs before any field is assigned, so a failing app leaves the module state
        // unchanged.
        if (!(app instanceof OnNotificationOpenedListener)) {
            throw new RuntimeException("The application must implement OnNewNotificationListener");
        }

        Notifications.appContext = app;
        notificationOpenedListener = (OnNotificationOpenedListener) app;

        // userNotificationStatus is only logged and is never applied to the push manager here;
        // setUserNotificationStatus does that.
        VFLog.i(TAG, "Outside UAirship.takeOff and User Notifications are: " + userNotificationStatus);

        // Airship takeoff is started here, and the UAirship.shared() calls in the other methods
        // depend on it.
        Autopilot.automaticTakeOff(appContext);

        VFLog.i(TAG, "After automaticTakeOff");

        Notifications.emptyInboxHints = emptyInboxHints;

        // Built with null mocks; initConfiguration can replace it later with a mock-backed
        // instance.
        vfgContentManager = new VFGContentManager(appContext, null);
    }

    /**
     * Reset all Urban Airship channel information.
     */
    public static void reset(Context context) {
        new UrbanAirshipHelper(context).resetAll();
    }

    public static void setSmallNotificationIcon(@NonNull Context context, @DrawableRes int inDrawableResId, @ColorInt int smallIconBgColor) {
        // A provider is built with default config options, given the icon and accent color, and
        // installed on the push manager, replacing its current provider for later notifications.
        AirshipConfigOptions configOptions = AirshipConfigOptions.newBuilder().build();
        AirshipNotificationProvider notificationProvider = new AirshipNotificationProvider(context, configOptions);
        notificationProvider.setSmallIcon(inDrawableResId);
        notificationProvider.setDefaultAccentColor(smallIconBgColor);
        UAirship.shared().getPushManager().setNotificationProvider(notificationProvider);
    }

    /**
     * Get content resources needed by notification module.
     *
     * @param context {@link Context} object
     * @param mocks   map passed to the {@link VFGContentManager}
     */
    public static void initConfiguration(@NonNull Context context, @Nullable Map<String, String> mocks)
            throws IOException, IllegalStateException {

        // If the constructor throws one of the declared exceptions, the assignment never happens
        // and the previous manager stays in use; on success, later adapter binds read texts from
        // the new one.
        vfgContentManager = new VFGContentManager(context, mocks);
    }
}
