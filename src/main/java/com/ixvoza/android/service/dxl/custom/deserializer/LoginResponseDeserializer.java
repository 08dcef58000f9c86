/*
 * Gson deserializer for LoginResponseContainer, together with a Retrofit converter factory that
 * registers it. JSON text containing errorCode goes to FaultResponse before the shape is checked.
 * Otherwise a JSON object becomes a LoginResponse, and anything else raises JsonParseException.
 */
package com.ixvoza.android.service.dxl.custom.deserializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.dxl.custom.container.LoginResponseContainer;
import com.ixvoza.android.service.dxl.responses.FaultResponse;
import com.ixvoza.android.service.dxl.responses.LoginResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class LoginResponseDeserializer implements JsonDeserializer<LoginResponseContainer> {

    @Override
    public LoginResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        if (json.toString().contains("errorCode")) {
            // Unlike the object branch, this branch needs a JSON array: an errorCode inside an
            // object makes getAsJsonArray throw IllegalStateException instead of producing a
            // fault.
            FaultResponse response = context.deserialize(json.getAsJsonArray(), FaultResponse.class);
            return new LoginResponseContainer(response);

        } else if(json.isJsonObject()) {
            LoginResponse result = context.deserialize(json.getAsJsonObject(), LoginResponse.class);
            return new LoginResponseContainer(result);
        } else {
            throw new JsonParseException("Check DashboardResponseDeserializer for issues");
        }
    }

    public LoginResponseDeserializer() {
    }

    /**
     * Each call builds a new Gson instance with this deserializer registered for
     * LoginResponseContainer only.
     */
    public static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(LoginResponseContainer.class, new LoginResponseDeserializer()).create());
    }
}
