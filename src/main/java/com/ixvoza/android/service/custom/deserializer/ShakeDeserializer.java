/*
 * Reads a shake reply into a ShakeResponseContainer that holds an ErrorResponse or a
 * ShakeResponse, and builds a Retrofit converter factory using it. The body text is checked for
 * error-codes first; otherwise a JSON object becomes a ShakeResponse, and any other shape throws.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.ShakeResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.ShakeResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class ShakeDeserializer implements JsonDeserializer<ShakeResponseContainer> {

    // Build converter factory
    public static GsonConverterFactory createConverterFactory() {

        // serializeNulls changes only how this Gson writes JSON, keeping null fields in the
        // output; it has no effect on reading replies.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ShakeResponseContainer.class, new ShakeDeserializer())
                .serializeNulls()
                .create();

        return GsonConverterFactory.create(gson);
    }

    @Override
    public ShakeResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // The match is on the full serialized text, so the key or the phrase inside any value, at
        // any depth, selects the error branch.
        if (json.toString().contains("error-codes")) {


            // getAsJsonObject throws if the body is not an object, so an array whose text mentions
            // error-codes fails here instead of producing a container.
            return new ShakeResponseContainer((ErrorResponse) context.deserialize(json.getAsJsonObject(), ErrorResponse.class));


        } else if (json.isJsonObject()) {
            return new ShakeResponseContainer((ShakeResponse) context.deserialize(json.getAsJsonObject(), ShakeResponse.class));
        }

        // if we didn't get an object, something went wrong
        throw new JsonParseException("Check Deserializer for issues");
    }

}
