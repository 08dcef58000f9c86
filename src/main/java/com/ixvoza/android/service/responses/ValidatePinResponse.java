/*
 * Gson target for a PIN validation reply: a name wrapper, a desc value, and a details object.
 * Details carries a pins list plus username and credential-response wrappers whose text sits under
 * the "$" key. Every nested class is a non-static inner class, so building one in code needs an
 * enclosing instance, as in response.new Details(...) or details.new Username(...).
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.PinValue;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

public class ValidatePinResponse {

	@SerializedName("name")
	private Name name;

	/**
	 * details is public and is also exposed through getDetails and setDetails, so code may read or
	 * replace it either way; both paths touch the same field.
	 */
	@SerializedName("details")
	public Details details;

	@SerializedName("desc")
	private ResponseValue desc;

	public ValidatePinResponse(Name name, ResponseValue desc, Details details) {
		this.name = name;
		this.desc = desc;
		this.details = details;
	}

	public ResponseValue getDesc() {
		return desc;
	}

	public Details getDetails() {
		return details;
	}

	public Name getName() {
		return name;
	}

	public void setDesc(ResponseValue desc) {
		this.desc = desc;
	}

	public void setDetails(Details details) {
		this.details = details;
	}

	public void setName(Name name) {
		this.name = name;
	}

	/**
	 * Private inner class, so only code inside ValidatePinResponse can name the Name type.
	 */
	private class Name {
		@SerializedName("$")
		private String value;

		public Name(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	public class Details {

		@SerializedName("pins")
		private List<PinValue> pins;

		@SerializedName("username-text")
		public Username usernameText;

		@SerializedName("validate-credential-response")
		public CredentialResponse validateCredentialResponse;

		/**
		 * The constructor leaves pins null; the list arrives only through Gson's "pins" key or
		 * through setPins.
		 */
		public Details(Username usernameText,
				CredentialResponse validateCredentialResponse) {
			this.usernameText = usernameText;
			this.validateCredentialResponse = validateCredentialResponse;
		}

		public List<PinValue> getPins() {
			return pins;
		}

		public Username getUsernameText() {
			return usernameText;
		}

		public CredentialResponse getValidateCredentialResponse() {
			return validateCredentialResponse;
		}

		public void setPins(List<PinValue> pins) {
			this.pins = pins;
		}

		public void setUsernameText(Username usernameText) {
			this.usernameText = usernameText;
		}

		public void setValidateCredentialResponse(
				CredentialResponse validateCredentialResponse) {
			this.validateCredentialResponse = validateCredentialResponse;
		}

		public class Username {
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
			/**
			 * Public field that can be read directly or through getValue, so {"$":"abc"} yields
			 * "abc" either way.
			 */
			@SerializedName("$")
			public String value;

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
