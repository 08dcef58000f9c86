package com.ixvoza.idsdk.id.utils;

import android.content.Context;
import android.util.Log;

import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.utils.EnvironmentType;

/**
 * Helps to know which environment has selected by the caller app to run on.<br>
 * By selecting the environment, this class will set the backend url for APIs call.
 */
public class SDKEnvironment {


    private static EnvironmentType environmentType;

    public SDKEnvironment(EnvironmentType environmentType, Context context) {
        SDKEnvironment.environmentType = environmentType;
        final String environmentUrl;
        if (isStaging()) {
            environmentUrl = "https://auth.dev.nonprod.example";
        } else if (isStagingRef()) {
            environmentUrl = "https://auth.stagingref.nonprod.example";
        } else if (isLocal()) {
            environmentUrl = "http://gateway.local.example:8084/";
        }  else {
            environmentUrl = "https://auth.prod.example/";
        }
        AppSharedPreference.getInstance(context).setEnvironmentUrl(environmentUrl);
    }

    public boolean isStaging() {
        return environmentType == EnvironmentType.STAGING;
    }

    public boolean isStagingRef() {
        return environmentType == EnvironmentType.STAGINGREF;
    }

    public boolean isLocal() {
        return environmentType == EnvironmentType.LOCAL;
    }

    public boolean isProd() {
        return environmentType == EnvironmentType.PROD;
    }

    public void printEnv() {
        Log.i("IDSdK","env selected is : " + environmentType.name());
    }
}
