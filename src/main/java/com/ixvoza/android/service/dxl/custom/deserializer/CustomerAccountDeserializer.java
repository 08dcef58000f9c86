/*
 * Gson deserializer that turns a customer account payload into a CustomerAccountContainer. Any
 * element whose JSON text contains errorCode goes to the fault branch, and any other JSON array
 * goes to the account branch.
 */
package com.ixvoza.android.service.dxl.custom.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.dxl.custom.container.CustomerAccountContainer;
import com.ixvoza.android.service.dxl.responses.CustomerAccountResponse;
import com.ixvoza.android.service.dxl.responses.FaultResponse;

import java.lang.reflect.Type;

public class CustomerAccountDeserializer implements JsonDeserializer<CustomerAccountContainer> {

    @Override
    public CustomerAccountContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // The substring test runs on the whole serialized element, so errorCode as a key or as a
        // value at any depth counts, and it takes precedence over the shape check.
        if (json.toString().contains("errorCode")) {
            // The element must be a JSON array here; for an object, getAsJsonArray throws
            // IllegalStateException.
            FaultResponse response = context.deserialize(json.getAsJsonArray(), FaultResponse.class);
            return new CustomerAccountContainer(response);

        } else if(json.isJsonArray()) {
            CustomerAccountResponse result = context.deserialize(json.getAsJsonArray(), CustomerAccountResponse.class);
            return new CustomerAccountContainer(result);
        } else {
            throw new JsonParseException("Check DashboardResponseDeserializer for issues");
        }
    }
}
