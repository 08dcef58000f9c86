/*
 * Holds a date as read by Gson: a format attribute under "@format" plus the date and its string
 * form, all kept as unparsed text. Nothing here parses them or checks them against the format, so
 * callers interpret them. Absent keys leave the fields null.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseDate {

	@Expose
	@SerializedName("@format")
	private String format;
	@Expose
	@SerializedName("date")
	private String date;
	@Expose
	@SerializedName("date-string")
	private String dateString;

	public ResponseDate() {
	}

	public String getDate() {
		return date;
	}

	public String getDateString() {
		return dateString;
	}

	public String getFormat() {
		return format;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public ResponseDate(String format, String date, String dateString) {
		this.format = format;
		this.date = date;
		this.dateString = dateString;
	}
}
