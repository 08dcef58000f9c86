/*
 * Decodes a store list reply into a GetStoreListResponseContainer that carries either an
 * ErrorResponse or an array of GetStoresResponse. deserialize looks for "error-codes" in the
 * serialized text before it checks for an array. createConverterFactory wraps the adapter in a
 * Gson converter for Retrofit.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.GetStoreListResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetStoresResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class GetStoreListResponseDeserializer implements JsonDeserializer<GetStoreListResponseContainer> {

    /**
     * Returns a new factory backed by its own Gson instance each time it is called.
     */
    public static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
            .registerTypeAdapter(GetStoreListResponseContainer.class, new GetStoreListResponseDeserializer())
            .create());
    }

    @Override
    public GetStoreListResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Checking for errors before the shape matters here, because an error array would
        // otherwise bind as store entries.
        if (json.toString().contains("error-codes")) {
            return new GetStoreListResponseContainer((ErrorResponse) context.deserialize(json, ErrorResponse.class));
        } else if (json.isJsonArray()){
            // An empty array [] has no marker and yields a container with a zero-length array.
            return new GetStoreListResponseContainer((GetStoresResponse[]) context.deserialize(json.getAsJsonArray(), GetStoresResponse[].class));
        }

        // Thrown for objects without the marker, for primitives and for null.
        throw new JsonParseException("Check GetStoreListDeserializer for issues");
    }

}
