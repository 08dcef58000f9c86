/*
 * A TLS version of TimedSocket. It creates sockets from the default SSL socket factory and runs
 * the handshake, recording its start and completion times in timings. Its default port is 443.
 */
package com.tm.speedtest.utils

import com.tm.apis.TimeSource
import java.net.Socket
import java.net.URL
import javax.net.ssl.HandshakeCompletedEvent
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

internal class SslHttpConnection : TimedSocket {

    constructor(url: URL) : super(url)

    constructor(netURL: URL, timeout: Int) : super(netURL, timeout)

    override fun createSocket2(): Socket {
        return SSLSocketFactory.getDefault().createSocket() as SSLSocket
    }

    @Throws(HandshakeException::class)
    override fun startHandshake2(socket: Socket) {
        try {
            (socket as SSLSocket).addHandshakeCompletedListener { event -> onHandshakeCompleted(event) }
            timings.setHandshakeStartTs(TimeSource.currentTimeMillis())
            (socket as SSLSocket).startHandshake()
        } catch (e: Exception) {
            // Any failure, including a failed cast, is rethrown as HandshakeException carrying
            // only the original message.
            throw HandshakeException(e.message)
        }
    }

    override fun reset() {
        super.reset()
        // After a reset, -1 marks both handshake times as unset.
        timings.setHandshakeStartTs(-1L)
        timings.setHandshakeStopTs(-1L)
    }

    private fun onHandshakeCompleted(event: HandshakeCompletedEvent) {
        timings.setHandshakeStopTs(TimeSource.currentTimeMillis())
    }

    override val defaultPort: Int
        get() = 443
}
