/*
 * Wraps the result of a bundles call. It holds either a GetBundlesResponse array or an
 * ErrorResponse in the base class, and the other side is left null.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetBundlesResponse;

public class BundlesResponseContainer extends BaseResponseContainer {
	public BundlesResponseContainer(ErrorResponse errorResponse) {
		setError(errorResponse);
	}

	private GetBundlesResponse[] bundles;

    public GetBundlesResponse[] getBundles() {
        return bundles;
    }

    /**
     * Keeps the caller's array reference as is, so getBundles returns that same array and hasError
     * stays false.
     */
    public BundlesResponseContainer(GetBundlesResponse[] bundles) {
        this.bundles = bundles;
    }
}
