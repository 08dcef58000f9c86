/*
 * Gson model for one account entry in a response: source text, categories, contact points,
 * description, ids, name, status and type, each read from its JSON key. Methods only get and set
 * fields. The fields status and type are declared after the setters, which has no effect on Gson's
 * mapping or on the accessors.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseAccount {

  @SerializedName("source")
  @Expose
  private String source;

  @SerializedName("categories")
  @Expose
  private List<ResponseNode> categories;
  @SerializedName("contact-points")
  @Expose
  private ResponseContactPoints contactPoints;
  @SerializedName("desc")
  @Expose
  private ResponseValue desc;
  @SerializedName("ids")
  @Expose
  private List<ResponseScheme> ids;
  @SerializedName("name")
  @Expose
  private ResponseValue name;

  /**
   * No args constructor for use in serialization
   */
  public ResponseAccount() {
  }

  public List<ResponseNode> getCategories() {
    return categories;
  }

  public ResponseContactPoints getContactPoints() {
    return contactPoints;
  }

  public ResponseValue getDesc() {
    return desc;
  }

  public List<ResponseScheme> getIds() {
    return ids;
  }

  public ResponseValue getName() {
    return name;
  }

  public String getSource() {
    return source;
  }

  public ResponseNode getStatus() {
    return status;
  }

  public ResponseNode getType() {
    return type;
  }

  public void setCategories(List<ResponseNode> categories) {
    this.categories = categories;
  }

  public void setContactPoints(ResponseContactPoints contactPoints) {
    this.contactPoints = contactPoints;
  }

  public void setDesc(ResponseValue desc) {
    this.desc = desc;
  }

  public void setIds(List<ResponseScheme> ids) {
    this.ids = ids;
  }

  public void setName(ResponseValue name) {
    this.name = name;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setStatus(ResponseNode status) {
    this.status = status;
  }

  public void setType(ResponseNode type) {
    this.type = type;
  }

  @SerializedName("status")
  @Expose
  private ResponseNode status;
  @SerializedName("type")
  @Expose
  private ResponseNode type;

  /**
   * Sets every field except source, which stays null after this constructor until setSource is
   * called. The explicit super() call only runs Object's constructor.
   */
  public ResponseAccount(List<ResponseNode> categories, ResponseContactPoints contactPoints, ResponseValue desc, List<ResponseScheme> ids, ResponseValue name, ResponseNode status, ResponseNode type) {
    super();
    this.categories = categories;
    this.contactPoints = contactPoints;
    this.desc = desc;
    this.ids = ids;
    this.name = name;
    this.status = status;
    this.type = type;
  }

}
