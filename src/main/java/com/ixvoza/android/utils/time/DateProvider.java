package com.ixvoza.android.utils.time;

/**
 * Lets callers get the current time through an interface instead of reading the system clock
 * directly.
 */
public interface DateProvider {

  /** @return the current instant as epoch value. */
  long now();
}
