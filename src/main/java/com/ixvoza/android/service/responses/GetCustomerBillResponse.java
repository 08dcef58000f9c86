/*
 * Maps a customer bill reply: name, description, ids, validity period, the bill's type, and a
 * details block with the last billed and last overdue amounts. The nested Type class is used
 * twice, as the top-level type and as the shape of each amount, and in both places it holds a text
 * value plus a currency id. Gson fills the fields through their SerializedName keys, and the class
 * declares no constructor, so the default one is used.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponsePeriodMyAccount;
import com.ixvoza.android.service.model.ResponseScheme;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

public class GetCustomerBillResponse
{
  /**
   * Here desc is a plain String, unlike name, which is wrapped in ResponseValue.
   */
  @SerializedName("desc")
  private String desc;
  @SerializedName("details")
  private Details details;
  @SerializedName("ids")
  private List<ResponseScheme> ids;
  @SerializedName("name")
  private ResponseValue name;
  @SerializedName("type")
  private Type type;
  @SerializedName("validity-period")
  private ResponsePeriodMyAccount validityPeriod;

  public String getDesc()
  {
    return this.desc;
  }

  public Details getDetails()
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

  public Type getType()
  {
    return this.type;
  }

  public ResponsePeriodMyAccount getValidityPeriod()
  {
    return this.validityPeriod;
  }

  public void setDesc(String desc)
  {
    this.desc = desc;
  }

  public void setDetails(Details details)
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

  public void setType(Type type)
  {
    this.type = type;
  }

  public void setValidityPeriod(ResponsePeriodMyAccount validityPeriod)
  {
    this.validityPeriod = validityPeriod;
  }

  /**
   * Both amounts use Type, so each one arrives as two strings: the amount text and its currency
   * id. Turning the text into a number is left to the caller.
   */
  public static class Details
  {
    @SerializedName("last-billed-amount")
    private Type lastBilledAmount;
    @SerializedName("last-overdue-amount")
    private Type lastOverdueAmount;

    public Type getLastBilledAmount()
    {
      return this.lastBilledAmount;
    }

    public Type getLastOverdueAmount()
    {
      return this.lastOverdueAmount;
    }

    public void setLastBilledAmount(Type lastBilledAmount)
    {
      this.lastBilledAmount = lastBilledAmount;
    }

    public void setLastOverdueAmount(Type lastOverdueAmount)
    {
      this.lastOverdueAmount = lastOverdueAmount;
    }
  }

  public static class Type
  {
    @SerializedName("@currency-id")
    private String currencyId;
    @SerializedName("$")
    private String text;

    public String getCurrencyId()
    {
      return this.currencyId;
    }

    public String getText()
    {
      return this.text;
    }

    public void setCurrencyId(String currencyId)
    {
      this.currencyId = currencyId;
    }

    public void setText(String text)
    {
      this.text = text;
    }
  }
}
