/*
 * Factory contract producing TickingClock instances so the implementation can be swapped.
 */
package com.ixvoza.android.utils.time;

public interface TickingClockCreator {

  TickingClock createTickingClock();
}
