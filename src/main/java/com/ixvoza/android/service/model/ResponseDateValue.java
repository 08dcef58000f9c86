/*
 * Holds a date as the "$" text with its "@format" attribute beside it, both kept as unparsed
 * Strings. Unlike ResponseDate, it has no separate date-string field.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseDateValue {

	@Expose
	@SerializedName("@format")
	private String format;
	@Expose
	@SerializedName("$")
	private String date;

	public ResponseDateValue() {
	}

	public String getDate() {
		return date;
	}

	public String getFormat() {
		return format;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public ResponseDateValue(String format, String date) {
		this.format = format;
		this.date = date;
	}
}
