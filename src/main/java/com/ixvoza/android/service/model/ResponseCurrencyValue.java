/*
 * Holds a whole-number amount under the "$" key, with currency attributes under "@"-prefixed keys,
 * as Gson reads it.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseCurrencyValue {

	@SerializedName("@unitCode")
	private String unitCode;

	/**
	 * A boxed Integer, so a missing amount reads as null. A fractional amount such as 12.5 does
	 * not fit, and Gson fails the parse with a JsonSyntaxException.
	 */
	@Expose
	@SerializedName("$")
	private Integer value;
	@Expose
	@SerializedName("@currency-code-list-version-id")
	private String currencyCodeListVersionId;
	@Expose
	@SerializedName("@currency-id")
	private String currencyId;

	public ResponseCurrencyValue() {
	}

	public String getCurrencyCodeListVersionId() {
		return currencyCodeListVersionId;
	}

	public String getCurrencyId() {
		return currencyId;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public Integer getValue() {
		return value == null ? null : value.intValue();
	}

	public void setCurrencyCodeListVersionId(String currencyCodeListVersionId) {
		this.currencyCodeListVersionId = currencyCodeListVersionId;
	}

	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	public ResponseCurrencyValue(Integer value, String currencyCodeListVersionId, String currencyId) {
		this.value = value;
		this.currencyCodeListVersionId = currencyCodeListVersionId;
		this.currencyId = currencyId;
	}
}
