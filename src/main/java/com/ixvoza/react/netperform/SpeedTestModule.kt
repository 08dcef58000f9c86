/*
 * Bridges the speed test engine to JavaScript as the module named SpeedTest. startSpeedtest builds
 * a fresh SpeedTest with this module as its SpeedTestListener, so the engine's callbacks come back
 * into the listener methods here. Each of those methods packs its arguments into a map tagged with
 * methodName and emits it through ReactSendEvent under that same name. The speedTest field holds
 * the most recently built test, and cancelSpeedtest and the getters act on it. Before the first
 * start, those calls do nothing or resolve null.
 */
package com.ixvoza.react.netperform

import android.webkit.WebView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.ixvoza.netperform.speedtest.SpeedTest
import com.ixvoza.netperform.speedtest.SpeedTestBuilder
import com.ixvoza.netperform.speedtest.SpeedTestListener
import com.ixvoza.netperform.speedtest.result.DataTransferResult
import com.ixvoza.netperform.speedtest.result.PingResult
import com.ixvoza.netperform.speedtest.result.TaskResult

class SpeedTestModule internal constructor(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext), SpeedTestListener {
  /**
   * This field is replaced on each start, so a cancel or getter after a second start reaches only
   * the newest run.
   */
  private var speedTest: SpeedTest? = null

  override fun getName(): String {
    return "SpeedTest"
  }

  /**
   * Returning null gives the engine no WebView, and buildSpeedTest also turns the web page test
   * off.
   */
  override fun getWebView(): WebView? {
    return null
  }

  override fun onSpeedtestDidStart(testId: String) {
    val test: WritableMap = Arguments.createMap()

    test.putString("methodName", "onSpeedtestDidStart")
    test.putString("testId", testId)

    ReactSendEvent.sendEvent(reactContext, "onSpeedtestDidStart", test)
  }

  override fun onSpeedtestDidCancel(msg: String, cancelReason: SpeedTestListener.CancelReason) {
    val test: WritableMap = Arguments.createMap()

    test.putString("methodName", "onSpeedtestDidCancel")
    test.putString("msg", msg)
    test.putString("cancelReason", cancelReason.name)

    ReactSendEvent.sendEvent(reactContext, "onSpeedtestDidCancel", test)
  }

  override fun onSpeedtestTask(taskType: SpeedTest.TaskType, progress: Double, ping: Double) {
    val test: WritableMap = Arguments.createMap()

    test.putString("methodName", "onSpeedtestTask")
    test.putDouble("progress", progress)
    test.putDouble("ping", ping)
    test.putString("taskType", taskType.name)

    ReactSendEvent.sendEvent(reactContext, "onSpeedtestTask", test)
  }

  override fun onSpeedTestDidNotStart(skipReason: SpeedTestListener.SkipReason) {
    val test: WritableMap = Arguments.createMap()

    test.putString("methodName", "onSpeedTestDidNotStart")
    test.putString("skipReason", skipReason.name)

    ReactSendEvent.sendEvent(reactContext, "onSpeedTestDidNotStart", test)
  }

  override fun onSpeedtestTaskDidStart(taskType: SpeedTest.TaskType) {
    val test: WritableMap = Arguments.createMap()

    test.putString("methodName", "onSpeedtestTaskDidStart")
    test.putString("taskType", taskType.name)

    ReactSendEvent.sendEvent(reactContext, "onSpeedtestTaskDidStart", test)
  }

  override fun onSpeedtestTaskDidFinish(
    taskType: SpeedTest.TaskType,
    taskResult: TaskResult
  ) {
    val test: WritableMap = Arguments.createMap()

    test.putString("methodName", "onSpeedtestTaskDidFinish")
    test.putString("taskType", taskType.name)

    // Ping tasks are read as PingResult and report their minimum delay under "ping". Every other
    // task type is read as DataTransferResult and reports "throughput". A null value is sent as an
    // explicit null, so the key is always present for JavaScript.
    if (taskType === SpeedTest.TaskType.PING_HTTP || taskType === SpeedTest.TaskType.PING_ICMP) {
      val pingResult = taskResult as PingResult
      if (pingResult.minDelayMillis != null) {
        test.putDouble("ping", (pingResult.minDelayMillis)!!)
      } else {
        test.putNull("ping")
      }
    } else {
      val dataTransferResult = taskResult as DataTransferResult
      if (dataTransferResult.throughput != null) {
        test.putDouble("throughput", (dataTransferResult.throughput)!!)
      } else {
        test.putNull("throughput")
      }
    }

    ReactSendEvent.sendEvent(reactContext, "onSpeedtestTaskDidFinish", test)
  }

  override fun onSpeedtestDidFinish(speedTestId: String) {
    val test: WritableMap = Arguments.createMap()

    test.putString("methodName", "onSpeedtestDidFinish")
    test.putString("speedTestId", speedTestId)

    ReactSendEvent.sendEvent(reactContext, "onSpeedtestDidFinish", test)
  }

  override fun onSpeedtestServerRequestDidFinish() {
    val test: WritableMap = Arguments.createMap()

    test.putString("methodName", "onSpeedtestServerRequestDidFinish")

    ReactSendEvent.sendEvent(reactContext, "onSpeedtestServerRequestDidFinish", test)
  }

  override fun onSpeedtestServerRequestDidStart() {
    val test: WritableMap = Arguments.createMap()

    test.putString("methodName", "onSpeedtestServerRequestDidStart")

    ReactSendEvent.sendEvent(reactContext, "onSpeedtestServerRequestDidStart", test)
  }

  // region "Exported methods"
  /**
   * Function for initiating speedtest
   */
  @ReactMethod
  fun startSpeedtest() {
    // Every call builds a new SpeedTest before starting it and drops the reference to any earlier
    // one. If build returns null, nothing starts and this module sends no event.
    buildSpeedTest()
    if (speedTest != null) {
      speedTest!!.startSpeedtest()
    }
  }

  /**
   * Function for canceling speedtest
   */
  @ReactMethod
  fun cancelSpeedtest() {
    // Does nothing if no test has been built yet.
    if (speedTest != null) {
      speedTest!!.cancelSpeedtest()
    }
  }

  /**
   * Resolves the promise with the timestamp of the speedtest
   */
  @ReactMethod
  fun getTimestamp(promise: Promise) {
    // The getters pass the engine's values straight to the promise, so before any start speedTest
    // is null and they resolve null.
    promise.resolve(speedTest?.timestamp)
  }

  /**
   * Resolves the promise with the download result
   */
  @ReactMethod
  fun getDLResult(promise: Promise) {
    promise.resolve(speedTest?.dlResult)
  }

  /**
   * Resolves the promise with the upload result
   */
  @ReactMethod
  fun getULResult(promise: Promise) {
    promise.resolve(speedTest?.ulResult)
  }

  /**
   * Resolves the promise with the ping result
   */
  @ReactMethod
  fun getPingResult(promise: Promise) {
    promise.resolve(speedTest?.pingResult)
  }

  /**
   * Resolves the promise with the HTTP ping result
   */
  @ReactMethod
  fun getHttpPingResult(promise: Promise) {
    promise.resolve(speedTest?.httpPingResult)
  }

  // endregion
  private fun buildSpeedTest() {
    // The builder gets the application context and this module as listener, which is what routes
    // engine callbacks into the methods above.
    val speedTestBuilder = SpeedTestBuilder(reactContext.applicationContext, this)
    speedTestBuilder.setWebPageTestEnabled(false)
    speedTest = speedTestBuilder.build()
  }
}
