/*
 * Turns an eligible product offering reply into a GetEligibleProductOfferingResponseContainer that
 * holds either an ErrorResponse or an array of EligibleProductOfferingItemResponse.
 * createConverterFactory plugs the deserializer into Gson for Retrofit. deserialize first scans
 * the serialized text for an error marker and only then checks the JSON shape.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.GetEligibleProductOfferingResponseContainer;
import com.ixvoza.android.service.responses.EligibleProductOfferingItemResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class GetEligibleProductOfferingDeserializer implements JsonDeserializer<GetEligibleProductOfferingResponseContainer> {

    /**
     * Each call builds a new Gson with only this adapter registered, so the nested types bind
     * through Gson's default reflective mapping.
     */
    public static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
            .registerTypeAdapter(GetEligibleProductOfferingResponseContainer.class, new GetEligibleProductOfferingDeserializer())
            .create());
    }

    @Override
    public GetEligibleProductOfferingResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The substring test matches "error-codes" anywhere in the text, even inside a string
        // value, and it runs before the shape check, so [{"note":"error-codes"}] takes the error
        // path.
        if (json.toString().contains("error-codes")) {
            // getAsJsonObject needs the error payload to be a JSON object.
            return new GetEligibleProductOfferingResponseContainer((ErrorResponse) context.deserialize(json.getAsJsonObject(), ErrorResponse.class));
        } else if (json.isJsonArray()) {
            return new GetEligibleProductOfferingResponseContainer((EligibleProductOfferingItemResponse[]) context.deserialize(json.getAsJsonArray(), EligibleProductOfferingItemResponse[].class));
        }

        // Reached for objects without the marker, for primitives and for null.
        throw new JsonParseException("Check Deserializer for issues");
    }

}
