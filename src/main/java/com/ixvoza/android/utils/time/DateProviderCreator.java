/*
 * Factory contract yielding a DateProvider, so the time source can be swapped.
 */
package com.ixvoza.android.utils.time;

public interface DateProviderCreator {

  DateProvider createDateProvider();
}
