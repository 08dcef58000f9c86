/*
 * Models a customer complaint as a Gson-mapped object, with each field bound to a JSON key through
 * @SerializedName and read or written only through plain getters and setters. Nested static
 * classes supply the structured parts: identifiers, notes tied to customer accounts and agents, a
 * reason with a category, related parties with e-mail contact points, and dates. Several Java
 * field names differ from their JSON keys, so the key in the annotation, not the field name,
 * decides what Gson reads and writes. The top-level class implements Serializable.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseCategory;
import com.ixvoza.android.service.responses.ComplaintTrackingResponse;

import java.io.Serializable;
import java.util.List;

public class CustomerComplaintRequest implements Serializable {

	/**
	 * Each element carries schemeAgencyName, schemeID, schemeName and value; the Java name
	 * idElementList differs from the JSON key "id".
	 */
	@SerializedName("id")
	private List<RequestIdElement> idElementList;

	/**
	 * Groups the customer-account and note lists sent under "parts".
	 */
	@SerializedName("parts")
	private Parts parts;

	@SerializedName("statusName")
	private String statusName;

	@SerializedName("desc")
	private String desc;

	/**
	 * Reached as details.reason, which holds the reason code, text and category.
	 */
	@SerializedName("details")
	private Details details;

	/**
	 * Date is the nested class below, so this value serializes as an object with "value" and
	 * "format" strings rather than as a java.util.Date.
	 */
	@SerializedName("lastModified")
	private Date lastModified;

	/**
	 * The "category" key reuses the identifier shape, so each category is a scheme/value record
	 * rather than a ResponseCategory as in Reason and RelatedParty.
	 */
	@SerializedName("category")
	private List<RequestIdElement> categories;

	/**
	 * Same nested Date type as lastModified; the Java name createdDate maps to the JSON key
	 * "created".
	 */
	@SerializedName("created")
	private Date createdDate;

	@SerializedName("name")
	private String name;

	@SerializedName("type")
	private String type;

	/**
	 * Holds from and to dates as DatePeriodItem objects, which carry one plain date string, unlike
	 * the value-plus-format Date objects used for created and lastModified.
	 */
	@SerializedName("validityPeriod")
	private ValidityPeriod validityPeriod;

	@SerializedName("status")
	private String status;

	/**
	 * The plural Java name relatedParties maps to the singular JSON key "relatedParty", which
	 * still holds an array.
	 */
	@SerializedName("relatedParty")
	private List<RelatedParty> relatedParties;

	public static CustomerComplaintRequest buildFromBuilder(ComplaintTrackingResponse trackingResponse) {
		return new CustomerComplaintRequest();
	}

	public List<RequestIdElement> getCategories() {
		return categories;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public String getDesc() {
		return desc;
	}

	public Details getDetails() {
		return details;
	}

	public List<RequestIdElement> getIdElementList() {
		return idElementList;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public String getName() {
		return name;
	}

	public Parts getParts() {
		return parts;
	}

	public List<RelatedParty> getRelatedParties() {
		return relatedParties;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusName() {
		return statusName;
	}

	public String getType() {
		return type;
	}

	public ValidityPeriod getValidityPeriod() {
		return validityPeriod;
	}

	public void setCategories(List<RequestIdElement> categories) {
		this.categories = categories;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDetails(Details details) {
		this.details = details;
	}

	public void setIdElementList(List<RequestIdElement> idElementList) {
		this.idElementList = idElementList;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParts(Parts parts) {
		this.parts = parts;
	}

	public void setRelatedParties(List<RelatedParty> relatedParties) {
		this.relatedParties = relatedParties;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValidityPeriod(ValidityPeriod validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	/**
	 * Wraps an agent identifier as {"value": ...} and is used by Note.
	 */
	public static class AgentID {

		@SerializedName("value")
		private String value;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * Each account is identified only by a list of RequestIdElement entries under "id".
	 */
	public static class CustomerAccount {

		@SerializedName("id")
		private List<RequestIdElement> idElementList;

		public List<RequestIdElement> getIdElementList() {
			return idElementList;
		}

		public void setIdElementList(List<RequestIdElement> idElementList) {
			this.idElementList = idElementList;
		}
	}

	public static class Details {

		@SerializedName("reason")
		private Reason reason;

		public Reason getReason() {
			return reason;
		}

		public void setReason(Reason reason) {
			this.reason = reason;
		}
	}

	/**
	 * Field names differ from their keys: the "userName" value is stored in type and read with
	 * getType, and the "domainName" value is stored in desc and read with getDesc, so code after
	 * the user name must call getType and code after the domain must call getDesc.
	 */
	public static class Email {

		@SerializedName("fullAddress")
		private String fullAddress;

		@SerializedName("userName")
		private String type;

		@SerializedName("domainName")
		private String desc;

		public String getDesc() {
			return desc;
		}

		public String getFullAddress() {
			return fullAddress;
		}

		public String getType() {
			return type;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setFullAddress(String fullAddress) {
			this.fullAddress = fullAddress;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	/**
	 * Under Gson's defaults a list left null is omitted on output, while an empty list is written
	 * as [].
	 */
	public static class Parts {

		@SerializedName("customerAccount")
		private List<CustomerAccount> customerAccounts;

		@SerializedName("note")
		private List<Note> notes;

		public List<CustomerAccount> getCustomerAccounts() {
			return customerAccounts;
		}

		public List<Note> getNotes() {
			return notes;
		}

		public void setCustomerAccounts(List<CustomerAccount> customerAccounts) {
			this.customerAccounts = customerAccounts;
		}

		public void setNotes(List<Note> notes) {
			this.notes = notes;
		}
	}

	/**
	 * reasonCode and reasonText are free strings with no checks; category uses the shared
	 * ResponseCategory model type.
	 */
	public static class Reason {

		@SerializedName("reasonCode")
		private String reasonCode;

		@SerializedName("reasonText")
		private String reasonText;

		@SerializedName("category")
		private ResponseCategory category;

		public ResponseCategory getCategory() {
			return category;
		}

		public String getReasonCode() {
			return reasonCode;
		}

		public String getReasonText() {
			return reasonText;
		}

		public void setCategory(ResponseCategory category) {
			this.category = category;
		}

		public void setReasonCode(String reasonCode) {
			this.reasonCode = reasonCode;
		}

		public void setReasonText(String reasonText) {
			this.reasonText = reasonText;
		}
	}

	/**
	 * Wraps a single Email under the "email" key; RelatedParty holds a list of these.
	 */
	public static class ContactPoint {

		@SerializedName("email")
		private Email email;

		public Email getEmail() {
			return email;
		}

		public void setEmail(Email email) {
			this.email = email;
		}
	}

	/**
	 * Inside this file the simple name Date resolves to this nested class, since java.util.Date is
	 * not imported; it pairs a value string with a format string and does no parsing of either.
	 */
	public static class Date {

		@SerializedName("value")
		private String value;

		@SerializedName("format")
		private String format;

		public String getFormat() {
			return format;
		}

		public String getValue() {
			return value;
		}

		public void setFormat(String format) {
			this.format = format;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * Used only for the fromDate and toDate of ValidityPeriod.
	 */
	public static class DatePeriodItem {

		@SerializedName("date")
		private String date;

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}
	}

	/**
	 * Pairs the note text under "content" with an AgentID object; the Java name agentID differs in
	 * case from the JSON key "agentId".
	 */
	public static class Note {

		@SerializedName("content")
		private String content;

		@SerializedName("agentId")
		private AgentID agentID;

		public AgentID getAgentID() {
			return agentID;
		}

		public String getContent() {
			return content;
		}

		public void setAgentID(AgentID agentID) {
			this.agentID = agentID;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}

	/**
	 * The plural Java name categories maps to the singular key "category", and idElementList maps
	 * to "id"; contactPoint holds a list of ContactPoint wrappers.
	 */
	public static class RelatedParty {

		@SerializedName("desc")
		private String desc;

		@SerializedName("contactPoint")
		private List<ContactPoint> contactPoint;

		@SerializedName("category")
		private List<ResponseCategory> categories;

		@SerializedName("name")
		private String name;

		@SerializedName("type")
		private String type;

		@SerializedName("role")
		private String role;

		@SerializedName("id")
		private List<RequestIdElement> idElementList;

		@SerializedName("status")
		private String status;

		public List<ResponseCategory> getCategories() {
			return categories;
		}

		public List<ContactPoint> getContactPoint() {
			return contactPoint;
		}

		public String getDesc() {
			return desc;
		}

		public List<RequestIdElement> getIdElementList() {
			return idElementList;
		}

		public String getName() {
			return name;
		}

		public String getRole() {
			return role;
		}

		public String getStatus() {
			return status;
		}

		public String getType() {
			return type;
		}

		public void setCategories(List<ResponseCategory> categories) {
			this.categories = categories;
		}

		public void setContactPoint(List<ContactPoint> contactPoint) {
			this.contactPoint = contactPoint;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setIdElementList(List<RequestIdElement> idElementList) {
			this.idElementList = idElementList;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setRole(String role) {
			this.role = role;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	/**
	 * Shared by the complaint, CustomerAccount and RelatedParty for their identifiers, and by the
	 * complaint again for its "category" entries.
	 */
	public static class RequestIdElement {

		@SerializedName("schemeAgencyName")
		private String schemeAgencyName;

		@SerializedName("schemeID")
		private String schemeID;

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
	 * Bounds the complaint's validity with two DatePeriodItem objects under "fromDate" and
	 * "toDate"; nothing checks that fromDate comes before toDate.
	 */
	public static class ValidityPeriod {

		@SerializedName("toDate")
		private DatePeriodItem toDate;

		@SerializedName("fromDate")
		private DatePeriodItem fromDate;

		public DatePeriodItem getFromDate() {
			return fromDate;
		}

		public DatePeriodItem getToDate() {
			return toDate;
		}

		public void setFromDate(DatePeriodItem fromDate) {
			this.fromDate = fromDate;
		}

		public void setToDate(DatePeriodItem toDate) {
			this.toDate = toDate;
		}
	}
}
