/*
 * Holds a text value under the "$" key together with list agency name and list name attributes.
 * Gson reads it without running the constructor, since no constructor takes zero arguments.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

public class ResponseDashValue {

	@SerializedName("@list-agency-name")
	private String listAgencyName;
	@SerializedName("@list-name")
	private String listName;

	@SerializedName("$")
	private String value;

	/**
	 * The value comes first, ahead of the two attributes, which differs from field order. All
	 * three are Strings, so swapped arguments compile unnoticed.
	 */
	public ResponseDashValue(String value, String listAgencyName, String listName){
		this.listAgencyName = listAgencyName;
		this.listName = listName;
		this.value = value;
	}

	public String getListAgencyName() {
		return listAgencyName;
	}

	public void setListAgencyName(String listAgencyName) {
		this.listAgencyName = listAgencyName;
	}

	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
