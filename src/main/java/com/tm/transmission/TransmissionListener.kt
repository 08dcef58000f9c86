package com.tm.transmission

interface TransmissionListener {
    fun onSuccess(result: TransmissionResult)
    fun onFailed(result: TransmissionResult)
}
