/*
 * Decodes a roaming data reply into a GetRoamingDataResponseContainer wrapping either an
 * ErrorResponse or a GetRoamingResponse. The choice rests on a text search for "error-codes",
 * followed by a check that the JSON is an object. No converter factory is defined here, so the
 * class has to be registered on a Gson builder before it is used.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.GetRoamingDataResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetRoamingResponse;

import java.lang.reflect.Type;

public class GetRoamingDataResponseDeserializer implements JsonDeserializer<GetRoamingDataResponseContainer> {

    @Override
    public GetRoamingDataResponseContainer deserialize(JsonElement json,
                                                       Type typeOfT,
                                                       JsonDeserializationContext context)
            throws JsonParseException {

        // The marker may appear at any depth or inside a string value, and it is checked first, so
        // it overrides a well-formed success body.
        if (json.toString().contains("error-codes")) {
            // Requires the error payload to be a JSON object.
            return new GetRoamingDataResponseContainer((ErrorResponse) context.deserialize(json.getAsJsonObject(), ErrorResponse.class));
        } else if (json.isJsonObject()) {
            return new GetRoamingDataResponseContainer((GetRoamingResponse) context.deserialize(json.getAsJsonObject(), GetRoamingResponse.class));
        }

        // Thrown for arrays, primitives and null that lack the marker.
        throw new JsonParseException("Check Deserializer for issues");
    }

}
