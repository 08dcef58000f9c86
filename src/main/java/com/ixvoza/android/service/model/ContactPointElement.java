/*
 * Holds one contact point as a single id, reusing the IdElement type nested in
 * EligibleProductOfferingItemResponse; Gson fills it from the JSON key "id".
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.responses.EligibleProductOfferingItemResponse;

public class ContactPointElement {

    @SerializedName("id")
    private EligibleProductOfferingItemResponse.IdElement id;

    public EligibleProductOfferingItemResponse.IdElement getId() {
        return id;
    }

    public void setId(EligibleProductOfferingItemResponse.IdElement id) {
        this.id = id;
    }
}
