/*
 * Turns a bundles body into its container. A marked JSON array becomes an ErrorResponse, and an
 * unmarked array becomes a GetBundlesResponse array. createConverterFactory registers this
 * deserializer for BundlesResponseContainer on a new Gson and wraps it for Retrofit.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.BundlesResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetBundlesResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class GetBundlesResponseDeserializer implements JsonDeserializer<BundlesResponseContainer> {

    public static GsonConverterFactory createConverterFactory(){
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(BundlesResponseContainer.class, new GetBundlesResponseDeserializer())
                .create();

        return GsonConverterFactory.create(gson);
    }

    @Override
    public BundlesResponseContainer deserialize(JsonElement je, Type type, JsonDeserializationContext jdc)
            throws JsonParseException {


        // Both branches need an array, and the marker check runs first, so the only difference
        // between them is whether the text contains "error-codes".
        if (je.toString().contains("error-codes")) {
            // getAsJsonArray requires an array; a marked object makes Gson throw
            // IllegalStateException, not this method's parse exception.
            return new BundlesResponseContainer((ErrorResponse) jdc.deserialize(je.getAsJsonArray(),
                    ErrorResponse.class));
        }
        else if (je.isJsonArray()) {
            // One bundle per JSON item: [{...},{...},{...}] gives length 3, and [] gives an empty
            // array.
            return new BundlesResponseContainer((GetBundlesResponse[]) jdc.deserialize(je.getAsJsonArray(),
                    GetBundlesResponse[].class));
        }

        // Reached by an unmarked object or primitive.
        throw new JsonParseException("Check GetBundlesResponseDeserializer for issues");
    }
}
