/*
 * Wraps a manage-roaming category result as a ManageRoamingResponse, or an ErrorResponse.
 * getManageRoaming is null when the error constructor ran, so callers should test hasError first.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.ManageRoamingResponse;

public class ManageRoamingCategoryResponseContainer extends BaseResponseContainer {

	private ManageRoamingResponse manageRoaming;

    public ManageRoamingResponse getManageRoaming() {
        return manageRoaming;
    }

    public ManageRoamingCategoryResponseContainer(ManageRoamingResponse manageRoaming) {
        this.manageRoaming = manageRoaming;
    }

    public  ManageRoamingCategoryResponseContainer(ErrorResponse error){
        setError(error);
    }

}
