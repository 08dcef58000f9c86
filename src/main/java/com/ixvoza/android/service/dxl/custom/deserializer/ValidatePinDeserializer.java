/*
 * Converts a validate-PIN payload into a ValidatePinResponseContainer, and createConverterFactory
 * wraps it for Retrofit. The errorCode substring test runs first and hands the whole element,
 * whatever its shape, to FaultResponse. Failing that, a JSON object becomes a ValidatePinResponse,
 * while arrays and primitives raise JsonParseException.
 */
package com.ixvoza.android.service.dxl.custom.deserializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.dxl.custom.container.ValidatePinResponseContainer;
import com.ixvoza.android.service.dxl.responses.FaultResponse;
import com.ixvoza.android.service.dxl.responses.ValidatePinResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class ValidatePinDeserializer implements JsonDeserializer<ValidatePinResponseContainer> {

    public ValidatePinDeserializer() {
    }

    /**
     * The registration covers ValidatePinResponseContainer alone, so a Retrofit service using this
     * factory gets default Gson mapping for every other type.
     */
    public static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(ValidatePinResponseContainer.class, new ValidatePinDeserializer()).create());
    }

    @Override
    public ValidatePinResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        if (json.toString().contains("errorCode")) {
            FaultResponse response = context.deserialize(json, FaultResponse.class);
            return new ValidatePinResponseContainer(response);

        } else if(json.isJsonObject()) {
            // Passing the object to the context under ValidatePinResponse.class avoids recursing
            // into this deserializer.
            ValidatePinResponse validatePinResult = context.deserialize(json.getAsJsonObject(), ValidatePinResponse.class);
            return new ValidatePinResponseContainer(validatePinResult);
        } else {
            throw new JsonParseException("Check DashboardResponseDeserializer for issues");
        }
    }
}
