/*
 * Maps a reset-password payload to a ResetPasswordContainer, with a factory that registers it in a
 * Retrofit Gson converter. Faults are detected by the text error-codes, not the errorCode used by
 * the sibling deserializers. A match of any shape becomes a FaultResponse; otherwise an object
 * becomes a ResetPasswordResponse, and other shapes raise JsonParseException.
 */
package com.ixvoza.android.service.dxl.custom.deserializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.dxl.custom.container.ResetPasswordContainer;
import com.ixvoza.android.service.dxl.responses.FaultResponse;
import com.ixvoza.android.service.dxl.responses.ResetPasswordResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class ResetPasswordDeserializer implements JsonDeserializer<ResetPasswordContainer> {

    @Override
    public ResetPasswordContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // A payload that carries only errorCode does not match here; if it is an object, it is
        // read as a ResetPasswordResponse instead.
        if (json.toString().contains("error-codes")) {
            FaultResponse response = context.deserialize(json, FaultResponse.class);
            return new ResetPasswordContainer(response);

        } else if(json.isJsonObject()) {
            ResetPasswordResponse result = context.deserialize(json.getAsJsonObject(), ResetPasswordResponse.class);
            return new ResetPasswordContainer(result);
        } else {
            throw new JsonParseException("Check ResetPasswordResponse for issues");
        }
    }

    public ResetPasswordDeserializer() {
    }

    /**
     * Builds a new Gson instance on every call, with the adapter bound to ResetPasswordContainer
     * alone.
     */
    public static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(ResetPasswordContainer.class, new ResetPasswordDeserializer()).create());
    }
}
