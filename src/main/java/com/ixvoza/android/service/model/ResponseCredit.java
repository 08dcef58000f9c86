/*
 * Holds credit data read by Gson: a credit limit as a ResponseCurrencyValue, plus password and pin
 * values, each under its own key. Every field is marked @Expose, so it is read the same way with
 * or without expose-only filtering. Any absent key leaves its field null.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseCredit {

	@Expose
	@SerializedName("credit-limit-amount")
	private ResponseCurrencyValue creditLimitAmount;
	@Expose
	@SerializedName("password")
	private ResponseValue password;
	@Expose
	@SerializedName("pin")
	private ResponseValue pin;

	public ResponseCredit() {
	}

	public ResponseCurrencyValue getCreditLimitAmount() {
		return creditLimitAmount;
	}

	public ResponseValue getPassword() {
		return password;
	}

	public ResponseValue getPin() {
		return pin;
	}

	public void setCreditLimitAmount(ResponseCurrencyValue creditLimitAmount) {
		this.creditLimitAmount = creditLimitAmount;
	}

	public void setPassword(ResponseValue password) {
		this.password = password;
	}

	public void setPin(ResponseValue pin) {
		this.pin = pin;
	}

	public ResponseCredit(ResponseCurrencyValue creditLimitAmount, ResponseValue password, ResponseValue pin) {
		this.creditLimitAmount = creditLimitAmount;
		this.password = password;
		this.pin = pin;
	}
}
