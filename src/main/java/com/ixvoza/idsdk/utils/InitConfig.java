/*
 * Plain mutable holder that the client fills through setters before passing it to initialisation.
 * It does no checks of its own, so the rules that market is required and at least one scope is
 * given are left to the code that reads it.
 */
package com.ixvoza.idsdk.utils;

import android.app.Activity;

/**
 * The client's parameters for IDSdk.initializeSdk: the calling activity, the channel, the market
 * (required) and the scopes (at least one).
 */
public class InitConfig {

    private Activity context;
    private String channelId;
    private String market;
    private String[] scopes;

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String[] getScopes() {
        return scopes;
    }

    public void setScopes(String[] scopes) {
        this.scopes = scopes;
    }
}
