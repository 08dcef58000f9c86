/*
 * Holds the body of a request as a Gson-mapped object: each private field is bound to a JSON key
 * by @SerializedName, and callers fill it through setters before handing it to Gson, or read it
 * back through getters after parsing. The top level reuses the id, category, validity-period and
 * related-item types nested in EligibleProductOfferingItemResponse, while the roles branch is
 * built from the inner classes declared below. No method does more than read or write one field,
 * so nothing is checked or defaulted, and under Gson's default settings any field left null is
 * dropped from the output.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ContactPointElement;
import com.ixvoza.android.service.responses.EligibleProductOfferingItemResponse.CategoryItem;
import com.ixvoza.android.service.responses.EligibleProductOfferingItemResponse.IdElement;
import com.ixvoza.android.service.responses.EligibleProductOfferingItemResponse.RelatedEligibleItem;
import com.ixvoza.android.service.responses.EligibleProductOfferingItemResponse.ValidityPeriodItem;

import java.util.List;

public class CocaColaRequest {

	/**
	 * Entries use the response model's IdElement, not the RequestIdElement declared below, which
	 * appears only inside Requestor and RelatedServiceOrder.
	 */
	@SerializedName("id")
	private List<IdElement> id;

	/**
	 * Roles here is the inner class of this file, so the path roles.requestor leads to a Requestor
	 * holding its own id, category and contact-point lists.
	 */
	@SerializedName("roles")
	private Roles roles;

	@SerializedName("desc")
	private String desc;

	@SerializedName("category")
	private List<CategoryItem> category;

	@SerializedName("name")
	private String name;

	@SerializedName("type")
	private String type;

	@SerializedName("validityPeriod")
	private ValidityPeriodItem validityPeriod;

	@SerializedName("status")
	private String status;

	/**
	 * Items follow the RelatedEligibleItem shape from the response model rather than the
	 * RelatedServiceOrder class nested in this file.
	 */
	@SerializedName("relatedServiceOrder")
	private List<RelatedEligibleItem> relatedServiceOrder;

	public List<CategoryItem> getCategory() {
		return category;
	}

	public String getDesc() {
		return desc;
	}

	public List<IdElement> getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<RelatedEligibleItem> getRelatedServiceOrder() {
		return relatedServiceOrder;
	}

	public Roles getRoles() {
		return roles;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public ValidityPeriodItem getValidityPeriod() {
		return validityPeriod;
	}

	public void setCategory(List<CategoryItem> category) {
		this.category = category;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setId(List<IdElement> id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRelatedServiceOrder(List<RelatedEligibleItem> relatedServiceOrder) {
		this.relatedServiceOrder = relatedServiceOrder;
	}

	public void setRoles(Roles roles) {
		this.roles = roles;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValidityPeriod(ValidityPeriodItem validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	/**
	 * Declared without static, like every nested class in this file, so Java code must create it
	 * from an existing instance, as outer.new RequestIdElement(), and each instance keeps a hidden
	 * reference to that outer object.
	 */
	public class RequestIdElement {

		@SerializedName("schemeAgencyName")
		private String schemeAgencyName;

		@SerializedName("schemeName")
		private String schemeName;

		@SerializedName("value")
		private String value;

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

	/**
	 * Wraps a single requestor under the "roles" key, giving JSON of the form {"requestor":
	 * {...}}.
	 */
	public class Roles {

		@SerializedName("requestor")
		private Requestor requestor;

		public Requestor getRequestor() {
			return requestor;
		}

		public void setRequestor(Requestor requestor) {
			this.requestor = requestor;
		}
	}

	/**
	 * Its id list uses RequestIdElement, whose three keys are schemeAgencyName, schemeName and
	 * value, unlike the top-level id list.
	 */
	public class Requestor {

		@SerializedName("desc")
		private String desc;

		@SerializedName("id")
		private List<RequestIdElement> id;

		@SerializedName("category")
		private List<CategoryItem> category;

		@SerializedName("name")
		private String name;

		@SerializedName("type")
		private String type;

		/**
		 * Contact details reuse the shared ContactPointElement model type.
		 */
		@SerializedName("contactPoint")
		private List<ContactPointElement> contactPoint;

		public List<CategoryItem> getCategory() {
			return category;
		}

		public List<ContactPointElement> getContactPoint() {
			return contactPoint;
		}

		public String getDesc() {
			return desc;
		}

		public List<RequestIdElement> getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public void setCategory(List<CategoryItem> category) {
			this.category = category;
		}

		public void setContactPoint(List<ContactPointElement> contactPoint) {
			this.contactPoint = contactPoint;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setId(List<RequestIdElement> id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	/**
	 * Carries the same keys as the top level minus roles, validityPeriod and relatedServiceOrder,
	 * with ids built from RequestIdElement.
	 */
	public class RelatedServiceOrder {

		@SerializedName("desc")
		private String desc;

		@SerializedName("id")
		private List<RequestIdElement> id;

		@SerializedName("category")
		private List<CategoryItem> category;

		@SerializedName("name")
		private String name;

		@SerializedName("type")
		private String type;

		@SerializedName("status")
		private String status;

		public List<CategoryItem> getCategory() {
			return category;
		}

		public String getDesc() {
			return desc;
		}

		public List<RequestIdElement> getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getStatus() {
			return status;
		}

		public String getType() {
			return type;
		}

		public void setCategory(List<CategoryItem> category) {
			this.category = category;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setId(List<RequestIdElement> id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
