package com.ixvoza.android.service.dxl.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.dxl.model.Category;
import com.ixvoza.android.service.dxl.model.Credential;
import com.ixvoza.android.service.dxl.model.DateElement;
import com.ixvoza.android.service.dxl.model.LinksElement;
import com.ixvoza.android.service.dxl.model.RequestIdElement;
import com.ixvoza.android.service.dxl.model.ValidityPeriodElement;
import com.ixvoza.android.service.dxl.model.ValueResponse;

import java.util.List;

/**
 * POJO for post response.
 *
 */
public class RegisterResponse {

    @SerializedName("name")
    private String name;

    /**
     * The JSON key is "desc" while the field is called description. The field can be renamed
     * freely, but the annotation value must stay "desc" or this field stays null.
     */
    @SerializedName("desc")
    private String description;

    @SerializedName("type")
    private String type;

    /**
     * Read from a JSON array. An empty array gives an empty list and a missing key gives null. A
     * single object under "category" instead of an array makes Gson throw and lose the whole
     * response.
     */
    @SerializedName("category")
    private List<Category> category;

    /**
     * Roles and every type nested below it are non-static inner classes with package-private
     * access. Code outside this package can reach them through the public getters but cannot name
     * the types. Building one in code needs an enclosing instance, as in response.new Roles().
     */
    @SerializedName("roles")
    private Roles roles;

    /**
     * Holds everything under the "parts" key. A missing key leaves this null, so any chain of
     * calls that starts at getParts() needs a null check first.
     */
    @SerializedName("parts")
    private RegisterResponseParts parts;

    /**
     * Initialize with service name, description, type, category, roles and parts.
     *
     * @param name        Service name.
     * @param description Service description.
     * @param type        Service type.
     * @param category    List of Service categories.
     * @param roles       Roles.
     * @param parts       Parts.
     */
    public RegisterResponse(String name, String description, String type,
                            List<Category> category, Roles roles, RegisterResponseParts parts) {
        // No argument is checked or copied. Lists are stored by reference, so later changes the
        // caller makes to them show through the getters. A null argument leaves that part in the
        // same state as a key missing from parsed JSON.
        this.name = name;
        this.description = description;
        this.type = type;
        this.category = category;
        this.roles = roles;
        this.parts = parts;
    }

    /**
     * Return Service category information.
     *
     * @return Service category.
     */
    public List<Category> getCategory() {
        // Returns the stored list itself, not a copy, and may return null. Changes made through
        // the result alter this response.
        return category;
    }

    /**
     * Return Service description.
     *
     * @return Service description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Return Service name.
     *
     * @return Service name.
     */
    public String getName() {
        return name;
    }

    /**
     * Return Service parts.
     *
     * @return Service parts.
     */
    public RegisterResponseParts getParts() {
        // Null when the response had no "parts" key.
        return parts;
    }

    /**
     * Return Service roles.
     *
     * @return Service roles.
     */
    public Roles getRoles() {
        // Null when the response had no "roles" key.
        return roles;
    }

    /**
     * Return Service type.
     *
     * @return Service type.
     */
    public String getType() {
        return type;
    }

    /**
     * Set the category.
     *
     * @param category category of type List<Category>.
     */
    public void setCategory(List<Category> category) {
        // Stores the reference as given, with no copy or null check.
        this.category = category;
    }

    /**
     * Set the description.
     *
     * @param description description of type String.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Set the name.
     *
     * @param name name of type String.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set the parts.
     *
     * @param parts parts of type RegisterResponseParts.
     */
    public void setParts(RegisterResponseParts parts) {
        this.parts = parts;
    }

    /**
     * Set the roles.
     *
     * @param roles roles of type Roles.
     */
    public void setRoles(Roles roles) {
        this.roles = roles;
    }

    /**
     * Set the type.
     *
     * @param type type of type String.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Class to parse the Roles information from the Response of Registration call.
     */
    class Roles {

        /**
         * Only the "holder" key under "roles" is read. Any other keys inside "roles" are dropped
         * without error, and a missing key leaves holder null.
         */
        @SerializedName("holder")
        private List<HolderResponse> holder;

        /**
         * Return list of Holders.
         *
         * @return list of holders.
         */
        public List<HolderResponse> getHolder() {
            return holder;
        }

        /**
         * Set the holder.
         *
         * @param holder holder of type List<HolderResponse>.
         */
        public void setHolder(List<HolderResponse> holder) {
            this.holder = holder;
        }

        /**
         * Holder class to parse the DXL Response.
         */
        class HolderResponse {

            /**
             * Every field is optional and stays null when its key is absent. deathIndicator,
             * designatedIndicator and tpsRegistration are Indicator objects with an "indicator"
             * key, not bare values. birthdayDate and deathDate share the DateElement type.
             */
            @SerializedName("birthdayDate")
            private DateElement birthdayDate;
            @SerializedName("bloodType")
            private String bloodType;
            @SerializedName("category")
            private List<Category> category;
            /**
             * A JSON array with one ContactPointElement per entry. A missing key gives null and an
             * empty array gives an empty list. The order is kept as sent.
             */
            @SerializedName("contactPoint")
            private List<ContactPointElement> contactPoint;
            @SerializedName("deathDate")
            private DateElement deathDate;
            @SerializedName("deathIndicator")
            private Indicator deathIndicator;
            /**
             * Maps the "desc" key, as in the enclosing response. The field name does not affect
             * parsing.
             */
            @SerializedName("desc")
            private String description;
            @SerializedName("designatedIndicator")
            private Indicator designatedIndicator;
            @SerializedName("ethnicity")
            private String ethnicity;
            @SerializedName("gender")
            private String gender;
            /**
             * Here "id" is an array of RequestIdElement, and a single object under this key fails
             * the parse. The contact point and geo location elements use one RequestIdElement
             * instead, so the same key has two shapes within this response.
             */
            @SerializedName("id")
            private List<RequestIdElement> id;
            /**
             * An object of name parts, not a string. A plain string under "individualName" fails
             * the parse. The holder's own "name" key is a separate string field and is not derived
             * from this object.
             */
            @SerializedName("individualName")
            private IndividualName individualName;
            @SerializedName("language")
            private String language;
            /**
             * The key is "_links", with a leading underscore. Only the annotation value matters to
             * Gson. The field name linksElement differs from the "links" used by the parts
             * classes, but both read the same key.
             */
            @SerializedName("_links")
            private List<LinksElement> linksElement;
            @SerializedName("maritalStatus")
            private String maritalStatus;
            @SerializedName("name")
            private String name;
            @SerializedName("nationality")
            private String nationality;
            @SerializedName("status")
            private String status;
            @SerializedName("tpsRegistration")
            private Indicator tpsRegistration;
            /**
             * Each level of this response has its own "type" key. This field reads only the
             * holder's, never the response's or the postal element's.
             */
            @SerializedName("type")
            private String type;

            /**
             * Return birthdayDate holder properties.
             *
             * @return birthdayDate holder properties.
             */
            public DateElement getBirthdayDate() {
                return birthdayDate;
            }

            /**
             * Return bloodType.
             *
             * @return blood type.
             */
            public String getBloodType() {
                return bloodType;
            }

            /**
             * Return list of category.
             *
             * @return category.
             */
            public List<Category> getCategory() {
                return category;
            }

            /**
             * Return contact point.
             *
             * @return contact point.
             */
            public List<ContactPointElement> getContactPoint() {
                return contactPoint;
            }

            /**
             * Return death date.
             *
             * @return death date.
             */
            public DateElement getDeathDate() {
                return deathDate;
            }

            /**
             * Return death indicator.
             *
             * @return death indicator.
             */
            public Indicator getDeathIndicator() {
                return deathIndicator;
            }

            /**
             * Return description desc.
             *
             * @return description.
             */
            public String getDescription() {
                return description;
            }

            /**
             * Return designate Indicator.
             *
             * @return designate Indicator.
             */
            public Indicator getDesignatedIndicator() {
                return designatedIndicator;
            }

            /**
             * Return ethnicity.
             *
             * @return ethnicity.
             */
            public String getEthnicity() {
                return ethnicity;
            }

            /**
             * Return gender.
             *
             * @return gender.
             */
            public String getGender() {
                return gender;
            }

            /**
             * Return Id.
             *
             * @return Id.
             */
            public List<RequestIdElement> getId() {
                return id;
            }

