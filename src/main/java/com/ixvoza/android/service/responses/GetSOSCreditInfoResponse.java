/*
 * Maps a reply for SOS credit information: a description, a details block with the adjustment
 * amount, and a list of related service account adjustments. Each entry in that list has a name, a
 * description and a status. The constructor takes only details and the list, so desc stays null
 * until setDesc runs or Gson fills it from the "desc" key.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseCurrencyValue;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

public class GetSOSCreditInfoResponse
{
  @SerializedName("desc")
  private ResponseValue desc;
  @SerializedName("details")
  private Details details;
  @SerializedName("related-service-account-adjustment")
  private List<RelatedService> relatedServiceAccountAdjustment;

  public GetSOSCreditInfoResponse(Details details, List<RelatedService> relatedServiceAccountAdjustment)
  {
    this.details = details;
    this.relatedServiceAccountAdjustment = relatedServiceAccountAdjustment;
  }

  public ResponseValue getDesc()
  {
    return this.desc;
  }

  public Details getDetails()
  {
    return this.details;
  }

  public List<RelatedService> getRelatedServiceAccountAdjustment()
  {
    return this.relatedServiceAccountAdjustment;
  }

  public void setDesc(ResponseValue desc)
  {
    this.desc = desc;
  }

  public void setDetails(Details details)
  {
    this.details = details;
  }

  public void setRelatedServiceAccountAdjustment(List<RelatedService> relatedServiceAccountAdjustment)
  {
    this.relatedServiceAccountAdjustment = relatedServiceAccountAdjustment;
  }

  /**
   * Details is an inner class, so building one in code needs an enclosing response instance.
   * adjustmentAmount has no setter; only this constructor or Gson sets it.
   */
  public class Details
  {
    @SerializedName("adjustment-amount")
    private ResponseCurrencyValue adjustmentAmount;

    public Details(ResponseCurrencyValue adjustmentAmount)
    {
      this.adjustmentAmount = adjustmentAmount;
    }

    public ResponseCurrencyValue getAdjustmentAmount()
    {
      return this.adjustmentAmount;
    }
  }

  /**
   * One element of the related-service-account-adjustment list. Like Details, it is an inner class
   * rather than a static one, so an instance made by hand needs an enclosing response object.
   */
  public class RelatedService
  {
    @SerializedName("desc")
    private ResponseValue desc;
    @SerializedName("name")
    private ResponseValue name;
    @SerializedName("status")
    private ResponseValue status;

    public RelatedService(ResponseValue desc, ResponseValue name, ResponseValue status)
    {
      this.desc = desc;
      this.name = name;
      this.status = status;
    }

    public ResponseValue getDesc()
    {
      return this.desc;
    }

    public ResponseValue getName()
    {
      return this.name;
    }

    public ResponseValue getStatus()
    {
      return this.status;
    }

    public void setDesc(ResponseValue desc)
    {
      this.desc = desc;
    }

    public void setName(ResponseValue name)
    {
      this.name = name;
    }

    public void setStatus(ResponseValue status)
    {
      this.status = status;
    }
  }
}
