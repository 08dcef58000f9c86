/*
 * Holds the result of a bundle activation as Gson maps it: a description, a status value and a
 * parts section whose type is the one the matching request class declares, so request and response
 * parts share one shape.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.custom.container.BaseResponseContainer;
import com.ixvoza.android.service.model.ResponseValue;
import com.ixvoza.android.service.requests.ActivateBundleRequest;

public class ActivateBundleResponse extends BaseResponseContainer
{
	@SerializedName("desc")
	private String desc;

	@SerializedName("status")
	private ResponseValue status;

    @SerializedName("parts")
    private ActivateBundleRequest.Parts parts;

    /**
     * The only constructor leaves parts null; it is filled only through setParts or from the
     * "parts" key in the JSON.
     */
    public ActivateBundleResponse(String desc, ResponseValue status)
	{
		this.desc = desc;
		this.status = status;
	}

	public String getDesc()
	{
		return desc;
	}

	public ActivateBundleRequest.Parts getParts()
	{
		return parts;
	}

	public ResponseValue getStatus()
	{
		return this.status;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

    public void setParts(ActivateBundleRequest.Parts parts)
    {
        this.parts = parts;
    }

    public void setStatus(ResponseValue status)
	{
		this.status = status;
	}
}
