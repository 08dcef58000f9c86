/*
 * Resolves a configuration string for the running app from a registry whose keys are package names
 * XOR-ed with a fixed 64-bit value and then Base64-encoded. getConfig branches on the environment.
 * Production needs an exact key hit through encode. Pre-production tries a prefix scan that
 * decodes every key, then falls back to a built-in default. loadCoreConfig separately reads a
 * stored file and hands it to ConfigParser. The registry is read once per instance, and every
 * failure ends as null for the caller.
 */
package com.tm.configuration

import android.content.Context
import android.util.Base64
import com.tm.apis.TimeSource
import com.tm.monitoring.TmCoreMediator
import com.tm.util.ByteHexUtil
import com.tm.util.FileStorage
import com.ixvoza.netperform.NetPerformContext
import org.json.JSONObject

/**
 * Loads environment-specific configuration for the SDK.
 *
 * The package-name lookup keys are stored obfuscated (XOR with a static key, then Base64).
 */
class ConfigFetcher {

    /** Registry of known package → config mappings, keyed by obfuscated package name */
    private val packageConfigs: Map<String, ConfigRegistry.EnvConfigPair>

    init {
        // Captured once at construction; nothing in this class reloads it afterwards.
        packageConfigs = ConfigRegistry.getConfigs()
    }

    /**
     * Look up the production config for an exact package name via the registry.
     */
    private fun lookupByPackage(packageName: String): String? {
        // Encoding the query instead of decoding every key turns the exact match into one map
        // lookup. This works because equal names always encode to equal keys.
        val encodedKey = encode(packageName)
        val pair = packageConfigs[encodedKey]
        return pair?.prodConfig
    }

    /**
     * Resolve a configuration for the given environment.
     * For production, the application package name must match a registered entry exactly.
     * For pre-production, a prefix match or a default config is used.
     * Returns null if no valid configuration is found.
     */
    fun getConfig(context: Context, environment: NetPerformContext.NetPerformEnvironment): String? {
        // Any exception from reading the context or doing the lookup falls through to the null at
        // the end.
        try {
            val packageName = context.applicationContext.packageName
            // An empty name could never match a registry key, so it is answered with no
            // configuration.
            if (packageName == null || packageName.isEmpty()) return null

            return when (environment) {
                NetPerformContext.NetPerformEnvironment.PRODUCTION ->
                    lookupByPackage(packageName)

                NetPerformContext.NetPerformEnvironment.PRE_PRODUCTION ->
                    getPreProductionConfig(context, packageName)
            }
        } catch (e: Exception) {
            // any failure yields no configuration
        }
        return null
    }

