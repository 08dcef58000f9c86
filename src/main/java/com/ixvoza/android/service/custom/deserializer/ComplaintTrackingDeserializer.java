/*
 * Decodes a complaint-tracking body into its container. A marked body becomes an ErrorResponse,
 * and an unmarked JSON array becomes an array of tracking entries. createConverterFactory
 * registers this deserializer for the container class and wraps the Gson for Retrofit, which calls
 * deserialize for each response of that type.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.ComplaintTrackingResponseContainer;
import com.ixvoza.android.service.responses.ComplaintTrackingResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class ComplaintTrackingDeserializer implements JsonDeserializer<ComplaintTrackingResponseContainer> {

    /**
     * Builds a converter factory that uses this deserializer for the container type.
     */
    public static GsonConverterFactory createConverterFactory() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ComplaintTrackingResponseContainer.class, new ComplaintTrackingDeserializer())
                .create();
        return GsonConverterFactory.create(gson);
    }


    @Override
    public ComplaintTrackingResponseContainer deserialize(final JsonElement je, final Type type, final JsonDeserializationContext jdc)
            throws JsonParseException {

        // The marker test scans the whole serialized text before the shape check, so a marked
        // array never reaches the success branch.
        if (je.toString().contains("error-codes")) {
            // getAsJsonArray requires the marked body to be an array; for a marked object Gson
            // throws IllegalStateException.
            return new ComplaintTrackingResponseContainer((ErrorResponse) jdc.deserialize(je.getAsJsonArray(), ErrorResponse.class));
        } else if (je.isJsonArray()) {
            // One tracking entry per JSON item: a two-item array gives length 2, and [] gives an
            // empty array.
            return new ComplaintTrackingResponseContainer((ComplaintTrackingResponse[]) jdc.deserialize(je.getAsJsonArray(),
                    ComplaintTrackingResponse[].class));
        }

        // Reached by an unmarked object or primitive.
        throw new JsonParseException("Check ComplaintTrackingDeserializer for issues");

    }

}