            /**
             * Return individual details.
             *
             * @return individual details.
             */
            public IndividualName getIndividualName() {
                return individualName;
            }

            /**
             * Return language.
             *
             * @return language.
             */
            public String getLanguage() {
                return language;
            }

            /**
             * Return links.
             *
             * @return links.
             */
            public List<LinksElement> getLinksElement() {
                return linksElement;
            }

            /**
             * Return marital status.
             *
             * @return marital status.
             */
            public String getMaritalStatus() {
                return maritalStatus;
            }

            /**
             * Return name.
             *
             * @return name.
             */
            public String getName() {
                return name;
            }

            /**
             * Return nationality.
             *
             * @return nationality.
             */
            public String getNationality() {
                return nationality;
            }

            /**
             * Return status.
             *
             * @return status.
             */
            public String getStatus() {
                return status;
            }

            /**
             * Return tps Registration.
             *
             * @return tps Registration.
             */
            public Indicator getTpsRegistration() {
                return tpsRegistration;
            }

            /**
             * Return type.
             *
             * @return type.
             */
            public String getType() {
                return type;
            }

            /**
             * Set the birthdayDate.
             *
             * @param birthDayDate birthDayDate of type DateElement.
             */
            public void setBirthdayDate(DateElement birthDayDate) {
                this.birthdayDate = birthDayDate;
            }

            /**
             * Set the bloodType.
             *
             * @param bloodType bloodType of type String.
             */
            public void setBloodType(String bloodType) {
                this.bloodType = bloodType;
            }

            /**
             * Set the category.
             *
             * @param category category of type List<Category>.
             */
            public void setCategory(List<Category> category) {
                this.category = category;
            }

            /**
             * Set the contactPoint.
             *
             * @param contactPoint contactPoint of type List<ContactPointElement>.
             */
            public void setContactPoint(List<ContactPointElement> contactPoint) {
                this.contactPoint = contactPoint;
            }

            /**
             * Set the deathDate.
             *
             * @param deathDate deathDate of type DateElement.
             */
            public void setDeathDate(DateElement deathDate) {
                this.deathDate = deathDate;
            }

            /**
             * Set the deathIndicator.
             *
             * @param deathIndicator deathIndicator of type Indicator.
             */
            public void setDeathIndicator(Indicator deathIndicator) {
                this.deathIndicator = deathIndicator;
            }

            /**
             * Set the description.
             *
             * @param description description of type String.
             */
            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * Set the designatedIndicator.
             *
             * @param designatedIndicator designatedIndicator of type Indicator.
             */
            public void setDesignatedIndicator(Indicator designatedIndicator) {
                this.designatedIndicator = designatedIndicator;
            }

            /**
             * Set the ethnicity.
             *
             * @param ethnicity ethnicity of type String.
             */
            public void setEthnicity(String ethnicity) {
                this.ethnicity = ethnicity;
            }

            /**
             * Set the gender .
             *
             * @param gender gender.
             */
            public void setGender(String gender) {
                this.gender = gender;
            }

            /**
             * Set the id.
             *
             * @param id id.
             */
            public void setId(List<RequestIdElement> id) {
                this.id = id;
            }

            /**
             * Set the IndividualName.
             *
             * @param IndividualName IndividualName.
             */
            public void setIndividualName(IndividualName IndividualName) {
                // Inside this method the parameter named IndividualName obscures the type of the
                // same name. Any qualified use of that name here resolves to the parameter, not
                // the class.
                this.individualName = IndividualName;
            }

            /**
             * Set the Language.
             *
             * @param language .
             */
            public void setLanguage(String language) {
                this.language = language;
            }

            /**
             * Set the linksElement.
             *
             * @param linksElement .
             */
            public void setLinksElement(List<LinksElement> linksElement) {
                this.linksElement = linksElement;
            }

            /**
             * Set the maritalStatus.
             *
             * @param maritalStatus .
             */
            public void setMaritalStatus(String maritalStatus) {
                this.maritalStatus = maritalStatus;
            }

            /**
             * Set the name.
             *
             * @param name .
             */
            public void setName(String name) {
                this.name = name;
            }

            /**
             * Set the nationality.
             *
             * @param nationality .
             */
            public void setNationality(String nationality) {
                this.nationality = nationality;
            }

            /**
             * Set the status.
             *
             * @param status status.
             */
            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * Set the TpsRegistration.
             *
             * @param tpsRegistration .
             */
            public void setTpsRegistration(Indicator tpsRegistration) {
                this.tpsRegistration = tpsRegistration;
            }

            /**
             * Set the type.
             *
             * @param type .
             */
            public void setType(String type) {
                this.type = type;
            }

            /**
             * Class of contact point element.
             */
            class ContactPointElement {

                /**
                 * Unlike the holder's "id", this "id" is one object, not an array. Sending an
                 * array here fails the parse.
                 */
                @SerializedName("id")
                private RequestIdElement id;

                /**
                 * One postal object per contact point, not an array.
                 */
                @SerializedName("postal")
                private PostalElement postal;

                /**
                 * An Indicator object whose flag is text. Which contact point counts as preferred
                 * is left to the caller to decide by comparing that text.
                 */
                @SerializedName("preferred")
                private Indicator preferred;

                /**
                 * Return requst Id.
                 *
                 * @return request id.
                 */
                public RequestIdElement getId() {
                    return id;
                }

                /**
                 * Return Postal element.
                 *
                 * @return postal element.
                 */
                public PostalElement getPostal() {
                    return postal;
                }

                /**
                 * Return preferred conatct point.
                 *
                 * @return preferred.
                 */
                public Indicator getPreferred() {
                    return preferred;
                }

                /**
                 * Set the id.
                 *
                 * @param id id of type RequestIdElement.
                 */
                public void setId(RequestIdElement id) {
                    this.id = id;
                }

                /**
                 * Set the postal element.
                 *
                 * @param postal postal of type PostalElement.
                 */
                public void setPostal(PostalElement postal) {
                    this.postal = postal;
                }

                /**
                 * Set the preferred.
                 *
                 * @param preferred preferred of type Indicator.
                 */
                public void setPreferred(Indicator preferred) {
                    this.preferred = preferred;
                }

                /**
                 * Class for Postal element in holder roles.
                 */
                class PostalElement {

                    /**
                     * Every address part is a string, including numeric-looking ones such as
                     * streetNr and levelNr. Text is kept exactly as sent, with leading zeros and
                     * letters intact, and a JSON number under one of these keys is stored as its
                     * text. Only buildingNumber and geoLocation are nested objects.
                     */
                    @SerializedName("buildingLetter")
                    private String buildingLetter;
                    @SerializedName("buildingName")
                    private String buildingName;
                    /**
                     * An object with a "value" key, not a bare string like streetNr. A plain
                     * string under "buildingNumber" fails the parse.
                     */
                    @SerializedName("buildingNumber")
                    private BuildingNumber buildingNumber;
                    @SerializedName("country")
                    private String country;
                    @SerializedName("countryCode")
                    private String countryCode;
                    @SerializedName("county")
                    private String county;
                    /**
                     * A nested object that is null when absent. Reading a coordinate takes null
                     * checks on this and on the Measure beneath it.
                     */
                    @SerializedName("geoLocation")
                    private GeoLocation geoLocation;
                    @SerializedName("levelNr")
                    private String levelNr;
                    @SerializedName("levelType")
                    private String levelType;
                    @SerializedName("occupant")
                    private String occupant;
                    @SerializedName("portal")
                    private String portal;
                    @SerializedName("portalDoor")
                    private String portalDoor;
                    @SerializedName("postCode")
                    private String postCode;
                    @SerializedName("primaryClassification")
                    private String primaryClassification;
                    @SerializedName("privateStreetName")
                    private String privateStreetName;
                    @SerializedName("street")
                    private String street;
                    @SerializedName("streetNr")
                    private String streetNr;
                    @SerializedName("streetNrLast")
                    private String streetNrLast;
                    @SerializedName("streetNrLastSuffix")
                    private String streetNrLastSuffix;
                    @SerializedName("streetNrSuffix")
                    private String streetNrSuffix;
                    @SerializedName("streetSuffix")
                    private String streetSuffix;
                    @SerializedName("streetType")
                    private String streetType;
                    @SerializedName("subLocality")
                    private String subLocality;
                    @SerializedName("subStreet")
                    private String subStreet;
                    @SerializedName("subUnit")
                    private String subUnit;
                    @SerializedName("town")
                    private String town;
                    @SerializedName("townSuffix")
                    private String townSuffix;
                    @SerializedName("type")
                    private String type;

