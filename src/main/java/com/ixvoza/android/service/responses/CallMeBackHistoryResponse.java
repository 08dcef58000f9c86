/*
 * Maps a JSON response onto Java objects: top-level name, type, description and categories, an id
 * list, sent-time details, a parts section that ends in a list of named characteristic values, and
 * a receiver role holding its own id list. Every nested class is a non-static inner class, so an
 * instance built with an enclosing object keeps a reference to it, and Java serialization of such
 * an element also writes out that enclosing response. Absent JSON keys leave the matching fields
 * null, and lists are stored as given without copying.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CallMeBackHistoryResponse implements Serializable {

    /**
     * The JSON key is singular "category" but holds an array, read into this list in array order.
     */
    @SerializedName("category")
    public List<Category> categories;

    @SerializedName("desc")
    public String desc;

    @SerializedName("details")
    public Details details;


    /**
     * The same Id shape is reused for the receiver's ids under roles, so a change to Id affects
     * both mappings.
     */
    @SerializedName("id")
    public List<Id> id;

    @SerializedName("name")
    public String name;

    /**
     * Path to the data: parts.specification.characteristicValue, a list of name, description, type
     * and value strings.
     */
    @SerializedName("parts")
    private Parts parts;


    /**
     * Only the receiver side is mapped; roles.receiver.id gives a list of Id entries.
     */
    @SerializedName("roles")
    private Roles roles;

    @SerializedName("type")
    public String type;

    public List<Category> getCategories() {
        return categories;
    }

    public String getDesc() {
        return desc;
    }

    public Details getDetails() {
        return details;
    }

    public List<Id> getId() {
        return id;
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

    public String getType() {
        return type;
    }

    public void setCategories(List<Category> cat) {
        this.categories = cat;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public void setId(List<Id> ide) {
        this.id = ide;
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

    public void setType(String type) {
        this.type = type;
    }

    /**For Category Element**/
    public class Category implements Serializable {

        /**
         * Pairs a category value with the id of the hierarchy list it belongs to, both kept as
         * text.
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

    /**For Id Element**/
    public class Id implements Serializable {

        /**
         * An identifier value qualified by its scheme name and the agency that issued the scheme;
         * used both at the top level and under the receiver.
         */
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

    //for details element
    public class Details implements Serializable {
        /**
         * Only the send time is bound, through the "sentDateTime" key; a body without that key
         * leaves this field null.
         */
        @SerializedName("sentDateTime")
        public SendDateTime sentDateTime;

        @SerializedName("receivedDateTime")
        public SendDateTime getSentDateTime() {
            return sentDateTime;
        }

        public void setSentDateTime(SendDateTime sentDateTime) {
            this.sentDateTime = sentDateTime;
        }
    }

    /**
     * Wraps a timestamp that arrives as text under "value"; no date parsing or format check
     * happens in this class.
     */
    public class SendDateTime implements Serializable {
        @SerializedName("value")
        public String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    //for parts element
    public class Parts implements Serializable {
        /**
         * Holds one specification object; a missing key leaves it null, so callers walking to the
         * characteristic list must check each level.
         */
        @SerializedName("specification")
        public Specification specification;

        public Specification getSpecification() {
            return specification;
        }

        public void setSpecification(Specification specification) {
            this.specification = specification;
        }
    }

    //for parts-specification element
    public class Specification implements Serializable {
        /**
         * Each entry is one characteristic; order follows the JSON array, and entries sharing a
         * name are kept as separate items.
         */
        @SerializedName("characteristicValue")
        private List<CharacteristicValue> characteristicValue;

        public List<CharacteristicValue> getCharacteristicValue() {
            return characteristicValue;
        }

        public void setCharacteristicValue(List<CharacteristicValue> characteristicValue) {
            this.characteristicValue = characteristicValue;
        }
    }

    //for parts-specification-characteristic-value element
    public class CharacteristicValue implements Serializable {
        /**
         * All four attributes, value included, are strings, so numeric or boolean characteristics
         * have to be parsed by the caller.
         */
        @SerializedName("characteristicName")
        private String characteristicName;

        @SerializedName("description")
        private String description;

        @SerializedName("type")
        private String type;

        @SerializedName("value")
        private String value;

        public String getCharacteristicName() {
            return characteristicName;
        }

        public String getDescription() {
            return description;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setCharacteristicName(String characteristicName) {
            this.characteristicName = characteristicName;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    //For Roles element
    public class Roles implements Serializable {
        @SerializedName("receiver")
        private Receiver receiver;

        public Receiver getReceiver() {
            return receiver;
        }

        public void setReceiver(Receiver receiver) {
            this.receiver = receiver;
        }
    }

    /**
     * Identifies the receiving party only through a list of Id entries, each carrying scheme and
     * agency alongside the value.
     */
    public class Receiver implements Serializable {
        @SerializedName("id")
        private List<Id> id;

        public List<Id> getId() {
            return id;
        }

        public void setId(List<Id> id) {
            this.id = id;
        }
    }

    /**
     * Unlike the other nested classes here it does not implement Serializable, and emailVerified
     * is a primitive boolean that reads as false when its key is absent.
     */
    public class Email{
        @SerializedName("domainName")
        private String domainName;

        @SerializedName("emailVerified")
        private boolean emailVerified;

        @SerializedName("fullAddress")
        private String fullAddress;

        @SerializedName("userName")
        private String userName;

        public String getDomainName() {
            return domainName;
        }

        public String getFullAddress() {
            return fullAddress;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isEmailVerified() {
            return emailVerified;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }

        public void setEmailVerified(boolean emailVerified) {
            this.emailVerified = emailVerified;
        }

        public void setFullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    };


}
