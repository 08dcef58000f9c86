/*
 * Converts an SOS credit information reply into a GetSOSCreditInfoResponseContainer that holds
 * either an ErrorResponse or a GetSOSCreditInfoResponse. createConverterFactory gives Retrofit a
 * Gson that routes the container type through deserialize. deserialize checks the serialized text
 * for "error-codes" first and expects a JSON object for a successful reply.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.GetSOSCreditInfoResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetSOSCreditInfoResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class GetSOSCreditInfoDeserializer implements JsonDeserializer<GetSOSCreditInfoResponseContainer> {

    /**
     * Only the container type has a custom adapter, and the nested response classes use Gson's
     * reflective binding.
     */
    public static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(GetSOSCreditInfoResponseContainer.class, new GetSOSCreditInfoDeserializer())
                .create());
    }

    @Override
    public GetSOSCreditInfoResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // This is a plain substring search over the whole serialized tree, so its cost grows with
        // the size of the body.
        if (json.toString().contains("error-codes")) {
            // The element is handed over unchanged, whatever its shape.
            return new GetSOSCreditInfoResponseContainer((ErrorResponse) context.deserialize(json, ErrorResponse.class));
        } else if (json.isJsonObject()) {
            return new GetSOSCreditInfoResponseContainer((GetSOSCreditInfoResponse) context.deserialize(json.getAsJsonObject(), GetSOSCreditInfoResponse.class));
        }

        // Thrown for arrays, primitives and null without the marker.
        throw new JsonParseException("Check GetSOSCreditInfoDeserializer for issues");
    }

}
