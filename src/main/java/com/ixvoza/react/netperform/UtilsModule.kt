/*
 * Gives JavaScript, as the module named Utils, helpers for the Android system. It opens the Wi-Fi,
 * usage access and location settings screens, reports whether location services are on, checks
 * which packages are installed, and fetches an app icon as Base64 PNG text. Screens started from
 * the application context carry FLAG_ACTIVITY_NEW_TASK because there is no activity task to join,
 * while openDataUsageAccess uses the current activity. Results reach JavaScript through promises,
 * except in openDataUsageAccess, which reports through a callback.
 */
package com.ixvoza.react.netperform

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.util.Base64
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableNativeArray
import java.io.ByteArrayOutputStream

class UtilsModule internal constructor(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return "Utils"
  }

  @ReactMethod
  fun openWifiSettings () {
    val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    reactContext.startActivity(intent)
  }

  @ReactMethod
  fun openDataUsageAccess(cb: Callback) {
    // The callback gets false when no activity is in front, true once the settings screen starts,
    // or the exception message if starting fails.
    val activity = currentActivity

    if (activity == null) {
      cb.invoke(false)
      return
    }

    try {
      val appIntent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      activity.startActivity(appIntent)
      cb.invoke(true)
    } catch (e: java.lang.Exception) {
      cb.invoke(e.message)
    }
  }

  @ReactMethod
  fun IsLocationServicesEnabled(promise: Promise) {
    try {
      val context = reactApplicationContext
      // API 28 and later ask LocationManager directly. Older versions read the secure
      // LOCATION_MODE setting, which defaults to off when missing, so any other mode counts as
      // enabled.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        promise.resolve(locationManager.isLocationEnabled)
      } else {
        val locationMode = Settings.Secure.getInt(
          context.contentResolver,
          Settings.Secure.LOCATION_MODE,
          Settings.Secure.LOCATION_MODE_OFF
        )
        promise.resolve(locationMode != Settings.Secure.LOCATION_MODE_OFF)
      }
    } catch (e: java.lang.Exception) {
      promise.reject("error", "Failed to get location settings")
    }
  }

  @ReactMethod
  fun openLocationSettings(promise: Promise) {
    try {
      val locationIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
      locationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      // Tries the location source screen first and falls back to security settings, starting each
      // only if some activity resolves it. If neither resolves, or starting throws, the promise
      // rejects.
      if (isValidIntent(reactContext, locationIntent)) {
        reactContext.startActivity(locationIntent)
        promise.resolve(true)
        return
      }
      val securityIntent = Intent(Settings.ACTION_SECURITY_SETTINGS)
      securityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      if (isValidIntent(reactContext, securityIntent)) {
        reactContext.startActivity(securityIntent)
        promise.resolve(true)
        return
      }
    } catch (ignored: java.lang.Exception) {
      // ignored
    }
    promise.reject("error", "Failed to open location settings")
  }

  private fun isValidIntent(context: Context, intent: Intent): Boolean {
    return context.packageManager.queryIntentActivities(intent, 0).size > 0
  }

  @ReactMethod
  fun filterAndReturnInstalledPackages(packagesList: ReadableArray, promise: Promise) {
    val installedPackages = WritableNativeArray()

    // Each element is turned into text with toString, so names should arrive as strings; a
    // JavaScript number such as 5 comes through as a Double and is checked as "5.0". Input order
    // and duplicates are kept.
    for (packageName in packagesList.toArrayList()) {
      if (isPackageInstalled(packageName.toString())) {
        installedPackages.pushString(packageName.toString())
      }
    }

    promise.resolve(installedPackages)
  }

  @ReactMethod
  fun isPackageInstalled(packageName: String, promise: Promise) {
    promise.resolve(isPackageInstalled(packageName))
  }

  private fun isPackageInstalled(packageName: String): Boolean {
    try {
      // getPackageInfo throws NameNotFoundException for a package the package manager cannot see,
      // and that is read as not installed.
      reactContext.packageManager.getPackageInfo(packageName, 0)
      return true
    } catch (e: PackageManager.NameNotFoundException) {
      // Package not found
    }
    return false
  }

  @ReactMethod
  fun getPackageIcon(packageName: String, promise: Promise) {
    try {
      val packageManager = reactContext.packageManager
      val icon = packageManager.getApplicationIcon(packageName)

      val value = bitmapToBase64(drawableToBitmap(icon))
      promise.resolve(value)
    } catch (ignore: PackageManager.NameNotFoundException) {
      // An unknown package resolves with an empty string rather than rejecting.
      promise.resolve("")
    }
  }

  private fun drawableToBitmap(drawable: Drawable): Bitmap {
    if (drawable is BitmapDrawable) {
      return drawable.bitmap
    }

    // Drawables without an intrinsic size report -1, so each side falls back to 1 pixel; a
    // ColorDrawable, for example, becomes a 1×1 bitmap.
    val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
    val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)

    return bitmap
  }

  private fun bitmapToBase64(bitmap: Bitmap): String {
    val byteArrayOutputStream = ByteArrayOutputStream()
    // PNG is lossless, so the quality value 100 has no effect, and Base64.DEFAULT wraps the output
    // with line breaks.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
    val byteArray = byteArrayOutputStream.toByteArray()
    return Base64.encodeToString(byteArray, Base64.DEFAULT)
  }
}
