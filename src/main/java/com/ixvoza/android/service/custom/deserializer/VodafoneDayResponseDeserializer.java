/*
 * Reads a day offer reply into a container that holds either an ErrorResponse or the day response
 * type, and builds a Retrofit converter factory that uses this deserializer. A body containing
 * error-codes becomes an error. A top-level array is wrapped in a new object before it is read,
 * and any other JSON shape, a plain object included, throws JsonParseException.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.VodafoneDayResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.VodafoneDayResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class VodafoneDayResponseDeserializer implements JsonDeserializer<VodafoneDayResponseContainer> {

    // Build converter factory
    public static GsonConverterFactory createConverterFactory() {

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(VodafoneDayResponseContainer.class, new VodafoneDayResponseDeserializer())
                .create();

        return GsonConverterFactory.create(gson);
    }

    @Override
    public VodafoneDayResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // The error test comes first and covers the whole serialized text, so an array whose text
        // includes error-codes is not treated as a success.
        if (json.toString().contains("error-codes")) {

            return new VodafoneDayResponseContainer((ErrorResponse) context.deserialize(json, ErrorResponse.class));

        } else if (json.isJsonArray()) {

            // wrap the array under "response" so it maps onto VodafoneDayResponse
            JsonObject jobj = new JsonObject();
            // For example, a body of two offer objects becomes an object with one response key
            // whose value is that two-element array, and an empty array becomes a response key
            // holding an empty array.
            jobj.add("response", json.getAsJsonArray());
            // The wrapper object exists only for this call and is not kept after it.
            return new VodafoneDayResponseContainer((VodafoneDayResponse) context.deserialize(jobj, VodafoneDayResponse.class));

        }


        // if we didn't get an array, something went wrong
        throw new JsonParseException("Check VodafoneDayResponse for issues");
    }

}
