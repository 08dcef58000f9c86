/*
 * Maps a store reply: name, description, ids, type, a details object and a parts object, each
 * bound to its JSON key by SerializedName. The class declares no constructor, so Gson and callers
 * start from the default one, and any field missing from the JSON stays null.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseNode;
import com.ixvoza.android.service.model.ResponseScheme;
import com.ixvoza.android.service.model.ResponseStoresDetails;
import com.ixvoza.android.service.model.ResponseStoresParts;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

public class GetStoresResponse
{
  @SerializedName("desc")
  private ResponseValue desc;
  /**
   * details and parts use store-specific model classes, not shared ones such as ResponseValue.
   */
  @SerializedName("details")
  private ResponseStoresDetails details;
  @SerializedName("ids")
  private List<ResponseScheme> ids;
  @SerializedName("name")
  private ResponseValue name;
  @SerializedName("parts")
  private ResponseStoresParts parts;
  /**
   * type is a ResponseNode here rather than a ResponseValue, so code that reads it must use that
   * class's accessors.
   */
  @SerializedName("type")
  private ResponseNode type;

  public ResponseValue getDesc()
  {
    return this.desc;
  }

  public ResponseStoresDetails getDetails()
  {
    return this.details;
  }

  public List<ResponseScheme> getIds()
  {
    return this.ids;
  }

  public ResponseValue getName()
  {
    return this.name;
  }

  public ResponseStoresParts getParts()
  {
    return this.parts;
  }

  public ResponseNode getType()
  {
    return this.type;
  }

  public void setDesc(ResponseValue desc)
  {
    this.desc = desc;
  }

  public void setDetails(ResponseStoresDetails details)
  {
    this.details = details;
  }

  public void setIds(List<ResponseScheme> ids)
  {
    this.ids = ids;
  }

  public void setName(ResponseValue name)
  {
    this.name = name;
  }

  public void setParts(ResponseStoresParts parts)
  {
    this.parts = parts;
  }

  public void setType(ResponseNode type)
  {
    this.type = type;
  }
}
