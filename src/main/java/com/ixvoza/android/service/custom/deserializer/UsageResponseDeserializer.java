/*
 * Reads a usage reply into a UsageResponseContainer that holds either an ErrorResponse or an array
 * of GetUsageResponse, and builds a Retrofit converter factory with it. Unlike the object-based
 * readers beside it, the success case here needs a top-level JSON array; a plain object without
 * error-codes throws JsonParseException.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.UsageResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetUsageResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class UsageResponseDeserializer implements JsonDeserializer<UsageResponseContainer> {

    // Build converter factory
    public static GsonConverterFactory createConverterFactory() {

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(UsageResponseContainer.class, new UsageResponseDeserializer())
                .create();

        return GsonConverterFactory.create(gson);
    }

    @Override
    public UsageResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // The error check runs before the array check, so an array whose text includes error-codes
        // is treated as an error reply.
        if (json.toString().contains("error-codes")) {

            return new UsageResponseContainer((ErrorResponse) context.deserialize(json, ErrorResponse.class));

        } else if (json.isJsonArray()) {
            // Each array element becomes one GetUsageResponse: a body of two objects gives a
            // two-element array, and an empty array gives a zero-length one.
            return new UsageResponseContainer((GetUsageResponse[]) context.deserialize(json.getAsJsonArray(), GetUsageResponse[].class));
        }

        // if we didn't get an array, something went wrong
        throw new JsonParseException("Check UsageResponse for issues");
    }

}
