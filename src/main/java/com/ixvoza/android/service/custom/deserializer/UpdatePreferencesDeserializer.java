/*
 * Reads a preferences update reply into an UpdatePreferencesListResponseContainer, which holds
 * either an ErrorResponse or an UpdatePreferencesListResponse, and builds a Retrofit converter
 * factory that uses this deserializer. Bodies whose text contains error-codes are read as errors,
 * other objects as preference lists, and any other JSON shape throws JsonParseException.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.UpdatePreferencesListResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.UpdatePreferencesListResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class UpdatePreferencesDeserializer implements JsonDeserializer<UpdatePreferencesListResponseContainer> {

    // Build converter factory
    public static GsonConverterFactory createConverterFactory() {

        // Only the container type is registered, so the inner response classes are read with
        // Gson's default rules when context.deserialize is called.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(UpdatePreferencesListResponseContainer.class, new UpdatePreferencesDeserializer())
                .create();

        return GsonConverterFactory.create(gson);
    }

    @Override
    public UpdatePreferencesListResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Because this is a substring test on the serialized body, error-codes nested deep inside
        // a value still counts as an error reply.
        if (json.toString().contains("error-codes")) {
            return new UpdatePreferencesListResponseContainer((ErrorResponse) context.deserialize(json.getAsJsonObject(), ErrorResponse.class));

        }
       else if (json.isJsonObject()) {
           // Reached only for objects without error-codes; the cast selects the container
           // constructor that takes the list response.
           return new UpdatePreferencesListResponseContainer((UpdatePreferencesListResponse) context.deserialize(json.getAsJsonObject(), UpdatePreferencesListResponse.class));
        }

        // if we didn't get an object, something went wrong
        throw new JsonParseException("Check PreferencesListDeserializer for issues");
    }
}
