/*
 * Supplies the current time as epoch milliseconds from the system clock.
 */
package com.ixvoza.android.utils.time;

public final class DefaultDateProvider implements DateProvider {

  @Override
  public long now() {
    return System.currentTimeMillis();
  }
}
