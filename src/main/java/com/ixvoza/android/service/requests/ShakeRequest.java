/*
 * Describes a shake request as a tree of plain holders that Gson maps to and from JSON. The outer
 * class carries identity, audit, status and validity data. Nested classes model the parts
 * (channels, a PIN, product offerings), the roles, the details, and the leaf shapes those branches
 * share. Each field is bound to its JSON key by @SerializedName, so the key string, not the Java
 * name, decides what is read or written. Accessors only read and assign: nothing is validated,
 * defaulted or copied, and a key absent from the JSON leaves its field null.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Fields keep the references they are given. A list passed to a setter or returned by a getter is
 * the same instance, so changing it changes this request.
 */
public class ShakeRequest {

	/**
	 * The JSON key is the singular category while the field is plural. Renaming the field does not
	 * change the JSON, but the annotation string must keep matching the key the server uses.
	 */
	@SerializedName("category")
	private List<RequestShakeCategory> categories;

	/**
	 * Timestamps here (created, lastActivityDate, lastModified) come wrapped in a Value object,
	 * e.g. {"created":{"value":"..."}}. The validity dates instead use DatePeriodItem under the
	 * key date.
	 */
	@SerializedName("created")
	private Value created;

	/**
	 * createdBy is a single id element, while id below is a list of them. The JSON for id must
	 * therefore be an array even when it holds one entry, because Gson rejects a bare object where
	 * a List is declared.
	 */
	@SerializedName("createdBy")
	private Parts.RequestIdElement createdBy;

	@SerializedName("desc")
	private String desc;

	@SerializedName("details")
	private Details details;

	@SerializedName("id")
	private List<Parts.RequestIdElement> id;

	@SerializedName("lastActivityDate")
    private Value lastActivityDate;

	@SerializedName("lastModified")
    private Value lastModified;

	@SerializedName("lastModifiedBy")
	private Parts.RequestIdElement lastModifiedBy;

	@SerializedName("name")
	private String name;

	/**
	 * parts groups channels, pin and product offerings. Pin is declared beside Parts rather than
	 * inside it, yet in this class it is reached only through Parts.pin.
	 */
	@SerializedName("parts")
	private Parts parts;

	@SerializedName("roles")
	private Roles roles;

	@SerializedName("status")
	private String status;

	@SerializedName("type")
	private String type;

	/**
	 * Typed with Parts.ValidityPeriod, the same shape Pin uses, so both hold a fromDate and a
	 * toDate of DatePeriodItem.
	 */
	@SerializedName("validityPeriod")
	private Parts.ValidityPeriod validityPeriod;

	@SerializedName("version")
	private String version;

    /**
     * Wraps one string under the key value. It is used for the timestamps, for Pin's creation time
     * and for the three price fields of ProductOffering. All of these stay strings with no
     * parsing, so a price such as "9.99" reaches the caller as text.
     */
    public static class Value {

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
	 * Parts nests the leaf types shared across the request (RequestIdElement, ValidityPeriod,
	 * DatePeriodItem). That is why the outer class names them with the Parts. prefix, while
	 * Channel and ProductOffering use them unqualified.
	 */
	public static class Parts {

		@SerializedName("channels")
		private List<Channel> channels;

		@SerializedName("pin")
		private Pin pin;

		/**
		 * The key productOffering is singular but is mapped to a list, so its JSON value must be
		 * an array.
		 */
		@SerializedName("productOffering")
		private List<ProductOffering> productOfferings;

		public List<Channel> getChannels() {
			return channels;
		}

		public Pin getPin() {
			return pin;
		}

		public List<ProductOffering> getProductOfferings() {
			return productOfferings;
		}

		public void setChannels(List<Channel> channels) {
			this.channels = channels;
		}

		public void setPin(Pin pin) {
			this.pin = pin;
		}

		public void setProductOfferings(List<ProductOffering> productOfferings) {
			this.productOfferings = productOfferings;
		}

		/**
		 * A channel entry repeats the descriptive fields of the outer request (category list,
		 * desc, id list, name, type) and carries no audit or status data.
		 */
		public static class Channel {

			@SerializedName("category")
			private List<RequestShakeCategory> categories;

			@SerializedName("desc")
			private String desc;

			@SerializedName("id")
			private List<RequestIdElement> id;

			@SerializedName("name")
			private String name;

			@SerializedName("type")
			private String type;

