/*
 * Holds a direct-debit payment record that Gson reads from JSON, binding each field to a
 * hyphenated key through @SerializedName. The account number, IBAN, sort code and mandate status
 * are held as ResponseNumber objects. The BIC, holder name and mandate number are ResponseValue
 * objects, and the status date and validity period have their own wrapper types. Gson fills the
 * fields through the no-argument constructor, while the nine-argument constructor builds a
 * complete instance in one call. The setters replace one field at a time.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseDirectDebitPayment {

	@Expose
	@SerializedName("account-number")
	private ResponseNumber accountNumber;

	@Expose
	@SerializedName("bic")
	private ResponseValue bic;

	public void setAccountNumber(final ResponseNumber accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setBic(final ResponseValue bic) {
		this.bic = bic;
	}

	@Expose
	@SerializedName("holder-name")
	private ResponseValue holderName;

	public void setHolderName(final ResponseValue holderName) {
		this.holderName = holderName;
	}

	@Expose
	@SerializedName("iban")
	private ResponseNumber iban;

	public void setIban(final ResponseNumber iban) {
		this.iban = iban;
	}

	@Expose
	@SerializedName("mandate-number")
	private ResponseValue mandateNumber;

	public void setMandateNumber(final ResponseValue mandateNumber) {
		this.mandateNumber = mandateNumber;
	}

	/**
	 * The status is held as a number wrapper, and the date it was set is kept separately in
	 * mandateStatusDate below.
	 */
	@Expose
	@SerializedName("mandate-status")
	private ResponseNumber mandateStatus;

	public void setMandateStatus(final ResponseNumber mandateStatus) {
		this.mandateStatus = mandateStatus;
	}

	@Expose
	@SerializedName("mandate-status-date")
	private ResponseDate mandateStatusDate;

	public void setMandateStatusDate(final ResponseDate mandateStatusDate) {
		this.mandateStatusDate = mandateStatusDate;
	}

	@Expose
	@SerializedName("sort-code")
	private ResponseNumber sortCode;

	public void setSortCode(final ResponseNumber sortCode) {
		this.sortCode = sortCode;
	}

	@Expose
	@SerializedName("validity-period")
	private ResponsePeriod validityPeriod;

	public void setValidityPeriod(final ResponsePeriod validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	public ResponseNumber getAccountNumber() {
		return accountNumber;
	}

	public ResponseValue getBic() {
		return bic;
	}

	public ResponseValue getHolderName() {
		return holderName;
	}

	public ResponseNumber getIban() {
		return iban;
	}

	public ResponseValue getMandateNumber() {
		return mandateNumber;
	}

	public ResponseNumber getMandateStatus() {
		return mandateStatus;
	}

	public ResponseDate getMandateStatusDate() {
		return mandateStatusDate;
	}

	public ResponseNumber getSortCode() {
		return sortCode;
	}

	public ResponsePeriod getValidityPeriod() {
		return validityPeriod;
	}

	/**
	 * Gson uses this constructor when reading JSON, so any field whose key is absent stays null.
	 */
	public ResponseDirectDebitPayment() {
		super();
	}

	/**
	 * The parameters follow the getter order, not the order in which the fields are declared.
	 * Several neighbouring parameters share a type, such as bic, holderName and mandateNumber, so
	 * an out-of-order call still compiles but stores values in the wrong fields.
	 */
	public ResponseDirectDebitPayment(
									  final ResponseNumber accountNumber,
									  final ResponseValue bic,
									  final ResponseValue holderName,
									  final ResponseNumber iban,
									  final ResponseValue mandateNumber,
									  final ResponseNumber mandateStatus,
									  final ResponseDate mandateStatusDate,
									  final ResponseNumber sortCode,
									  final ResponsePeriod validityPeriod) {
		super();
		this.accountNumber = accountNumber;
		this.bic = bic;
		this.holderName = holderName;
		this.iban = iban;
		this.mandateNumber = mandateNumber;
		this.mandateStatus = mandateStatus;
		this.mandateStatusDate = mandateStatusDate;
		this.sortCode = sortCode;
		this.validityPeriod = validityPeriod;
	}

}
