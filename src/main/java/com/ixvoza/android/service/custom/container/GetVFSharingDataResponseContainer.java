/*
 * Wraps sharing data entries as an array, or an ErrorResponse. Only one side is set per instance,
 * so check hasError before iterating getVfSharingData, which may be null.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetVFSharingDataResponse;

public class GetVFSharingDataResponseContainer extends BaseResponseContainer {

	private GetVFSharingDataResponse[] vfSharingData;

    public GetVFSharingDataResponse[] getVfSharingData() {
        return vfSharingData;
    }

    public GetVFSharingDataResponseContainer(GetVFSharingDataResponse[] vfSharingData) {
        this.vfSharingData = vfSharingData;
    }

    public GetVFSharingDataResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }

}