                    /**
                     * Return buildingLetter.
                     *
                     * @return buildingLetter.
                     */
                    public String getBuildingLetter() {
                        return buildingLetter;
                    }

                    /**
                     * Return buildingName.
                     *
                     * @return buildingName.
                     */
                    public String getBuildingName() {
                        return buildingName;
                    }

                    /**
                     * Return buildingNumber.
                     *
                     * @return buildingNumber.
                     */
                    public BuildingNumber getBuildingNumber() {
                        return buildingNumber;
                    }

                    /**
                     * Return country.
                     *
                     * @return country.
                     */
                    public String getCountry() {
                        return country;
                    }

                    /**
                     * Return countryCode.
                     *
                     * @return countryCode.
                     */
                    public String getCountryCode() {
                        return countryCode;
                    }

                    /**
                     * Return county.
                     *
                     * @return county.
                     */
                    public String getCounty() {
                        return county;
                    }

                    /**
                     * Return geoLocation.
                     *
                     * @return geoLocation.
                     */
                    public GeoLocation getGeoLocation() {
                        return geoLocation;
                    }

                    /**
                     * Return levelNr.
                     *
                     * @return levelNr.
                     */
                    public String getLevelNr() {
                        return levelNr;
                    }

                    /**
                     * Return levelType.
                     *
                     * @return levelType.
                     */
                    public String getLevelType() {
                        return levelType;
                    }

                    /**
                     * Return occupant.
                     *
                     * @return occupant.
                     */
                    public String getOccupant() {
                        return occupant;
                    }

                    /**
                     * Return portal.
                     *
                     * @return portal.
                     */
                    public String getPortal() {
                        return portal;
                    }

                    /**
                     * Return portalDoor.
                     *
                     * @return portalDoor.
                     */
                    public String getPortalDoor() {
                        return portalDoor;
                    }

                    /**
                     * Return postCode.
                     *
                     * @return postCode.
                     */
                    public String getPostCode() {
                        return postCode;
                    }

                    /**
                     * Return primaryClassification.
                     *
                     * @return primaryClassification.
                     */
                    public String getPrimaryClassification() {
                        return primaryClassification;
                    }

                    /**
                     * Return privateStreetName.
                     *
                     * @return privateStreetName.
                     */
                    public String getPrivateStreetName() {
                        return privateStreetName;
                    }

                    /**
                     * Return street.
                     *
                     * @return street.
                     */
                    public String getStreet() {
                        return street;
                    }

                    /**
                     * Return streetNr.
                     *
                     * @return streetNr.
                     */
                    public String getStreetNr() {
                        return streetNr;
                    }

                    /**
                     * Return streetNrLast.
                     *
                     * @return streetNrLast.
                     */
                    public String getStreetNrLast() {
                        return streetNrLast;
                    }

                    /**
                     * Return streetNrLastSuffix.
                     *
                     * @return streetNrLastSuffix.
                     */
                    public String getStreetNrLastSuffix() {
                        return streetNrLastSuffix;
                    }

                    /**
                     * Return streetNrSuffix.
                     *
                     * @return streetNrSuffix.
                     */
                    public String getStreetNrSuffix() {
                        return streetNrSuffix;
                    }

                    /**
                     * Return streetSuffix.
                     *
                     * @return streetSuffix.
                     */
                    public String getStreetSuffix() {
                        return streetSuffix;
                    }

                    /**
                     * Return streetType.
                     *
                     * @return streetType.
                     */
                    public String getStreetType() {
                        return streetType;
                    }

                    /**
                     * Return subLocality.
                     *
                     * @return subLocality.
                     */
                    public String getSubLocality() {
                        return subLocality;
                    }

                    /**
                     * Return subStreet.
                     *
                     * @return subStreet.
                     */
                    public String getSubStreet() {
                        return subStreet;
                    }

                    /**
                     * Return subUnit.
                     *
                     * @return subUnit.
                     */
                    public String getSubUnit() {
                        return subUnit;
                    }

                    /**
                     * Return town.
                     *
                     * @return town.
                     */
                    public String getTown() {
                        return town;
                    }

                    /**
                     * Return townSuffix.
                     *
                     * @return townSuffix.
                     */
                    public String getTownSuffix() {
                        return townSuffix;
                    }

                    /**
                     * Return type.
                     *
                     * @return type.
                     */
                    public String getType() {
                        return type;
                    }

                    /**
                     * Set the buildingLetter.
                     *
                     * @param buildingLetter buildingLetter of type String.
                     */
                    public void setBuildingLetter(String buildingLetter) {
                        this.buildingLetter = buildingLetter;
                    }

                    /**
                     * Set the buildingName.
                     *
                     * @param buildingName buildingName of type String.
                     */
                    public void setBuildingName(String buildingName) {
                        this.buildingName = buildingName;
                    }

                    /**
                     * Set the buildingNumber.
                     *
                     * @param buildingNumber buildingNumber of type BuildingNumber.
                     */
                    public void setBuildingNumber(BuildingNumber buildingNumber) {
                        this.buildingNumber = buildingNumber;
                    }

                    /**
                     * Set the country.
                     *
                     * @param country country of type String.
                     */
                    public void setCountry(String country) {
                        this.country = country;
                    }

                    /**
                     * Set the countryCode.
                     *
                     * @param countryCode countryCode of type String.
                     */
                    public void setCountryCode(String countryCode) {
                        this.countryCode = countryCode;
                    }

                    /**
                     * Set the county.
                     *
                     * @param county county of type String.
                     */
                    public void setCounty(String county) {
                        this.county = county;
                    }

                    /**
                     * Set the geoLocation.
                     *
                     * @param geoLocation geoLocation of type GeoLocation.
                     */
                    public void setGeoLocation(GeoLocation geoLocation) {
                        this.geoLocation = geoLocation;
                    }

                    /**
                     * Set the levelNr.
                     *
                     * @param levelNr levelNr of type String.
                     */
                    public void setLevelNr(String levelNr) {
                        this.levelNr = levelNr;
                    }

                    /**
                     * Set the levelType.
                     *
                     * @param levelType levelType of type String.
                     */
                    public void setLevelType(String levelType) {
                        this.levelType = levelType;
                    }

                    /**
                     * Set the occupant.
                     *
                     * @param occupant occupant of type String.
                     */
                    public void setOccupant(String occupant) {
                        this.occupant = occupant;
                    }

                    /**
                     * Set the portal.
                     *
                     * @param portal portal of type String.
                     */
                    public void setPortal(String portal) {
                        this.portal = portal;
                    }

                    /**
                     * Set the portalDoor.
                     *
                     * @param portalDoor portalDoor of type String.
                     */
                    public void setPortalDoor(String portalDoor) {
                        this.portalDoor = portalDoor;
                    }

                    /**
                     * Set the postCode.
                     *
                     * @param postCode postCode of type String.
                     */
                    public void setPostCode(String postCode) {
                        this.postCode = postCode;
                    }

                    /**
                     * Set the primaryClassification.
                     *
                     * @param primaryClassification primaryClassification of type String.
                     */
                    public void setPrimaryClassification(String primaryClassification) {
                        this.primaryClassification = primaryClassification;
                    }

                    /**
                     * Set the privateStreetName.
                     *
                     * @param privateStreetName privateStreetName of type String.
                     */
                    public void setPrivateStreetName(String privateStreetName) {
                        this.privateStreetName = privateStreetName;
                    }

                    /**
                     * Set the street.
                     *
                     * @param street street of type String.
                     */
                    public void setStreet(String street) {
                        this.street = street;
                    }

                    /**
                     * Set the streetNr.
                     *
                     * @param streetNr streetNr of type String.
                     */
                    public void setStreetNr(String streetNr) {
                        this.streetNr = streetNr;
                    }

                    /**
                     * Set the streetNrLast.
                     *
                     * @param streetNrLast streetNrLast of type String.
                     */
                    public void setStreetNrLast(String streetNrLast) {
                        this.streetNrLast = streetNrLast;
                    }

                    /**
                     * Set the streetNrLastSuffix.
                     *
                     * @param streetNrLastSuffix streetNrLastSuffix of type String.
                     */
                    public void setStreetNrLastSuffix(String streetNrLastSuffix) {
                        this.streetNrLastSuffix = streetNrLastSuffix;
                    }

