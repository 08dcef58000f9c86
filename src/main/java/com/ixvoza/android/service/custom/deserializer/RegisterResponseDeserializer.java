/*
 * Maps a registration reply to a RegisterResponseContainer. It holds an ErrorResponse when the
 * body text mentions error-codes and a RegisterResponse when the body is any other JSON object;
 * arrays and primitives throw JsonParseException.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.RegisterResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.RegisterResponse;

import java.lang.reflect.Type;

public class RegisterResponseDeserializer implements JsonDeserializer<RegisterResponseContainer> {


    @Override
    public RegisterResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The error check comes first, so an object with error-codes anywhere in its text, even
        // nested or inside a value, is never read as a RegisterResponse.
        if (json.toString().contains("error-codes")) {
            return new RegisterResponseContainer((ErrorResponse) context.deserialize(json, ErrorResponse.class));

        }
        else if (json.isJsonObject()) {
            return new RegisterResponseContainer((RegisterResponse) context.deserialize(json.getAsJsonObject(), RegisterResponse.class));
        }
        // if we didn't get an object, something went wrong
        throw new JsonParseException("Check RegisterResponse for issues");
    }
}
