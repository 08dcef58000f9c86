/*
 * Gson target for a reply that describes a preferences list. It holds top-level metadata (name,
 * desc, status, type, version, ids, categories, creation and modification values, a validity
 * period) plus a parts tree with a channel, party permissions and party preferences. Parts and
 * every type it reaches are static nested classes that implement Serializable, so that subtree can
 * go through Java serialization when its lists are serializable; the top-level class and the
 * validity period do not implement it. Two small shapes recur: IdElement for scheme-qualified ids
 * and PreferencesValueElement for hierarchy-id/value pairs. A missing JSON key leaves its field
 * null.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UpdatePreferencesListResponse {

	/**
	 * Categories arrive as a list of hierarchy-id/value pairs, so one record can carry several
	 * classification tags at once.
	 */
	@SerializedName("category")
	private List<PreferencesValueElement> category;

	/**
	 * created and createdBy use the pair shape, so each arrives as a value string beside a
	 * hierarchy id, not as the date-element shape that validityPeriod uses.
	 */
	@SerializedName("created")
	private PreferencesValueElement created;

	@SerializedName("createdBy")
	private PreferencesValueElement createdBy;

	@SerializedName("desc")
	private String desc;

	/**
	 * id is a list, so one record may carry several ids, each told apart by its schemeName and
	 * schemeAgencyName.
	 */
	@SerializedName("id")
	private List<IdElement> id;

	/**
	 * lastActivityDate and lastModified also use the pair shape, and nothing here converts them,
	 * so any date meaning must be parsed from the value string by the caller.
	 */
	@SerializedName("lastActivityDate")
	private PreferencesValueElement lastActivityDate;

	@SerializedName("lastModified")
	private PreferencesValueElement lastModified;

	/**
	 * Unlike createdBy, this field is parsed as an IdElement, so its JSON needs scheme fields and
	 * a value rather than a listHierarchyId.
	 */
	@SerializedName("lastModifiedBy")
	private IdElement lastModifiedBy;

	@SerializedName("name")
	private String name;

	@SerializedName("parts")
	private Parts parts;

	@SerializedName("status")
	private String status;

	@SerializedName("type")
	private String type;

	/**
	 * Holds fromDate and toDate objects, each of which wraps a single "date" string.
	 */
	@SerializedName("validityPeriod")
	private PreferencesValidityElement validityPeriod;

	/**
	 * version stays a string, so comparing versions numerically needs the caller to parse it, and
	 * non-numeric text is accepted here without error.
	 */
	@SerializedName("version")
	private String version;

	public List<PreferencesValueElement> getCategory() {
		return category;
	}

	public PreferencesValueElement getCreated() {
		return created;
	}

	public PreferencesValueElement getCreatedBy() {
		return createdBy;
	}

	public String getDesc() {
		return desc;
	}

	public List<IdElement> getId() {
		return id;
	}

	public PreferencesValueElement getLastActivityDate() {
		return lastActivityDate;
	}

	public PreferencesValueElement getLastModified() {
		return lastModified;
	}

	public IdElement getLastModifiedBy() {
		return lastModifiedBy;
	}

	public String getName() {
		return name;
	}

	public Parts getParts() {
		return parts;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public PreferencesValidityElement getValidityPeriod() {
		return validityPeriod;
	}

	public String getVersion() {
		return version;
	}

	public void setCategory(List<PreferencesValueElement> category) {
		this.category = category;
	}

	public void setCreated(PreferencesValueElement created) {
		this.created = created;
	}

	public void setCreatedBy(PreferencesValueElement createdBy) {
		this.createdBy = createdBy;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setId(List<IdElement> id) {
		this.id = id;
	}

	public void setLastActivityDate(PreferencesValueElement lastActivityDate) {
		this.lastActivityDate = lastActivityDate;
	}

	public void setLastModified(PreferencesValueElement lastModified) {
		this.lastModified = lastModified;
	}

	public void setLastModifiedBy(IdElement lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParts(Parts parts) {
		this.parts = parts;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValidityPeriod(PreferencesValidityElement validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * A scheme-qualified identifier: {"schemeName":"S","schemeAgencyName":"A","value":"42"} gives
	 * three separate strings, and value is only meaningful together with its scheme fields.
	 */
	public static class IdElement implements Serializable {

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
	 * Three optional branches under the "parts" key; any of them is null when the reply omits its
	 * key, so callers must check each before descending.
	 */
	public static class Parts implements Serializable {

		@SerializedName("channel")
		private Channel channel;

		@SerializedName("partyPermission")
		private PartyPermission partyPermission;

		@SerializedName("partyPreference")
		private PartyPreference partyPreference;

		public Channel getChannel() {
			return channel;
		}

		public PartyPermission getPartyPermission() {
			return partyPermission;
		}

		public PartyPreference getPartyPreference() {
			return partyPreference;
		}

		public void setChannel(Channel channel) {
			this.channel = channel;
		}

		public void setPartyPermission(PartyPermission partyPermission) {
			this.partyPermission = partyPermission;
		}

		public void setPartyPreference(PartyPreference partyPreference) {
			this.partyPreference = partyPreference;
		}

		/**
		 * Channel repeats the record metadata shape (ids, categories, name, desc, status, type)
		 * but has no parts of its own.
		 */
		public static class Channel implements Serializable {

			@SerializedName("category")
			private List<PreferencesValueElement> category;

			@SerializedName("desc")
			private String desc;

			@SerializedName("id")
			private List<IdElement> id;

			@SerializedName("name")
			private String name;

			@SerializedName("status")
			private String status;

			@SerializedName("type")
			private String type;

			public List<PreferencesValueElement> getCategory() {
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

			public String getStatus() {
				return status;
			}

			public String getType() {
				return type;
			}

			public void setCategory(List<PreferencesValueElement> category) {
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

			public void setStatus(String status) {
				this.status = status;
			}

			public void setType(String type) {
				this.type = type;
			}
		}

		/**
		 * Holds the list under the key "partyPermission" a second time, so the JSON path to one
		 * entry is parts.partyPermission.permission.partyPermission[i].
		 */
		public static class Permission implements Serializable {

			@SerializedName("partyPermission")
			private List<PartyPermissionObject> partyPermissionObjects;

			public List<PartyPermissionObject> getPartyPermissionObjects() {
				return partyPermissionObjects;
			}

			public void setPartyPermissionObjects(
					List<PartyPermissionObject> partyPermissionObjects) {
				this.partyPermissionObjects = partyPermissionObjects;
			}
		}

		/**
		 * An extra wrapper level that only holds the "permission" object; the entry list sits one
		 * level further down, in Permission.
		 */
		public static class PartyPermission implements Serializable {

			@SerializedName("permission")
			private Permission permission;

			public Permission getPermission() {
				return permission;
			}

			public void setPermission(Permission permission) {
				this.permission = permission;
			}
		}

		/**
		 * One permission entry: record metadata, the user it applies to and its last modification,
		 * but no value field, unlike PartyPreferenceObject.
		 */
		public static class PartyPermissionObject implements Serializable {

			@SerializedName("category")
			private List<PreferencesValueElement> category;

			@SerializedName("desc")
			private String desc;

			@SerializedName("id")
			private List<IdElement> id;

			@SerializedName("lastModified")
			private PreferencesValueElement lastModified;

			@SerializedName("name")
			private String name;

			@SerializedName("status")
			private String status;

			@SerializedName("type")
			private String type;

			/**
			 * User also implements Serializable, which keeps each permission entry serializable.
			 */
			@SerializedName("user")
			private User user;

			public List<PreferencesValueElement> getCategory() {
				return category;
			}

			public String getDesc() {
				return desc;
			}

			public List<IdElement> getId() {
				return id;
			}

			public PreferencesValueElement getLastModified() {
				return lastModified;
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

			public User getUser() {
				return user;
			}

			public void setCategory(List<PreferencesValueElement> category) {
				this.category = category;
			}

			public void setDesc(String desc) {
				this.desc = desc;
			}

			public void setId(List<IdElement> id) {
				this.id = id;
			}

			public void setLastModified(PreferencesValueElement lastModified) {
				this.lastModified = lastModified;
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

			public void setUser(User user) {
				this.user = user;
			}
		}

		/**
		 * The list sits directly under a second "partyPreference" key, so the path is
		 * parts.partyPreference.partyPreference[i], one level shallower than for permissions.
		 */
		public static class PartyPreference implements Serializable {

			@SerializedName("partyPreference")
			private List<PartyPreferenceObject> partyPreferenceObjects;

			public List<PartyPreferenceObject> getPartyPreferenceObjects() {
				return partyPreferenceObjects;
			}

			public void setPartyPreferenceObjects(
					List<PartyPreferenceObject> partyPreferenceObjects) {
				this.partyPreferenceObjects = partyPreferenceObjects;
			}
		}

		/**
		 * One preference entry; value holds the entry's setting as a plain string, with no
		 * conversion to another type.
		 */
		public static class PartyPreferenceObject implements Serializable {

			@SerializedName("category")
			private List<PreferencesValueElement> category;

			@SerializedName("desc")
			private String desc;

			@SerializedName("id")
			private List<IdElement> id;

			@SerializedName("name")
			private String name;

			@SerializedName("status")
			private String status;

			@SerializedName("type")
			private String type;

			/**
			 * This entry and PartyPermissionObject share the User type, so both identify their
			 * party in the same way.
			 */
			@SerializedName("user")
			private User user;

			@SerializedName("value")
			private String value;

			public List<PreferencesValueElement> getCategory() {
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

			public String getStatus() {
				return status;
			}

			public String getType() {
				return type;
			}

			public User getUser() {
				return user;
			}

			public String getValue() {
				return value;
			}

			public void setCategory(List<PreferencesValueElement> category) {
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

			public void setStatus(String status) {
				this.status = status;
			}

			public void setType(String type) {
				this.type = type;
			}

			public void setUser(User user) {
				this.user = user;
			}

			public void setValue(String value) {
				this.value = value;
			}
		}

		/**
		 * User carries ids, categories, status and type, but no name or desc.
		 */
		public static class User implements Serializable {

			@SerializedName("category")
			private List<PreferencesValueElement> category;

			@SerializedName("id")
			private List<IdElement> id;

			@SerializedName("status")
			private String status;

			@SerializedName("type")
			private String type;

			public List<PreferencesValueElement> getCategory() {
				return category;
			}

			public List<IdElement> getId() {
				return id;
			}

			public String getStatus() {
				return status;
			}

			public String getType() {
				return type;
			}

			public void setCategory(List<PreferencesValueElement> category) {
				this.category = category;
			}

			public void setId(List<IdElement> id) {
				this.id = id;
			}

			public void setStatus(String status) {
				this.status = status;
			}

			public void setType(String type) {
				this.type = type;
			}
		}
	}

	/**
	 * Does not implement Serializable, unlike the Parts tree. Both dates use the
	 * PreferencesDateElement nested in PreferenceListResponse, so edits to that class change how
	 * these two fields parse.
	 */
	public static class PreferencesValidityElement {

		@SerializedName("fromDate")
		private PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement fromDate;

		@SerializedName("toDate")
		private PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement toDate;

		public PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement getFromDate() {
			return fromDate;
		}

		public PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement getToDate() {
			return toDate;
		}

		public void setFromDate(
				PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement fromDate) {
			this.fromDate = fromDate;
		}

		public void setToDate(
				PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement toDate) {
			this.toDate = toDate;
		}

		/**
		 * Wraps one "date" string, which Gson leaves as raw text rather than parsing into a date
		 * type.
		 */
		public static class PreferencesDateElement {

			@SerializedName("date")
			private String date;

			public String getDate() {
				return date;
			}

			public void setDate(String date) {
				this.date = date;
			}
		}
	}

	/**
	 * A hierarchy-id/value pair used for categories and for the creation, activity and
	 * modification fields; both parts are kept as strings.
	 */
	public static class PreferencesValueElement implements Serializable {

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
}
