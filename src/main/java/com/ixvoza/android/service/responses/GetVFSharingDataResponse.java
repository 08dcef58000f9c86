/*
 * Maps a sharing reply as a tree of nested classes. The top level holds name, description, status
 * and type. Below it are a details block with an adjustment quantity, a roles block with sender
 * and receiver, a parts block with transfer-from and triggered-by entries, and a list of related
 * service accounts. Gson fills each level through the SerializedName keys; the nested classes are
 * static with default constructors, except Details, which is an inner class with a one-argument
 * constructor. Callers walk the tree through the getters, for example
 * getParts().getTransferFrom().getAmount().
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseCurrencyValue;
import com.ixvoza.android.service.model.ResponseNode;
import com.ixvoza.android.service.model.ResponseScheme;
import com.ixvoza.android.service.model.ResponseUnit;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

public class GetVFSharingDataResponse
{
  @SerializedName("desc")
  private ResponseValue desc;
  /**
   * details, roles and parts each stay null when their key is missing from the JSON, so a chain
   * such as getParts().getTransferFrom() needs a null check at each step.
   */
  @SerializedName("details")
  private Details details;
  @SerializedName("name")
  private ResponseValue name;
  @SerializedName("parts")
  private VFSharingParts parts;
  @SerializedName("roles")
  private Roles roles;
  /**
   * status and type are ResponseNode values at this level and in the nested account classes, while
   * name and desc remain ResponseValue.
   */
  @SerializedName("status")
  private ResponseNode status;
  @SerializedName("type")
  private ResponseNode type;
  /**
   * Uses the same "related-service-account-adjustment" key as the SOS credit reply, but each
   * element here is a VFSharingRelatedServiceAccount, which carries ids and a type in addition to
   * name, description and status.
   */
  @SerializedName("related-service-account-adjustment")
  private List<VFSharingRelatedServiceAccount> vfSharingRelatedServiceAccounts;

  public ResponseValue getDesc()
  {
    return this.desc;
  }

  public Details getDetails()
  {
    return this.details;
  }

  public ResponseValue getName()
  {
    return this.name;
  }

  public VFSharingParts getParts()
  {
    return this.parts;
  }

  public Roles getRoles()
  {
    return this.roles;
  }

  public ResponseNode getStatus()
  {
    return this.status;
  }

  public ResponseNode getType()
  {
    return this.type;
  }

  public List<VFSharingRelatedServiceAccount> getVfSharingRelatedServiceAccounts()
  {
    return this.vfSharingRelatedServiceAccounts;
  }

  public void setDesc(ResponseValue desc)
  {
    this.desc = desc;
  }

  public void setDetails(Details details)
  {
    this.details = details;
  }

  public void setName(ResponseValue name)
  {
    this.name = name;
  }

  public void setParts(VFSharingParts parts)
  {
    this.parts = parts;
  }

  public void setRoles(Roles roles)
  {
    this.roles = roles;
  }

  public void setStatus(ResponseNode status)
  {
    this.status = status;
  }

  public void setType(ResponseNode type)
  {
    this.type = type;
  }

  public void setVfSharingRelatedServiceAccounts(List<VFSharingRelatedServiceAccount> vfSharingRelatedServiceAccounts)
  {
    this.vfSharingRelatedServiceAccounts = vfSharingRelatedServiceAccounts;
  }

  /**
   * Unlike the other nested classes, Details is an inner class and not a static one, so creating
   * it by hand needs an enclosing GetVFSharingDataResponse. adjustmentQuantity has no setter; only
   * this constructor or Gson sets it.
   */
  public class Details
  {
    @SerializedName("adjustment-quantity")
    private ResponseUnit adjustmentQuantity;

    public Details(ResponseUnit adjustmentQuantity)
    {
      this.adjustmentQuantity = adjustmentQuantity;
    }

    public ResponseUnit getAdjustmentQuantity()
    {
      return this.adjustmentQuantity;
    }
  }

  /**
   * Sender and receiver share the SenderReceiver class, so both sides are read the same way and
   * differ only in the JSON key they come from.
   */
  public static class Roles
  {
    @SerializedName("receiver")
    private SenderReceiver receiver;
    @SerializedName("sender")
    private SenderReceiver sender;

    public SenderReceiver getReceiver()
    {
      return this.receiver;
    }

    public SenderReceiver getSender()
    {
      return this.sender;
    }

    public void setReceiver(SenderReceiver receiver)
    {
      this.receiver = receiver;
    }

    public void setSender(SenderReceiver sender)
    {
      this.sender = sender;
    }

    /**
     * Holds an account's ids as ResponseScheme entries, along with a name, a description and a
     * type. It has no status, unlike VFSharingRelatedServiceAccount.
     */
    public static class SenderReceiver
    {
      @SerializedName("desc")
      private ResponseValue desc;
      @SerializedName("ids")
      private List<ResponseScheme> ids;
      @SerializedName("name")
      private ResponseValue name;
      @SerializedName("type")
      private ResponseNode type;

      public ResponseValue getDesc()
      {
        return this.desc;
      }

      public List<ResponseScheme> getIds()
      {
        return this.ids;
      }

      public ResponseValue getName()
      {
        return this.name;
      }

      public ResponseNode getType()
      {
        return this.type;
      }

      public void setDesc(ResponseValue desc)
      {
        this.desc = desc;
      }

      public void setIds(List<ResponseScheme> ids)
      {
        this.ids = ids;
      }

      public void setName(ResponseValue name)
      {
        this.name = name;
      }

      public void setType(ResponseNode type)
      {
        this.type = type;
      }
    }
  }

  /**
   * Groups the two party entries of the reply: transferFrom, which adds an amount, and
   * triggeredBy, which is read from the "triggered-by" key.
   */
  public static class VFSharingParts
  {
    @SerializedName("transfer-from")
    private TransferFrom transferFrom;
    @SerializedName("triggered-by")
    private TriggeredBy triggeredBy;

    public TransferFrom getTransferFrom()
    {
      return this.transferFrom;
    }

    public TriggeredBy getTriggeredBy()
    {
      return this.triggeredBy;
    }

    public void setTransferFrom(TransferFrom transferFrom)
    {
      this.transferFrom = transferFrom;
    }

    public void setTriggeredBy(TriggeredBy triggeredBy)
    {
      this.triggeredBy = triggeredBy;
    }

    /**
     * Has the same fields as SenderReceiver plus amount. The two are separate types, so one cannot
     * be passed where the other is expected.
     */
    public static class TransferFrom
    {
      /**
       * amount is the only currency-valued field in this reply; the top-level Details reports a
       * quantity as a ResponseUnit instead.
       */
      @SerializedName("amount")
      private ResponseCurrencyValue amount;
      @SerializedName("desc")
      private ResponseValue desc;
      @SerializedName("ids")
      private List<ResponseScheme> ids;
      @SerializedName("name")
      private ResponseValue name;
      @SerializedName("type")
      private ResponseNode type;

      public ResponseCurrencyValue getAmount()
      {
        return this.amount;
      }

      public ResponseValue getDesc()
      {
        return this.desc;
      }

      public List<ResponseScheme> getIds()
      {
        return this.ids;
      }

      public ResponseValue getName()
      {
        return this.name;
      }

      public ResponseNode getType()
      {
        return this.type;
      }

      public void setAmount(ResponseCurrencyValue amount)
      {
        this.amount = amount;
      }

      public void setDesc(ResponseValue desc)
      {
        this.desc = desc;
      }

      public void setIds(List<ResponseScheme> ids)
      {
        this.ids = ids;
      }

      public void setName(ResponseValue name)
      {
        this.name = name;
      }

      public void setType(ResponseNode type)
      {
        this.type = type;
      }
    }

    /**
     * Matches SenderReceiver field for field but is its own class, so a change to one shape does
     * not carry over to the other.
     */
    public static class TriggeredBy
    {
      @SerializedName("desc")
      private ResponseValue desc;
      @SerializedName("ids")
      private List<ResponseScheme> ids;
      @SerializedName("name")
      private ResponseValue name;
      @SerializedName("type")
      private ResponseNode type;

      public ResponseValue getDesc()
      {
        return this.desc;
      }

      public List<ResponseScheme> getIds()
      {
        return this.ids;
      }

      public ResponseValue getName()
      {
        return this.name;
      }

      public ResponseNode getType()
      {
        return this.type;
      }

      public void setDesc(ResponseValue desc)
      {
        this.desc = desc;
      }

      public void setIds(List<ResponseScheme> ids)
      {
        this.ids = ids;
      }

      public void setName(ResponseValue name)
      {
        this.name = name;
      }

      public void setType(ResponseNode type)
      {
        this.type = type;
      }
    }
  }

  /**
   * One element of the related accounts list: the SenderReceiver fields plus a status, which is
   * also a ResponseNode.
   */
  public static class VFSharingRelatedServiceAccount
  {
    @SerializedName("desc")
    private ResponseValue desc;
    @SerializedName("ids")
    private List<ResponseScheme> ids;
    @SerializedName("name")
    private ResponseValue name;
    @SerializedName("status")
    private ResponseNode status;
    @SerializedName("type")
    private ResponseNode type;

    public ResponseValue getDesc()
    {
      return this.desc;
    }

    public List<ResponseScheme> getIds()
    {
      return this.ids;
    }

    public ResponseValue getName()
    {
      return this.name;
    }

    public ResponseNode getStatus()
    {
      return this.status;
    }

    public ResponseNode getType()
    {
      return this.type;
    }

    public void setDesc(ResponseValue desc)
    {
      this.desc = desc;
    }

    public void setIds(List<ResponseScheme> ids)
    {
      this.ids = ids;
    }

    public void setName(ResponseValue name)
    {
      this.name = name;
    }

    public void setStatus(ResponseNode status)
    {
      this.status = status;
    }

    public void setType(ResponseNode type)
    {
      this.type = type;
    }
  }
}
