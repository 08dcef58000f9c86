package com.ixvoza.lib.seclibng.interfaces

/**
 * subjectRegion and carrierName are nullable and every other value is non-null, so header building
 * must handle those two. height and width carry an orientation prefix, e.g. "portrait:480", rather
 * than a bare number. cpuInfo is a map, not a single string.
 */
interface FlushHeaderManager {
    /** Returns the Mobile Country Code. */
    val mcc: String
    /** Returns the Mobile Network Code. */ // e.g: '00'.
    val mnc: String
    /** Returns the network Name. */          // e.g: 'WiFi' or 'Mobile'.
    val networkBearer: String
    /** Returns the height of the device screen formatted as a string. */      // e.g: 'portrait:480' or 'landscape:480'
    val height: String
    /** Returns the width of the device screen formatted as a string. */     // e.g: 'portrait:800' or 'landscape:800'
    val width: String
    /** Returns the geographic region of the SIM */
    val subjectRegion: String? // e.g.: Eg

    /** Returns the OS version of the device. */
    val osVersion: String           // e.g.: android OS 28.
    /** Returns the Name of the device operating system. */
    val osName: String              // e.g.: android.

    /** Returns the Tracesource Version.*/
    val tracesourceVersion: String

    /** Returns the Application user agent. */  // dalvik/2.1.0 (Linux; U; Android 10; sdk_gphone_x86_64 Build/QSR1.191030.002).
    val userAgent: String
    val networkTypeName: String
    val locale: String
    val clientVersion: String
    /** Returns the Application name. */
    val applicationName: String
    /** Returns the subject id. */
    val subjectId: String
    /** Returns the **INSTALL ID**, a unique install ID. */
    val installId: String
    /** Returns the mobile platform, e.g.: Android 28. */
    val platform: String
    /** Returns the carrier/telcom name. */
    val carrierName: String?
    /** Get the Model And Processor details (e.g: sdk_gphone_x86_64 Build/QSR1.191030.002). */
    val cpuInfo: Map<String, String>
}
