package com.lanberio.runtime.interfaces

interface DeviceInfoProvider {
    fun getManufacturer(): String
    fun getSdkVersion(): Int
}
