/*
 * Maps a reply that describes a PDF document: its name, description, ids, size, type and the
 * binary object that carries the file content. Gson fills the fields by their SerializedName keys,
 * and the class declares no constructor, so the default one applies.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseDashValue;
import com.ixvoza.android.service.model.ResponseUnit;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

public class GetPDFResponse
{
  @SerializedName("binary-object")
  private BinaryObject binaryObject;
  @SerializedName("desc")
  private String desc;
  @SerializedName("ids")
  private List<ResponseValue> ids;
  /**
   * name and desc are plain Strings here, while type is a ResponseDashValue and size is a
   * ResponseUnit.
   */
  @SerializedName("name")
  private String name;
  @SerializedName("size")
  private ResponseUnit size;
  @SerializedName("type")
  private ResponseDashValue type;

  public BinaryObject getBinaryObject()
  {
    return this.binaryObject;
  }

  public String getDesc()
  {
    return this.desc;
  }

  public List<ResponseValue> getIds()
  {
    return this.ids;
  }

  public String getName()
  {
    return this.name;
  }

  public ResponseUnit getSize()
  {
    return this.size;
  }

  public ResponseDashValue getType()
  {
    return this.type;
  }

  public void setBinaryObject(BinaryObject binaryObject)
  {
    this.binaryObject = binaryObject;
  }

  public void setDesc(String desc)
  {
    this.desc = desc;
  }

  public void setIds(List<ResponseValue> ids)
  {
    this.ids = ids;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setSize(ResponseUnit size)
  {
    this.size = size;
  }

  public void setType(ResponseDashValue type)
  {
    this.type = type;
  }

  /**
   * Carries the content as a single String under the "$" key, with a format and a MIME code beside
   * it. Nothing in this class decodes or checks the content, so any conversion to bytes is done by
   * whoever reads getValue.
   */
  public static class BinaryObject
  {
    @SerializedName("@format")
    private String format;
    @SerializedName("mime-code")
    private String mimeCode;
    @SerializedName("$")
    private String value;

    public String getFormat()
    {
      return this.format;
    }

    public String getMimeCode()
    {
      return this.mimeCode;
    }

    public String getValue()
    {
      return this.value;
    }

    public void setFormat(String format)
    {
      this.format = format;
    }

    public void setMimeCode(String mimeCode)
    {
      this.mimeCode = mimeCode;
    }

    public void setValue(String value)
    {
      this.value = value;
    }
  }
}
