/*
 * Builds a sharing request body that Gson writes from objects filled through their constructors.
 * type and categories use ResponseValue, details hold an adjustment quantity, roles hold receiver
 * and sender id sets, and parts hold a triggered-by id set. Each class takes every field in its
 * constructor, so a request is assembled bottom-up: RequestScheme lists go into SchemeId, those
 * into Roles and Parts, an AdjustmentQuantity into Details, and all of them into VFSharingRequest.
 * Keys are hyphenated or prefixed with @ or $, so the annotations, not the field names, fix the
 * wire format.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

public class VFSharingRequest {

	@SerializedName("type")
	private ResponseValue type;

	@SerializedName("categories")
	private List<ResponseValue> categories;

	@SerializedName("details")
	private Details details;

	@SerializedName("roles")
	private Roles roles;

	@SerializedName("parts")
	private Parts parts;

	/**
	 * Arguments are stored as given, with no null checks and no list copies. A null argument is
	 * simply left out when Gson serializes with default settings.
	 */
	public VFSharingRequest(ResponseValue type,
			List<ResponseValue> categories, Details details,
			Roles roles, Parts parts) {
		super();
		this.type = type;
		this.categories = categories;
		this.details = details;
		this.roles = roles;
		this.parts = parts;
	}

	public List<ResponseValue> getCategories() {
		return categories;
	}

	public Details getDetails() {
		return details;
	}

	public Parts getParts() {
		return parts;
	}

	public Roles getRoles() {
		return roles;
	}

	public ResponseValue getType() {
		return type;
	}

	public void setCategories(List<ResponseValue> categories) {
		this.categories = categories;
	}

	public void setDetails(Details details) {
		this.details = details;
	}

	public void setParts(Parts parts) {
		this.parts = parts;
	}

	public void setRoles(Roles roles) {
		this.roles = roles;
	}

	public void setType(ResponseValue type) {
		this.type = type;
	}

	/**
	 * Wraps a list of scheme-qualified ids under the key ids. The same wrapper serves sender,
	 * receiver and triggered-by.
	 */
	public static class SchemeId {

		@SerializedName("ids")
		private List<RequestScheme> ids;

		public SchemeId(List<RequestScheme> ids) {
			super();
			this.ids = ids;
		}

		public List<RequestScheme> getIds() {
			return ids;
		}

		public void setIds(List<RequestScheme> ids) {
			this.ids = ids;
		}
	}

	public static class RequestScheme {

		@SerializedName("$")
		@Expose
		private String value;

		@SerializedName("@scheme-name")
		@Expose
		private String schemeName;

		@SerializedName("@scheme-agency-name")
		@Expose
		private String schemeAgencyName;

		/**
		 * The argument order is value, schemeName, schemeAgencyName. All three are strings, so
		 * swapped arguments still compile but land under the wrong keys.
		 */
		public RequestScheme(String value, String schemeName,
				String schemeAgencyName) {
			super();
			this.value = value;
			this.schemeName = schemeName;
			this.schemeAgencyName = schemeAgencyName;
		}

		public String getSchemeAgencyName() {
			return schemeAgencyName;
		}

		public String getSchemeName() {
			return schemeName;
		}

		public String getValue() {
			return value;
		}

		public void setSchemeAgencyName(String schemeAgencyName) {
			this.schemeAgencyName = schemeAgencyName;
		}

		public void setSchemeName(String schemeName) {
			this.schemeName = schemeName;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	public static class AdjustmentQuantity {

		/**
		 * value is a primitive int, so unlike the string fields it is never null and is always
		 * written, even when 0. Amounts beyond the int range cannot be expressed.
		 */
		@SerializedName("$")
		@Expose
		private int value;

		@SerializedName("@unit-code")
		@Expose
		private String unitCode;

		@SerializedName("@unit-code-list-id")
		@Expose
		private String unitCodeListId;

		public AdjustmentQuantity(int value, String unitCode,
				String unitCodeListId) {
			super();
			this.value = value;
			this.unitCode = unitCode;
			this.unitCodeListId = unitCodeListId;
		}

		public String getUnitCode() {
			return unitCode;
		}

		public String getUnitCodeListId() {
			return unitCodeListId;
		}

		public int getValue() {
			return value;
		}

		public void setUnitCode(String unitCode) {
			this.unitCode = unitCode;
		}

		public void setUnitCodeListId(String unitCodeListId) {
			this.unitCodeListId = unitCodeListId;
		}

		public void setValue(int value) {
			this.value = value;
		}
	}

	public static class Parts {

		/**
		 * The hyphenated key triggered-by maps to the field triggeredBy.
		 */
		@SerializedName("triggered-by")
		private SchemeId triggeredBy;

		public Parts(SchemeId triggeredBy) {
			super();
			this.triggeredBy = triggeredBy;
		}

		public SchemeId getTriggeredBy() {
			return triggeredBy;
		}

		public void setTriggeredBy(SchemeId triggeredBy) {
			this.triggeredBy = triggeredBy;
		}
	}

	public static class Roles {

		@SerializedName("receiver")
		private SchemeId receiver;

		@SerializedName("sender")
		private SchemeId sender;

		/**
		 * Receiver comes first and sender second. Both are SchemeId, so swapping them compiles
		 * without complaint.
		 */
		public Roles(SchemeId receiver, SchemeId sender) {
			super();
			this.receiver = receiver;
			this.sender = sender;
		}

		public SchemeId getReceiver() {
			return receiver;
		}

		public SchemeId getSender() {
			return sender;
		}

		public void setReceiver(SchemeId receiver) {
			this.receiver = receiver;
		}

		public void setSender(SchemeId sender) {
			this.sender = sender;
		}
	}

	public static class Details {

		@SerializedName("adjustment-quantity")
		private AdjustmentQuantity adjustmentQuantity;

		public Details(AdjustmentQuantity adjustmentQuantity) {
			super();
			this.adjustmentQuantity = adjustmentQuantity;
		}

		public AdjustmentQuantity getAdjustmentQuantity() {
			return adjustmentQuantity;
		}

		public void setAdjustmentQuantity(
				AdjustmentQuantity adjustmentQuantity) {
			this.adjustmentQuantity = adjustmentQuantity;
		}
	}
}
