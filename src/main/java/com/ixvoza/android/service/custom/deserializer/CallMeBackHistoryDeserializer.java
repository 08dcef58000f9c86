/*
 * Decodes a call-me-back history body into its container: marked text gives an error, and an
 * unmarked array gives a history array. createConverterFactory registers this deserializer for the
 * container class on a fresh Gson and wraps it for Retrofit, which then routes each response of
 * that type through deserialize.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.CallMeBackHistoryResponseContainer;
import com.ixvoza.android.service.responses.CallMeBackHistoryResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class CallMeBackHistoryDeserializer implements JsonDeserializer<CallMeBackHistoryResponseContainer> {

    /**
     * Builds a converter factory that uses this deserializer for the container type.
     */
    public static GsonConverterFactory createConverterFactory() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CallMeBackHistoryResponseContainer.class, new CallMeBackHistoryDeserializer())
                .create();
        return GsonConverterFactory.create(gson);
    }

    @Override
    public CallMeBackHistoryResponseContainer deserialize(JsonElement je, Type type, JsonDeserializationContext jdc)
            throws JsonParseException {

        // The substring test runs on the whole serialized element, so a marker inside any history
        // item's value also routes the body here.
        if (je.toString().contains("error-codes")) {
            // Passes the element as is, so the error branch accepts an object or an array.
            return new CallMeBackHistoryResponseContainer((ErrorResponse) jdc.deserialize(je, ErrorResponse.class));
        }
        else if (je.isJsonArray()) {
            // Each JSON item becomes one history entry: [{...},{...}] gives an array of length 2,
            // and [] gives a zero-length array.
            return new CallMeBackHistoryResponseContainer((CallMeBackHistoryResponse[]) jdc.deserialize(je.getAsJsonArray(), CallMeBackHistoryResponse[].class));
        }

        // An unmarked object or primitive falls through to this exception.
        throw new JsonParseException("Check CallMeBackHistoryDeserializer for issues");
    }
}
