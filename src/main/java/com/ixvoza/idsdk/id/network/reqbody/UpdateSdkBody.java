/*
 * Carries a single version string that Gson writes under "sdkVersion"; the class stores and
 * returns it without checking its form.
 */
package com.ixvoza.idsdk.id.network.reqbody;

import com.google.gson.annotations.SerializedName;

/**
 * Body of updateSdkVersion: the SDK version now installed.
 */
public class UpdateSdkBody {

    @SerializedName("sdkVersion")
    private String sdkVersion;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
