/*
 * Holds either the CocaColaResponse from a successful call or an ErrorResponse. The payload getter
 * returns null whenever the error constructor was used.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.CocaColaResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

public class CocaColaResponseContainer extends BaseResponseContainer {

    private CocaColaResponse cocaCola;

    public CocaColaResponse getCocaCola() {
        return cocaCola;
    }

    public CocaColaResponseContainer(CocaColaResponse cocaCola) {
        this.cocaCola = cocaCola;
    }

    public CocaColaResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
