/*
 * Holds a Retrofit call together with the callback for its reply; ServiceItem copies both out at
 * construction so ServiceManager can enqueue them as a pair.
 */
package com.ixvoza.android.service;

import retrofit2.Call;
import retrofit2.Callback;

public class ServiceCall<T> {
    private Call<T> call;
    private Callback<T> callback;

    public Call<T> getCall() {
        return call;
    }

    public Callback<T> getCallback() {
        return callback;
    }

    public void setCall(Call<T> call) {
        this.call = call;
    }

    public void setCallback(Callback<T> callback) {
        this.callback = callback;
    }
}
