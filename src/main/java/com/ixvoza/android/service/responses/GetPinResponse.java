/*
 * Maps a PIN reply: a description, a status, and a details block that holds a list of PinValue
 * entries and a username text. The constructors build a reply by hand. The class has no
 * no-argument constructor, so Gson does not run them when it parses JSON; it writes the fields
 * directly by their SerializedName keys.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.PinValue;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

public class GetPinResponse
{
  @SerializedName("desc")
  private ResponseValue desc;
  @SerializedName("details")
  private Details details;
  @SerializedName("status")
  private ResponseValue status;

  public GetPinResponse(ResponseValue desc, ResponseValue status, Details details)
  {
    this.desc = desc;
    this.status = status;
    this.details = details;
  }

  public ResponseValue getDesc()
  {
    return this.desc;
  }

  public Details getDetails()
  {
    return this.details;
  }

  public ResponseValue getStatus()
  {
    return this.status;
  }

  public void setDesc(ResponseValue desc)
  {
    this.desc = desc;
  }

  public void setDetails(Details details)
  {
    this.details = details;
  }

  public void setStatus(ResponseValue status)
  {
    this.status = status;
  }

  /**
   * Details is an inner class, not a static one, so code that creates one needs an enclosing
   * GetPinResponse, as in reply.new Details(text). Its constructor leaves pins null.
   */
  public class Details
  {
    @SerializedName("pins")
    private List<PinValue> pins;
    /**
     * usernameText is public as well as having accessors, so code can change it without calling
     * setUsernameText.
     */
    @SerializedName("username-text")
    public ResponseValue usernameText;

    public Details(ResponseValue usernameText)
    {
      this.usernameText = usernameText;
    }

    public List<PinValue> getPins()
    {
      return this.pins;
    }

    public ResponseValue getUsernameText()
    {
      return this.usernameText;
    }

    public void setPins(List<PinValue> pins)
    {
      this.pins = pins;
    }

    public void setUsernameText(ResponseValue usernameText)
    {
      this.usernameText = usernameText;
    }
  }

  public class Value
  {
    @SerializedName("$")
    private String text;

    public Value()
    {
    }

    public String get$()
    {
      return this.text;
    }

    public void set$(String text)
    {
      this.text = text;
    }
  }
}
