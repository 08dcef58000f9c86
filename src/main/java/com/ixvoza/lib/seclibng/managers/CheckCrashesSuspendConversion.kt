package com.ixvoza.lib.seclibng.managers

/**
 * Calls the receiver lambda with p1 as receiver and returns its result unchanged.
 */
class CheckCrashesSuspendConversion(private val receiver: Any.() -> Any) : suspend (Any) -> Any {
    override suspend fun invoke(p1: Any): Any {
        return receiver.invoke(p1)
    }
}
