/*
 * Maps a host-app key to its production and pre-production configuration text, for ConfigFetcher
 * to look up.
 */
package com.tm.configuration

/**
 * The configurations registered for host apps, keyed by the obfuscated package name (see
 * ConfigFetcher.encode). No registration data is part of this build, so the registry is empty and
 * ConfigFetcher finds no production configuration.
 */
object ConfigRegistry {
    class EnvConfigPair(val prodConfig: String?, val preProdConfig: String?)

    /**
     * Private and never written in this object; getConfigs hands out this same map, typed as
     * read-only.
     */
    private val configs = HashMap<String, EnvConfigPair>()

    @JvmStatic
    fun getConfigs(): Map<String, EnvConfigPair> = configs
}
