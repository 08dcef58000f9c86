/*
 * Wraps network access profiles as an array, or an ErrorResponse on failure. The array is kept by
 * reference and returned unchanged, and it is null when the error constructor built the container.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetNetworkAccessProfileResponse;

public class GetNetworkAccessProfileResponseContainer extends BaseResponseContainer {

	private GetNetworkAccessProfileResponse[] networkAccessProfiles;

    public GetNetworkAccessProfileResponseContainer(GetNetworkAccessProfileResponse[] networkAccessProfiles) {
        this.networkAccessProfiles = networkAccessProfiles;
    }

    public GetNetworkAccessProfileResponse[] getNetworkAccessProfiles() {
        return networkAccessProfiles;
    }

    public GetNetworkAccessProfileResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
