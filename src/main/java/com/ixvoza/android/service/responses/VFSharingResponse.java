/*
 * Gson target with the same three-field shape as SOSCreditResponse: a desc value plus status and
 * type values. Only the implicit constructor exists, so any field the JSON omits stays null until
 * a setter assigns it.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseDashValue;
import com.ixvoza.android.service.model.ResponseValue;

public class VFSharingResponse {

	@SerializedName("desc")
	private ResponseValue desc;

	@SerializedName("status")
	private ResponseDashValue status;

	@SerializedName("type")
	private ResponseDashValue type;

	public ResponseValue getDesc() {
		return desc;
	}

	public ResponseDashValue getStatus() {
		return status;
	}

	public ResponseDashValue getType() {
		return type;
	}

	public void setDesc(ResponseValue desc) {
		this.desc = desc;
	}

	public void setStatus(ResponseDashValue status) {
		this.status = status;
	}

	public void setType(ResponseDashValue type) {
		this.type = type;
	}
}
