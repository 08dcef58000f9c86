/*
 * Response type for a PIN validation that adds no fields or behaviour of its own. Its only
 * constructor hands all nineteen values straight to PinResponse, so every field, accessor and JSON
 * mapping comes from that parent class.
 */
package com.ixvoza.android.service.dxl.responses;

import com.ixvoza.android.service.dxl.model.Category;
import com.ixvoza.android.service.dxl.model.LinksElement;
import com.ixvoza.android.service.dxl.model.RequestIdElement;
import com.ixvoza.android.service.dxl.model.ValidityPeriodElement;
import com.ixvoza.android.service.dxl.model.ValueFormatElement;

import java.util.List;

public class ValidatePinResponse extends PinResponse {
    /**
     * Arguments are forwarded in exactly the order received. Any change to the parent
     * constructor's parameter order must be mirrored here, or values land in the wrong fields.
     */
    public ValidatePinResponse(List<LinksElement> _links, List<RequestIdElement> requestId, String type, String lines, String name, List<Category> categories, String description, String keywords, ValueFormatElement masked, RequestIdElement label, ValueFormatElement token, RequestIdElement outputLanguage, ValidityPeriodElement kind, ValueFormatElement reference, Details details, String language, Roles roles, String lastName, String firstName) {
        super(
                _links,
                requestId,
                type,
                lines,
                name,
                categories,
                description,
                keywords,
                masked,
                label,
                token,
                outputLanguage,
                kind,
                reference,
                details,
                language,
                roles,
                lastName,
                firstName
        );
    }
}
