/*
 * Runs the tick block once per second on the thread that called start: a Timer task only posts to
 * a Handler bound to that thread's Looper, so the thread needs one.
 */
package com.ixvoza.android.utils.time;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * TickingClock impl that ticks every second.
 *
 * The tick block runs on the thread that called start().
 */
public final class TickEverySecondClock extends BasicTickingClock {

  private Timer timer;

  @Override
  public void start() {
    // A new Timer per start, because a cancelled Timer cannot be rescheduled; this lets restart
    // work after stop.
    timer = new Timer(false);
    final Handler handler = new Handler();
    TimerTask timerTask = new TimerTask() {
      @Override
      public void run() {
        handler.post(new Runnable() {
          @Override
          public final void run() {
            getTickBlock().invoke();
          }
        });
      }
    };
    Timer mTimer = this.timer;
    if (mTimer != null) {
      // First tick immediately, then every 1000 ms; the tick block must be set beforehand, as it
      // is invoked with no null check.
      mTimer.scheduleAtFixedRate(timerTask, 0, 1000L);
    }
  }

  @Override
  public void stop() {
    Timer mTimer = this.timer;
    if (mTimer != null) {
      mTimer.cancel();
    }
  }
}
