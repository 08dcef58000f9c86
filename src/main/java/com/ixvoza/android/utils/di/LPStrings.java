package com.ixvoza.android.utils.di;

/** returns the correct string from LP for a given key and default value
 * @see SimpleDependencyInjection
 **/
public interface LPStrings {
    /**
     * Both key and defaultValue come from the caller; AppLP is the default implementation.
     */
    String localize(String key, String defaultValue);
}
