/*
 * Turns an agent-availability JSON body into its container, picking the error or success shape.
 * createConverterFactory builds a lenient Gson with this deserializer bound to the container class
 * and wraps it for Retrofit. Gson then calls deserialize once per body of that type. deserialize
 * checks the serialized text for the error marker first, then the element's shape, and throws when
 * neither case matches.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.AgentAvailabilityResponseContainer;
import com.ixvoza.android.service.responses.AgentAvailabilityResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class AgentAvailabilityDeserializer implements JsonDeserializer<AgentAvailabilityResponseContainer> {

    /**
     * Builds a lenient converter factory that uses this deserializer for the container type.
     */
    public static GsonConverterFactory createConverterFactory() {
        // setLenient lets this Gson accept loosely formed JSON, such as unquoted names or
        // single-quoted strings.
        Gson gson = new GsonBuilder()
                .setLenient()
                .registerTypeAdapter(AgentAvailabilityResponseContainer.class, new AgentAvailabilityDeserializer())
                .create();
        return GsonConverterFactory.create(gson);
    }


    @Override
    public AgentAvailabilityResponseContainer deserialize(final JsonElement je, final Type type, final JsonDeserializationContext jdc)
            throws JsonParseException {

        // Searches the re-serialized text rather than a key, so "error-codes" anywhere selects
        // this branch. That includes a nested key or part of a string value:
        // {"note":"error-codes-x"} is treated as an error.
        if (je.toString().contains("error-codes")) {
            // Hands the element to the context unchanged, so any JSON shape is mapped onto
            // ErrorResponse by Gson's normal rules.
            return new AgentAvailabilityResponseContainer((ErrorResponse) jdc.deserialize(je, ErrorResponse.class));
        } else if ( je.isJsonObject()) {
            // Reached only for an unmarked object, which becomes the success response.
            return new AgentAvailabilityResponseContainer((AgentAvailabilityResponse) jdc.deserialize(je.getAsJsonObject(),
                    AgentAvailabilityResponse.class));
        }

        // Reached for an unmarked body that is not an object, such as an array or a bare value.
        throw new JsonParseException("Check AgentResponseDeserializer for issues");

    }

}