                    /**
                     * Set the streetNrSuffix.
                     *
                     * @param streetNrSuffix streetNrSuffix of type String.
                     */
                    public void setStreetNrSuffix(String streetNrSuffix) {
                        this.streetNrSuffix = streetNrSuffix;
                    }

                    /**
                     * Set the streetSuffix.
                     *
                     * @param streetSuffix streetSuffix of type String.
                     */
                    public void setStreetSuffix(String streetSuffix) {
                        this.streetSuffix = streetSuffix;
                    }

                    /**
                     * Set the streetType.
                     *
                     * @param streetType streetType of type String.
                     */
                    public void setStreetType(String streetType) {
                        this.streetType = streetType;
                    }

                    /**
                     * Set the subLocality.
                     *
                     * @param subLocality subLocality of type String.
                     */
                    public void setSubLocality(String subLocality) {
                        this.subLocality = subLocality;
                    }

                    /**
                     * Set the subStreet.
                     *
                     * @param subStreet subStreet of type String.
                     */
                    public void setSubStreet(String subStreet) {
                        this.subStreet = subStreet;
                    }

                    /**
                     * Set the subUnit.
                     *
                     * @param subUnit subUnit of type String.
                     */
                    public void setSubUnit(String subUnit) {
                        this.subUnit = subUnit;
                    }

                    /**
                     * Set the town.
                     *
                     * @param town town of type String.
                     */
                    public void setTown(String town) {
                        this.town = town;
                    }

                    /**
                     * Set the townSuffix.
                     *
                     * @param townSuffix townSuffix of type String.
                     */
                    public void setTownSuffix(String townSuffix) {
                        this.townSuffix = townSuffix;
                    }

                    /**
                     * Set the type.
                     *
                     * @param type type of type String.
                     */
                    public void setType(String type) {
                        this.type = type;
                    }

                    /**
                     * Class of Geo Location element in RegisterResponse.
                     */
                    class GeoLocation {

                        /**
                         * Each coordinate is a Measure pairing a unit code with a text value. The
                         * direction codes are separate strings and are not folded into the values
                         * here, so callers must combine them themselves.
                         */
                        @SerializedName("altitudeMeasure")
                        private Measure altitudeMeasure;
                        @SerializedName("latitudeDirectionCode")
                        private String latitudeDirectionCode;
                        @SerializedName("latitudeMeasure")
                        private Measure latitudeMeasure;
                        @SerializedName("longitudeDirectionCode")
                        private String longitudeDirectionCode;
                        @SerializedName("longitudeMeasure")
                        private Measure longitudeMeasure;
                        /**
                         * One RequestIdElement object, not the list form used by the holder and
                         * the parts elements.
                         */
                        @SerializedName("systemId")
                        private RequestIdElement systemId;

                        /**
                         * Return altitudeMeasure.
                         *
                         * @return altitudeMeasure.
                         */
                        public Measure getAltitudeMeasure() {
                            return altitudeMeasure;
                        }

                        /**
                         * Return latitudeDirection.
                         *
                         * @return latitudeDirection.
                         */
                        public String getLatitudeDirectionCode() {
                            return latitudeDirectionCode;
                        }

                        /**
                         * Return latitude.
                         *
                         * @return latitude.
                         */
                        public Measure getLatitudeMeasure() {
                            return latitudeMeasure;
                        }

                        /**
                         * Return longitude direction.
                         *
                         * @return longitude direction.
                         */
                        public String getLongitudeDirectionCode() {
                            return longitudeDirectionCode;
                        }

                        /**
                         * Return longitudeMeasure.
                         *
                         * @return longitudeMeasure.
                         */
                        public Measure getLongitudeMeasure() {
                            return longitudeMeasure;
                        }

                        /**
                         * Return system id.
                         *
                         * @return system Id.
                         */
                        public RequestIdElement getSystemId() {
                            return systemId;
                        }

                        /**
                         * Set the altitudeMeasure.
                         *
                         * @param altitudeMeasure altitudeMeasure of type Measure.
                         */
                        public void setAltitudeMeasure(Measure altitudeMeasure) {
                            this.altitudeMeasure = altitudeMeasure;
                        }

                        /**
                         * Set the latitudeDirectionCode.
                         *
                         * @param latitudeDirectionCode latitudeDirectionCode of type String.
                         */
                        public void setLatitudeDirectionCode(String latitudeDirectionCode) {
                            this.latitudeDirectionCode = latitudeDirectionCode;
                        }

                        /**
                         * Set the latitudeMeasure.
                         *
                         * @param latitudeMeasure latitudeMeasure of type Measure.
                         */
                        public void setLatitudeMeasure(Measure latitudeMeasure) {
                            this.latitudeMeasure = latitudeMeasure;
                        }

                        /**
                         * Set the longitudeDirectionCode.
                         *
                         * @param longitudeDirectionCode longitudeDirectionCode of type String.
                         */
                        public void setLongitudeDirectionCode(String longitudeDirectionCode) {
                            this.longitudeDirectionCode = longitudeDirectionCode;
                        }

                        /**
                         * Set the longitudeMeasure.
                         *
                         * @param longitudeMeasure longitudeMeasure of type Measure.
                         */
                        public void setLongitudeMeasure(Measure longitudeMeasure) {
                            this.longitudeMeasure = longitudeMeasure;
                        }

                        /**
                         * Set the systemId.
                         *
                         * @param systemId systemId of type RequestIdElement.
                         */
                        public void setSystemId(RequestIdElement systemId) {
                            this.systemId = systemId;
                        }

                        /**
                         * Measure class of Geo Location element of Register post response.
                         */
                        class Measure {

                            /**
                             * Both parts are plain text. No number parsing or unit conversion
                             * happens in this class, so callers must parse value themselves and
                             * cope with null or non-numeric text. AccountLogin.loginAttempt also
                             * uses this type, so any change here affects that field too.
                             */
                            @SerializedName("unitCode")
                            private String unitCode;
                            /**
                             * A JSON number here is stored as its literal text. For example, 52.37
                             * becomes "52.37" and 7 becomes "7". Any arithmetic needs an explicit
                             * parse first.
                             */
                            @SerializedName("value")
                            private String value;

                            /**
                             * Return unitCode.
                             *
                             * @return unitCode.
                             */
                            public String getUnitCode() {
                                return unitCode;
                            }

                            /**
                             * Return value.
                             *
                             * @return value.
                             */
                            public String getValue() {
                                return value;
                            }

                            /**
                             * Set the unitCode.
                             *
                             * @param unitCode unitCode of type String.
                             */
                            public void setUnitCode(String unitCode) {
                                this.unitCode = unitCode;
                            }

                            /**
                             * Set the value.
                             *
                             * @param value value of type String.
                             */
                            public void setValue(String value) {
                                this.value = value;
                            }
                        }
                    }

                    /**
                     * Class of Building Number element in RegisterResponse.
                     */
                    class BuildingNumber {

                        /**
                         * Wraps a single "value" string. Any other keys inside "buildingNumber"
                         * are ignored.
                         */
                        @SerializedName("value")
                        private String value;

                        /**
                         * Return value.
                         *
                         * @return value.
                         */
                        public String getValue() {
                            return value;
                        }

                        /**
                         * Set the value.
                         *
                         * @param value value of type String.
                         */
                        public void setValue(String value) {
                            this.value = value;
                        }
                    }
                }
            }

            /**
             * Class of Individual Name element in RegisterResponse.
             */
            class IndividualName {

                /**
                 * Each name part is optional and independent. formattedName is not built from the
                 * other parts here, so it can be null while they are set, or differ from them.
                 */
                @SerializedName("familyName")
                private String familyName;
                @SerializedName("firstName")
                private String firstName;
                @SerializedName("formattedName")
                private String formattedName;
                @SerializedName("legalName")
                private String legalName;
                @SerializedName("middleInitial")
                private String middleInitial;
                @SerializedName("middleName")
                private String middleName;
                @SerializedName("preferredGivenName")
                private String preferredGivenName;
                @SerializedName("prefix")
                private String prefix;
                @SerializedName("salutation")
                private String salutation;
                @SerializedName("suffix")
                private String suffix;
                @SerializedName("title")
                private String title;

                /**
                 * Return family name.
                 *
                 * @return family name.
                 */
                public String getFamilyName() {
                    return familyName;
                }

                /**
                 * Return first name.
                 *
                 * @return first name.
                 */
                public String getFirstName() {
                    return firstName;
                }

