/*
 * Maps a PIN check reply to a ValidatePinResponseContainer. It holds an ErrorResponse when the
 * body text contains error-codes and a ValidatePinResponse for any other JSON object; any other
 * shape throws JsonParseException.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.ValidatePinResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.ValidatePinResponse;

import java.lang.reflect.Type;

public class ValidatePinResponseDeserializer implements JsonDeserializer<ValidatePinResponseContainer> {

    @Override
    public ValidatePinResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Checking for error-codes first means an object that carries the marker anywhere, even
        // nested or inside a value, is never read as a ValidatePinResponse.
        if (json.toString().contains("error-codes")) {
            return new ValidatePinResponseContainer((ErrorResponse) context.deserialize(json, ErrorResponse.class));

        }
        else if (json.isJsonObject()) {
            return new ValidatePinResponseContainer((ValidatePinResponse) context.deserialize(json.getAsJsonObject(), ValidatePinResponse.class));
        }
        // if we didn't get an object, something went wrong
        throw new JsonParseException("Check ValidatePinResponse for issues");
    }

}
