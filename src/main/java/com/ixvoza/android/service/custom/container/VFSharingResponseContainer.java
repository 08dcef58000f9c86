/*
 * Carries a VF sharing call's outcome: the success response sits in a field, and an error response
 * goes to the inherited setError.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.VFSharingResponse;

public class VFSharingResponseContainer extends BaseResponseContainer {

    private VFSharingResponse vfSharing;


    public VFSharingResponseContainer(VFSharingResponse vfSharing) {
        this.vfSharing = vfSharing;
    }



    public VFSharingResponse getVFSharing() {
        return vfSharing;
    }
    /**
     * Leaves vfSharing unassigned, so getVFSharing returns null on this path.
     */
    public VFSharingResponseContainer(ErrorResponse errorResponse){
        setError(errorResponse);
    }
}
