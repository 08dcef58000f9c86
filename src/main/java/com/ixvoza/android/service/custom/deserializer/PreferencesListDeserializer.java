/*
 * Decodes a preferences list reply into a PreferencesListResponseContainer that holds either an
 * ErrorResponse or an array of PreferenceListResponse. deserialize looks for "error-codes" in the
 * serialized text first and treats only a JSON array as a successful reply. createConverterFactory
 * wires the adapter into Gson for Retrofit.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.PreferencesListResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.PreferenceListResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class PreferencesListDeserializer implements JsonDeserializer<PreferencesListResponseContainer> {

    /**
     * A new Gson is built per call, and only the container type is customised.
     */
    public static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(PreferencesListResponseContainer.class, new PreferencesListDeserializer())
                .create());
    }

    @Override
    public PreferencesListResponseContainer deserialize(JsonElement json,
                                                        Type typeOfT,
                                                        JsonDeserializationContext context)
            throws JsonParseException {

        // Because this check comes first, an array in which any preference entry mentions the
        // marker is routed to the error branch.
        if (json.toString().contains("error-codes")) {
            // The element is passed unchanged, with no object conversion first.
            return new PreferencesListResponseContainer((ErrorResponse) context.deserialize(json, ErrorResponse.class));
        } else if (json.isJsonArray()) {
            // [] yields a container with an empty preference array, not an error.
            return new PreferencesListResponseContainer((PreferenceListResponse[]) context.deserialize(json.getAsJsonArray(), PreferenceListResponse[].class));
        }

        // Thrown for objects, primitives and null that lack the marker.
        throw new JsonParseException("Check PreferencesListDeserializer for issues");
    }

}
