/*
 * Gson deserializer for ServiceBalanceContainer. An element whose text contains errorCode becomes
 * a FaultResponse, any other JSON array is read as ServiceBalanceResponse[], and everything else
 * raises JsonParseException.
 */
package com.ixvoza.android.service.dxl.custom.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvoza.android.service.dxl.custom.container.ServiceBalanceContainer;
import com.ixvoza.android.service.dxl.responses.FaultResponse;
import com.ixvoza.android.service.dxl.responses.ServiceBalanceResponse;

import java.lang.reflect.Type;

public class ServiceBalanceDeserializer implements JsonDeserializer<ServiceBalanceContainer> {

    @Override
    public ServiceBalanceContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        if (json.toString().contains("errorCode")) {
            // The fault branch also expects an array; an object containing errorCode makes
            // getAsJsonArray throw IllegalStateException.
            FaultResponse response = context.deserialize(json.getAsJsonArray(), FaultResponse.class);
            return new ServiceBalanceContainer(response);

        } else if(json.isJsonArray()) {
            // Reading into an array class lets Gson map each element in turn, so an input of []
            // yields a zero-length array.
            ServiceBalanceResponse[] result = context.deserialize(json.getAsJsonArray(), ServiceBalanceResponse[].class);
            return new ServiceBalanceContainer(result);
        } else {
            throw new JsonParseException("Check DashboardResponseDeserializer for issues");
        }
    }
}
