/*
 * Gson deserializer for GetPinResponseContainer, plus a factory that plugs it into Retrofit.
 * deserialize first checks the serialized text for errorCode and maps the whole element to
 * FaultResponse on a match. Otherwise any JSON object becomes a GetPinResponse, while arrays or
 * primitives without errorCode raise JsonParseException.
 */
package com.ixvoza.android.service.dxl.custom.deserializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.dxl.custom.container.GetPinResponseContainer;
import com.ixvoza.android.service.dxl.responses.FaultResponse;
import com.ixvoza.android.service.dxl.responses.GetPinResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class GetPinDeserializer implements JsonDeserializer<GetPinResponseContainer> {

    public GetPinDeserializer() {
    }

    /**
     * Registers a fresh instance for GetPinResponseContainer only, so every other type in that
     * Gson instance uses the default mapping.
     */
    public static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(GetPinResponseContainer.class, new GetPinDeserializer()).create());
    }

    @Override
    public GetPinResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        if (json.toString().contains("errorCode")) {
            // Delegating under a class other than the container keeps the context from re-entering
            // this deserializer.
            FaultResponse response = context.deserialize(json, FaultResponse.class);
            return new GetPinResponseContainer(response);

        } else if(json.isJsonObject()) {
            GetPinResponse pinResult = context.deserialize(json.getAsJsonObject(), GetPinResponse.class);
            return new GetPinResponseContainer(pinResult);
        } else {
            throw new JsonParseException("Check DashboardResponseDeserializer for issues");
        }
    }
}
