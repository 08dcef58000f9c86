package com.lanberio.runtime.interfaces

interface AudioProvider {
    val mode: Int
    fun setStreamVolume(streamType: Int, index: Int, flags: Int)
}
