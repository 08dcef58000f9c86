/*
 * Default TickingClock behaviour: start and stop do nothing, restart calls stop then start through
 * DefaultImpls, and the tick block is stored for subclasses to invoke.
 */
package com.ixvoza.android.utils.time;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Base implementation of TickingClock.
 */
public abstract class BasicTickingClock implements TickingClock {

  protected Function0<Unit> tickBlock;

  @Override
  public void start() {
    // Do nothing
  }

  @Override
  public void stop() {
    // Do nothing
  }

  @Override
  public void restart() {
    TickingClock.DefaultImpls.restart(this);
  }

  @Override
  public void setTickBlock(Function0<Unit> tickBlock) {
    this.tickBlock = tickBlock;
  }

  protected final Function0<Unit> getTickBlock() {
    return this.tickBlock;
  }
}
