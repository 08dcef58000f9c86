/*
 * Maps a PIN reply onto a GetPinResponseContainer that holds either an ErrorResponse or a
 * GetPinResponse. The serialized text is checked for "error-codes" before a JSON object is
 * required. The class has no converter factory, so it only takes effect once it is registered on a
 * GsonBuilder with registerTypeAdapter.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.GetPinResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetPinResponse;

import java.lang.reflect.Type;

public class GetPinResponseDeserializer implements JsonDeserializer<GetPinResponseContainer> {

    @Override
    public GetPinResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.toString().contains("error-codes")) {
            // Unlike the success branch, this passes the element through as it is, without first
            // converting it to an object.
            return new GetPinResponseContainer((ErrorResponse) context.deserialize(json, ErrorResponse.class));
        } else if (json.isJsonObject()) {
            return new GetPinResponseContainer((GetPinResponse) context.deserialize(json.getAsJsonObject(), GetPinResponse.class));
        }
        // Thrown for arrays, primitives and null that do not contain the marker.
        throw new JsonParseException("Check DashboardResponseDeserializer for issues");
    }
}
