/*
 * Starts a Vodafone Day request for the user's international number through Service, using the
 * application context given at construction. The request body is built from that number. The
 * method returns Unit at once, so the result arrives later through the listener or the error
 * handler, not through the return value.
 */
package com.ixvoza.android.features.vodafoneday.business;

import android.content.Context;

import com.ixvoza.android.features.vodafoneday.helper.VodafoneDayRequestBodyHelper;
import com.ixvoza.android.features.vodafoneday.presenter.ServiceErrorHandler;
import com.ixvoza.android.features.vodafoneday.presenter.VodafoneDayListener;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.requests.VodafoneDayRequest;
import com.ixvoza.android.utils.Utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.lang.ref.WeakReference;

public final class VodafoneDayRepositoryImpl implements VodafoneDayRepository {
    private final Context appContext;

    @Override
    public Object loadVodafoneDay(VodafoneDayListener vodafoneDayListener, ServiceErrorHandler serviceErrorHandler, Continuation<? super Unit> continuation) {
        String msisdn = Utils.getInternationalMsisdn();
        VodafoneDayRequest vodafoneDayRequest = VodafoneDayRequestBodyHelper.companion.createRequest(msisdn);
        // Only a weak reference to the listener is passed, so the listener can be collected if
        // nothing else holds it before the reply arrives.
        Service.getVodafoneDay(this.appContext, vodafoneDayRequest, new WeakReference(vodafoneDayListener), serviceErrorHandler, true);
        return Unit.INSTANCE;
    }

    public VodafoneDayRepositoryImpl(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.appContext = appContext;
    }
}
