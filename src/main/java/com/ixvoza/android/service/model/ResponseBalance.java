/*
 * Gson model for one balance entry in a response: the customer account balance as a currency
 * value, its due date and validity period, plus the categories, description, ids, name, status and
 * type fields that ResponseAccount also carries. Each field is read from the JSON key in its
 * annotation. The accessors only get and set fields without checks, so absent keys leave nulls.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseBalance {


  /**
   * The balance uses ResponseCurrencyValue, a different type from the ResponseValue used for desc
   * and name, so the two are not interchangeable.
   */
  @SerializedName("customer-account-balance")
  @Expose
  private ResponseCurrencyValue customerAccountBalance;
  @SerializedName("categories")
  @Expose
  private List<ResponseNode> categories;
  @SerializedName("desc")
  @Expose
  private ResponseValue desc;
  @SerializedName("due-date")
  @Expose
  private ResponseDate dueDate;
  @SerializedName("ids")
  @Expose
  private List<ResponseScheme> ids;
  @SerializedName("name")
  @Expose
  private ResponseValue name;
  @SerializedName("status")
  @Expose
  private ResponseNode status;
  @SerializedName("type")
  @Expose
  private ResponseNode type;
  /**
   * validity-period is typed ResponseNode, the same type as status and type, not ResponseDate as
   * due-date is.
   */
  @SerializedName("validity-period")
  @Expose
  private ResponseNode validityPeriod;

  /**
   * No args constructor for use in serialization
   */
  public ResponseBalance() {
  }

  public List<ResponseNode> getCategories() {
    return categories;
  }

  public ResponseCurrencyValue getCustomerAccountBalance() {
    return customerAccountBalance;
  }

  public ResponseValue getDesc() {
    return desc;
  }

  public ResponseDate getDueDate() {
    return dueDate;
  }

  public List<ResponseScheme> getIds() {
    return ids;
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

  public ResponseNode getValidityPeriod() {
    return validityPeriod;
  }

  public void setCategories(List<ResponseNode> categories) {
    this.categories = categories;
  }

  public void setCustomerAccountBalance(ResponseCurrencyValue customerAccountBalance) {
    this.customerAccountBalance = customerAccountBalance;
  }

  public void setDesc(ResponseValue desc) {
    this.desc = desc;
  }

  public void setDueDate(ResponseDate dueDate) {
    this.dueDate = dueDate;
  }

  public void setIds(List<ResponseScheme> ids) {
    this.ids = ids;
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

  public void setValidityPeriod(ResponseNode validityPeriod) {
    this.validityPeriod = validityPeriod;
  }

  /**
   * Parameters follow the field declaration order, balance first. All nine fields are set, nulls
   * included, and because status, type and validityPeriod share the ResponseNode type, swapping
   * any two of them still compiles.
   */
  public ResponseBalance(ResponseCurrencyValue customerAccountBalance, List<ResponseNode> categories, ResponseValue desc, ResponseDate dueDate, List<ResponseScheme> ids, ResponseValue name, ResponseNode status, ResponseNode type, ResponseNode validityPeriod) {
    super();
    this.customerAccountBalance = customerAccountBalance;
    this.categories = categories;
    this.desc = desc;
    this.dueDate = dueDate;
    this.ids = ids;
    this.name = name;
    this.status = status;
    this.type = type;
    this.validityPeriod = validityPeriod;
  }

}
