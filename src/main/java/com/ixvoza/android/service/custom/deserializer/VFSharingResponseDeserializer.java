/*
 * Reads a VFSharing reply into a VFSharingResponseContainer holding an ErrorResponse or a
 * VFSharingResponse, and builds a Retrofit converter factory that uses this deserializer. Any body
 * whose text contains error-codes is read as an error, other objects as a VFSharingResponse, and
 * every other JSON shape throws.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.VFSharingResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.VFSharingResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class VFSharingResponseDeserializer implements JsonDeserializer<VFSharingResponseContainer> {

    // Build converter factory
    public static GsonConverterFactory createConverterFactory() {

        // The adapter is bound to VFSharingResponseContainer alone, so only calls that return that
        // exact type pass through deserialize.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(VFSharingResponseContainer.class, new VFSharingResponseDeserializer())
                .create();
        return GsonConverterFactory.create(gson);
    }

    @Override
    public VFSharingResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // The substring search covers the whole body, including nested objects and string values,
        // and it runs before the object check.
        if (json.toString().contains("error-codes")) {

            return new VFSharingResponseContainer((ErrorResponse) context.deserialize(json, ErrorResponse.class));

        }
        else if (json.isJsonObject()) {
            // Only objects without error-codes arrive here; the cast picks the container
            // constructor that takes a VFSharingResponse.
            return new VFSharingResponseContainer((VFSharingResponse) context.deserialize(json.getAsJsonObject(), VFSharingResponse.class));
        }

        // if we didn't get an object, something went wrong
        throw new JsonParseException("Check VFSharingResponseContainer for issues");
    }

}
