/*
 * Holds the deserializer's result: a ManageRoamingResponse on success, or an ErrorResponse when
 * the JSON carried error codes. The other field stays null, so branch on hasError.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.ManageRoamingResponse;

public class ManageRoamingSchemaResponseContainer extends BaseResponseContainer {

	private ManageRoamingResponse manageRoaming;

    public ManageRoamingResponse getManageRoaming() {
        return manageRoaming;
    }

    public ManageRoamingSchemaResponseContainer(ManageRoamingResponse manageRoaming) {
        this.manageRoaming = manageRoaming;
    }

    public ManageRoamingSchemaResponseContainer(ErrorResponse error) {
        setError(error);
    }
}
