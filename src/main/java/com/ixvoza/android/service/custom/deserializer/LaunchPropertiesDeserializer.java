/*
 * Decodes the launch properties reply into a LaunchPropertiesContainer that holds either an
 * ErrorResponse or a LaunchPropertiesResponse. On success the container also receives the original
 * JsonElement. The branch is chosen by searching the serialized text for "error-codes" and then
 * requiring an object. createConverterFactory exposes the adapter to Retrofit.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.LaunchPropertiesContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.LaunchPropertiesResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class LaunchPropertiesDeserializer implements JsonDeserializer<LaunchPropertiesContainer> {

    /**
     * Builds a fresh Gson that registers only this container adapter.
     */
    public static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(LaunchPropertiesContainer.class, new LaunchPropertiesDeserializer())
                .create());
    }

    @Override
    public LaunchPropertiesContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The text match runs before the shape check, so an object that carries the marker never
        // reaches the success branch.
        if (json.toString().contains("error-codes")) {
            return new LaunchPropertiesContainer((ErrorResponse) context.deserialize(json, ErrorResponse.class));
        } else if (json.isJsonObject()) {
            // The container gets both the bound response and the untouched tree, unlike the error
            // branch, which gets only the ErrorResponse.
            return new LaunchPropertiesContainer((LaunchPropertiesResponse) context.deserialize(json.getAsJsonObject(), LaunchPropertiesResponse.class), json);
        }
        // Thrown for arrays, primitives and null without the marker.
        throw new JsonParseException("Check DashboardResponseDeserializer for issues");
    }
}
