/*
 * Holds remote feature switches and flags for decommissioning and for level-of-assurance support.
 * Gson reads each of them from a string-valued JSON key, and each getter turns its string into a
 * boolean with its own default. The privacy-or-terms check also compares the server's update count
 * with the one saved in shared preferences. It records any new count there and sets a stored
 * updated flag, so its result depends on what earlier calls saved.
 */
package com.ixvoza.idsdk.id.network.resbody;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.utils.Printer;

public class AppConfig {
    @SerializedName("decommission.warning")
    private String decommissionWarning;
    @SerializedName("decommission.confirmed")
    private String decommissionConfirmed;
    @SerializedName("decommission.download.android")
    private String decommissionDownloadAndroid;
    @SerializedName("decommission.more.info.link")
    private String decommissionMoreInfoUrl;
    @SerializedName("loa.support.bronze")
    private String loaSupportBronze;
    @SerializedName("loa.support.silver")
    private String loaSupportSilver;
    @SerializedName("smapi.switch")
    private String smapiSwitch;
    @SerializedName("firebase.switch")
    private String firebaseSwitch;
    @SerializedName("privacy.or.terms.updated.times")
    private String privacyOrTermsUpdatedCount;

    /**
     * True only for "on" in any case. Null, "off" or any other text gives false.
     */
    public boolean isSmapiEnabled() {
        return smapiSwitch != null && smapiSwitch.equalsIgnoreCase("on");
    }

    public boolean isFirebaseEnabled() {
        return firebaseSwitch != null && firebaseSwitch.equalsIgnoreCase("on");
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any case, so "yes" or "1" read as false.
     * A missing key also gives false.
     */
    public boolean isDecommissionWarning() {
        return decommissionWarning != null ? Boolean.parseBoolean(decommissionWarning) : false;
    }

    public boolean isDecommissionConfirmed() {
        return decommissionConfirmed != null ? Boolean.parseBoolean(decommissionConfirmed) : false;
    }

    public String getDownloadUrl() {
        return this.decommissionDownloadAndroid;
    }

    public String getDecommissionMoreInfoUrl() {
        return decommissionMoreInfoUrl;
    }

    /**
     * Unlike the other flags, a missing key defaults to true here, while a value that is present
     * but isn't "true" still gives false.
     */
    public boolean isLoaSupportBronze() {
        return loaSupportBronze != null ? Boolean.parseBoolean(loaSupportBronze) : true;
    }

    public boolean isLoaSupportSilver() {
        return loaSupportSilver != null ? Boolean.parseBoolean(loaSupportSilver) : false;
    }

    /**
     * Example: with "2" stored and "3" from the server, it saves "3", sets the updated flag to
     * true and returns true. A later call with the same config then finds "3" equal to "3", clears
     * the flag and returns false.
     */
    public boolean isPrivacyOrTermsUpdated(Context context) {
        AppSharedPreference appSharedPreference = AppSharedPreference.getInstance(context);
        Printer printer = Printer.getInstance(context);
        String privacyOrTermsUpdatedCountSh = appSharedPreference.getPrivacyOrTermsUpdatedCount();
        // A null or empty server count returns false and leaves both stored values untouched.
        if (!TextUtils.isEmpty(privacyOrTermsUpdatedCount)) {
            if (privacyOrTermsUpdatedCountSh.equalsIgnoreCase(this.privacyOrTermsUpdatedCount)) {
                printer.d("AppConfig: pp or terms not updated, return false");
                appSharedPreference.setPrivacyOrTermsConfigUpdated(false);
                return false;
            } else {
                printer.d("AppConfig: pp or terms is updated, return true : " + this.privacyOrTermsUpdatedCount);
                appSharedPreference.setPrivacyOrTermsUpdatedCount(this.privacyOrTermsUpdatedCount);
                appSharedPreference.setPrivacyOrTermsConfigUpdated(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "AppConfig{" +
                "smapiSwitch='" + smapiSwitch + '\'' +
                "firebaseSwitch='" + firebaseSwitch + '\'' +
                "privacyOrTermsUpdatedCount='" + privacyOrTermsUpdatedCount + '\'' +
                "decommissionWarning='" + decommissionWarning + '\'' +
                "decommissionConfirmed='" + decommissionConfirmed + '\'' +
                "decommissionMoreInfoUrl='" + decommissionMoreInfoUrl + '\'' +
                "loaSupportBronze='" + loaSupportBronze + '\'' +
                "loaSupportSilver='" + loaSupportSilver + '\'' +
                '}';
    }
}
