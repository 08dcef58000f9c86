package com.ixvoza.android.utils.time;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Abstraction over a clock that periodically ticks. */
public interface TickingClock {

  /**
   * Sets the block to be executed when a clock tick occurs.
   * @param tickBlock a block that is going to be executed upon each tick.
   * This block should be set before #start().
   */
  void setTickBlock(Function0<Unit> tickBlock);

  /**
   * Starts this clock.
   */
  void start();

  /**
   * Stops this clock.
   */
  void stop();

  /*Restarts this clock.*/
  void restart();

  final class DefaultImpls {

    /*Restarts this clock.*/
    public static void restart(TickingClock tickingClock)  {
      // Stop runs first so the running timer is cancelled before start replaces it. The tick block
      // is kept.
      tickingClock.stop();
      tickingClock.start();
    }
  }
}
