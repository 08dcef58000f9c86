/*
 * Holds one bundle record read from a JSON service reply. Each field is bound to its JSON key by a
 * Gson SerializedName annotation, and Gson fills the fields when it parses. Callers read the
 * values through the getters, and the constructor and setters let code build or change a record by
 * hand. Most values are wrapped in model objects such as ResponseValue; only the short description
 * is a plain String.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseBundlesParts;
import com.ixvoza.android.service.model.ResponseCategory;
import com.ixvoza.android.service.model.ResponsePeriod;
import com.ixvoza.android.service.model.ResponseProduct;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

public class GetBundlesResponse
{
  @SerializedName("categories")
  private List<ResponseCategory> categories;
  @SerializedName("desc")
  private ResponseValue desc;
  @SerializedName("ids")
  private List<ResponseValue> ids;
  @SerializedName("name")
  private ResponseValue name;
  /**
   * The JSON key is "parts", but the Java name is bundlesParts, and the getter and setter use that
   * name too.
   */
  @SerializedName("parts")
  private ResponseBundlesParts bundlesParts;
  /**
   * The key is plural while the field and its accessors are singular, so a search for the JSON
   * name must use "related-product-offerings".
   */
  @SerializedName("related-product-offerings")
  private List<ResponseProduct> relatedProductOffering;
  @SerializedName("short-description")
  private String shortDescription;
  @SerializedName("status")
  private ResponseValue status;
  @SerializedName("type")
  private ResponseValue type;
  @SerializedName("validity-period")
  private ResponsePeriod validityPeriod;

  /**
   * Sets every field except categories, which stays null until setCategories runs or Gson fills
   * it. The argument order differs from the field order, so match arguments by name and type, not
   * by the field layout above. The class has no no-argument constructor, so Gson does not run this
   * one when it parses JSON; it allocates the object and writes the fields directly.
   */
  public GetBundlesResponse(List<ResponseValue> ids, ResponseValue name, ResponseValue desc, String shortDescription, ResponseValue type, ResponseValue status, ResponsePeriod validityPeriod, List<ResponseProduct> relatedProductOffering, ResponseBundlesParts bundlesParts)
  {
    this.ids = ids;
    this.name = name;
    this.desc = desc;
    this.shortDescription = shortDescription;
    this.type = type;
    this.status = status;
    this.validityPeriod = validityPeriod;
    this.relatedProductOffering = relatedProductOffering;
    this.bundlesParts = bundlesParts;
  }

  public ResponseBundlesParts getBundlesParts()
  {
    return this.bundlesParts;
  }

  public List<ResponseCategory> getCategories()
  {
    return this.categories;
  }

  public ResponseValue getDesc()
  {
    return this.desc;
  }

  public List<ResponseValue> getIds()
  {
    return this.ids;
  }

  public ResponseValue getName()
  {
    return this.name;
  }

  public List<ResponseProduct> getRelatedProductOffering()
  {
    return this.relatedProductOffering;
  }

  public String getShortDescription()
  {
    return this.shortDescription;
  }

  public ResponseValue getStatus()
  {
    return this.status;
  }

  public ResponseValue getType()
  {
    return this.type;
  }

  public ResponsePeriod getValidityPeriod()
  {
    return this.validityPeriod;
  }

  public void setBundlesParts(ResponseBundlesParts bundlesParts)
  {
    this.bundlesParts = bundlesParts;
  }

  public void setCategories(List<ResponseCategory> categories)
  {
    this.categories = categories;
  }

  public void setDesc(ResponseValue desc)
  {
    this.desc = desc;
  }

  public void setIds(List<ResponseValue> ids)
  {
    this.ids = ids;
  }

  public void setName(ResponseValue name)
  {
    this.name = name;
  }

  public void setRelatedProductOffering(List<ResponseProduct> relatedProductOffering)
  {
    this.relatedProductOffering = relatedProductOffering;
  }

  public void setShortDescription(String shortDescription)
  {
    this.shortDescription = shortDescription;
  }

  public void setStatus(ResponseValue status)
  {
    this.status = status;
  }

  public void setType(ResponseValue type)
  {
    this.type = type;
  }

  public void setValidityPeriod(ResponsePeriod validityPeriod)
  {
    this.validityPeriod = validityPeriod;
  }
}
