package com.ixvoza.android.utils.di;

/** An object which can create the corresponding [ErrorUI].
 * @see SimpleDependencyInjection
 * */
public interface ErrorUICreator {
    /**
     * The default, DefaultErrorUIFactory, returns a new DialogsErrorUI on every call.
     */
    ErrorUI create();
}