                /**
                 * Return formatted name.
                 *
                 * @return formatted name.
                 */
                public String getFormattedName() {
                    return formattedName;
                }

                /**
                 * Return legal name.
                 *
                 * @return legal name.
                 */
                public String getLegalName() {
                    return legalName;
                }

                /**
                 * Return middleInitial.
                 *
                 * @return middleInitial.
                 */
                public String getMiddleInitial() {
                    return middleInitial;
                }

                /**
                 * Return middleName.
                 *
                 * @return middleName.
                 */
                public String getMiddleName() {
                    return middleName;
                }

                /**
                 * Return preferredGivenName.
                 *
                 * @return preferredGivenName.
                 */
                public String getPreferredGivenName() {
                    return preferredGivenName;
                }

                /**
                 * Return prefix.
                 *
                 * @return prefix.
                 */
                public String getPrefix() {
                    return prefix;
                }

                /**
                 * Return salutation.
                 *
                 * @return salutation.
                 */
                public String getSalutation() {
                    return salutation;
                }

                /**
                 * Return suffix.
                 *
                 * @return suffix.
                 */
                public String getSuffix() {
                    return suffix;
                }

                /**
                 * Return title.
                 *
                 * @return title.
                 */
                public String getTitle() {
                    return title;
                }

                /**
                 * Set the familyName.
                 *
                 * @param familyName familyName of type String.
                 */
                public void setFamilyName(String familyName) {
                    this.familyName = familyName;
                }

                /**
                 * Set the firstName.
                 *
                 * @param firstName firstName of type String.
                 */
                public void setFirstName(String firstName) {
                    this.firstName = firstName;
                }

                /**
                 * Set the formattedName.
                 *
                 * @param formattedName formattedName of type String.
                 */
                public void setFormattedName(String formattedName) {
                    this.formattedName = formattedName;
                }

                /**
                 * Set the legalName.
                 *
                 * @param legalName legalName of type String.
                 */
                public void setLegalName(String legalName) {
                    this.legalName = legalName;
                }

                /**
                 * Set the middleInitial.
                 *
                 * @param middleInitial middleInitial of type String.
                 */
                public void setMiddleInitial(String middleInitial) {
                    this.middleInitial = middleInitial;
                }

                /**
                 * Set the middleName.
                 *
                 * @param middleName middleName of type String.
                 */
                public void setMiddleName(String middleName) {
                    this.middleName = middleName;
                }

                /**
                 * Set the preferredGivenName.
                 *
                 * @param preferredGivenName preferredGivenName of type String.
                 */
                public void setPreferredGivenName(String preferredGivenName) {
                    this.preferredGivenName = preferredGivenName;
                }

                /**
                 * Set the prefix.
                 *
                 * @param prefix prefix of type String.
                 */
                public void setPrefix(String prefix) {
                    this.prefix = prefix;
                }

                /**
                 * Set the salutation.
                 *
                 * @param salutation salutation of type String.
                 */
                public void setSalutation(String salutation) {
                    this.salutation = salutation;
                }

                /**
                 * Set the suffix.
                 *
                 * @param suffix suffix of type String.
                 */
                public void setSuffix(String suffix) {
                    this.suffix = suffix;
                }

                /**
                 * Set the title.
                 *
                 * @param title title of type String.
                 */
                public void setTitle(String title) {
                    this.title = title;
                }
            }

            /**
             * Class of Indicator element in Roles Holder.
             */
            class Indicator {
                /**
                 * The flag is kept as text, not as a boolean. Gson stores a JSON true or false
                 * under "indicator" as "true" or "false", and a number as its digits, so callers
                 * must compare strings and handle null. Five fields share this type:
                 * deathIndicator, designatedIndicator, tpsRegistration, preferred and
                 * loginSuccess. Changing the key here changes all five.
                 */
                @SerializedName("indicator")
                private String indicator;

                /**
                 * Return indicator.
                 *
                 * @return indicator.
                 */
                public String getIndicator() {
                    return indicator;
                }

                /**
                 * Set the indicator.
                 *
                 * @param indicator indicator of type String.
                 */
                public void setIndicator(String indicator) {
                    this.indicator = indicator;
                }
            }
        }
    }

    /**
     * Class of Parts element in RegisterResponse.
     */
    class RegisterResponseParts {

        /**
         * Every part is optional. A list field is null when its key is missing and empty when the
         * JSON array is empty, so callers must check for both. customerAccount and specification
         * are single objects and the rest are arrays. A payload that sends the other shape for any
         * of them makes Gson fail the whole parse.
         */
        @SerializedName("accountLogin")
        private List<AccountLogin> accountLogin;

        @SerializedName("credential")
        private List<Credential> credential;

        @SerializedName("customerAccount")
        private CustomerAccount customerAccount;

        /**
         * These are the top-level permissions. Each Subscription also carries its own "permission"
         * array of this same Permission type. Nothing here links, merges or deduplicates the two
         * levels.
         */
        @SerializedName("permission")
        private List<Permission> permission;

        @SerializedName("specification")
        private Specification specification;

        @SerializedName("subscription")
        private List<Subscription> subscription;

        /**
         * Return accountLogin list.
         *
         * @return accountLogin list.
         */
        public List<AccountLogin> getAccountLogin() {
            // Returns the stored list or null, never a copy.
            return accountLogin;
        }

        /**
         * Return credential list.
         *
         * @return credential list.
         */
        public List<Credential> getCredential() {
            return credential;
        }

        /**
         * Return customerAccount.
         *
         * @return customerAccount.
         */
        public CustomerAccount getCustomerAccount() {
            return customerAccount;
        }

        /**
         * Return permission.
         *
         * @return permission.
         */
        public List<Permission> getPermission() {
            return permission;
        }

        /**
         * Return specification.
         *
         * @return specification.
         */
        public Specification getSpecification() {
            return specification;
        }

        /**
         * Return subscription.
         *
         * @return subscription.
         */
        public List<Subscription> getSubscription() {
            return subscription;
        }

        /**
         * Set the accountLogin.
         *
         * @param accountLogin accountLogin of type List<AccountLogin>.
         */
        public void setAccountLogin(List<AccountLogin> accountLogin) {
            this.accountLogin = accountLogin;
        }

        /**
         * Set the credential.
         *
         * @param credential credential of type List<Credential>.
         */
        public void setCredential(List<Credential> credential) {
            this.credential = credential;
        }

        /**
         * Set the customerAccount.
         *
         * @param customerAccount customerAccount of type CustomerAccount.
         */
        public void setCustomerAccount(CustomerAccount customerAccount) {
            this.customerAccount = customerAccount;
        }

        /**
         * Set the permission.
         *
         * @param permission permission of type List<Permission>.
         */
        public void setPermission(List<Permission> permission) {
            this.permission = permission;
        }

        /**
         * Set the specification.
         *
         * @param specification specification of type Specification.
         */
        public void setSpecification(Specification specification) {
            this.specification = specification;
        }

        /**
         * Set the subscription.
         *
         * @param subscription subscription of type List<Subscription>.
         */
        public void setSubscription(List<Subscription> subscription) {
            this.subscription = subscription;
        }

        /**
         * Class of Specification element in part of RegisterResponse.
         */
        class Specification {

            /**
             * "characteristic" is the only nested object here. The other fields follow the shared
             * part layout.
             */
            @SerializedName("category")
            private List<Category> category;
            /**
             * One object wrapping the "characteristicsValue" array. Reaching a single value takes
             * a null check here, a null check on the list, and an empty check.
             */
            @SerializedName("characteristic")
            private Characteristic characteristic;
            @SerializedName("desc")
            private String description;
            @SerializedName("id")
            private List<RequestIdElement> id;
            @SerializedName("_links")
            private List<LinksElement> links;
            @SerializedName("name")
            private String name;
            @SerializedName("status")
            private String status;
            @SerializedName("type")
            private String type;

            /**
             * Return  category.
             *
             * @return category.
             */
            public List<Category> getCategory() {
                return category;
            }

            /**
             * Return characteristic .
             *
             * @return characteristic .
             */
            public Characteristic getCharacteristic() {
                return characteristic;
            }

            /**
             * Return  description.
             *
             * @return description.
             */
            public String getDescription() {
                return description;
            }

            /**
             * Return  id.
             *
             * @return id.
             */
            public List<RequestIdElement> getId() {
                return id;
            }

