/*
 * Exposes the VFGNetPerform facade to JavaScript as the React Native module "NetPerformContext".
 * Query methods resolve the promise at once with the facade's return value. Start, stop,
 * personalization and user-id calls instead pass the SDK a listener object that captures the
 * promise: its success callback resolves it and its error callback rejects it through
 * rejectNetPerformError. The two init methods take either an environment key or a config file, and
 * a bad environment key throws rather than using a promise.
 */
package com.ixvoza.react.netperform

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class NetPerformContextModule internal constructor(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    @ReactMethod
    fun initNetperform(netPerformEnvironment: String) {
        // getEnvironmentForKey returns null for a key it does not recognise, which leads to the
        // throw below.
        val environment = VFGNetPerform.Environment.getEnvironmentForKey(netPerformEnvironment)
        if (environment !=null) {
            VFGNetPerform.init(reactContext, environment)
        } else {

            // This method takes no promise, so the failure reaches the bridge as a thrown
            // exception, not a rejected promise.
            throw IllegalArgumentException(
                    netPerformEnvironment + " is an invalid value. Value must be PRE_PROD_ENVIRONMENT or PROD_ENVIRONMENT")
        }
    }

    @ReactMethod
    @Throws(Exception::class)
    fun initNetperformWithConfigFile(configFile: String, enableDeveloperLogging: Boolean) {
        // Initialises from a config file plus a logging flag instead of an environment key. Any
        // exception from the SDK propagates to the bridge.
        VFGNetPerform.init(reactContext, configFile, enableDeveloperLogging)
    }

    @ReactMethod
    @Throws(Exception::class)
    fun enableDeveloperLogging(isLoggingEnabled: Boolean) {
        VFGNetPerform.enableDeveloperLogging(isLoggingEnabled)
    }

    @ReactMethod
    fun isDataCollectionActive(promise: Promise) {
        promise.resolve(VFGNetPerform.isDataCollectionActive())
    }

    @ReactMethod
    fun isOptedIn(promise: Promise) {
        promise.resolve(VFGNetPerform.isOptedIn())
    }

    @ReactMethod
    fun start(promise: Promise) {
        // The promise is settled by whichever listener callback the SDK invokes: true on start, or
        // a rejection built from the NetPerformError.
        VFGNetPerform.start(object : OnStartListener {
            override fun onStarted() {
                promise.resolve(true)
            }

            override fun onError(error: NetPerformError?) {
                rejectNetPerformError(promise, error)
            }
        })
    }

    @ReactMethod
    fun stop(promise: Promise) {
        VFGNetPerform.stop(object : OnStopListener {
            override fun onStopped() {
                promise.resolve(true)
            }

            override fun onError(error: NetPerformError?) {
                rejectNetPerformError(promise, error)
            }
        })
    }

    @ReactMethod
    fun startPersonalized(msisdn: String, promise: Promise) {
        // The listener comes first and the msisdn second, the reverse of the JS argument order.
        VFGNetPerform.startPersonalized(object : OnPersonalizedStartListener {
            override fun onPersonalizedStarted() {
                promise.resolve(true)
            }

            override fun onError(error: NetPerformError?) {
                rejectNetPerformError(promise, error)
            }

        }, msisdn)
    }

    @ReactMethod
    fun stopPersonalized(regenerateUserId: Boolean, promise: Promise) {
        // regenerateUserId is forwarded unchanged to the SDK.
        VFGNetPerform.stopPersonalized(object : OnPersonalizedStopListener {
            override fun onPersonalizedStopped() {
                promise.resolve(true)
            }

            override fun onError(error: NetPerformError?) {
                rejectNetPerformError(promise, error)
            }

        }, regenerateUserId)
    }

    @ReactMethod
    fun isPersonalized(promise: Promise) {
        promise.resolve(VFGNetPerform.isPersonalized())
    }

    @ReactMethod
    fun isDisabledRemotely(promise: Promise) {
        promise.resolve(VFGNetPerform.isDisabledRemotely())

    }

    @ReactMethod
    fun resetUserId(promise: Promise) {
        VFGNetPerform.resetUserId(object : UserIdChangeListener {
            override fun onUserIDChanged(userId: String) {
                promise.resolve(userId)
            }

            // A null error gives a rejection with code "error" and a null message.
            override fun onError(error: UserIdChangeListener.Error?) {
                promise.reject("error", error?.name)
            }
        })
    }

    /**
     * Kotlin's toString on a null error yields "null". For MISSING_PERMISSIONS the code is
     * "MISSING_PERMISSIONS" and the message is "An error has occurred: MISSING_PERMISSIONS".
     */
    internal fun rejectNetPerformError(promise: Promise, error: NetPerformError?) {
        promise.reject(error.toString(), "An error has occurred: $error")
    }

    @ReactMethod
    fun isAutoSpeedTestEnabled(promise: Promise) {
        promise.resolve(VFGNetPerform.isAutoSpeedTestEnabled())
    }

    @ReactMethod
    fun enableAutoSpeedTest(promise: Promise) {
        promise.resolve(VFGNetPerform.enableAutoSpeedTest())
    }

    @ReactMethod
    fun disableAutoSpeedTest(promise: Promise) {
        promise.resolve(VFGNetPerform.disableAutoSpeedTest())
    }

    @ReactMethod
    fun updatePhoneNumber(phoneNumber: String, promise: Promise) {
        // OnPersonalizedUpdated has no error callback, so this promise is only ever resolved, and
        // it stays pending if the SDK never calls back.
        VFGNetPerform.updatePhoneNumber(object: OnPersonalizedUpdated {
            override fun onPersonalizationUpdated() {
                promise.resolve(true)
            }

        },phoneNumber)
    }

    /**
     * Checks the enabled flag first and rejects with separate codes for "disabled" and "not
     * added". addCustomDataToNextMessage below skips the check and resolves the raw boolean.
     */
    @ReactMethod
    fun addCustomMessage(key: String, value: String, promise: Promise) {
        if (VFGNetPerform.isCustomDataCollectionEnabled()) {
            val customDataAdded = VFGNetPerform.addCustomDataToNextMessage(key,value)
            if(customDataAdded){
                promise.resolve(customDataAdded)
            }else{
                promise.reject("Add custom data status","can not add custom data to next message")
            }
        } else {
            promise.reject("custom data collection status ","Custom data needs to be enabled by the NetPerform SDK")
        }
    }

    @ReactMethod
    fun isCustomDataCollectionEnabled(promise: Promise) {
        promise.resolve(VFGNetPerform.isCustomDataCollectionEnabled())
    }

    @ReactMethod
    fun addCustomDataToNextMessage(key: String, value: String, promise: Promise) {
        promise.resolve(VFGNetPerform.addCustomDataToNextMessage(key, value))
    }


    /**
     * JavaScript looks up the module by this name.
     */
    override fun getName(): String {
        return "NetPerformContext"
    }

}
