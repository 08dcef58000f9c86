/*
 * Declares an empty final class with no members or behaviour.
 */
package com.ixvoza.android.utils.time;

public final class TimeUtilsKt {
}
