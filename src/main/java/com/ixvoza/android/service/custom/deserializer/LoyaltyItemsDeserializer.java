/*
 * Decodes a loyalty items reply into a LoyaltyItemsContainer that wraps either an ErrorResponse or
 * an array of LoyaltyItemResponse. deserialize searches the serialized JSON for "error-codes"
 * first and accepts only an array as a successful reply. createConverterFactory registers the
 * adapter with a new Gson for Retrofit.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.LoyaltyItemsContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.LoyaltyItemResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class LoyaltyItemsDeserializer implements JsonDeserializer<LoyaltyItemsContainer> {

    /**
     * Each call builds its own Gson, and nested types use reflective binding.
     */
    public static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(LoyaltyItemsContainer.class, new LoyaltyItemsDeserializer())
                .create());
    }

    @Override
    public LoyaltyItemsContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // The marker may sit in a key or a value at any depth, and finding it decides the branch
        // before the shape is considered.
        if (json.toString().contains("error-codes")) {
            return new LoyaltyItemsContainer((ErrorResponse) context.deserialize(json, ErrorResponse.class));
        } else if (json.isJsonArray()) {
            // An empty array yields an empty item array.
            return new LoyaltyItemsContainer((LoyaltyItemResponse[]) context.deserialize(json.getAsJsonArray(), LoyaltyItemResponse[].class));
        }
        // Thrown for objects, primitives and null without the marker.
        throw new JsonParseException("Check LoyaltyItemsDeserializer for issues");
    }
}
