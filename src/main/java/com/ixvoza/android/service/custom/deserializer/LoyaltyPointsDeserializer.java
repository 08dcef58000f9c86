/*
 * Converts a loyalty points reply into a LoyaltyPointsContainer that holds either an ErrorResponse
 * or a LoyaltyPointsResponse. deserialize gives priority to the text search for "error-codes" and
 * then requires a JSON object. createConverterFactory makes the adapter available to Retrofit
 * through a dedicated Gson.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.LoyaltyPointsContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.LoyaltyPointsResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class LoyaltyPointsDeserializer implements JsonDeserializer<LoyaltyPointsContainer> {

    /**
     * A new Gson instance is built on every call, with this adapter as its only registration.
     */
    public static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(LoyaltyPointsContainer.class, new LoyaltyPointsDeserializer())
                .create());
    }

    @Override
    public LoyaltyPointsContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Because this search runs first, a points object that also contains an "error-codes"
        // entry is read as an error.
        if (json.toString().contains("error-codes")) {
            // Passes the element in its original shape.
            return new LoyaltyPointsContainer((ErrorResponse) context.deserialize(json, ErrorResponse.class));
        } else if (json.isJsonObject()) {
            return new LoyaltyPointsContainer((LoyaltyPointsResponse) context.deserialize(json.getAsJsonObject(), LoyaltyPointsResponse.class));
        }
        // Thrown for arrays, primitives and null that lack the marker.
        throw new JsonParseException("Check LoyaltyPointsDeserializer for issues");
    }
}
