/*
 * Builds a customer-bill request whose JSON uses hyphenated keys and "#text" keys for wrapped
 * values, mapped through Gson @SerializedName. Unlike the other request classes, every type here
 * is set up through a constructor that takes all its fields, and setters remain for later changes.
 * None of these types has a no-argument constructor. Amounts sit under details as LastBilledAmount
 * and LastOverdueAmount, each a currency id plus amount text.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponsePeriod;
import com.ixvoza.android.service.model.ResponseScheme;

import java.util.List;

public class GetCustomerBillRequest {

	@SerializedName("ids")
	private List<ResponseScheme> ids;

	@SerializedName("name")
	private String name;

	@SerializedName("desc")
	private String desc;

	/**
	 * Type is the nested wrapper below, so the type goes out as an object with a "#text" string,
	 * not as a bare string.
	 */
	@SerializedName("type")
	private Type type;

	/**
	 * The Java name validityPeriod maps to the hyphenated key "validity-period", so renaming the
	 * field does not change the JSON.
	 */
	@SerializedName("validity-period")
	private ResponsePeriod validityPeriod;

	@SerializedName("details")
	private Details details;

	/**
	 * Type and Details are public static nested classes, so callers build them as
	 * new GetCustomerBillRequest.Type(...) and new GetCustomerBillRequest.Details(...).
	 */
	public GetCustomerBillRequest(List<ResponseScheme> ids, String name, String desc, Type type, ResponsePeriod validityPeriod, Details details) {
		this.ids = ids;
		this.name = name;
		this.desc = desc;
		this.type = type;
		this.validityPeriod = validityPeriod;
		this.details = details;
	}

	public String getDesc() {
		return desc;
	}

	public Details getDetails() {
		return details;
	}

	public List<ResponseScheme> getIds() {
		return ids;
	}

	public String getName() {
		return name;
	}

	public Type getType() {
		return type;
	}

	public ResponsePeriod getValidityPeriod() {
		return validityPeriod;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDetails(Details details) {
		this.details = details;
	}

	public void setIds(List<ResponseScheme> ids) {
		this.ids = ids;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setValidityPeriod(ResponsePeriod validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	public static class Details {

		@SerializedName("last-billed-amount")
		private LastBilledAmount lastBilledAmount;

		@SerializedName("last-overdue-amount")
		private LastOverdueAmount lastOverdueAmount;

		/**
		 * Either amount may be null; the constructor stores both as given, with no checks.
		 */
		public Details(LastBilledAmount lastBilledAmount, LastOverdueAmount lastOverdueAmount) {
			this.lastBilledAmount = lastBilledAmount;
			this.lastOverdueAmount = lastOverdueAmount;
		}

		public LastBilledAmount getLastBilledAmount() {
			return lastBilledAmount;
		}

		public LastOverdueAmount getLastOverdueAmount() {
			return lastOverdueAmount;
		}

		public void setLastBilledAmount(LastBilledAmount lastBilledAmount) {
			this.lastBilledAmount = lastBilledAmount;
		}

		public void setLastOverdueAmount(LastOverdueAmount lastOverdueAmount) {
			this.lastOverdueAmount = lastOverdueAmount;
		}

		public static class LastBilledAmount {

			/**
			 * The amount is kept as text, so no rounding or number parsing happens here.
			 */
			@SerializedName("#text")
			private String text;

			@SerializedName("currency-id")
			private String currencyId;

			/**
			 * Takes currencyId first and text second, the reverse of the field order; for example,
			 * new LastBilledAmount("EUR", "42.10") yields a currency-id of "EUR" and a #text of
			 * "42.10".
			 */
			public LastBilledAmount(String currencyId, String text) {
				this.currencyId = currencyId;
				this.text = text;
			}

			public String getCurrencyId() {
				return currencyId;
			}

			public String getText() {
				return text;
			}

			public void setCurrencyId(String currencyId) {
				this.currencyId = currencyId;
			}

			public void setText(String text) {
				this.text = text;
			}
		}

		public static class LastOverdueAmount {

			@SerializedName("#text")
			private String text;

			@SerializedName("currency-id")
			private String currencyId;

			/**
			 * Uses the same argument order as LastBilledAmount, currency id and then amount text;
			 * swapped arguments still compile because both are String.
			 */
			public LastOverdueAmount(String currencyId, String text) {
				this.currencyId = currencyId;
				this.text = text;
			}

			public String getCurrencyId() {
				return currencyId;
			}

			public String getText() {
				return text;
			}

			public void setCurrencyId(String currencyId) {
				this.currencyId = currencyId;
			}

			public void setText(String text) {
				this.text = text;
			}
		}
	}

	public static class Type {

		/**
		 * Wraps the bill type string under "#text", so new Type("X") serializes as {"#text":"X"}.
		 */
		@SerializedName("#text")
		private String text;

		public Type(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
