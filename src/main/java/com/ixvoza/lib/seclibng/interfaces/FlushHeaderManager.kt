package com.ixvoza.lib.seclibng.interfaces

/**
 * subjectRegion and carrierName are nullable and every other value is non-null, so header building
 * must handle those two. height and width carry an orientation prefix, e.g. "portrait:480", rather
 * than a bare number. cpuInfo is a map, not a single string.
 */
interface FlushHeaderManager {
    /** Returns the Mobile Country Code. */
    fun getMcc(): String
    /** Returns the Mobile Network Code. */ // e.g: '00'.
    fun getMnc(): String
    /** Returns the network Name. */          // e.g: 'WiFi' or 'Mobile'.
    fun getNetworkBearer(): String
    /** Returns the height of the device screen formatted as a string. */      // e.g: 'portrait:480' or 'landscape:480'
    fun getHeight(): String
    /** Returns the width of the device screen formatted as a string. */     // e.g: 'portrait:800' or 'landscape:800'
    fun getWidth(): String
    /** Returns the geographic region of the SIM */
    fun getSubjectRegion(): String? // e.g.: Eg

    /** Returns the OS version of the device. */
    fun getOsVersion(): String           // e.g.: android OS 28.
    /** Returns the Name of the device operating system. */
    fun getOsName(): String              // e.g.: android.

    /** Returns the Tracesource Version.*/
    fun getTracesourceVersion(): String

    /** Returns the Application user agent. */  // dalvik/2.1.0 (Linux; U; Android 10; sdk_gphone_x86_64 Build/QSR1.191030.002).
    fun getUserAgent(): String
    fun getNetworkTypeName(): String
    fun getLocale(): String
    fun getClientVersion(): String
    /** Returns the Application name. */
    fun getApplicationName(): String
    /** Returns the subject id. */
    fun getSubjectId(): String
    /** Returns the **INSTALL ID**, a unique install ID. */
    fun getInstallId(): String
    /** Returns the mobile platform, e.g.: Android 28. */
    fun getPlatform(): String
    /** Returns the carrier/telcom name. */
    fun getCarrierName(): String?
    /** Get the Model And Processor details (e.g: sdk_gphone_x86_64 Build/QSR1.191030.002). */
    fun getCpuInfo(): Map<String, String>
}
