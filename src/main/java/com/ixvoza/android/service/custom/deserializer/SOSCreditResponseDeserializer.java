/*
 * Reads an SOS credit reply into an SOSCreditResponseContainer holding either an ErrorResponse or
 * an SOSCreditResponse, and builds a Retrofit converter factory with this deserializer registered.
 * Bodies mentioning error-codes become errors, other objects become credit responses, and all
 * other JSON shapes throw.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.SOSCreditResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.SOSCreditResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class SOSCreditResponseDeserializer implements JsonDeserializer<SOSCreditResponseContainer> {

    // Build converter factory
    public static GsonConverterFactory createConverterFactory() {

        // Registration is tied to SOSCreditResponseContainer exactly, so only calls that return
        // that container type use deserialize.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(SOSCreditResponseContainer.class, new SOSCreditResponseDeserializer())
                .create();
        return GsonConverterFactory.create(gson);
    }

    @Override
    public SOSCreditResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // The error branch wins whenever error-codes occurs anywhere in the serialized text,
        // whatever the body's shape.
        if (json.toString().contains("error-codes")) {

            return new SOSCreditResponseContainer((ErrorResponse) context.deserialize(json, ErrorResponse.class));

        }
        else if (json.isJsonObject()) {
            // Reached only for objects without error-codes; the cast picks the container
            // constructor that takes an SOSCreditResponse.
            return new SOSCreditResponseContainer((SOSCreditResponse) context.deserialize(json.getAsJsonObject(), SOSCreditResponse.class));
        }

        // if we didn't get an object, something went wrong
        throw new JsonParseException("Check SOSCreditResponseDeserializer for issues");
    }

}
