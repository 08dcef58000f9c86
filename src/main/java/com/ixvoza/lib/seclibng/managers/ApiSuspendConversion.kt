package com.ixvoza.lib.seclibng.managers

/**
 * Adapts a plain receiver lambda to suspend form; p1 becomes the receiver.
 */
class ApiSuspendConversion(private val receiver: Any.() -> Any): suspend (Any) -> Any {
    override suspend fun invoke(p1: Any): Any {
        return receiver.invoke(p1)
    }
}