            /**
             * Return links.
             *
             * @return links.
             */
            public List<LinksElement> getLinks() {
                return links;
            }

            /**
             * Return  name.
             *
             * @return name.
             */
            public String getName() {
                return name;
            }

            /**
             * Return  status.
             *
             * @return status.
             */
            public String getStatus() {
                return status;
            }

            /**
             * Return type.
             *
             * @return type.
             */
            public String getType() {
                return type;
            }

            /**
             * Set the category.
             *
             * @param category category of type List<Category>.
             */
            public void setCategory(List<Category> category) {
                this.category = category;
            }

            /**
             * Set the characteristic.
             *
             * @param characteristic characteristic of type Characteristic.
             */
            public void setCharacteristic(Characteristic characteristic) {
                this.characteristic = characteristic;
            }

            /**
             * Set the description.
             *
             * @param description description of type String.
             */
            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * Set the id.
             *
             * @param id id of type List<RequestIdElement>.
             */
            public void setId(List<RequestIdElement> id) {
                this.id = id;
            }

            /**
             * Set the links.
             *
             * @param links links of type List<LinksElement>.
             */
            public void setLinks(List<LinksElement> links) {
                this.links = links;
            }

            /**
             * Set the name.
             *
             * @param name name of type String.
             */
            public void setName(String name) {
                this.name = name;
            }

            /**
             * Set the status.
             *
             * @param status status of type String.
             */
            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * Set the type.
             *
             * @param type type of type String.
             */
            public void setType(String type) {
                this.type = type;
            }

            /**
             * Class of Characteristic element in part of RegisterResponse Specification.
             */
            class Characteristic {

                /**
                 * The key is "characteristicsValue", with an s, unlike the "characteristic" key
                 * one level up. Both must match the JSON exactly, or the value is silently left
                 * null.
                 */
                @SerializedName("characteristicsValue")
                private List<CharacteristicsValue> characteristicsValue;

                /**
                 * Return characteristic Value.
                 *
                 * @return characteristic value.
                 */
                public List<CharacteristicsValue> getCharacteristicsValue() {
                    // Null when the key is missing and empty when the array is empty.
                    return characteristicsValue;
                }

                /**
                 * Set the characteristicsValue .
                 *
                 * @param characteristicsValue characteristicsValue of type List<CharacteristicsValue>.
                 */
                public void setCharacteristicsValue(List<CharacteristicsValue> characteristicsValue) {
                    this.characteristicsValue = characteristicsValue;
                }

                /**
                 * Class of CharacteristicsValue element in part of RegisterResponse Specification.
                 */
                class CharacteristicsValue {

                    /**
                     * Every entry keeps value as a plain string whatever its "type" says. Nothing
                     * here converts value according to type.
                     */
                    @SerializedName("characteristicName")
                    private String characteristicName;
                    /**
                     * The same ValueResponse type as Permission's created and lastModified, so a
                     * change to that class affects all three.
                     */
                    @SerializedName("creationTime")
                    private ValueResponse creationTime;
                    /**
                     * This class reads the key "description", while every sibling class maps its
                     * description field from "desc". Copying a sibling's annotation here would
                     * leave this field null on every response without any error.
                     */
                    @SerializedName("description")
                    private String description;
                    @SerializedName("type")
                    private String type;
                    /**
                     * Shares ValidityPeriodElement with Permission.validityPeriod.
                     */
                    @SerializedName("validityPeriod")
                    private ValidityPeriodElement validityPeriod;
                    @SerializedName("value")
                    private String value;

                    /**
                     * Return characteristic Name.
                     *
                     * @return characteristic Name.
                     */
                    public String getCharacteristicName() {
                        return characteristicName;
                    }

                    /**
                     * Return characteristic creationTime.
                     *
                     * @return creationTime.
                     */
                    public ValueResponse getCreationTime() {
                        return creationTime;
                    }

                    /**
                     * Return description.
                     *
                     * @return description.
                     */
                    public String getDescription() {
                        return description;
                    }

                    /**
                     * Return type.
                     *
                     * @return type.
                     */
                    public String getType() {
                        return type;
                    }

                    /**
                     * Return validity period.
                     *
                     * @return validity period.
                     */
                    public ValidityPeriodElement getValidityPeriod() {
                        return validityPeriod;
                    }

                    /**
                     * Return value.
                     *
                     * @return value.
                     */
                    public String getValue() {
                        return value;
                    }

                    /**
                     * Set the characteristicName.
                     *
                     * @param characteristicName characteristicName of type String.
                     */
                    public void setCharacteristicName(String characteristicName) {
                        this.characteristicName = characteristicName;
                    }

                    /**
                     * Set the creationTime.
                     *
                     * @param creationTime creationTime of type ValueResponse.
                     */
                    public void setCreationTime(ValueResponse creationTime) {
                        this.creationTime = creationTime;
                    }

                    /**
                     * Set the description.
                     *
                     * @param description description of type String.
                     */
                    public void setDescription(String description) {
                        this.description = description;
                    }

                    /**
                     * Set the type.
                     *
                     * @param type type of type String.
                     */
                    public void setType(String type) {
                        this.type = type;
                    }

                    /**
                     * Set the validityPeriod.
                     *
                     * @param validityPeriod validityPeriod of type ValidityPeriodElement.
                     */
                    public void setValidityPeriod(ValidityPeriodElement validityPeriod) {
                        this.validityPeriod = validityPeriod;
                    }

                    /**
                     * Set the value.
                     *
                     * @param value value of type String.
                     */
                    public void setValue(String value) {
                        this.value = value;
                    }
                }
            }
        }

        /**
         * Class of AccountLogin element in part of RegisterResponse.
         */
        class AccountLogin {

            /**
             * The parts classes from here on declare category, desc, id, _links, name, status and
             * type with the same keys and shapes. A change to one class does not carry over to the
             * others.
             */
            @SerializedName("category")
            private List<Category> category;
            @SerializedName("desc")
            private String description;
            @SerializedName("id")
            private List<RequestIdElement> id;
            @SerializedName("_links")
            private List<LinksElement> links;
            /**
             * Typed as the Measure class nested under GeoLocation, so "loginAttempt" is read as an
             * object with "unitCode" and "value" keys, both kept as text. Any change to Measure's
             * keys or fields changes how this field parses as well. A bare number or string under
             * "loginAttempt" does not fit that object shape, and Gson then fails the whole parse,
             * not only this field.
             */
            @SerializedName("loginAttempt")
            private Roles.HolderResponse.ContactPointElement.PostalElement.GeoLocation.Measure loginAttempt;
            @SerializedName("loginFailureReason")
            private String loginFailureReason;
            /**
             * Reuses the holder's Indicator type, so "loginSuccess" must be an object carrying an
             * "indicator" key. The flag stays text and is never turned into a boolean here. A bare
             * true or false under this key is not an object, and Gson then rejects the whole
             * response.
             */
            @SerializedName("loginSuccess")
            private Roles.HolderResponse.Indicator loginSuccess;
            @SerializedName("name")
            private String name;
            @SerializedName("status")
            private String status;
            @SerializedName("type")
            private String type;

            /**
             * Return  category.
             *
             * @return category.
             */
            public List<Category> getCategory() {
                return category;
            }

            /**
             * Return  description.
             *
             * @return description.
             */
            public String getDescription() {
                return description;
            }

            /**
             * Return  id.
             *
             * @return id.
             */
            public List<RequestIdElement> getId() {
                return id;
            }

            /**
             * Return links.
             *
             * @return links.
             */
            public List<LinksElement> getLinks() {
                return links;
            }

            /**
             * Return loginAttempt.
             *
             * @return loginAttempt.
             */
            public Roles.HolderResponse.ContactPointElement.PostalElement.GeoLocation.Measure getLoginAttempt() {
                return loginAttempt;
            }

            /**
             * Return  loginFailureReason failure reason.
             *
             * @return loginFailureReason failure reason.
             */
            public String getLoginFailureReason() {
                return loginFailureReason;
            }

            /**
             * Return  loginSuccess.
             *
             * @return loginSuccess.
             */
            public Roles.HolderResponse.Indicator getLoginSuccess() {
                return loginSuccess;
            }

            /**
             * Return  name.
             *
             * @return name.
             */
            public String getName() {
                return name;
            }

            /**
             * Return  status.
             *
             * @return status.
             */
            public String getStatus() {
                return status;
            }

