/*
 * Declares a single load operation that reports through a listener and an error handler and takes
 * a Continuation, returning Object as suspending calls do.
 */
package com.ixvoza.android.features.vodafoneday.business;

import com.ixvoza.android.features.vodafoneday.presenter.ServiceErrorHandler;
import com.ixvoza.android.features.vodafoneday.presenter.VodafoneDayListener;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface VodafoneDayRepository {
    public Object loadVodafoneDay(VodafoneDayListener vodafoneDayListener, ServiceErrorHandler serviceErrorHandler, Continuation<? super Unit> continuation);
}
