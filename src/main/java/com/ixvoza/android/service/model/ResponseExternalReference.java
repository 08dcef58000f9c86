/*
 * Pairs a reference identifier, held as a ResponseScheme under "reference-id", with a type code
 * held as a ResponseNode under "type-code". Gson fills both from JSON, or code sets them through
 * the two-argument constructor.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseExternalReference {

	@Expose
	@SerializedName("reference-id")
	private ResponseScheme referenceId;

	public void setReferenceId(final ResponseScheme referenceId) {
		this.referenceId = referenceId;
	}

	@Expose
	@SerializedName("type-code")
	private ResponseNode typeCode;

	public void setTypeCode(final ResponseNode typeCode) {
		this.typeCode = typeCode;
	}

	public ResponseScheme getReferenceId() {
		return referenceId;
	}

	public ResponseNode getTypeCode() {
		return typeCode;
	}

	/**
	 * Gson uses this constructor when deserializing, and both fields stay null until their keys
	 * are read.
	 */
	public ResponseExternalReference() {
		super();
	}

	public ResponseExternalReference(final ResponseScheme referenceId, final ResponseNode typeCode) {
		super();
		this.referenceId = referenceId;
		this.typeCode = typeCode;
	}

}
