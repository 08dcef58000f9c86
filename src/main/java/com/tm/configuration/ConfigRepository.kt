/*
 * Supplies raw configuration bytes for a config id, or null.
 */
package com.tm.configuration

/**
 * Where updated configurations come from, by id.
 */
interface ConfigRepository {
    fun loadConfigBytes(configId: Long): ByteArray?
}
