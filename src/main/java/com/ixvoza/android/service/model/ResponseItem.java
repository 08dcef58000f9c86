/*
 * Describes an item with a name, a description, a type, a status, categories, identifiers and a
 * validity period, each mapped by Gson from the matching JSON key. Categories and identifiers are
 * lists, so one item can carry several of each; the other fields are single wrapper objects.
 * Instances come either from Gson, through the no-argument constructor, or from the six-argument
 * constructor.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseItem {

	@Expose
	@SerializedName("validity-period")
	private ResponsePeriod validityPeriod;

	public void setValidityPeriod(final ResponsePeriod validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	/**
	 * This is null when the key is absent. Gson produces an empty list only when the JSON holds an
	 * empty array.
	 */
	@Expose
	@SerializedName("categories")
	private List<ResponseNode> categories;

	public void setCategories(final List<ResponseNode> categories) {
		this.categories = categories;
	}

	@Expose
	@SerializedName("desc")
	private ResponseValue desc;

	public void setDesc(final ResponseValue desc) {
		this.desc = desc;
	}

	@Expose
	@SerializedName("ids")
	private List<ResponseScheme> ids;

	public void setIds(final List<ResponseScheme> ids) {
		this.ids = ids;
	}

	@Expose
	@SerializedName("name")
	private ResponseValue name;

	public void setName(final ResponseValue name) {
		this.name = name;
	}

	@Expose
	@SerializedName("status")
	private ResponseNode status;

	public void setStatus(final ResponseNode status) {
		this.status = status;
	}

	@Expose
	@SerializedName("type")
	private ResponseNode type;

	public void setType(final ResponseNode type) {
		this.type = type;
	}

	public ResponsePeriod getValidityPeriod() {
		return validityPeriod;
	}

	public List<ResponseNode> getCategories() {
		return categories;
	}

	public ResponseValue getDesc() {
		return desc;
	}

	public List<ResponseScheme> getIds() {
		return ids;
	}

	public ResponseValue getName() {
		return name;
	}

	public ResponseNode getStatus() {
		return status;
	}

	public ResponseNode getType() {
		return type;
	}

	public ResponseItem() {
		super();
	}

	/**
	 * validityPeriod is not a parameter, so it stays null on this path until setValidityPeriod is
	 * called.
	 */
	public ResponseItem(
						final List<ResponseNode> categories,
						final ResponseValue desc,
						final List<ResponseScheme> ids,
						final ResponseValue name,
						final ResponseNode status,
						final ResponseNode type) {
		super();
		this.categories = categories;
		this.desc = desc;
		this.ids = ids;
		this.name = name;
		this.status = status;
		this.type = type;
	}

}
