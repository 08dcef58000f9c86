package com.ixvoza.lib.seclibng.managers

/**
 * Adapts a plain receiver lambda to suspend form; value becomes the receiver.
 */
class ApiSuspendConversion(private val receiver: Any.() -> Any): suspend (Any) -> Any {
    override suspend fun invoke(value: Any): Any {
        return receiver.invoke(value)
    }
}
