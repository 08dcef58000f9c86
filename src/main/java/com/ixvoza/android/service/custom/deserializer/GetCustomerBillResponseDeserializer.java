/*
 * Converts a customer-bill body into its container. A marked body of any shape becomes an
 * ErrorResponse, and an unmarked JSON array becomes an array of bill responses.
 * createConverterFactory registers this deserializer for GetCustomerBillContainer and wraps the
 * Gson for Retrofit, which calls deserialize for each response of that type.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.GetCustomerBillContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetCustomerBillResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class GetCustomerBillResponseDeserializer implements JsonDeserializer<GetCustomerBillContainer> {

    public static GsonConverterFactory createConverterFactory(){
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(GetCustomerBillContainer.class, new GetCustomerBillResponseDeserializer())
                .create();

        return GsonConverterFactory.create(gson);
    }

    @Override
    public GetCustomerBillContainer deserialize(JsonElement je, Type type, JsonDeserializationContext jdc)
            throws JsonParseException {

        // Tests the serialized text, so the marker inside any bill item's value also selects the
        // error branch.
        if (je.toString().contains("error-codes")) {
            // Passes the element as is, so the ErrorResponse mapping receives an object or an
            // array alike.
            return new GetCustomerBillContainer((ErrorResponse) jdc.deserialize(je,
                    ErrorResponse.class));
        }
        else if (je.isJsonArray()) {
            // Each JSON item becomes one bill; an empty array gives a zero-length array.
            return new GetCustomerBillContainer((GetCustomerBillResponse[]) jdc.deserialize(je.getAsJsonArray(),
                    GetCustomerBillResponse[].class));
        }

        // An unmarked object or primitive reaches this exception.
        throw new JsonParseException("Check CustomerBillDeserializer for issues");
    }

}
