/*
 * Carries the body of a service-order request as a Gson-mapped object whose fields bind to JSON
 * keys through @SerializedName and are set and read only through plain accessors. Its top-level
 * keys and types are the same as those of CocaColaRequest, except that roles is the shared model
 * Roles rather than an inner class of this file. The inner classes declared after the accessors
 * describe identifier, requestor and related-order records in this request's own terms.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ContactPointElement;
import com.ixvoza.android.service.model.Roles;
import com.ixvoza.android.service.responses.EligibleProductOfferingItemResponse.CategoryItem;
import com.ixvoza.android.service.responses.EligibleProductOfferingItemResponse.IdElement;
import com.ixvoza.android.service.responses.EligibleProductOfferingItemResponse.RelatedEligibleItem;
import com.ixvoza.android.service.responses.EligibleProductOfferingItemResponse.ValidityPeriodItem;

import java.util.List;

public class DatacapServiceOrderRequest {

	@SerializedName("id")
	private List<IdElement> id;

	/**
	 * Roles is imported from the model package, so its contents are defined there and not by the
	 * Requestor class nested here.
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

	/**
	 * Reuses the response model's validity-period type, so the start and end follow whatever shape
	 * ValidityPeriodItem declares.
	 */
	@SerializedName("validityPeriod")
	private ValidityPeriodItem validityPeriod;

	@SerializedName("status")
	private String status;

	/**
	 * Items use RelatedEligibleItem from the response model, the same element type as the matching
	 * field in CocaColaRequest.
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
	 * A non-static inner class, as are Requestor and RelatedServiceOrder, so Java code has to
	 * create it through an existing request, as request.new RequestIdElement().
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
	 * Holds only contact points and ids; its ids use the response model's IdElement, whereas
	 * RelatedServiceOrder below uses the local RequestIdElement.
	 */
	public class Requestor {

		@SerializedName("contactPoint")
		private List<ContactPointElement> contactPoint;

		@SerializedName("id")
		private List<IdElement> id;

		public List<ContactPointElement> getContactPoint() {
			return contactPoint;
		}

		public List<IdElement> getId() {
			return id;
		}

		public void setContactPoint(List<ContactPointElement> contactPoint) {
			this.contactPoint = contactPoint;
		}

		public void setId(List<IdElement> id) {
			this.id = id;
		}
	}

	/**
	 * Has the same six keys as CocaColaRequest.RelatedServiceOrder, with ids built from this
	 * file's RequestIdElement.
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
