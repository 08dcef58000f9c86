/*
 * Decodes a prepaid account reply into a PrepaidAccountResponseContainer that carries either an
 * ErrorResponse or a PrepaidAccountResponse. The branch is chosen by a text search for
 * "error-codes" and then by a check that the JSON is an object. createConverterFactory builds the
 * Gson converter that Retrofit uses to reach this adapter.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.PrepaidAccountResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.PrepaidAccountResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class PrepaidAccountResponseDeserializer implements JsonDeserializer<PrepaidAccountResponseContainer> {

    /**
     * Each call returns a factory over its own Gson, which has this adapter as its only
     * registration.
     */
    public static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(PrepaidAccountResponseContainer.class, new PrepaidAccountResponseDeserializer())
                .create());
    }

    @Override
    public PrepaidAccountResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A substring search over the whole serialized tree: an account object that contains the
        // marker anywhere, even in a string value, is read as an error.
        if (json.toString().contains("error-codes")) {
            // getAsJsonObject needs the error payload to be a JSON object.
            return new PrepaidAccountResponseContainer((ErrorResponse) context.deserialize(json.getAsJsonObject(), ErrorResponse.class));
        } else if (json.isJsonObject()) {
            return new PrepaidAccountResponseContainer((PrepaidAccountResponse) context.deserialize(json.getAsJsonObject(), PrepaidAccountResponse.class));
        }
        // Thrown for arrays, primitives and null without the marker.
        throw new JsonParseException("Check Deserializer for issues");
    }
}
