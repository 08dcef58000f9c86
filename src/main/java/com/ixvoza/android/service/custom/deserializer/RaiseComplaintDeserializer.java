/*
 * Decodes the reply to a raised complaint into a RaiseComplaintResponseContainer that holds either
 * an ErrorResponse or a RaiseComplaintResponse. deserialize searches the serialized JSON for
 * "error-codes" before it checks for an object. createConverterFactory registers the adapter on a
 * new Gson and wraps it for Retrofit.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.RaiseComplaintResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.RaiseComplaintResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class RaiseComplaintDeserializer implements JsonDeserializer<RaiseComplaintResponseContainer> {

    /**
     * Every call creates a separate Gson, and nested types bind through Gson's reflective
     * defaults.
     */
    public static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(RaiseComplaintResponseContainer.class, new RaiseComplaintDeserializer())
                .create());
    }

    @Override
    public RaiseComplaintResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The marker test runs before the shape test and matches keys and values at any depth, so
        // it takes precedence over a complaint object.
        if (json.toString().contains("error-codes")) {
            // Passes the element in whatever shape it has.
            return new RaiseComplaintResponseContainer((ErrorResponse) context.deserialize(json, ErrorResponse.class));
        } else if (json.isJsonObject()) {
            return new RaiseComplaintResponseContainer((RaiseComplaintResponse) context.deserialize(json.getAsJsonObject(), RaiseComplaintResponse.class));
        }
        // Thrown for arrays, primitives and null that do not contain the marker.
        throw new JsonParseException("Check CustomerComplaintDeserialiser for issues");
    }
}
