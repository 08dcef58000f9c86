package com.ixvoza.lib.seclibng.managers

/**
 * Calls the receiver lambda with value as receiver and returns its result unchanged.
 */
class CheckCrashesSuspendConversion(private val receiver: Any.() -> Any) : suspend (Any) -> Any {
    override suspend fun invoke(value: Any): Any {
        return receiver.invoke(value)
    }
}
