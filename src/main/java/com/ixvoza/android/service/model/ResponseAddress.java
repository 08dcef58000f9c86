/*
 * Gson model of a postal address as the response sends it, split into building, level, portal,
 * street, locality, town and country parts, plus a type, a primary classification and a list of
 * characteristics. Almost every part is wrapped in ResponseValue; the building number is a plain
 * String and characteristics is a list. Instances are either filled by Gson, which maps each field
 * from the hyphenated key in its annotation, or built in one step with the all-fields constructor.
 * The accessors read and write fields with no checks, so any part missing from the JSON stays
 * null.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseAddress {


  /**
   * Each field pairs a hyphenated JSON key with a camel-case Java name. Renaming a field is
   * harmless, but changing the annotation string breaks parsing of that part.
   */
  @SerializedName("building-letter")
  @Expose
  private ResponseValue buildingLetter;
  @SerializedName("building-name")
  @Expose
  private ResponseValue buildingName;
  /**
   * Unlike the other address parts, the building number is held as a plain String rather than a
   * ResponseValue, so callers read it directly without unwrapping.
   */
  @SerializedName("building-number")
  @Expose
  private String buildingNumber;
  /**
   * Holds any number of extra address characteristics. It is null when the key is absent, which
   * callers must tell apart from an empty list.
   */
  @SerializedName("characteristics")
  @Expose
  private List<ResponseCharacteristic> characteristics;
  @SerializedName("country")
  @Expose
  private ResponseValue country;
  @SerializedName("country-code")
  @Expose
  private ResponseValue countryCode;
  @SerializedName("county")
  @Expose
  private ResponseValue county;
  /**
   * The two level fields are kept independent; nothing here requires both, or either, to be
   * present.
   */
  @SerializedName("level-nr")
  @Expose
  private ResponseValue levelNr;
  @SerializedName("level-type")
  @Expose
  private ResponseValue levelType;
  @SerializedName("occupant")
  @Expose
  private ResponseValue occupant;
  @SerializedName("portal")
  @Expose
  private ResponseValue portal;
  @SerializedName("portal-door")
  @Expose
  private ResponseValue portalDoor;
  @SerializedName("post-code")
  @Expose
  private ResponseValue postCode;
  @SerializedName("primary-classification")
  @Expose
  private ResponseValue primaryClassification;
  @SerializedName("private-street-name")
  @Expose
  private ResponseValue privateStreetName;
  /**
   * The street is spread over street, street-type, street-suffix, sub-street and
   * private-street-name. This class only stores those parts and never joins them into one line, so
   * any display order is the caller's choice.
   */
  @SerializedName("street")
  @Expose
  private ResponseValue street;
  @SerializedName("street-suffix")
  @Expose
  private ResponseValue streetSuffix;
  @SerializedName("street-type")
  @Expose
  private ResponseValue streetType;
  @SerializedName("sub-locality")
  @Expose
  private ResponseValue subLocality;
  @SerializedName("sub-street")
  @Expose
  private ResponseValue subStreet;
  @SerializedName("sub-unit")
  @Expose
  private ResponseValue subUnit;
  @SerializedName("town")
  @Expose
  private ResponseValue town;
  @SerializedName("town-suffix")
  @Expose
  private ResponseValue townSuffix;
  /**
   * type and primary-classification are separate fields; neither is derived from or checked
   * against the other.
   */
  @SerializedName("type")
  @Expose
  private ResponseValue type;

  /**
   * No args constructor for use in serialization
   */
  public ResponseAddress() {
  }

  public ResponseValue getBuildingLetter() {
    return buildingLetter;
  }

  public ResponseValue getBuildingName() {
    return buildingName;
  }

  public String getBuildingNumber() {
    return buildingNumber;
  }

  /**
   * Returns the stored list itself, so changes a caller makes to it show up in this address.
   */
  public List<ResponseCharacteristic> getCharacteristics() {
    return characteristics;
  }

  public ResponseValue getCountry() {
    return country;
  }

  public ResponseValue getCountryCode() {
    return countryCode;
  }

  public ResponseValue getCounty() {
    return county;
  }

  public ResponseValue getLevelNr() {
    return levelNr;
  }

  public ResponseValue getLevelType() {
    return levelType;
  }

  public ResponseValue getOccupant() {
    return occupant;
  }

  public ResponseValue getPortal() {
    return portal;
  }

  public ResponseValue getPortalDoor() {
    return portalDoor;
  }

  public ResponseValue getPostCode() {
    return postCode;
  }

  public ResponseValue getPrimaryClassification() {
    return primaryClassification;
  }

  public ResponseValue getPrivateStreetName() {
    return privateStreetName;
  }

  public ResponseValue getStreet() {
    return street;
  }

  public ResponseValue getStreetSuffix() {
    return streetSuffix;
  }

  public ResponseValue getStreetType() {
    return streetType;
  }

  public ResponseValue getSubLocality() {
    return subLocality;
  }

  public ResponseValue getSubStreet() {
    return subStreet;
  }

  public ResponseValue getSubUnit() {
    return subUnit;
  }

  public ResponseValue getTown() {
    return town;
  }

  public ResponseValue getTownSuffix() {
    return townSuffix;
  }

  public ResponseValue getType() {
    return type;
  }

  public void setBuildingLetter(ResponseValue buildingLetter) {
    this.buildingLetter = buildingLetter;
  }

  public void setBuildingName(ResponseValue buildingName) {
    this.buildingName = buildingName;
  }

  public void setBuildingNumber(String buildingNumber) {
    this.buildingNumber = buildingNumber;
  }

  /**
   * Stores the caller's list as given, without a copy, so later changes to that list are visible
   * here.
   */
  public void setCharacteristics(List<ResponseCharacteristic> characteristics) {
    this.characteristics = characteristics;
  }

  public void setCountry(ResponseValue country) {
    this.country = country;
  }

  public void setCountryCode(ResponseValue countryCode) {
    this.countryCode = countryCode;
  }

  public void setCounty(ResponseValue county) {
    this.county = county;
  }

  public void setLevelNr(ResponseValue levelNr) {
    this.levelNr = levelNr;
  }

  public void setLevelType(ResponseValue levelType) {
    this.levelType = levelType;
  }

  public void setOccupant(ResponseValue occupant) {
    this.occupant = occupant;
  }

  public void setPortal(ResponseValue portal) {
    this.portal = portal;
  }

  public void setPortalDoor(ResponseValue portalDoor) {
    this.portalDoor = portalDoor;
  }

  public void setPostCode(ResponseValue postCode) {
    this.postCode = postCode;
  }

  public void setPrimaryClassification(ResponseValue primaryClassification) {
    this.primaryClassification = primaryClassification;
  }

  public void setPrivateStreetName(ResponseValue privateStreetName) {
    this.privateStreetName = privateStreetName;
  }

  public void setStreet(ResponseValue street) {
    this.street = street;
  }

  public void setStreetSuffix(ResponseValue streetSuffix) {
    this.streetSuffix = streetSuffix;
  }

  public void setStreetType(ResponseValue streetType) {
    this.streetType = streetType;
  }

  public void setSubLocality(ResponseValue subLocality) {
    this.subLocality = subLocality;
  }

  public void setSubStreet(ResponseValue subStreet) {
    this.subStreet = subStreet;
  }

  public void setSubUnit(ResponseValue subUnit) {
    this.subUnit = subUnit;
  }

  public void setTown(ResponseValue town) {
    this.town = town;
  }

  public void setTownSuffix(ResponseValue townSuffix) {
    this.townSuffix = townSuffix;
  }

  public void setType(ResponseValue type) {
    this.type = type;
  }

  /**
   * Parameters follow the field declaration order, which is alphabetical from buildingLetter to
   * type. Twenty-two of the twenty-four positions are ResponseValue, so swapping two of them still
   * compiles; callers must match arguments to names carefully.
   */
  public ResponseAddress(ResponseValue buildingLetter, ResponseValue buildingName, String buildingNumber, List<ResponseCharacteristic> characteristics, ResponseValue country, ResponseValue countryCode, ResponseValue county, ResponseValue levelNr, ResponseValue levelType, ResponseValue occupant, ResponseValue portal, ResponseValue portalDoor, ResponseValue postCode, ResponseValue primaryClassification, ResponseValue privateStreetName, ResponseValue street, ResponseValue streetSuffix, ResponseValue streetType, ResponseValue subLocality, ResponseValue subStreet, ResponseValue subUnit, ResponseValue town, ResponseValue townSuffix, ResponseValue type) {
    // super() only runs Object's constructor. Each field is then assigned from the parameter of
    // the same name, with nulls accepted.
    super();
    this.buildingLetter = buildingLetter;
    this.buildingName = buildingName;
    this.buildingNumber = buildingNumber;
    this.characteristics = characteristics;
    this.country = country;
    this.countryCode = countryCode;
    this.county = county;
    this.levelNr = levelNr;
    this.levelType = levelType;
    this.occupant = occupant;
    this.portal = portal;
    this.portalDoor = portalDoor;
    this.postCode = postCode;
    this.primaryClassification = primaryClassification;
    this.privateStreetName = privateStreetName;
    this.street = street;
    this.streetSuffix = streetSuffix;
    this.streetType = streetType;
    this.subLocality = subLocality;
    this.subStreet = subStreet;
    this.subUnit = subUnit;
    this.town = town;
    this.townSuffix = townSuffix;
    this.type = type;
  }

}
