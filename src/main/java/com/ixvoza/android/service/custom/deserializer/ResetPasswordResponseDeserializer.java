/*
 * Maps a password reset reply to a ResetPasswordResponseContainer. It holds an ErrorResponse when
 * the body text contains error-codes and a ResetPasswordResponse for any other JSON object; any
 * other JSON shape throws JsonParseException.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.ResetPasswordResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.ResetPasswordResponse;

import java.lang.reflect.Type;

public class ResetPasswordResponseDeserializer implements JsonDeserializer<ResetPasswordResponseContainer> {


    @Override
    public ResetPasswordResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The substring test covers the whole serialized body, so it also matches when error-codes
        // appears nested or as part of a string value, and it is checked before the object case.
        if (json.toString().contains("error-codes")) {
            return new ResetPasswordResponseContainer((ErrorResponse) context.deserialize(json, ErrorResponse.class));

        }
        else if (json.isJsonObject()) {
            return new ResetPasswordResponseContainer((ResetPasswordResponse) context.deserialize(json.getAsJsonObject(), ResetPasswordResponse.class));
        }
        // if we didn't get an object, something went wrong
        throw new JsonParseException("Check ResetPasswordResponse for issues");
    }
}
