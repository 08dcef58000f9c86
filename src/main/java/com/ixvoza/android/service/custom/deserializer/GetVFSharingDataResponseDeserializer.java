/*
 * Decodes a sharing data reply into a GetVFSharingDataResponseContainer that holds either an
 * ErrorResponse or an array of GetVFSharingDataResponse. The serialized text is scanned for
 * "error-codes" first, and a successful reply must be a JSON array. createConverterFactory exposes
 * this adapter to Retrofit through Gson.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.GetVFSharingDataResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetVFSharingDataResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class GetVFSharingDataResponseDeserializer implements JsonDeserializer<GetVFSharingDataResponseContainer> {
    /**
     * Registers only the container type, and every nested type falls back to Gson's defaults.
     */
    public static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(GetVFSharingDataResponseContainer.class, new GetVFSharingDataResponseDeserializer())
                .create());
    }

    @Override
    public GetVFSharingDataResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The marker counts wherever it occurs, so a single element that mentions it sends the
        // whole array to the error branch.
        if (json.toString().contains("error-codes")) {
            return new GetVFSharingDataResponseContainer((ErrorResponse) context.deserialize(json, ErrorResponse.class));
        } else if (json.isJsonArray()) {
            return new GetVFSharingDataResponseContainer((GetVFSharingDataResponse[]) context.deserialize(json.getAsJsonArray(), GetVFSharingDataResponse[].class));
        }
        // Thrown for objects, primitives and null without the marker.
        throw new JsonParseException("Check VFSharingResponseDeserializer for issues");
    }
}