            public List<RequestShakeCategory> getCategories() {
				return categories;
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

			public void setCategories(List<RequestShakeCategory> categories) {
				this.categories = categories;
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

		public static class ProductOffering {

			@SerializedName("category")
			private List<RequestShakeCategory> categories;

			@SerializedName("desc")
			private String desc;

			/**
			 * Here fromDate and toDate are DatePeriodItem fields directly. They are not wrapped in
			 * a ValidityPeriod, as they are on the outer request and on Pin.
			 */
			@SerializedName("fromDate")
            private DatePeriodItem fromDate;

			@SerializedName("id")
			private List<RequestIdElement> id;

			@SerializedName("name")
			private String name;

			/**
			 * The key priceChargeFrequency is bound to the field priceChargeDrequency, and its
			 * accessors keep that field name. To change the JSON you edit the annotation; renaming
			 * the field alone changes nothing on the wire.
			 */
			@SerializedName("priceChargeFrequency")
			private Value priceChargeDrequency;

			/**
			 * Prices are Value wrappers holding text, e.g. {"value":"9.99"}, whereas priceText and
			 * priceType are plain strings.
			 */
			@SerializedName("priceFinalPrice")
			private Value priceFinalPrice;

			@SerializedName("priceOriginalPrice")
			private Value priceOriginalPrice;

			@SerializedName("priceText")
			private String priceText;

			@SerializedName("priceType")
			private String priceType;

			@SerializedName("status")
			private String status;

			@SerializedName("toDate")
			private DatePeriodItem toDate;

			@SerializedName("type")
			private String type;

			@SerializedName("version")
			private String version;

            public List<RequestShakeCategory> getCategories() {
				return categories;
			}

			public String getDesc() {
				return desc;
			}

			public DatePeriodItem getFromDate() {
				return fromDate;
			}

			public List<RequestIdElement> getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			public Value getPriceChargeDrequency() {
				return priceChargeDrequency;
			}

			public Value getPriceFinalPrice() {
				return priceFinalPrice;
			}

			public Value getPriceOriginalPrice() {
				return priceOriginalPrice;
			}

			public String getPriceText() {
				return priceText;
			}

			public String getPriceType() {
				return priceType;
			}

			public String getStatus() {
				return status;
			}

			public DatePeriodItem getToDate() {
				return toDate;
			}

			public String getType() {
				return type;
			}

			public String getVersion() {
				return version;
			}

			public void setCategories(
					List<RequestShakeCategory> categories) {
				this.categories = categories;
			}

			public void setDesc(String desc) {
				this.desc = desc;
			}

			public void setFromDate(DatePeriodItem fromDate) {
				this.fromDate = fromDate;
			}

			public void setId(List<RequestIdElement> id) {
				this.id = id;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setPriceChargeDrequency(Value priceChargeDrequency) {
				this.priceChargeDrequency = priceChargeDrequency;
			}

			public void setPriceFinalPrice(Value priceFinalPrice) {
				this.priceFinalPrice = priceFinalPrice;
			}

			public void setPriceOriginalPrice(Value priceOriginalPrice) {
				this.priceOriginalPrice = priceOriginalPrice;
			}

			public void setPriceText(String priceText) {
				this.priceText = priceText;
			}

			public void setPriceType(String priceType) {
				this.priceType = priceType;
			}

			public void setStatus(String status) {
				this.status = status;
			}

			public void setToDate(DatePeriodItem toDate) {
				this.toDate = toDate;
			}

			public void setType(String type) {
				this.type = type;
			}

			public void setVersion(String version) {
				this.version = version;
			}

            /**
             * A class named fromDate can sit beside the field fromDate because Java keeps type
             * names and field names apart. The field is typed DatePeriodItem, not this class.
             */
            public static class fromDate {
                @SerializedName("value")
                private DatePeriodItem value;

                public DatePeriodItem getValue() {
                    return value;
                }

                public void setValue(DatePeriodItem value) {
                    this.value = value;
                }
            }

            public static class toDate {
                @SerializedName("value")
                private DatePeriodItem value;

                public DatePeriodItem getValue() {
                    return value;
                }

                public void setValue(DatePeriodItem value) {
                    this.value = value;
                }
            }
		}

        /**
         * Holds a start and an end, each a DatePeriodItem, e.g.
         * {"fromDate":{"date":"..."},"toDate":{"date":"..."}}. Either side is null when its key is
         * missing.
         */
        public static class ValidityPeriod {

            @SerializedName("fromDate")
            private DatePeriodItem fromDate;

            @SerializedName("toDate")
            private DatePeriodItem toDate;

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

        /**
         * The date stays a raw string; no format is parsed or checked here.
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
		 * One identifier, value, qualified by schemeName and schemeAgencyName. It serves
		 * createdBy, lastModifiedBy, the outer id list, the redeemer ids and the detail's serial
		 * number.
		 */
		public static class RequestIdElement {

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
	}

	/**
	 * creationTime uses the Value wrapper while validityPeriod reuses Parts.ValidityPeriod. A
	 * PIN's JSON therefore mixes the value and date leaf shapes.
	 */
	public static class Pin {

		@SerializedName("creationTime")
		private Value creationTime;

		@SerializedName("status")
		private String status;

		@SerializedName("typeCode")
        private String typeCode;

        @SerializedName("validityPeriod")
        private Parts.ValidityPeriod validityPeriod;

        @SerializedName("value")
        private String value;

        public Value getCreationTime() {
            return creationTime;
        }

        public String getStatus() {
            return status;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public Parts.ValidityPeriod getValidityPeriod() {
            return validityPeriod;
        }

        public String getValue() {
            return value;
        }

        public void setCreationTime(Value creationTime) {
            this.creationTime = creationTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }

        public void setValidityPeriod(Parts.ValidityPeriod validityPeriod) {
            this.validityPeriod = validityPeriod;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

	/**
	 * Holds a single role, redeemer, whose only content is a list of id elements.
	 */
	public static class Roles {

		@SerializedName("redeemer")
		private Redeemer redeemer;

		public Redeemer getRedeemer() {
			return redeemer;
		}

		public void setRedeemer(Redeemer redeemer) {
			this.redeemer = redeemer;
		}

        public static class Redeemer {

            @SerializedName("id")
            private List<Parts.RequestIdElement> id;

            public List<Parts.RequestIdElement> getId() {
                return id;
            }

            public void setId(List<Parts.RequestIdElement> id) {
                this.id = id;
            }
        }
	}

	/**
	 * The voucher amount and its currency are kept as separate unparsed strings, e.g. value "10"
	 * with currencyId "EUR". The serial number is a single id element rather than a list.
	 */
	public static class Details {

		@SerializedName("reasonCode")
		private String reasonCode;

		@SerializedName("serialNumberId")
		private Parts.RequestIdElement serialNumberId;

		@SerializedName("voucherValue")
		private VoucherValue voucherValue;

		public String getReasonCode() {
			return reasonCode;
		}

		public Parts.RequestIdElement getSerialNumberId() {
			return serialNumberId;
		}

		public VoucherValue getVoucherValue() {
			return voucherValue;
		}

		public void setReasonCode(String reasonCode) {
			this.reasonCode = reasonCode;
		}

		public void setSerialNumberId(Parts.RequestIdElement serialNumberId) {
			this.serialNumberId = serialNumberId;
		}

		public void setVoucherValue(VoucherValue voucherValue) {
			this.voucherValue = voucherValue;
		}

		public static class VoucherValue {

			@SerializedName("currencyId")
			private String currencyId;

			@SerializedName("value")
			private String value;

			public String getCurrencyId() {
				return currencyId;
			}

			public String getValue() {
				return value;
			}

			public void setCurrencyId(String currencyId) {
				this.currencyId = currencyId;
			}

			public void setValue(String value) {
				this.value = value;
			}
		}
	}

    /**
     * Has the same single-string {"value":...} shape as Value.
     */
    public static class RequestShakeCreated {

        @SerializedName("value")
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    //category

    public static class RequestShakeCategory {

        /**
         * Each category entry pairs a value with a listHierarchyId. The type serves the outer
         * categories list as well as Channel and ProductOffering.
         */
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

	/**
	 * These accessors return the stored references directly and compute nothing. getCategories and
	 * getId return null, not an empty list, when the JSON lacked those keys.
	 */
	public List<RequestShakeCategory> getCategories() {
		return categories;
	}

	public Value getCreated() {
		return created;
	}

	public Parts.RequestIdElement getCreatedBy() {
		return createdBy;
	}

	public String getDesc() {
		return desc;
	}

	public Details getDetails() {
		return details;
	}

	public List<Parts.RequestIdElement> getId() {
		return id;
	}

    public Value getLastActivityDate() {
        return lastActivityDate;
    }

    public Value getLastModified() {
        return lastModified;
    }

	public Parts.RequestIdElement getLastModifiedBy() {
		return lastModifiedBy;
	}

	public String getName() {
		return name;
	}

	public Parts getParts() {
		return parts;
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

    public Parts.ValidityPeriod getValidityPeriod() {
        return validityPeriod;
    }

	public String getVersion() {
		return version;
	}

    public void setCategories(
            List<RequestShakeCategory> categories) {
        this.categories = categories;
    }

    /**
     * The parameter is written as ShakeRequest.Value, which is the same type the other setters
     * call Value.
     */
    public void setCreated(ShakeRequest.Value created) {
        this.created = created;
    }

	public void setCreatedBy(
			Parts.RequestIdElement createdBy) {
		this.createdBy = createdBy;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDetails(Details details) {
		this.details = details;
	}

	public void setId(List<Parts.RequestIdElement> id) {
		this.id = id;
	}

    public void setLastActivityDate(Value lastActivityDate) {
        this.lastActivityDate = lastActivityDate;
    }

    public void setLastModified(Value lastModified) {
        this.lastModified = lastModified;
    }

	public void setLastModifiedBy(
			Parts.RequestIdElement lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParts(Parts parts) {
		this.parts = parts;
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

	public void setValidityPeriod(Parts.ValidityPeriod validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