    private fun getPreProductionConfig(context: Context, packageName: String): String? {
        val encodedKey = encode(packageName)

        // Registered packages only get a pre-production config when TimeSource allows it
        if (!TimeSource.isEnabled(context) && packageConfigs.containsKey(encodedKey)) return null

        // Reached by unregistered packages, and by registered ones when TimeSource allows. A
        // registered name also matches itself as a prefix, so it gets its own entry.
        val pair = findConfigByPrefix(packageName)
        if (pair != null)
            return pair.preProdConfig

        // Default returned as-is when no registered name is a prefix of the package.
        return "AAEAA0HHBmxMcjsw7wzP7zBo779krBHGX20q00K4CHGgzJKH1jCak7dMNrsvCuu7xLiCULRXj/xDHUni7nsHw/vody+AraeYDMYcMOgiRhBGJr4peXGWUkcJNVveivw6IdTX3+vdHL3IqSDuM1SKoGh8RHq0FUyeljOS8EU0rUDUC+62QfHU7gi0TIG2OPxc1Ce9KusYnQ9d9X1NXAGcs70+i7MsAcnh3RtbTCGjX0YWtO1BcyMybPkWJzP8ybWS7Cpk16gSILSlqOIoEfz8FgURjOY9Pj/foxQ4gh1384Acnw1ABXThqETF80ITTudRkvvUOCKdNz7zET8kV48nLbPvM9H26SJI0hFJVUwMyeUYcxFvtzWJfB2yduWqoh6/BcTPi+vCWh0GAyOjRjyymxuIujDcGD5SYtuicr6UrQaIzbntUl/YRuCVgos6l34M81eEPcwHDMvLLk1E7RLFWHv4i3Rl8vkN9MggIVydxJelSMOS8Lh8PHoPWkRcOylSr1hFmbzhIes8J/dctX3LIIBHABlbT9Mfk/BhOHOcX1vWbedv06+Gyrzf231frBrtMQ+pzBNdXvwSRdBpNXCJCezHWbuOafzaO5mQRxykptfIOlJs/8mTPNFYWvNITg7X01fL56Us0qXnEYvUWu78O2AwtAIaL0pGD4eMpcVZi9WjrVvCC378O/Hyvik2Hej5yLk/8f8tgQmo7cgCBfz8P0fA5isU9gE2Syxo9IQgbm8Jlwx5upZIbH0tWUrsyI8jHgiqDhHiHli2DU8qOiQC12wjC1a9noOExBrE74bQWzyTVzknn+3iYyJIaGl/O9tW6QwSXsZeCZi9kF8+dCExA1AT39MVbYcKVhd2wvgI3G7j0vCnAkHWtY5rZvmkJRZzYKsmUUtoBTrPG3hKTTrCj4OGx1pwgCF9rWV1B2UHg2pL188x91uuXKcQ03lBtwFHboNp3FsVrigvnVo0ESg1kFCbRBypg1FsUKBoBn27q8bS5FogkUUqshktpF86juNzKHRSgW/t1Hr26wOSNZf5aQEppiuiVF0bP8k10JmJHK7lGNMQM2umZSVQl3x1FvMTbyBXmY/DNlFNFBCycDQOTefk3mJx/FlAfKeEoPqt1sibd7wB7WiezDzsIcApnOEDaTIBJhRwO5nVdb7KUWdtgMJsJVwOR2sW1jIQMjy8AxcVyiQAA3Ro0InsflPSOk6qL+vk8IWUNPssYFJZaTSsN02PoUFc88VMc+oegd+eakhn4aMaz4HtjhIMYXC8e0cAvTS7imd11az0fd67a+LrIWr2vvwQnaIBxFMcTX93lpvVc97MVBbDlDG1ztzNaqNpLyOcI+buLZ33YH6H+2caM7dK0SksCaad3vkZR0OZKIlZyMW+I9u1o95b9PzDSOr5TqSYsBtaMGoXjqjdG2vQVbYYtDwouBM3ZCZWbASd7yOhaH02I2otJDAglgmf2VKFzbINF2ZOfOXeOyjGa91N33yJB9Jdrsk2yYAaQYc1Dt2Fuo1hl0cpdDZJoABaWhqQZ2aLrkCIIXFA1Tmie4cF3csXD99LNCaPLwSIqc6oObDTbG5AqvKwudnJXpKJ8vZCD3Mo1L9EicyxBgQiq5zoD2Du5Q+YVgDz/09hBeGzNNLdPNNYHjOiYvTUagfP9mewz44gTxPwukGsZoO7r+2ov3eiNG25LHM+U1AiyAbIDTdx5aIa"
    }

    /**
     * Scan for a matching package name prefix, return the registry entry for the first one.
     */
    private fun findConfigByPrefix(name: String): ConfigRegistry.EnvConfigPair? {
        // Keys are scanned in map order and the first match wins. With overlapping names such as
        // a.b and a.b.c, the entry chosen for a.b.c.d depends on iteration order.
        for (encodedKey in packageConfigs.keys) {
            if (name.startsWith(decode(encodedKey))) {
                return packageConfigs[encodedKey]
            }
        }
        return null
    }

    /**
     * Reads the core remote configuration from disk.
     * Returns null if nothing was read or parsing fails.
     */
    fun loadCoreConfig(context: Context): JSONObject? {
        try {
            // A null read returns null without any report. Read or parse exceptions are reported
            // to TmCoreMediator and also return null.
            val data = FileStorage.readFile(context, "ro_core_rem.cfg")
            if (data != null) {
                return ConfigParser.parseCurrent(data)
            }
        } catch (e: Exception) {
            TmCoreMediator.reportException(e)
        }

        return null
    }

    companion object {
        /** Base64-decodes a registry key and reverses the XOR with the static key. */
        private fun decode(input: String): String {
            val buffer = Base64.decode(input, Base64.NO_WRAP)
            // Applying the same XOR a second time restores the original bytes, so
            // decode(encode(x)) gives back x.
            ByteHexUtil.xor(buffer, 4549173055460286868L)
            return String(buffer, Charsets.UTF_8)
        }

        /** XORs a package name with the static key and Base64-encodes the result. */
        private fun encode(input: String): String {
            val buffer = input.toByteArray(Charsets.UTF_8)
            ByteHexUtil.xor(buffer, 4549173055460286868L)
            // NO_WRAP keeps the output free of line breaks, so it can equal a registry key
            // character for character. A wrapped encoding would never hit.
            val encoded = Base64.encode(buffer, Base64.NO_WRAP)
            return String(encoded, Charsets.UTF_8)
        }
    }
}
