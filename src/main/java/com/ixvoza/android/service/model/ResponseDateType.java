/*
 * Holds a "@format" attribute and a "date-time-type" value, both as raw text read by Gson through
 * the no-argument constructor. Missing keys leave them null.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseDateType {

	@Expose
	@SerializedName("@format")
	private String format;
	@Expose
	@SerializedName("date-time-type")
	private String dateTimeType;

	public ResponseDateType() {
	}

	public String getDateTimeType() {
		return dateTimeType;
	}

	public String getFormat() {
		return format;
	}

	public void setDateTimeType(String dateTimeType) {
		this.dateTimeType = dateTimeType;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * Format comes first. Both arguments are Strings, so swapped arguments compile unnoticed.
	 */
	public ResponseDateType(String format, String dateTimeType) {
		this.format = format;
		this.dateTimeType = dateTimeType;
	}
}
