/*
 * Turns the JSON from the in-app migration call into a container that holds either an error
 * response or an array of migration responses. It also supplies a Retrofit converter factory whose
 * Gson routes that container type through this deserializer. The error branch is picked by a text
 * search before any shape check, so an error object is never rejected for not being an array.
 */
package com.ixvoza.android.service.custom.deserializer

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.ixvoza.android.service.custom.container.InAppMigrationResponseContainer
import com.ixvoza.android.service.responses.ErrorResponse
import com.ixvoza.android.service.responses.InAppMigrationResponse
import java.lang.reflect.Type
import retrofit2.converter.gson.GsonConverterFactory

class InAppMigrationDeserializer : JsonDeserializer<InAppMigrationResponseContainer> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): InAppMigrationResponseContainer {
        // The search covers the whole serialized element, so the key matches at any depth. For
        // example, {"error-codes":[...]} yields an ErrorResponse.
        val errors = json.toString().contains("error-codes")
        if (errors) {
            val response = context?.deserialize<ErrorResponse>(
                json?.asJsonObject,
                ErrorResponse::class.java
            ) as ErrorResponse
            return InAppMigrationResponseContainer(response)
        }
        // Any payload without the error key must be a JSON array. A plain object fails here with
        // JsonParseException.
        if (!json!!.isJsonArray) {
            throw JsonParseException("Check Deserializer for issues")
        }
        // Elements are nullable because Gson yields null for JSON null entries. For example,
        // [{...}, null] gives two elements, the second null.
        val responses = context!!.deserialize<Array<InAppMigrationResponse?>>(
            json.asJsonArray,
            Array<InAppMigrationResponse>::class.java
        ) as Array<InAppMigrationResponse?>
        return InAppMigrationResponseContainer(responses)
    }

    companion object {
        /**
         * Only the container type is registered. serializeNulls changes only how nulls are
         * written, not how this reading path works.
         */
        @JvmStatic
        fun createConverterFactory(): GsonConverterFactory = GsonConverterFactory.create(
            GsonBuilder()
                .registerTypeAdapter(
                    InAppMigrationResponseContainer::class.java,
                    InAppMigrationDeserializer()
                )
                .serializeNulls()
                .create()
        )
    }
}
