/*
 * Decodes a postpaid account PDF reply into a PostpayAccountPDFContainer that wraps either an
 * ErrorResponse or a GetPDFResponse. deserialize checks the serialized text for "error-codes"
 * before it requires a JSON object. createConverterFactory hands Retrofit a Gson converter that
 * routes the container type through this adapter.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.PostpayAccountPDFContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetPDFResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class PostpayAccountPDFDeserializer implements JsonDeserializer<PostpayAccountPDFContainer> {

    /**
     * Builds a new Gson with this one adapter each time, and the nested response classes bind
     * reflectively.
     */
    public static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(PostpayAccountPDFContainer.class, new PostpayAccountPDFDeserializer())
                .create());
    }

    @Override
    public PostpayAccountPDFContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Serializing the whole element for the search costs time in proportion to the body, which
        // can be large for a document reply.
        if (json.toString().contains("error-codes")) {
            // Requires the error payload to be a JSON object.
            return new PostpayAccountPDFContainer((ErrorResponse) context.deserialize(json.getAsJsonObject(), ErrorResponse.class));
        } else if (json.isJsonObject()) {
            return new PostpayAccountPDFContainer((GetPDFResponse) context.deserialize(json.getAsJsonObject(), GetPDFResponse.class));
        }
        // Thrown for arrays, primitives and null without the marker.
        throw new JsonParseException("Check ResponseDeserializer for issues");
    }
}
