/*
 * Creator that returns a new one-second clock on every call.
 */
package com.ixvoza.android.utils.time;

public final class DefaultTickingClockFactory implements TickingClockCreator {

  @Override
  public TickingClock createTickingClock() {
    return new TickEverySecondClock();
  }
}