            /**
             * Return type.
             *
             * @return type.
             */
            public String getType() {
                return type;
            }

            /**
             * Set the category.
             *
             * @param category category of type List<Category>.
             */
            public void setCategory(List<Category> category) {
                this.category = category;
            }

            /**
             * Set the description.
             *
             * @param description description of type String.
             */
            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * Set the id.
             *
             * @param id id of type List<RequestIdElement>.
             */
            public void setId(List<RequestIdElement> id) {
                this.id = id;
            }

            /**
             * Set the links.
             *
             * @param links links of type List<LinksElement>.
             */
            public void setLinks(List<LinksElement> links) {
                this.links = links;
            }

            /**
             * Set the loginAttempt.
             *
             * @param loginAttempt loginAttempt of type Measure.
             */
            public void setLoginAttempt(Roles.HolderResponse.ContactPointElement.PostalElement.GeoLocation.Measure loginAttempt) {
                this.loginAttempt = loginAttempt;
            }

            /**
             * Set the loginFailureReason.
             *
             * @param loginFailureReason loginFailureReason of type String.
             */
            public void setLoginFailureReason(String loginFailureReason) {
                this.loginFailureReason = loginFailureReason;
            }

            /**
             * Set the loginSuccess.
             *
             * @param loginSuccess loginSuccess of type Indicator.
             */
            public void setLoginSuccess(Roles.HolderResponse.Indicator loginSuccess) {
                this.loginSuccess = loginSuccess;
            }

            /**
             * Set the name.
             *
             * @param name name of type String.
             */
            public void setName(String name) {
                this.name = name;
            }

            /**
             * Set the status.
             *
             * @param status status of type String.
             */
            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * Set the type.
             *
             * @param type type of type String.
             */
            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Class of Permission element in part of RegisterResponse.
         */
        class Permission {

            /**
             * Parsed both under parts and inside each Subscription. "id" here is a list, while
             * "lastModifiedBy" is a single object, so the two identifier fields need different
             * handling.
             */
            @SerializedName("category")
            private List<Category> category;
            /**
             * A ValueResponse object, not a bare timestamp string. lastModified below has the same
             * shape.
             */
            @SerializedName("created")
            private ValueResponse created;
            @SerializedName("desc")
            private String description;
            @SerializedName("id")
            private List<RequestIdElement> id;
            @SerializedName("lastModified")
            private ValueResponse lastModified;
            /**
             * A single RequestIdElement, while "id" in this class is a list of them.
             */
            @SerializedName("lastModifiedBy")
            private RequestIdElement lastModifiedBy;
            @SerializedName("_links")
            private List<LinksElement> links;
            @SerializedName("name")
            private String name;
            @SerializedName("status")
            private String status;
            /**
             * One object per permission, not an array.
             */
            @SerializedName("subscribedService")
            private SubscribedService subscribedService;
            @SerializedName("type")
            private String type;
            /**
             * One object per permission, not an array. A missing key leaves it null.
             */
            @SerializedName("user")
            private User user;
            @SerializedName("validityPeriod")
            private ValidityPeriodElement validityPeriod;

            /**
             * Return category.
             *
             * @return category.
             */
            public List<Category> getCategory() {
                return category;
            }

            /**
             * Return created.
             *
             * @return created.
             */
            public ValueResponse getCreated() {
                return created;
            }

            /**
             * Return description.
             *
             * @return description.
             */
            public String getDescription() {
                return description;
            }

            /**
             * Return id.
             *
             * @return id.
             */
            public List<RequestIdElement> getId() {
                return id;
            }

            /**
             * Return lastModified.
             *
             * @return lastModified.
             */
            public ValueResponse getLastModified() {
                return lastModified;
            }

            /**
             * Return lastModifiedBy.
             *
             * @return lastModifiedBy.
             */
            public RequestIdElement getLastModifiedBy() {
                return lastModifiedBy;
            }

            /**
             * Return links.
             *
             * @return links.
             */
            public List<LinksElement> getLinks() {
                return links;
            }

            /**
             * Return name.
             *
             * @return name.
             */
            public String getName() {
                return name;
            }

            /**
             * Return status.
             *
             * @return status.
             */
            public String getStatus() {
                return status;
            }

            /**
             * Return subscribedService.
             *
             * @return subscribedService.
             */
            public SubscribedService getSubscribedService() {
                return subscribedService;
            }

            /**
             * Return type.
             *
             * @return type.
             */
            public String getType() {
                return type;
            }

            /**
             * Return user.
             *
             * @return user.
             */
            public User getUser() {
                return user;
            }

            /**
             * Return validityPeriod.
             *
             * @return validityPeriod.
             */
            public ValidityPeriodElement getValidityPeriod() {
                return validityPeriod;
            }

            /**
             * Set the category.
             *
             * @param category category of type List<Category>.
             */
            public void setCategory(List<Category> category) {
                this.category = category;
            }

            /**
             * Set the created.
             *
             * @param created created of type ValueResponse.
             */
            public void setCreated(ValueResponse created) {
                this.created = created;
            }

            /**
             * Set the description.
             *
             * @param description description of type String.
             */
            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * Set the id.
             *
             * @param id id of type List<RequestIdElement>.
             */
            public void setId(List<RequestIdElement> id) {
                this.id = id;
            }

            /**
             * Set the lastModified.
             *
             * @param lastModified lastModified of type ValueResponse.
             */
            public void setLastModified(ValueResponse lastModified) {
                this.lastModified = lastModified;
            }

            /**
             * Set the lastModifiedBy.
             *
             * @param lastModifiedBy lastModifiedBy of type RequestIdElement.
             */
            public void setLastModifiedBy(RequestIdElement lastModifiedBy) {
                this.lastModifiedBy = lastModifiedBy;
            }

            /**
             * Set the links.
             *
             * @param links links of type List<LinksElement>.
             */
            public void setLinks(List<LinksElement> links) {
                this.links = links;
            }

            /**
             * Set the name.
             *
             * @param name name of type String.
             */
            public void setName(String name) {
                this.name = name;
            }

            /**
             * Set the status.
             *
             * @param status status of type String.
             */
            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * Set the subscribedService.
             *
             * @param subscribedService subscribedService of type SubscribedService.
             */
            public void setSubscribedService(SubscribedService subscribedService) {
                this.subscribedService = subscribedService;
            }

            /**
             * Set the type.
             *
             * @param type type of type String.
             */
            public void setType(String type) {
                this.type = type;
            }

            /**
             * Set the user.
             *
             * @param user user of type User.
             */
            public void setUser(User user) {
                this.user = user;
            }

            /**
             * Set the validityPeriod.
             *
             * @param validityPeriod validityPeriod of type ValidityPeriodElement.
             */
            public void setValidityPeriod(ValidityPeriodElement validityPeriod) {
                this.validityPeriod = validityPeriod;
            }

            /**
             * Class of SubscribedService element in part of Permission in Register Response.
             */
            class SubscribedService {

                /**
                 * Has the same keys as User and CustomerAccount but is a separate class. Edits
                 * here do not change how those parse.
                 */
                @SerializedName("category")
                private List<Category> category;
                @SerializedName("desc")
                private String description;
                @SerializedName("id")
                private List<RequestIdElement> id;
                @SerializedName("_links")
                private List<LinksElement> links;
                @SerializedName("name")
                private String name;
                @SerializedName("status")
                private String status;
                @SerializedName("type")
                private String type;

                /**
                 * Return category.
                 *
                 * @return category.
                 */
                public List<Category> getCategory() {
                    return category;
                }

                /**
                 * Return description.
                 *
                 * @return description.
                 */
                public String getDescription() {
                    return description;
                }

                /**
                 * Return id.
                 *
                 * @return id.
                 */
                public List<RequestIdElement> getId() {
                    return id;
                }

                /**
                 * Return links.
                 *
                 * @return links.
                 */
                public List<LinksElement> getLinks() {
                    return links;
                }

                /**
                 * Return name.
                 *
                 * @return name.
                 */
                public String getName() {
                    return name;
                }

                /**
                 * Return status.
                 *
                 * @return status.
                 */
                public String getStatus() {
                    return status;
                }

                /**
                 * Return type.
                 *
                 * @return type.
                 */
                public String getType() {
                    return type;
                }

                /**
                 * Set the category.
                 *
                 * @param category category of type List<Category>.
                 */
                public void setCategory(List<Category> category) {
                    this.category = category;
                }

