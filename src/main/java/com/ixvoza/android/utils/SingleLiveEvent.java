/*
 * Delivers each value passed to setValue at most once: setValue raises the pending flag, and the
 * first wrapped observer to see it clears it and forwards the value. Later observers, and
 * redeliveries after a lifecycle restart, get nothing.
 */
package com.ixvoza.android.utils;

import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void setValue(@Nullable T value) {
        pending.set(true);
        super.setValue(value);
    }


    @MainThread
    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {

        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }


        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable final T value) {
                // compareAndSet lets exactly one observer take a value; the others see false and
                // skip it.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(value);
                }
            }
        });

    }
}
