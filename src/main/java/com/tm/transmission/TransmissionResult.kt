package com.tm.transmission

/**
 * The outcome of sending a message: the server's answer on success, the reason otherwise.
 */
class TransmissionResult(val isSuccess: Boolean, val message: String)
