/*
 * Gson target for a password-reset reply. The top level holds a desc value and a details object,
 * and details holds two wrapper objects whose text sits under a single "$" key. Gson fills the
 * fields by reflection through the @SerializedName keys, so the JSON key strings, not the Java
 * field names, must match the reply.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseValue;

public class ResetPasswordResponse {

	@SerializedName("details")
	private Details details;

	@SerializedName("desc")
	private ResponseValue desc;

	public ResetPasswordResponse(ResponseValue desc, Details details) {
		this.desc = desc;
		this.details = details;
	}

	public ResponseValue getDesc() {
		return desc;
	}

	public Details getDetails() {
		return details;
	}

	public void setDesc(ResponseValue desc) {
		this.desc = desc;
	}

	public void setDetails(Details details) {
		this.details = details;
	}

	/**
	 * Non-static inner class, so building one in code needs an enclosing response, as in
	 * response.new Details(...). Username and CredentialResponse likewise each need a Details
	 * instance.
	 */
	public class Details {
		@SerializedName("username-text")
		private Username usernameText;

		@SerializedName("validate-credential-response")
		private CredentialResponse validateCredentialResponse;

		public Details(Username usernameText,
				CredentialResponse validateCredentialResponse) {
			this.usernameText = usernameText;
			this.validateCredentialResponse = validateCredentialResponse;
		}

		public Username getUsernameText() {
			return usernameText;
		}

		public CredentialResponse getValidateCredentialResponse() {
			return validateCredentialResponse;
		}

		public void setUsernameText(Username usernameText) {
			this.usernameText = usernameText;
		}

		public void setValidateCredentialResponse(
				CredentialResponse validateCredentialResponse) {
			this.validateCredentialResponse = validateCredentialResponse;
		}

		public class Username {
			/**
			 * The text comes from an object member literally named "$", so
			 * "username-text":{"$":"abc"} gives a value of "abc".
			 */
			@SerializedName("$")
			private String value;

			public Username(String value) {
				this.value = value;
			}

			public String getValue() {
				return value;
			}

			public void setValue(String value) {
				this.value = value;
			}
		}

		public class CredentialResponse {
			@SerializedName("$")
			private String value;

			public CredentialResponse(String value) {
				this.value = value;
			}

			public String getValue() {
				return value;
			}

			public void setValue(String value) {
				this.value = value;
			}
		}
	}
}
