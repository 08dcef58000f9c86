/*
 * Holds a "$" text value with list agency name and list name attributes. Its fields and methods
 * match ResponseDashValue one for one, so the two map the same JSON shape into separate types.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

public class ResponseDashValueAt {

	@SerializedName("@list-agency-name")
	private String listAgencyName;
	@SerializedName("@list-name")
	private String listName;

	@SerializedName("$")
	private String value;

	/**
	 * The value comes first among three String arguments, so a swapped order still compiles.
	 */
	public ResponseDashValueAt(String value, String listAgencyName, String listName){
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
