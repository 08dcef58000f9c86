/*
 * Wraps the NetPerform SDK behind a single Kotlin object. Either init overload builds a
 * NetPerformContext instance and stores it, but only enableDeveloperLogging uses that stored
 * instance. Every other method calls static members of NetPerformContext, NetPerformComponent,
 * NetPerformData or DataCollector and passes their results through unchanged. State callbacks go
 * through one adapter that forwards each SDK event only when the caller's listener implements the
 * matching interface.
 */
package com.ixvoza.react.netperform

import android.content.Context
import com.ixvoza.netperform.NetPerformContext
import com.ixvoza.netperform.NetPerformStateListener
import com.ixvoza.netperform.data.DataCollector
import com.ixvoza.netperform.data.NetPerformComponent
import com.ixvoza.netperform.data.NetPerformData

object VFGNetPerform {

  /**
   * Null until an init overload runs, and replaced on each later init call, so
   * enableDeveloperLogging throws if it is called before any init.
   */
  private var netPerformContext: NetPerformContext? = null

  /**
   * Each constant pairs an SDK environment with a string key, for example "PROD_ENVIRONMENT" maps
   * to PRODUCTION.
   */
  enum class Environment(internal val netPerformEnvironment: NetPerformContext.NetPerformEnvironment, private val key: String) {
    PRE_PRODUCTION(NetPerformContext.NetPerformEnvironment.PRE_PRODUCTION, "PRE_PROD_ENVIRONMENT"),
    PRODUCTION(NetPerformContext.NetPerformEnvironment.PRODUCTION, "PROD_ENVIRONMENT");

    companion object {
      /**
       * Returns null when no constant has the given key.
       */
      internal fun getEnvironmentForKey(key: String): Environment? {
        return values().find { it.key == key }
      }
    }
  }

  /**
   * Developer logging is switched on only for PRE_PRODUCTION. It is set inside apply, so it takes
   * effect before the SDK's init runs.
   */
  fun init(context: Context, environment: Environment) {
    netPerformContext = NetPerformContext(context, environment.netPerformEnvironment).apply {
      // Enable developer logging in PRE_PRODUCTION
      enableDeveloperLogging(environment == Environment.PRE_PRODUCTION)
    }

    // Initialize the SDK
    netPerformContext?.init()
  }

  /**
   * The field is assigned before init is called, so if init throws, the new context is still
   * stored and later calls use it.
   */
  @Throws(Exception::class)
  fun init(context: Context, configFile: String, enableDeveloperLogging: Boolean) {
    netPerformContext = NetPerformContext(context, configFile).apply {
      enableDeveloperLogging(enableDeveloperLogging)
    }

    // Initialize the SDK
    netPerformContext?.init()
  }

  @Throws(Exception::class)
  fun enableDeveloperLogging(isLoggingEnabled: Boolean) {
    // When netPerformContext is null, the elvis operator throws instead of silently doing nothing.
    netPerformContext?.enableDeveloperLogging(isLoggingEnabled) ?: throw Exception("NetPerform has not been initialized. Please make sure you called VFGNetPerform.init().")
  }

  /**
   * This and the other static queries do not read the stored context, so they do not check whether
   * init was called.
   */
  fun isDataCollectionActive(): Boolean {
    return NetPerformContext.isDataCollectionActive()
  }

  fun isOptedIn(): Boolean {
    return NetPerformContext.isOptedIn()
  }

  /**
   * The adapter forwards only the callbacks whose interfaces the listener implements. An
   * OnStartListener that is not also an OnErrorListener never hears about errors.
   */
  fun start(listener: OnStartListener) {
    NetPerformContext.start(mapToNetPerformStateListener(listener))
  }

  fun stop(listener: OnStopListener) {
    NetPerformContext.stop(mapToNetPerformStateListener(listener))
  }

  fun startPersonalized(listener: OnPersonalizedStartListener, msisdn: String) {
    NetPerformContext.startPersonalized(mapToNetPerformStateListener(listener), msisdn)
  }

