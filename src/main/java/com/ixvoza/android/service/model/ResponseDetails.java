/*
 * Holds credential details read by Gson: password expiry and warning dates and flags, password and
 * hint text, the user name and a credential validation result. It declares no constructor, so Gson
 * uses the implicit no-argument one and then sets only the keys present. Password and hint text
 * are plain Strings, while the user name and validation result are ResponseValue objects, so the
 * JSON shapes for those keys differ.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseDetails {

	@Expose
	@SerializedName("password-expire-date")
	private ResponseDate passwordExpireDate;
	/**
	 * A primitive flag: a missing or null "password-expired" key leaves it false, which reads the
	 * same as an explicit false.
	 */
	@Expose
	@SerializedName("password-expired")
	private boolean passwordExpired;
	@Expose
	@SerializedName("password-hint-text")
	private String passwordHintText;
	@Expose
	@SerializedName("password-text")
	private String passwordText;
	/**
	 * Same rule as passwordExpired: absent or null means false.
	 */
	@Expose
	@SerializedName("password-warned")
	private boolean passwordWarned;
	@Expose
	@SerializedName("password-warning-date")
	private ResponseDate passwordWarningDate;
	@Expose
	@SerializedName("username-text")
	private ResponseValue usernameText;
	/**
	 * Kept as a ResponseValue. Nothing here interprets it, so callers decide what a given result
	 * means.
	 */
	@Expose
	@SerializedName("validate-credential-response")
	private ResponseValue validateCredentialResponse;

	public ResponseDate getPasswordExpireDate() {
		return passwordExpireDate;
	}

	public String getPasswordHintText() {
		return passwordHintText;
	}

	public String getPasswordText() {
		return passwordText;
	}

	public ResponseDate getPasswordWarningDate() {
		return passwordWarningDate;
	}

	public ResponseValue getUsernameText() {
		return usernameText;
	}

	public ResponseValue getValidateCredentialResponse() {
		return validateCredentialResponse;
	}

	public boolean isPasswordExpired() {
		return passwordExpired;
	}

	public boolean isPasswordWarned() {
		return passwordWarned;
	}

	public void setPasswordExpireDate(ResponseDate passwordExpireDate) {
		this.passwordExpireDate = passwordExpireDate;
	}

	public void setPasswordExpired(boolean passwordExpired) {
		this.passwordExpired = passwordExpired;
	}

	public void setPasswordHintText(String passwordHintText) {
		this.passwordHintText = passwordHintText;
	}

	public void setPasswordText(String passwordText) {
		this.passwordText = passwordText;
	}

	public void setPasswordWarned(boolean passwordWarned) {
		this.passwordWarned = passwordWarned;
	}

	public void setPasswordWarningDate(ResponseDate passwordWarningDate) {
		this.passwordWarningDate = passwordWarningDate;
	}

	public void setUsernameText(ResponseValue usernameText) {
		this.usernameText = usernameText;
	}

	public void setValidateCredentialResponse(ResponseValue validateCredentialResponse) {
		this.validateCredentialResponse = validateCredentialResponse;
	}
}
