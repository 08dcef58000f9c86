/*
 * Holds a date like ResponseDate, with "@format" and "date" as text, except that the "date-string"
 * key is read into a ResponseNumber object rather than a String. The matching JSON value must
 * therefore have the shape ResponseNumber expects. Absent keys leave fields null.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseDateMyAccount {

	@Expose
	@SerializedName("@format")
	private String format;
	@Expose
	@SerializedName("date")
	private String date;
	@Expose
	@SerializedName("date-string")
	private ResponseNumber dateString;

	public ResponseDateMyAccount() {
	}

	public String getDate() {
		return date;
	}

	public ResponseNumber getDateString() {
		return dateString;
	}

	public String getFormat() {
		return format;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDateString(ResponseNumber dateString) {
		this.dateString = dateString;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public ResponseDateMyAccount(String format, String date, ResponseNumber dateString) {
		this.format = format;
		this.date = date;
		this.dateString = dateString;
	}
}
