/*
 * Serializes an Event to protobuf bytes and seals them with a Tink AEAD, and decryption reverses
 * both steps.
 */
package com.ixvoza.lib.seclibng.utils

import com.google.crypto.tink.Aead
import com.ixvoza.lib.seclibng.models.Event
import kotlinx.serialization.protobuf.ProtoBuf

internal class SecurityUtil(private val aead: Aead) {

    fun encryptData(event: Event): ByteArray {
        val input = ProtoBuf.encodeToByteArray(Event.serializer(), event)
        // The associated data is null, so decryption must also pass null.
        return aead.encrypt(input, null)
    }

    fun decryptData(encryptedData: ByteArray): Event {
        var decryptedInput = encryptedData
        // An empty array skips decryption and is decoded as protobuf directly.
        if (decryptedInput.isNotEmpty()) {
            decryptedInput = aead.decrypt(decryptedInput, null)
        }
        return ProtoBuf.decodeFromByteArray(Event.serializer(), decryptedInput)
    }
}
