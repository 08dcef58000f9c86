/*
 * Decodes a network access profile reply into a GetNetworkAccessProfileResponseContainer that
 * carries either an ErrorResponse or an array of GetNetworkAccessProfileResponse. deserialize
 * tests the serialized text for "error-codes" before it looks at the shape. errorElement narrows
 * an array down to the element that holds the error, so that element alone binds to ErrorResponse.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.GetNetworkAccessProfileResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetNetworkAccessProfileResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class GetNetworkAccessProfileDeserializer implements JsonDeserializer<GetNetworkAccessProfileResponseContainer> {

    /**
     * Builds a separate Gson on each call that knows only this adapter.
     */
    public static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(GetNetworkAccessProfileResponseContainer.class, new GetNetworkAccessProfileDeserializer())
                .create());
    }

    @Override
    public GetNetworkAccessProfileResponseContainer deserialize(JsonElement json,
                                                                Type typeOfT,
                                                                JsonDeserializationContext context)
            throws JsonParseException {

        // Because the match is on the whole text, an array is routed here as soon as any one
        // element mentions the marker.
        if (json.toString().contains("error-codes")) {
            return new GetNetworkAccessProfileResponseContainer((ErrorResponse) context.deserialize(errorElement(json), ErrorResponse.class));
        } else if (json.isJsonArray()) {
            return new GetNetworkAccessProfileResponseContainer((GetNetworkAccessProfileResponse[]) context.deserialize(json.getAsJsonArray(), GetNetworkAccessProfileResponse[].class));
        }

        // Thrown for objects without the marker, for primitives and for null.
        throw new JsonParseException("Check GetNetworkAccessProfileDeserializer for issues");
    }

    /**
     * For an array, returns the first element whose text contains "error-codes", so for
     * [{"id":1},{"error-codes":[]}] it returns the second element. The marker has no comma or
     * bracket, so it always sits inside a single element, and an array passed from deserialize
     * always finds a match. Only a non-array reaches the final return unchanged.
     */
    private static JsonElement errorElement(JsonElement json) {
        if (json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                if (element.toString().contains("error-codes")) {
                    return element;
                }
            }
        }
        return json;
    }

}
