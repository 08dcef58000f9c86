/*
 * Gson target holding the common resource fields the service returns: identity, naming, status,
 * audit timestamps and authors, links and a validity period. Each field is mapped from the JSON
 * key in its SerializedName annotation. Nothing is checked or converted, and any key missing from
 * the response leaves its field null, so callers must null-check. The getters and setters read and
 * write the fields directly.
 */
package com.ixvoza.android.service.dxl.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.dxl.model.Category;
import com.ixvoza.android.service.dxl.model.LinksElement;
import com.ixvoza.android.service.dxl.model.RequestIdElement;
import com.ixvoza.android.service.dxl.model.ValidityPeriodElement;
import com.ixvoza.android.service.dxl.model.ValueFormatElement;

import java.util.List;

/**
 * Helper class for base repsonse object
 */

public class BaseErrorResponse {

	@SerializedName("category")
	private List<Category> categories;
	/**
	 * created, lastModified and lastActivityDate all share ValueFormatElement as their type, and
	 * createdBy and lastModifiedBy share RequestIdElement.
	 */
	@SerializedName("created")
	private ValueFormatElement created;
	@SerializedName("createdBy")
	private RequestIdElement createdBy;
	/**
	 * Read from the key "desc", not "description", so JSON that uses the longer key leaves this
	 * null.
	 */
	@SerializedName("desc")
	private String description;
	/**
	 * id is a list of elements, while createdBy and lastModifiedBy are single elements.
	 */
	@SerializedName("id")
	private List<RequestIdElement> id;
	@SerializedName("lastActivityDate")
	private ValueFormatElement lastActivityDate;
	@SerializedName("lastModified")
	private ValueFormatElement lastModified;
	@SerializedName("lastModifiedBy")
	private RequestIdElement lastModifiedBy;
	/**
	 * The key has a leading underscore, "_links".
	 */
	@SerializedName("_links")
	private List<LinksElement> links;
	@SerializedName("name")
	private String name;
	@SerializedName("status")
	private String status;
	@SerializedName("type")
	private String type;
	@SerializedName("validityPeriod")
	private ValidityPeriodElement validityPeriod;

	public List<Category> getCategories() {
		return categories;
	}

	public ValueFormatElement getCreated() {
		return created;
	}

	public RequestIdElement getCreatedBy() {
		return createdBy;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it also change this object.
	 */
	public List<RequestIdElement> getId() {
		return id;
	}

	public ValueFormatElement getLastActivityDate() {
		return lastActivityDate;
	}

	public ValueFormatElement getLastModified() {
		return lastModified;
	}

	public RequestIdElement getLastModifiedBy() {
		return lastModifiedBy;
	}

	public List<LinksElement> getLinks() {
		return links;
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

	public ValidityPeriodElement getValidityPeriod() {
		return validityPeriod;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	public void setCreated(ValueFormatElement created) {
		this.created = created;
	}

	public void setCreatedBy(RequestIdElement createdBy) {
		this.createdBy = createdBy;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(List<RequestIdElement> id) {
		this.id = id;
	}

	public void setLastActivityDate(ValueFormatElement lastActivityDate) {
		this.lastActivityDate = lastActivityDate;
	}

	public void setLastModified(ValueFormatElement lastModified) {
		this.lastModified = lastModified;
	}

	public void setLastModifiedBy(RequestIdElement lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public void setLinks(List<LinksElement> links) {
		this.links = links;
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

	public void setValidityPeriod(ValidityPeriodElement validityPeriod) {
		this.validityPeriod = validityPeriod;
	}
}
