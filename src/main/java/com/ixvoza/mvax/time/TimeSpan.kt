/*
 * Holds a start and end timestamp pair; no ordering is enforced.
 */
package com.ixvoza.mvax.time

data class TimeSpan(val startTs: Long, val endTs: Long)
