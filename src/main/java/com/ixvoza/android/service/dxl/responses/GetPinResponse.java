/*
 * Response type for the PIN-generation call that adds nothing to PinResponse. Its only constructor
 * forwards all nineteen arguments, unchanged and in order, to the superclass, so all of its fields
 * and serialization come from PinResponse.
 */
package com.ixvoza.android.service.dxl.responses;

import com.ixvoza.android.service.dxl.model.Category;
import com.ixvoza.android.service.dxl.model.LinksElement;
import com.ixvoza.android.service.dxl.model.RequestIdElement;
import com.ixvoza.android.service.dxl.model.ValidityPeriodElement;
import com.ixvoza.android.service.dxl.model.ValueFormatElement;

import java.util.List;

public class GetPinResponse extends PinResponse {

    public GetPinResponse(List<LinksElement> links,
                             List<RequestIdElement> id, String name,
                             String description, String type, List<Category> category,
                             String status, String messageId, ValueFormatElement created,
                             RequestIdElement createdBy, ValueFormatElement lastModified,
                             RequestIdElement lastModifiedBy, ValidityPeriodElement validityPeriod,
                             ValueFormatElement lastActivityDate, Details details, String hrefValue,
                             Roles roles, String expiresTime, String pinToken) {
        // The argument order must match PinResponse's constructor exactly. Several neighbouring
        // parameters share a type (String, ValueFormatElement, RequestIdElement), so swapping two
        // of them would still compile.
        super(links,id,name,description,type,category,status,messageId,created,createdBy,lastModified,
                lastModifiedBy,validityPeriod,lastActivityDate,details,hrefValue,roles, expiresTime, pinToken);
    }

}
