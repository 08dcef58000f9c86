/*
 * Reports the device manufacturer, which is read once when the object is built, and the running
 * SDK level, which is read on each call.
 */
package com.lanberio.runtime

import android.os.Build
import com.lanberio.runtime.interfaces.DeviceInfoProvider

class DeviceInfo : DeviceInfoProvider {

    private val manufacturer: String = Build.MANUFACTURER

    override fun getManufacturer(): String {
        return manufacturer
    }

    override fun getSdkVersion(): Int {
        return Build.VERSION.SDK_INT
    }
}
