/*
 * onEach action that passes every item, null included, unchanged to success.
 */
package com.ixvoza.lib.seclibng.managers

internal class CoroutineOnEachLambda(private val success: suspend (Any?) -> Unit) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        success.invoke(value)
    }
}
