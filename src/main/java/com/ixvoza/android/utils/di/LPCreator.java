package com.ixvoza.android.utils.di;

/** An object which can create the corresponding [LPStrings].
 * @see SimpleDependencyInjection
 * */
public interface LPCreator {
    /**
     * The default, DefaultLPFactory, returns a new AppLP on every call.
     */
    LPStrings create();
}
