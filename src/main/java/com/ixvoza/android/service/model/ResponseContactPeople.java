/*
 * Wraps the JSON array under the "contact-person" key as a list of ResponseAccount entries. Gson
 * builds it through the no-argument constructor, and callers can build it through the list
 * constructor.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseContactPeople {

	@Expose
	@SerializedName("contact-person")
	private List<ResponseAccount> contactPerson;

	public ResponseContactPeople() {

	}

	public List<ResponseAccount> getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(List<ResponseAccount> contactPerson) {
		this.contactPerson = contactPerson;
	}

	public ResponseContactPeople(List<ResponseAccount> contactPerson) {
		this.contactPerson = contactPerson;
	}
}
