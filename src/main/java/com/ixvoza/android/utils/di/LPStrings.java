package com.ixvoza.android.utils.di;

/** returns the correct string from LP for a given page and key
 * @see SimpleDependencyInjection
 **/
public interface LPStrings {
    /**
     * Both page and key come from the caller, e.g. (LaunchProperties.pageVodafoneDay,
     * "vodafone_day_list_title"); AppLP is the default implementation.
     */
    String localize(String page, String key);
}
