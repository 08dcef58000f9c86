/*
 * Maps a line item as a chain of nested objects. The line item holds a product element under
 * "product-element", which holds specifications. The specifications hold identifiers, a name, a
 * description, a type, a status and a list of characteristics. Each level is a static nested
 * class, so it needs no enclosing instance, and callers reach a characteristic through
 * getProductElement, getSpecifications and getCharacteristics in turn. None of these classes has a
 * no-argument constructor, so Gson creates them without running a constructor, and an absent key
 * leaves its field null or false.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseLineItem {

	/**
	 * This is null when the JSON has no "product-element" key. Check each level of the chain
	 * before going deeper.
	 */
	@SerializedName("product-element")
	private ResponseLineItem.ProductElement productElement;

	public void setProductElement(final ResponseLineItem.ProductElement productElement) {
		this.productElement = productElement;
	}

	public ResponseLineItem.ProductElement getProductElement() {
		return productElement;
	}

	public ResponseLineItem(final ResponseLineItem.ProductElement productElement) {
		super();
		this.productElement = productElement;
	}

	public static class ProductElement {

		@SerializedName("specifications")
		private Specifications specifications;

		public void setSpecifications(final Specifications specifications) {
			this.specifications = specifications;
		}

		public Specifications getSpecifications() {
			return specifications;
		}

		public ProductElement(final Specifications specifications) {
			super();
			this.specifications = specifications;
		}

		/**
		 * Here type and status are ResponseValue objects, whereas ResponseItem maps the same keys
		 * to ResponseNode. The two classes therefore expect different JSON shapes for those keys.
		 */
		public static class Specifications {

			@SerializedName("ids")
			private List<ResponseScheme> ids;

			public void setIds(final List<ResponseScheme> ids) {
				this.ids = ids;
			}

			@SerializedName("name")
			private ResponseValue name;

			public void setName(final ResponseValue name) {
				this.name = name;
			}

			@SerializedName("desc")
			private ResponseValue desc;

			public void setDesc(final ResponseValue desc) {
				this.desc = desc;
			}

			@SerializedName("type")
			private ResponseValue type;

			public void setType(final ResponseValue type) {
				this.type = type;
			}

			@SerializedName("status")
			private ResponseValue status;

			public void setStatus(final ResponseValue status) {
				this.status = status;
			}

			/**
			 * This is null when the key is absent. Each entry has its own name, value, type,
			 * creation time and validity period.
			 */
			@SerializedName("characteristics")
			private List<ResponseLineItem.ProductElement.Specifications.Characteristic> characteristics;

			public void setCharacteristics(final List<ResponseLineItem.ProductElement.Specifications.Characteristic> characteristics) {
				this.characteristics = characteristics;
			}

			public List<ResponseScheme> getIds() {
				return ids;
			}

			public ResponseValue getName() {
				return name;
			}

			public ResponseValue getDesc() {
				return desc;
			}

			public ResponseValue getType() {
				return type;
			}

			public ResponseValue getStatus() {
				return status;
			}

			public List<ResponseLineItem.ProductElement.Specifications.Characteristic> getCharacteristics() {
				return characteristics;
			}

			/**
			 * Four ResponseValue parameters sit in a row (name, desc, type, status), so an
			 * out-of-order call compiles but stores values in the wrong fields.
			 */
			public Specifications(
									final List<ResponseScheme> ids,
									final ResponseValue name,
									final ResponseValue desc,
									final ResponseValue type,
									final ResponseValue status,
									final List<ResponseLineItem.ProductElement.Specifications.Characteristic> characteristics) {
				super();
				this.ids = ids;
				this.name = name;
				this.desc = desc;
				this.type = type;
				this.status = status;
				this.characteristics = characteristics;
			}

			/**
			 * Name and description are plain Strings at this level, whereas the specifications
			 * above use ResponseValue wrappers for the same kinds of data.
			 */
			public static class Characteristic {

				@SerializedName("name")
				private String name;

				public void setName(final String name) {
					this.name = name;
				}

				/**
				 * This is a primitive boolean rather than a wrapper, so it holds only true or
				 * false, and a missing or null key leaves it false.
				 */
				@SerializedName("value")
				private boolean value;

				public void setValue(final boolean value) {
					this.value = value;
				}

				@SerializedName("type")
				private ResponseValue type;

				public void setType(final ResponseValue type) {
					this.type = type;
				}

				@SerializedName("description")
				private String description;

				public void setDescription(final String description) {
					this.description = description;
				}

				@SerializedName("creation-time")
				private ResponseTime creationTime;

				public void setCreationTime(final ResponseTime creationTime) {
					this.creationTime = creationTime;
				}

				@Expose
				@SerializedName("validity-period")
				private ResponsePeriod validityPeriod;

				public void setValidityPeriod(final ResponsePeriod validityPeriod) {
					this.validityPeriod = validityPeriod;
				}

				public String getName() {
					return name;
				}

				public boolean isValue() {
					return value;
				}

				public ResponseValue getType() {
					return type;
				}

				public String getDescription() {
					return description;
				}

				public ResponseTime getCreationTime() {
					return creationTime;
				}

				public ResponsePeriod getValidityPeriod() {
					return validityPeriod;
				}

				/**
				 * The parameters follow field declaration order. name and description are both
				 * Strings, so swapping them compiles but stores each in the other's field.
				 */
				public Characteristic(
										final String name,
										final boolean value,
										final ResponseValue type,
										final String description,
										final ResponseTime creationTime,
										final ResponsePeriod validityPeriod) {
					super();
					this.name = name;
					this.value = value;
					this.type = type;
					this.description = description;
					this.creationTime = creationTime;
					this.validityPeriod = validityPeriod;
				}

			}
		}
	}

}
