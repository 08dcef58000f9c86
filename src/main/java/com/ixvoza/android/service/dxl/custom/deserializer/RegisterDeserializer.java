/*
 * Maps a register payload to a RegisterResponseContainer and offers a Retrofit converter factory
 * wired with it. Any element whose serialized text contains errorCode, whatever its shape, becomes
 * a FaultResponse. Otherwise a JSON object becomes a RegisterResponse, and arrays or primitives
 * raise JsonParseException.
 */
package com.ixvoza.android.service.dxl.custom.deserializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.dxl.custom.container.RegisterResponseContainer;
import com.ixvoza.android.service.dxl.responses.FaultResponse;
import com.ixvoza.android.service.dxl.responses.RegisterResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class RegisterDeserializer implements JsonDeserializer<RegisterResponseContainer> {

    @Override
    public RegisterResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // toString serializes the whole tree, so a nested key, or even a string value holding
        // errorCode, also selects the fault branch.
        if (json.toString().contains("errorCode")) {
            FaultResponse response = context.deserialize(json, FaultResponse.class);
            return new RegisterResponseContainer(response);

        } else if(json.isJsonObject()) {
            RegisterResponse result = context.deserialize(json.getAsJsonObject(), RegisterResponse.class);
            return new RegisterResponseContainer(result);
        } else {
            throw new JsonParseException("Check DashboardResponseDeserializer for issues");
        }
    }

    public RegisterDeserializer() {
    }

    /**
     * Registers the adapter for RegisterResponseContainer only; all other types keep Gson's
     * default mapping.
     */
    public static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(RegisterResponseContainer.class, new RegisterDeserializer()).create());
    }
}
