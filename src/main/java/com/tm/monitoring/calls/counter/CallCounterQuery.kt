package com.tm.monitoring.calls.counter

/**
 * A query for the call counters of every call, incoming and outgoing.
 */
class CallCounterQuery
