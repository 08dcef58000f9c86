/*
 * Gson target for a reply made of a desc value plus status and type values. It has only the
 * implicit no-argument constructor, so each field stays null until Gson or a setter fills it, and
 * a key missing from the JSON leaves its field null.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseDashValue;
import com.ixvoza.android.service.model.ResponseValue;

public class SOSCreditResponse {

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
