/*
 * Holds one collections record that Gson decodes from JSON. The hyphenated keys, such as
 * "collection-waiver-expiration-date", map onto camel-case fields through @SerializedName. Gson
 * builds the object with the no-argument constructor and fills fields by reflection, so any key
 * missing from the payload leaves its field null. The all-argument constructor and the setters
 * serve code that builds or edits the object by hand. Nested values are other model types of this
 * package, and the categories and ids keys are read as JSON arrays.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseCollections {

	/**
	 * Read from a JSON array. It stays null, not an empty list, when the key is absent, so callers
	 * that iterate it must check for null first.
	 */
	@Expose
	@SerializedName("categories")
	private List<ResponseNode> categories;
	@Expose
	@SerializedName("collection-waiver")
	private ResponseIndicator collectionWaiver;
	@Expose
	@SerializedName("collection-waiver-expiration-date")
	private ResponseDate collectionWaiverExpirationDate;
	@Expose
	@SerializedName("desc")
	private ResponseValue desc;
	@Expose
	@SerializedName("ids")
	private List<ResponseScheme> ids;
	@Expose
	@SerializedName("late-payment-fee-waiver")
	private ResponseIndicator latePaymentFeeWaiver;
	@Expose
	@SerializedName("name")
	private ResponseValue name;
	@Expose
	@SerializedName("status")
	private ResponseNode status;
	@Expose
	@SerializedName("type")
	private ResponseNode type;
	@Expose
	@SerializedName("validity-period")
	private ResponsePeriod validityPeriod;
	@Expose
	@SerializedName("write-off-balance")
	private ResponseCurrencyValue writeOffBalance;
	@Expose
	@SerializedName("write-off-status")
	private ResponseNode writeOffStatus;

	/**
	 * Gson uses this constructor, so every field starts out null and only the keys present in the
	 * JSON are written in.
	 */
	public ResponseCollections() {
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this object.
	 */
	public List<ResponseNode> getCategories() {
		return categories;
	}

	public ResponseIndicator getCollectionWaiver() {
		return collectionWaiver;
	}

	public ResponseDate getCollectionWaiverExpirationDate() {
		return collectionWaiverExpirationDate;
	}

	public ResponseValue getDesc() {
		return desc;
	}

	public List<ResponseScheme> getIds() {
		return ids;
	}

	public ResponseIndicator getLatePaymentFeeWaiver() {
		return latePaymentFeeWaiver;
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

	public ResponsePeriod getValidityPeriod() {
		return validityPeriod;
	}

	public ResponseCurrencyValue getWriteOffBalance() {
		return writeOffBalance;
	}

	public ResponseNode getWriteOffStatus() {
		return writeOffStatus;
	}

	public void setCategories(List<ResponseNode> categories) {
		this.categories = categories;
	}

	public void setCollectionWaiver(ResponseIndicator collectionWaiver) {
		this.collectionWaiver = collectionWaiver;
	}

	public void setCollectionWaiverExpirationDate(ResponseDate collectionWaiverExpirationDate) {
		this.collectionWaiverExpirationDate = collectionWaiverExpirationDate;
	}

	public void setDesc(ResponseValue desc) {
		this.desc = desc;
	}

	public void setIds(List<ResponseScheme> ids) {
		this.ids = ids;
	}

	public void setLatePaymentFeeWaiver(ResponseIndicator latePaymentFeeWaiver) {
		this.latePaymentFeeWaiver = latePaymentFeeWaiver;
	}

	public void setName(ResponseValue name) {
		this.name = name;
	}

	public void setStatus(ResponseNode status) {
		this.status = status;
	}

	public void setType(ResponseNode type) {
		this.type = type;
	}

	public void setValidityPeriod(ResponsePeriod validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	public void setWriteOffBalance(ResponseCurrencyValue writeOffBalance) {
		this.writeOffBalance = writeOffBalance;
	}

	public void setWriteOffStatus(ResponseNode writeOffStatus) {
		this.writeOffStatus = writeOffStatus;
	}

	/**
	 * Arguments follow field declaration order. Several share a type: desc and name are both
	 * ResponseValue, status, type and writeOffStatus are all ResponseNode, and collectionWaiver
	 * and latePaymentFeeWaiver are both ResponseIndicator. Swapping any of these compiles without
	 * error and stores the values in the wrong fields.
	 */
	public ResponseCollections(List<ResponseNode> categories, ResponseIndicator collectionWaiver, ResponseDate collectionWaiverExpirationDate, ResponseValue desc, List<ResponseScheme> ids, ResponseIndicator latePaymentFeeWaiver, ResponseValue name, ResponseNode status, ResponseNode type, ResponsePeriod validityPeriod, ResponseCurrencyValue writeOffBalance, ResponseNode writeOffStatus) {
		this.categories = categories;
		this.collectionWaiver = collectionWaiver;
		this.collectionWaiverExpirationDate = collectionWaiverExpirationDate;
		this.desc = desc;
		this.ids = ids;
		this.latePaymentFeeWaiver = latePaymentFeeWaiver;
		this.name = name;
		this.status = status;
		this.type = type;
		this.validityPeriod = validityPeriod;
		this.writeOffBalance = writeOffBalance;
		this.writeOffStatus = writeOffStatus;
	}
}
