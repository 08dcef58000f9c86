/*
 * Decodes a roaming category update reply into a ManageRoamingCategoryResponseContainer that
 * carries either an ErrorResponse or a ManageRoamingResponse. The serialized text is searched for
 * "error-codes" before the object check. The class has no converter factory, so it has to be
 * registered on a GsonBuilder with registerTypeAdapter to be used.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.ManageRoamingCategoryResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.ManageRoamingResponse;

import java.lang.reflect.Type;

public class ManageRoamingCategoryDeserializer implements JsonDeserializer<ManageRoamingCategoryResponseContainer> {

    @Override
    public ManageRoamingCategoryResponseContainer deserialize(JsonElement json,
                                                              Type typeOfT,
                                                              JsonDeserializationContext context)
            throws JsonParseException {

        // The search covers the whole tree, including string values, so any occurrence of the
        // marker selects the error path.
        if (json.toString().contains("error-codes")) {
            // getAsJsonObject needs the error body to be a JSON object.
            return new ManageRoamingCategoryResponseContainer((ErrorResponse) context.deserialize(json.getAsJsonObject(), ErrorResponse.class));
        } else if (json.isJsonObject()) {
            return new ManageRoamingCategoryResponseContainer((ManageRoamingResponse) context.deserialize(json.getAsJsonObject(), ManageRoamingResponse.class));
        }

        // Thrown for arrays, primitives and null without the marker.
        throw new JsonParseException("Check Deserializer for issues");
    }

}
