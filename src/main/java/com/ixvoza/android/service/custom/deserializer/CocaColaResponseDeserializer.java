/*
 * Converts a promotion response body into its container. Text containing the marker becomes an
 * error, and any unmarked JSON object becomes the wrapped success response. createConverterFactory
 * binds this deserializer to the container class on a new Gson and returns the Retrofit factory
 * around it.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.CocaColaResponseContainer;
import com.ixvoza.android.service.responses.CocaColaResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class CocaColaResponseDeserializer implements JsonDeserializer<CocaColaResponseContainer> {
    public static GsonConverterFactory createConverterFactory(){
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CocaColaResponseContainer.class, new CocaColaResponseDeserializer())
                .create();

        return GsonConverterFactory.create(gson);
    }



    @Override
    public CocaColaResponseContainer deserialize(final JsonElement je, final Type type, final JsonDeserializationContext jdc)
            throws JsonParseException {

        // Whole-text search runs before the shape test, so a marked body never reaches the success
        // branch.
        if (je.toString().contains("error-codes")) {
            // The element is passed as is, so an error body of any shape is handed to Gson's
            // default ErrorResponse mapping.
            return new CocaColaResponseContainer((ErrorResponse) jdc.deserialize(je, ErrorResponse.class));
        } else if ( je.isJsonObject()) {
            // Reached only when the body is an unmarked JSON object.
            return new CocaColaResponseContainer((CocaColaResponse) jdc.deserialize(je.getAsJsonObject(),
                    CocaColaResponse.class));
        }

        // Thrown for an unmarked array or bare value.
        throw new JsonParseException("Check CallMeBackResponseDeserializer for issues");
    }
}
