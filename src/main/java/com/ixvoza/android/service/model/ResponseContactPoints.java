/*
 * Wraps the JSON array under the "contact-point" key as a list of ResponseContactPoint entries.
 * When the key is absent the list stays null rather than empty.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseContactPoints {

	@Expose
	@SerializedName("contact-point")
	private List<ResponseContactPoint> contactPoint;

	public ResponseContactPoints() {

	}

	public List<ResponseContactPoint> getContactPoint() {
		return contactPoint;
	}

	public void setContactPoint(List<ResponseContactPoint> contactPoint) {
		this.contactPoint = contactPoint;
	}

	public ResponseContactPoints(List<ResponseContactPoint> contactPoint) {
		this.contactPoint = contactPoint;
	}
}
