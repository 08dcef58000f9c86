/*
 * Empty holder class; its nested permission class declares no members.
 */
package com.ixvoza.android;

public final class Manifest {
  public static final class permission {
  }
}
