/*
 * Turns a customer-complaint body into its container. A marked JSON array becomes an
 * ErrorResponse, and an unmarked object becomes a CustomerComplaintResponse.
 * createConverterFactory registers this deserializer for the container class and returns the
 * Retrofit factory built on that Gson.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.CustomerComplaintResponseContainer;
import com.ixvoza.android.service.responses.CustomerComplaintResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class CustomerComplaintDeserialiser implements JsonDeserializer<CustomerComplaintResponseContainer> {

    public static GsonConverterFactory createConverterFactory() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CustomerComplaintResponseContainer.class, new CustomerComplaintDeserialiser())
                .create();
        return GsonConverterFactory.create(gson);
    }


    @Override
    public CustomerComplaintResponseContainer deserialize(final JsonElement je, final Type type, final JsonDeserializationContext jdc)
            throws JsonParseException {

        // The error test and the success test expect different shapes: a marked body must be an
        // array, while success needs an object.
        if (je.toString().contains("error-codes")) {
            // getAsJsonArray requires an array here; a marked object such as {"error-codes":[]}
            // makes Gson throw IllegalStateException.
            return new CustomerComplaintResponseContainer((ErrorResponse) jdc.deserialize(je.getAsJsonArray(), ErrorResponse.class));
        } else if ( je.isJsonObject()) {
            return new CustomerComplaintResponseContainer((CustomerComplaintResponse) jdc.deserialize(je.getAsJsonObject(),
                    CustomerComplaintResponse.class));
        }

        // Thrown when the body is unmarked and is an array or a primitive.
        throw new JsonParseException("Check CustomerComplaintDeserialiser for issues");
    }

}
