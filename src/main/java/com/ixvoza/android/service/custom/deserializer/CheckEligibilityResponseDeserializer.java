/*
 * Parses an eligibility-check body into its container. A marked JSON object becomes an
 * ErrorResponse, and an unmarked object becomes a CheckEligibilityResponse. createConverterFactory
 * registers the deserializer for the container class and wraps the Gson for Retrofit, so every
 * response of that type passes through deserialize.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.CheckEligibilityResponseContainer;
import com.ixvoza.android.service.responses.CheckEligibilityResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class CheckEligibilityResponseDeserializer implements JsonDeserializer<CheckEligibilityResponseContainer> {

    /**
     * Builds a converter factory that uses this deserializer for the container type.
     */
    public static GsonConverterFactory createConverterFactory(){
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CheckEligibilityResponseContainer.class, new CheckEligibilityResponseDeserializer())
                .create();

        return GsonConverterFactory.create(gson);
    }

    @Override
    public CheckEligibilityResponseContainer deserialize(final JsonElement je, final Type type, final JsonDeserializationContext jdc)
            throws JsonParseException {

        if (je.toString().contains("error-codes")) {
            // getAsJsonObject requires the marked body to be an object; a marked array such as
            // ["error-codes"] makes Gson throw IllegalStateException instead.
            return new CheckEligibilityResponseContainer((ErrorResponse) jdc.deserialize(je.getAsJsonObject(), ErrorResponse.class));
        } else if ( je.isJsonObject()) {
            // An unmarked object is mapped field by field onto the success type by the context.
            return new CheckEligibilityResponseContainer((CheckEligibilityResponse) jdc.deserialize(je.getAsJsonObject(),
                    CheckEligibilityResponse.class));
        }

        // Any unmarked array or primitive ends here as a JsonParseException.
        throw new JsonParseException("Check CheckEligibilityResponseDeserializer for issues");
    }
}
