/*
 * Maps a contact-person body to its container. A marked JSON object becomes an ErrorResponse, and
 * an unmarked object becomes a ContactPersonResponse. createConverterFactory registers this
 * deserializer for ContactPersonContainer on a new Gson and wraps it for Retrofit.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.ContactPersonContainer;
import com.ixvoza.android.service.responses.ContactPersonResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class ContactResponseDeserializer implements JsonDeserializer<ContactPersonContainer> {

    public static GsonConverterFactory createConverterFactory() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ContactPersonContainer.class, new ContactResponseDeserializer())
                .create();
        return GsonConverterFactory.create(gson);
    }

    @Override
    public ContactPersonContainer deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) throws JsonParseException {

        // Matches the marker anywhere in the serialized text, including string values, before
        // looking at the element's shape.
        if (je.toString().contains("error-codes")) {
            // getAsJsonObject requires the marked body to be an object; a marked array makes Gson
            // throw IllegalStateException.
            return new ContactPersonContainer((ErrorResponse) jdc.deserialize(je.getAsJsonObject(), ErrorResponse.class));
        } else if (je.isJsonObject()) {
            return new ContactPersonContainer((ContactPersonResponse) jdc.deserialize(je.getAsJsonObject(),
                    ContactPersonResponse.class));
        }

        // An unmarked array or primitive produces this exception.
        throw new JsonParseException("Check ContactResponseDeserializer for issues");
    }
}
