/*
 * Gson target for a reply that describes an item by name and desc, tags it with category entries,
 * and splits it into parts: a list of product offerings and a specification of named
 * characteristic values. Every nested class is static, so Gson and callers can create one without
 * an outer instance. The offering element type comes from ShakeRequest, so request and response
 * share one definition, and a change to that type changes how this reply parses.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.requests.ShakeRequest;

import java.util.List;

public class ShakeResponse {

	/**
	 * The singular JSON key "category" fills this plural list, and an absent key leaves the list
	 * null rather than empty.
	 */
	@SerializedName("category")
	private List<ShakeCategory> categories;

	@SerializedName("desc")
	private String desc;

	@SerializedName("name")
	private String name;

	@SerializedName("parts")
	private Parts parts;

	public List<ShakeCategory> getCategories() {
		return categories;
	}

	public String getDesc() {
		return desc;
	}

	public String getName() {
		return name;
	}

	public Parts getParts() {
		return parts;
	}

	public void setCategories(List<ShakeCategory> categories) {
		this.categories = categories;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParts(Parts parts) {
		this.parts = parts;
	}

	/**
	 * One name/value pair from the specification, so {"characteristicName":"a","value":"b"} yields
	 * the two strings "a" and "b".
	 */
	public static class CharacteristicValue {

		@SerializedName("characteristicName")
		private String characteristicName;

		@SerializedName("value")
		private String value;

		public String getCharacteristicName() {
			return characteristicName;
		}

		public String getValue() {
			return value;
		}

		public void setCharacteristicName(String characteristicName) {
			this.characteristicName = characteristicName;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * A category entry that pairs a list hierarchy id with its value, both kept as plain strings.
	 */
	public static class ShakeCategory {

		@SerializedName("listHierarchyId")
		private String listHierarchyId;

		@SerializedName("value")
		private String value;

		public String getListHierarchyId() {
			return listHierarchyId;
		}

		public String getValue() {
			return value;
		}

		public void setListHierarchyId(String listHierarchyId) {
			this.listHierarchyId = listHierarchyId;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	public static class Parts {

		@SerializedName("productOffering")
		private List<ShakeRequest.Parts.ProductOffering> productOfferings;

		@SerializedName("specification")
		private Specification specification;

		public List<ShakeRequest.Parts.ProductOffering> getProductOfferings() {
			return productOfferings;
		}

		public Specification getSpecification() {
			return specification;
		}

		public void setProductOfferings(
				List<ShakeRequest.Parts.ProductOffering> productOfferings) {
			this.productOfferings = productOfferings;
		}

		public void setSpecification(Specification specification) {
			this.specification = specification;
		}
	}

	public static class Specification {

		/**
		 * The singular key "characteristicsValue" maps to a list, so the reply must carry a JSON
		 * array under that name.
		 */
		@SerializedName("characteristicsValue")
		private List<CharacteristicValue> characteristicsValues;

		public List<CharacteristicValue> getCharacteristicsValues() {
			return characteristicsValues;
		}

		public void setCharacteristicsValues(
				List<CharacteristicValue> characteristicsValues) {
			this.characteristicsValues = characteristicsValues;
		}
	}
}
