/*
 * Turns a recharge call's JSON body into a RechargeResponseContainer that holds either a
 * RechargeResponse or an ErrorResponse, and builds a Retrofit converter factory that applies this
 * rule. A body whose text mentions error-codes is first read with a plain Gson only to get its
 * reason code, and that code picks the success or the error type. Other JSON objects are always
 * read as a success, and anything that is not an object is rejected.
 */
package com.ixvoza.android.service.custom.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.custom.container.RechargeResponseContainer;
import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.RechargeResponse;

import java.lang.reflect.Type;

import retrofit2.converter.gson.GsonConverterFactory;

public class RechargeResponseDeserializer implements JsonDeserializer<RechargeResponseContainer> {

    // Build converter factory
    public static GsonConverterFactory createConverterFactory() {

        // Only values declared as RechargeResponseContainer go through deserialize; every other
        // type keeps Gson's default handling.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(RechargeResponseContainer.class, new RechargeResponseDeserializer())
                .create();

        return GsonConverterFactory.create(gson);
    }

    @Override
    public RechargeResponseContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // The test runs on the whole serialized text, so error-codes anywhere in the body, as a
        // key or inside a string value at any depth, sends it down this branch.
        if (json.toString().contains("error-codes")) {
            // a reason code of "200" means the response is a success despite carrying error codes
            if(new Gson().fromJson(json.toString(),RechargeResponse.class).getReasonCode().equals("200")){
                return new RechargeResponseContainer((RechargeResponse) context.deserialize(json.getAsJsonObject(), RechargeResponse.class));
            }
            else{
                // Any reason code other than 200 lands here, so the same body is read as an
                // ErrorResponse instead.
                return new RechargeResponseContainer((ErrorResponse) context.deserialize(json, ErrorResponse.class));
            }

        } else if (json.isJsonObject()) {
            return new RechargeResponseContainer((RechargeResponse) context.deserialize(json.getAsJsonObject(), RechargeResponse.class));
        }

        // if we didn't get an object, something went wrong
        throw new JsonParseException("Check SOSCreditResponseDeserializer for issues");
    }

}
