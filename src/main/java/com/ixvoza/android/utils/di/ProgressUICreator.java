package com.ixvoza.android.utils.di;

/** An object which can create the corresponding [ProgressUI].
 * @see SimpleDependencyInjection
 * */
public interface ProgressUICreator {
    /**
     * The default, DefaultProgressUIFactory, returns a new DialogsProgressUI on every call.
     */
    ProgressUI create();
}
