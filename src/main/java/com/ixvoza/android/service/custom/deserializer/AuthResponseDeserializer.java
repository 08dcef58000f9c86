/*
 * Maps a login response body to an auth container. Any body whose text contains "error-codes"
 * becomes an ErrorResponse, and any other JSON object becomes a LoginResponse.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.AuthResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.LoginResponse;

import java.lang.reflect.Type;

public class AuthResponseDeserializer implements JsonDeserializer<AuthResponseContainer> {


    @Override
    public AuthResponseContainer deserialize(JsonElement je, Type type, JsonDeserializationContext jdc)
            throws JsonParseException {
        if (je.toString().contains("error-codes")) {
            // getAsJsonArray requires the marked body to be a JSON array; Gson throws
            // IllegalStateException for an object or primitive here.
            return new AuthResponseContainer((ErrorResponse) jdc.deserialize(je.getAsJsonArray(), ErrorResponse.class));
        }
        else if (je.isJsonObject()) {
            return new AuthResponseContainer((LoginResponse) jdc.deserialize(je.getAsJsonObject(), LoginResponse.class));
        }

        // Thrown for an unmarked element that is not an object.
        throw new JsonParseException("Check DashboardResponseDeserializer for issues");

    }
}
