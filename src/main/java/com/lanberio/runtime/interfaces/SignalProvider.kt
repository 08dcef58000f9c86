package com.lanberio.runtime.interfaces

/**
 * The telecom slot of the registry; callers read no member of it yet.
 */
interface SignalProvider
