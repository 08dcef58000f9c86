/*
 * Request detail holding a serial number id, a voucher value and a reason code, each under its own
 * JSON key.
 */
package com.ixvoza.android.service.requests

import com.google.gson.annotations.SerializedName

data class Details(
    @SerializedName("serialNumberId") var serialNumberId: RequestIdElement,
    @SerializedName("voucherValue") var voucherValue: VoucherValue,
    @SerializedName("reasonCode") var reasonCode: String
) {
    /**
     * Blank defaults let an empty instance be built and filled later.
     */
    constructor():this(
        RequestIdElement(), VoucherValue(), ""
    )
}
