/*
 * Holds an indicator, its string form and a format tag, all as plain strings that Gson reads from
 * "indicator", "indicator-string" and "@format".
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseIndicator {

	@Expose
	@SerializedName("@format")
	private String format;

	public void setFormat(final String format) {
		this.format = format;
	}

	@Expose
	@SerializedName("indicator")
	private String indicator;

	public void setIndicator(final String indicator) {
		this.indicator = indicator;
	}

	@Expose
	@SerializedName("indicator-string")
	private String indicatorString;

	public void setIndicatorString(final String indicatorString) {
		this.indicatorString = indicatorString;
	}

	public String getFormat() {
		return format;
	}

	public String getIndicator() {
		return indicator;
	}

	public String getIndicatorString() {
		return indicatorString;
	}

	public ResponseIndicator() {
		super();
	}

	/**
	 * All three parameters are Strings, in the order format, indicator, indicatorString, so a
	 * swapped pair compiles but stores values in the wrong fields.
	 */
	public ResponseIndicator(final String format, final String indicator, final String indicatorString) {
		super();
		this.format = format;
		this.indicator = indicator;
		this.indicatorString = indicatorString;
	}

}
