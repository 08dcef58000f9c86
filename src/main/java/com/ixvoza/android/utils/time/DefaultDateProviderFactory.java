/*
 * Creator that returns a new system-clock DateProvider on each call.
 */
package com.ixvoza.android.utils.time;

public final class DefaultDateProviderFactory implements DateProviderCreator {

  @Override
  public DateProvider createDateProvider() {
    return new DefaultDateProvider();
  }
}