  fun stopPersonalized(listener: OnPersonalizedStopListener, regenerateUserId: Boolean) {
    NetPerformContext.stopPersonalized(mapToNetPerformStateListener(listener), regenerateUserId)
  }

  /**
   * Takes Any so one adapter serves every listener type. Each override checks the listener with is
   * and silently drops events that the listener's interfaces don't cover.
   */
  private fun mapToNetPerformStateListener(listener: Any): NetPerformStateListener {
    return object : NetPerformStateListener {
      override fun onStarted() {
        if (listener is OnStartListener) {
          listener.onStarted()
        }
      }

      override fun onPersonalizedStopped() {
        if (listener is OnPersonalizedStopListener) {
          listener.onPersonalizedStopped()
        }
      }

      override fun onPersonalizedStarted() {
        if (listener is OnPersonalizedStartListener) {
          listener.onPersonalizedStarted()
        }
      }

      override fun onPersonalizationUpdated() {
        if (listener is OnPersonalizedUpdated) {
          listener.onPersonalizationUpdated()
        }
      }

      override fun onError(error: NetPerformStateListener.Error) {
        if (listener is OnErrorListener) {
          // Converts the SDK error into this module's NetPerformError before handing it on.
          listener.onError(NetPerformError.getMatchingError(error))
        }
      }

      override fun onStopped() {
        if (listener is OnStopListener) {
          listener.onStopped()
        }
      }
    }
  }

  fun isPersonalized(): Boolean {
    return NetPerformContext.isPersonalized()
  }

  fun isDisabledRemotely(): Boolean {
    return NetPerformContext.isDisabledRemotely()
  }

  fun isAutoSpeedTestEnabled(): Boolean {
    return NetPerformContext.isAutoSpeedTestEnabled()
  }

  fun enableAutoSpeedTest(): Boolean {
    return NetPerformContext.enableAutoSpeedTest()
  }

  fun disableAutoSpeedTest(): Boolean {
    return NetPerformContext.disableAutoSpeedTest()
  }

  /**
   * Uses its own adapter instead of mapToNetPerformStateListener, because this callback type has a
   * different shape. A nullable SDK error goes straight into getMatchingError.
   */
  fun resetUserId(listener: UserIdChangeListener) {
    NetPerformContext.resetUserId(object : NetPerformContext.UserIdChangeListener {
      override fun onError(error: NetPerformContext.UserIdChangeListener.Error?) {
        listener.onError(UserIdChangeListener.Error.getMatchingError(error))
      }

      override fun onUserIDChanged(userId: String) {
        listener.onUserIDChanged(userId)
      }
    })
  }

  fun updateComponentInfo(netperformComponentVersion: String, versionCode: Int) {
    NetPerformComponent.updateComponentInfo(netperformComponentVersion, versionCode)
  }

  fun getRequiredPermissionsNotGranted(): Array<String> {
    return NetPerformContext.Permissions.getRequiredPermissionsNotGranted()
  }

  fun hasRequiredPermissionsGranted(): Boolean {
    return NetPerformContext.Permissions.hasRequiredPermissionsGranted()
  }

  fun getUsageAccessState(): NetPerformContext.Permissions.UsageAccessState {
    return NetPerformContext.Permissions.getUsageAccessState()
  }

  /**
   * Reuses the state adapter, so the listener gets onPersonalizationUpdated plus any other
   * callbacks whose interfaces it also implements.
   */
  fun updatePhoneNumber(listener: OnPersonalizedUpdated, phoneNumber: String) {
    NetPerformContext.updatePhoneNumber(mapToNetPerformStateListener(listener), phoneNumber)
  }

  fun resetAllCounters() {
    // Acts on the NetPerformData instance returned by getInstance, not on the stored context.
    NetPerformData.getInstance().resetAllCounters()
  }

  /**
   * Passes DataCollector's Boolean result through unchanged.
   */
  fun addCustomDataToNextMessage(key: String, value: String): Boolean {
    return DataCollector.addCustomDataToNextMessage(key, value)
  }

  fun isCustomDataCollectionEnabled(): Boolean {
    return DataCollector.isCustomDataCollectionEnabled()
  }
}
