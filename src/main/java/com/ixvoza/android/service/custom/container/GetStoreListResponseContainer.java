/*
 * Wraps a store list as an array of GetStoresResponse, or an ErrorResponse. getStores returns the
 * caller's array itself, and it is null on the error path.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetStoresResponse;

public class GetStoreListResponseContainer extends BaseResponseContainer {
	private GetStoresResponse[] stores;

    public GetStoreListResponseContainer(GetStoresResponse[] stores) {
        this.stores = stores;
    }

    public GetStoresResponse[] getStores(){
        return stores;
    }

    public GetStoreListResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }

}
