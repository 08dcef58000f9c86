/*
 * Wraps the JSON array under "external-reference" as a list of ResponseExternalReference entries,
 * so a response holding several references parses in one step.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseExternalReferences {

	@Expose
	@SerializedName("external-reference")
	private List<ResponseExternalReference> externalReference;

	/**
	 * The list is stored as passed, so later changes to the caller's list show here. An absent key
	 * leaves the field null rather than an empty list.
	 */
	public void setExternalReference(final List<ResponseExternalReference> externalReference) {
		this.externalReference = externalReference;
	}

	public List<ResponseExternalReference> getExternalReference() {
		return externalReference;
	}

	public ResponseExternalReferences() {
		super();
	}

	public ResponseExternalReferences(final List<ResponseExternalReference> externalReference) {
		super();
		this.externalReference = externalReference;
	}

}
