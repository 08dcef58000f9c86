/*
 * Converts a call-me-back request's response body into its container. If the body's text contains
 * the marker, it yields an error. An unmarked JSON object yields a CallMeBackResponse.
 * createConverterFactory installs this deserializer on a new Gson for the container class, and
 * Retrofit uses the result to parse responses.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.CallMeBackResponseContainer;
import com.ixvoza.android.service.responses.CallMeBackResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class CallMeBackResponseDeserializer implements JsonDeserializer<CallMeBackResponseContainer> {
    /**
     * Builds a separate Gson for each call, so each factory has its own deserializer instance; the
     * deserializer keeps no state.
     */
    public static GsonConverterFactory createConverterFactory(){
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CallMeBackResponseContainer.class, new CallMeBackResponseDeserializer())
                .create();

        return GsonConverterFactory.create(gson);
    }



    @Override
    public CallMeBackResponseContainer deserialize(final JsonElement je, final Type type, final JsonDeserializationContext jdc)
            throws JsonParseException {

        // Whole-text search, so the marker anywhere selects the error branch.
        if (je.toString().contains("error-codes")) {
            // The element goes to the context unchanged, so the error shape is left to Gson's
            // default mapping of ErrorResponse.
            return new CallMeBackResponseContainer((ErrorResponse) jdc.deserialize(je, ErrorResponse.class));
        } else if ( je.isJsonObject()) {
            // Only an unmarked object reaches this branch.
            return new CallMeBackResponseContainer((CallMeBackResponse) jdc.deserialize(je.getAsJsonObject(),
                    CallMeBackResponse.class));
        }

        // Reached when the body is unmarked and is an array or a primitive.
        throw new JsonParseException("Check CallMeBackResponseDeserializer for issues");
    }
}
