/*
 * Records one request tracked by ServiceManager: the call and callback taken from a ServiceCall,
 * the name used as its map key, its retry count, its send state, and whether it keeps the progress
 * display open.
 */
package com.ixvoza.android.service;

import retrofit2.Call;
import retrofit2.Callback;

public class ServiceItem {
    /**
     * STATE_SENT stops processItems from enqueuing the item again; completeRequest sets it back to
     * STATE_IDLE.
     */
    public static int STATE_SENT = 1;
    public static int STATE_IDLE = 0;

    private Call call;
    private Callback callback;
    private String name;
    /**
     * Counts how many more 401 replies the item may absorb; at zero or below, processItems drops
     * it.
     */
    private int retries;
    private int state;
    private boolean showsProgress;

    public <T> ServiceItem(String name, ServiceCall<T> serviceCall, boolean showsProgress) {
        this(name, serviceCall, 2, showsProgress);//Default of 2 retries, see ServiceManager#processItems.
    }

    public <T> ServiceItem(String name, ServiceCall<T> serviceCall, int retries, boolean showsProgress) {
        this.name = name;
        this.call = serviceCall.getCall();
        this.callback = serviceCall.getCallback();
        this.retries = retries;
        this.showsProgress = showsProgress;
        this.state = STATE_IDLE;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Call getCall() {
        return call;
    }

    public int getRetries() {
        return retries;
    }

    public String getName() {
        return name;
    }

    public Callback getCallback() {
        return callback;
    }

    public int getState() {
        return state;
    }

    public boolean isShowingProgress() {
        return showsProgress;
    }
}
