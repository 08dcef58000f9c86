/*
 * Turns the JSON from the mystery box call into a container that holds either an error response or
 * a single mystery box response. It also supplies a Retrofit converter factory whose Gson uses
 * this deserializer for that container type. A text search for the error key decides the branch
 * before any shape check.
 */
package com.ixvoza.android.service.custom.deserializer

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.ixvoza.android.service.custom.container.MysteryBoxResponseContainer
import com.ixvoza.android.service.responses.ErrorResponse
import com.ixvoza.android.service.responses.MysteryBoxResponse
import java.lang.reflect.Type
import retrofit2.converter.gson.GsonConverterFactory

class MysteryBoxDeserializer : JsonDeserializer<MysteryBoxResponseContainer> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MysteryBoxResponseContainer {
        // The match is on the whole serialized text, so the key counts wherever it appears, nested
        // or not.
        return if (json.toString().contains("error-codes")) {
            val genericResponse = context?.deserialize<ErrorResponse>(
                json?.asJsonObject,
                ErrorResponse::class.java
            ) as ErrorResponse
            MysteryBoxResponseContainer(genericResponse)
        } else {
            // A successful payload must be a single JSON object. An array such as [{...}] is
            // rejected here.
            if (!json!!.isJsonObject) throw JsonParseException("Check Deserializer for issues")
            val genericResponse = context?.deserialize<MysteryBoxResponse>(
                json.asJsonObject,
                MysteryBoxResponse::class.java
            ) as MysteryBoxResponse
            MysteryBoxResponseContainer(genericResponse)
        }
    }

    companion object {
        /**
         * Only this container type is registered. Other types read through the same Gson use its
         * default reflective mapping.
         */
        @JvmStatic
        fun createConverterFactory(): GsonConverterFactory = GsonConverterFactory.create(
            GsonBuilder()
                .registerTypeAdapter(
                    MysteryBoxResponseContainer::class.java,
                    MysteryBoxDeserializer()
                )
                .serializeNulls()
                .create()
        )
    }
}
