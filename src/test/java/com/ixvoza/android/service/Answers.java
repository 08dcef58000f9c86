/*
 * Builds a dynamic proxy for any listener interface that records each callback's name and
 * arguments instead of acting on them. Tests pass ref() to Service, first() waits until a callback
 * arrives, and arg() reads that first callback's arguments.
 */
package com.ixvoza.android.service;

import com.ixvoza.android.AppHost;

import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A listener of any Service interface that keeps the callbacks it gets, for the service tests. */
final class Answers<T> {

    final T listener;
    final List<String> calls = new ArrayList<>();
    final List<Object[]> args = new ArrayList<>();

    @SuppressWarnings("unchecked")
    Answers(Class<T> type) {
        listener = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            switch (method.getName()) {
                // getContext is answered with the Robolectric application and never recorded as a
                // callback.
                case "getContext":
                    return RuntimeEnvironment.getApplication();
                // Object methods get identity semantics, so the proxy works as a map key or in
                // comparisons without adding entries to calls.
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == a[0];
                case "toString":
                    return "Answers(" + type.getSimpleName() + ")";
                default:
                    // Both lists grow together under one lock, so index i in calls and in args
                    // always belongs to the same callback, even when callbacks come from another
                    // thread.
                    synchronized (calls) {
                        calls.add(method.getName());
                        // A method with no parameters receives null for its arguments, which is
                        // stored as an empty array.
                        args.add(a == null ? new Object[0] : a);
                    }
                    return null;
            }
        });
    }

    /**
     * Service is handed a WeakReference, while this object keeps the listener in a strong field,
     * so it stays reachable as long as the test holds the Answers.
     */
    WeakReference<T> ref() {
        return new WeakReference<>(listener);
    }

    /** Waits for the first callback and returns its name; its arguments are in {@link #arg(int)}. */
    String first() {
        AppHost.waitFor(() -> !calls.isEmpty());
        // If the default wait runs out with no callback, "no answer" is returned so the failing
        // assertEquals shows it.
        return calls.isEmpty() ? "no answer" : calls.get(0);
    }

    Object arg(int i) {
        // Always the first callback's arguments; an index beyond them throws.
        return args.get(0)[i];
    }

    @Override
    public String toString() {
        // Shows every callback name but only the first callback's arguments.
        return calls + " " + (args.isEmpty() ? "" : Arrays.deepToString(args.get(0)));
    }
}
