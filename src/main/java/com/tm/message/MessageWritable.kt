/*
 * Lets a type write nested key{value} elements through MessageBuilder.add.
 */
package com.tm.message

/**
 * An object that writes its fields into a message.
 */
interface MessageWritable {
    fun writeTo(message: MessageBuilder)
}
