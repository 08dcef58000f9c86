/*
 * Decodes a data-cap service order body into its container. A marked JSON object becomes an
 * ErrorResponse, and an unmarked object becomes a DatacapServiceOrderResponse.
 * createConverterFactory registers this deserializer and turns on null serialization before
 * wrapping the Gson for Retrofit.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.DatacapServiceOrderContainer;
import com.ixvoza.android.service.responses.DatacapServiceOrderResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class DatacapServiceOrderDesirializer implements JsonDeserializer<DatacapServiceOrderContainer> {

    public static GsonConverterFactory createConverterFactory(){
        // serializeNulls only affects writing JSON, so null fields appear in request bodies this
        // factory serializes; it does not change how responses are read.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DatacapServiceOrderContainer.class,new DatacapServiceOrderDesirializer())
                .serializeNulls()
                .create();


        return GsonConverterFactory.create(gson);
    }


    @Override
    public DatacapServiceOrderContainer deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) throws JsonParseException {

        if (je.toString().contains("error-codes")) {
            // getAsJsonObject requires the marked body to be an object; for a marked array Gson
            // throws IllegalStateException.
            return new DatacapServiceOrderContainer((ErrorResponse) jdc.deserialize(je.getAsJsonObject(), ErrorResponse.class));
        }
        else if (je.isJsonObject()){
            return new DatacapServiceOrderContainer((DatacapServiceOrderResponse) jdc.deserialize(je.getAsJsonObject(), DatacapServiceOrderResponse.class));
        }

        // Reached for an unmarked array or primitive.
        throw new JsonParseException("Check Deserializer for issues");
    }
}
