/*
 * Parses a dashboard body into its container. Marked text becomes an ErrorResponse, and an
 * unmarked JSON array becomes an array of dashboard entries. createConverterFactory binds this
 * deserializer to DashBoardResponseContainer on a fresh Gson and wraps it for Retrofit, which
 * calls deserialize for each response of that type.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.DashBoardResponseContainer;
import com.ixvoza.android.service.responses.DashboardResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class DashboardResponseDeserializer implements JsonDeserializer<DashBoardResponseContainer> {

        /**
         * Builds a converter factory that uses this deserializer for the container type.
         */
        public static GsonConverterFactory createConverterFactory() {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(DashBoardResponseContainer.class, new DashboardResponseDeserializer())
                    .create();

            return GsonConverterFactory.create(gson);
        }

        @Override
        public DashBoardResponseContainer deserialize(final JsonElement je, final Type type, final JsonDeserializationContext jdc)
                throws JsonParseException {

            // Scans the serialized text of the whole element, so a marker inside any entry's value
            // also sends the body to the error branch.
            if (je.toString().contains("error-codes")) {
                // Hands the element over unchanged, so an error body of either object or array
                // shape reaches the ErrorResponse mapping.
                return new DashBoardResponseContainer((ErrorResponse) jdc.deserialize(je, ErrorResponse.class));
            } else if (je.isJsonArray()) {
                // Each JSON item becomes one entry; an empty array gives a zero-length array
                // rather than null.
                return new DashBoardResponseContainer((DashboardResponse[]) jdc.deserialize(je.getAsJsonArray(),
                        DashboardResponse[].class));
            }

            // An unmarked object or primitive ends at this exception.
            throw new JsonParseException("Check DashboardResponseDeserializer for issues");
        }
    }