                /**
                 * Set the description.
                 *
                 * @param description description of type String.
                 */
                public void setDescription(String description) {
                    this.description = description;
                }

                /**
                 * Set the id.
                 *
                 * @param id id of type List<RequestIdElement>.
                 */
                public void setId(List<RequestIdElement> id) {
                    this.id = id;
                }

                /**
                 * Set the links.
                 *
                 * @param links links of type List<LinksElement>.
                 */
                public void setLinks(List<LinksElement> links) {
                    this.links = links;
                }

                /**
                 * Set the name.
                 *
                 * @param name name of type String.
                 */
                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * Set the status.
                 *
                 * @param status status of type String.
                 */
                public void setStatus(String status) {
                    this.status = status;
                }

                /**
                 * Set the type.
                 *
                 * @param type type of type String.
                 */
                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * Class of User element in part of RegisterResponse for Permission.
             */
            class User {

                /**
                 * Has the same keys as SubscribedService and CustomerAccount. Keep the shapes in
                 * step by hand if the JSON changes for all three.
                 */
                @SerializedName("category")
                private List<Category> category;
                @SerializedName("desc")
                private String description;
                @SerializedName("id")
                private List<RequestIdElement> id;
                @SerializedName("_links")
                private List<LinksElement> links;
                @SerializedName("name")
                private String name;
                @SerializedName("status")
                private String status;
                @SerializedName("type")
                private String type;

                /**
                 * Return category.
                 *
                 * @return category.
                 */
                public List<Category> getCategory() {
                    return category;
                }

                /**
                 * Return description.
                 *
                 * @return description.
                 */
                public String getDescription() {
                    return description;
                }

                /**
                 * Return id.
                 *
                 * @return id.
                 */
                public List<RequestIdElement> getId() {
                    return id;
                }

                /**
                 * Return links.
                 *
                 * @return links.
                 */
                public List<LinksElement> getLinks() {
                    return links;
                }

                /**
                 * Return name.
                 *
                 * @return name.
                 */
                public String getName() {
                    return name;
                }

                /**
                 * Return status.
                 *
                 * @return status.
                 */
                public String getStatus() {
                    return status;
                }

                /**
                 * Return type.
                 *
                 * @return type.
                 */
                public String getType() {
                    return type;
                }

                /**
                 * Set the category.
                 *
                 * @param category category of type List<Category>.
                 */
                public void setCategory(List<Category> category) {
                    this.category = category;
                }

                /**
                 * Set the description.
                 *
                 * @param description description of type String.
                 */
                public void setDescription(String description) {
                    this.description = description;
                }

                /**
                 * Set the id.
                 *
                 * @param id id of type List<RequestIdElement>.
                 */
                public void setId(List<RequestIdElement> id) {
                    this.id = id;
                }

                /**
                 * Set the links.
                 *
                 * @param links links of type List<LinksElement>.
                 */
                public void setLinks(List<LinksElement> links) {
                    this.links = links;
                }

                /**
                 * Set the name.
                 *
                 * @param name name of type String.
                 */
                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * Set the status.
                 *
                 * @param status status of type String.
                 */
                public void setStatus(String status) {
                    this.status = status;
                }

                /**
                 * Set the type.
                 *
                 * @param type type of type String.
                 */
                public void setType(String type) {
                    this.type = type;
                }
            }
        }

        /**
         * Class of Subscription element in part of RegisterResponse.
         */
        class Subscription {

            /**
             * Each subscription nests its own permission list. Everything else matches the shared
             * part layout.
             */
            @SerializedName("category")
            private List<Category> category;
            @SerializedName("desc")
            private String description;
            @SerializedName("id")
            private List<RequestIdElement> id;
            @SerializedName("_links")
            private List<LinksElement> links;
            @SerializedName("msisdn")
            private String msisdn;
            @SerializedName("name")
            private String name;
            /**
             * Uses the same Permission class as the top-level "permission" array. A field added to
             * Permission therefore appears at both levels, and the JSON for both must share one
             * shape.
             */
            @SerializedName("permission")
            private List<Permission> permission;
            @SerializedName("status")
            private String status;
            @SerializedName("type")
            private String type;

            /**
             * Return category.
             *
             * @return category.
             */
            public List<Category> getCategory() {
                return category;
            }

            /**
             * Return description.
             *
             * @return description.
             */
            public String getDescription() {
                return description;
            }

            /**
             * Return id.
             *
             * @return id.
             */
            public List<RequestIdElement> getId() {
                return id;
            }

            /**
             * Return links.
             *
             * @return links.
             */
            public List<LinksElement> getLinks() {
                return links;
            }

            /**
             * Return msisdn.
             *
             * @return msisdn.
             */
            public String getMsisdn() {
                return msisdn;
            }

            /**
             * Return name.
             *
             * @return name.
             */
            public String getName() {
                return name;
            }

            /**
             * Return permission.
             *
             * @return permission.
             */
            public List<Permission> getPermission() {
                return permission;
            }

            /**
             * Return status.
             *
             * @return status.
             */
            public String getStatus() {
                return status;
            }

            /**
             * Return type.
             *
             * @return type.
             */
            public String getType() {
                return type;
            }

            /**
             * Set the category.
             *
             * @param category category of type List<Category>.
             */
            public void setCategory(List<Category> category) {
                this.category = category;
            }

            /**
             * Set the description.
             *
             * @param description description of type String.
             */
            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * Set the id.
             *
             * @param id id of type List<RequestIdElement>.
             */
            public void setId(List<RequestIdElement> id) {
                this.id = id;
            }

            /**
             * Set the links.
             *
             * @param links links of type List<LinksElement>.
             */
            public void setLinks(List<LinksElement> links) {
                this.links = links;
            }

            /**
             * Set the msisdn.
             *
             * @param msisdn msisdn of type String.
             */
            public void setMsisdn(String msisdn) {
                this.msisdn = msisdn;
            }

            /**
             * Set the name.
             *
             * @param name name of type String.
             */
            public void setName(String name) {
                this.name = name;
            }

            /**
             * Set the permission.
             *
             * @param permission permission of type List<Permission>.
             */
            public void setPermission(List<Permission> permission) {
                this.permission = permission;
            }

            /**
             * Set the status.
             *
             * @param status status of type String.
             */
            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * Set the type.
             *
             * @param type type of type String.
             */
            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Class of CustomerAccount element in part of RegisterResponse.
         */
        class CustomerAccount {

            /**
             * A single object under "customerAccount", not an array like the other account-related
             * parts.
             */
            @SerializedName("category")
            private List<Category> category;
            @SerializedName("desc")
            private String description;
            @SerializedName("id")
            private List<RequestIdElement> id;
            @SerializedName("_links")
            private List<LinksElement> links;
            @SerializedName("name")
            private String name;
            @SerializedName("status")
            private String status;
            @SerializedName("type")
            private String type;

            /**
             * Return category.
             *
             * @return category.
             */
            public List<Category> getCategory() {
                return category;
            }

            /**
             * Return description.
             *
             * @return description.
             */
            public String getDescription() {
                return description;
            }

            /**
             * Return id.
             *
             * @return id.
             */
            public List<RequestIdElement> getId() {
                return id;
            }

            /**
             * Return links.
             *
             * @return links.
             */
            public List<LinksElement> getLinks() {
                return links;
            }

            /**
             * Return name.
             *
             * @return name.
             */
            public String getName() {
                return name;
            }

            /**
             * Return status.
             *
             * @return status.
             */
            public String getStatus() {
                return status;
            }

            /**
             * Return type.
             *
             * @return type.
             */
            public String getType() {
                return type;
            }

            /**
             * Set the category.
             *
             * @param category category of type List<Category>.
             */
            public void setCategory(List<Category> category) {
                this.category = category;
            }

            /**
             * Set the description.
             *
             * @param description description of type String.
             */
            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * Set the id.
             *
             * @param id id of type List<RequestIdElement>.
             */
            public void setId(List<RequestIdElement> id) {
                this.id = id;
            }

            /**
             * Set the links.
             *
             * @param links links of type List<LinksElement>.
             */
            public void setLinks(List<LinksElement> links) {
                this.links = links;
            }

            /**
             * Set the name.
             *
             * @param name name of type String.
             */
            public void setName(String name) {
                this.name = name;
            }

            /**
             * Set the status.
             *
             * @param status status of type String.
             */
            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * Set the type.
             *
             * @param type type of type String.
             */
            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
