/*
 * Wraps a PDF result for a postpay account as a GetPDFResponse, or an ErrorResponse. getPdf
 * returns null whenever the error constructor was used.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetPDFResponse;

public class PostpayAccountPDFContainer extends BaseResponseContainer {
	private GetPDFResponse pdf;

    public GetPDFResponse getPdf() {
        return pdf;
    }

    public PostpayAccountPDFContainer(GetPDFResponse pdf) {
        this.pdf = pdf;
    }

    public PostpayAccountPDFContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
