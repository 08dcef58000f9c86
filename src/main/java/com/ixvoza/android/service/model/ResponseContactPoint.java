/*
 * Holds one contact point read by Gson: an id, an email with its verified flag, a full address, a
 * user name and a telephone, with hyphenated JSON keys mapped by @SerializedName. The id and
 * telephone fields carry no @Expose. A Gson built with excludeFieldsWithoutExposeAnnotation
 * therefore leaves those two null while still reading the others, whereas a default Gson reads all
 * six.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseContactPoint {

	@SerializedName("id")
	private ResponseValue id;
	@Expose
	@SerializedName("email")
	private ResponseEmail email;
	/**
	 * A primitive, so a missing or null "email-verified" key leaves it false rather than null.
	 */
	@Expose
	@SerializedName("email-verified")
	private boolean emailVerified;
	@Expose
	@SerializedName("full-address")
	private ResponseValue fullAddress;
	@Expose
	@SerializedName("user-name")
	private ResponseValue userName;
	@SerializedName("telephone")
    private ResponseContactTelephone telephone;

	public ResponseContactPoint() {
	}

	public ResponseEmail getEmail() {
		return email;
	}

	public ResponseValue getFullAddress() {
		return fullAddress;
	}

	public ResponseValue getId() {
		return id;
	}

	public ResponseContactTelephone getTelephone() {
		return telephone;
	}

	public ResponseValue getUserName() {
		return userName;
	}

	public boolean isEmailVerified() {
		return emailVerified;
	}

	public void setEmail(ResponseEmail email) {
		this.email = email;
	}

	public void setEmailVerified(boolean emailVerified) {
		this.emailVerified = emailVerified;
	}

	public void setFullAddress(ResponseValue fullAddress) {
		this.fullAddress = fullAddress;
	}

	public void setId(ResponseValue id) {
		this.id = id;
	}

	public void setTelephone(ResponseContactTelephone telephone) {
		this.telephone = telephone;
	}

	public void setUserName(ResponseValue userName) {
		this.userName = userName;
	}

	/**
	 * Arguments follow field order. id, fullAddress and userName are all ResponseValue, so mixing
	 * them up still compiles.
	 */
	public ResponseContactPoint(ResponseValue id, ResponseEmail email, boolean emailVerified, ResponseValue fullAddress, ResponseValue userName, ResponseContactTelephone telephone) {
		this.id = id;
		this.email = email;
		this.emailVerified = emailVerified;
		this.fullAddress = fullAddress;
		this.userName = userName;
		this.telephone = telephone;
	}
}
