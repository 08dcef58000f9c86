/*
 * Parcelable top-level model for the privacy options screen, holding an msisdn string, a title,
 * one anonymised and one personalised option item, and a flag for clickable cell switches. The
 * no-argument constructor builds the title and both items from the content manager and uses an
 * empty msisdn. writeToParcel and the Parcel constructor must keep the same field order. The items
 * go through their own CREATOR.
 */
package com.lorrania.netperform.model.PrivacyOptions;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrania.netperform.NetPerform;

public class VfgPrivacyOptionsModel implements Parcelable
{
    private String msisdn;

    private String title;

    private VfgPrivacyOptionsItemModel anonymizedModel;

    private VfgPrivacyOptionsItemModel personalizedModel;

    /**
     * Only the Parcel constructor assigns it, so it stays false until useClickableCellSwitch is
     * called.
     */
    private boolean useClickableCellSwitch;

    protected VfgPrivacyOptionsModel(Parcel in)
    {
        msisdn = in.readString();
        title = in.readString();
        anonymizedModel = in.readParcelable(VfgPrivacyOptionsItemModel.class.getClassLoader());
        personalizedModel = in.readParcelable(VfgPrivacyOptionsItemModel.class.getClassLoader());
        // The boolean is read back from one byte, and any non-zero value counts as true, matching
        // the 1 or 0 that writeToParcel stores.
        useClickableCellSwitch = in.readByte() != 0;
    }

    public static final Creator<VfgPrivacyOptionsModel> CREATOR = new Creator<VfgPrivacyOptionsModel>()
    {
        @Override
        public VfgPrivacyOptionsModel createFromParcel(Parcel in)
        {
            return new VfgPrivacyOptionsModel(in);
        }

        @Override
        public VfgPrivacyOptionsModel[] newArray(int size)
        {
            return new VfgPrivacyOptionsModel[size];
        }
    };

    public VfgPrivacyOptionsItemModel getAnonymizedModel()
    {
        return anonymizedModel;
    }

    public String getMsisdn()
    {
        return msisdn;
    }

    public VfgPrivacyOptionsItemModel getPersonalizedModel()
    {
        return personalizedModel;
    }

    public String getTitle()
    {
        return title;
    }

    public void setAnonymizedModel(final VfgPrivacyOptionsItemModel anonymizedModel)
    {
        this.anonymizedModel = anonymizedModel;
    }

    public void setMsisdn(final String msisdn)
    {
        this.msisdn = msisdn;
    }

    public void setPersonalizedModel(final VfgPrivacyOptionsItemModel personalizedModel)
    {
        this.personalizedModel = personalizedModel;
    }

    public void setTitle(final String title)
    {
        this.title = title;
    }

    public boolean isUseClickableCellSwitch()
    {
        return useClickableCellSwitch;
    }

    public void useClickableCellSwitch(final boolean useClickableCellSwitch)
    {
        this.useClickableCellSwitch = useClickableCellSwitch;
    }

    /**
     * Covers every field except useClickableCellSwitch; each item is appended through string
     * concatenation.
     */
    @Override
    public String toString()
    {
        return "VfgPrivacyOptionsModel{" +
                "msisdn='" + msisdn + '\'' +
                ", title='" + title + '\'' +
                ", anonymizedModel=" + anonymizedModel +
                ", personalizedModel=" + personalizedModel +
                '}';
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(msisdn);
        dest.writeString(title);
        dest.writeParcelable(anonymizedModel, flags);
        dest.writeParcelable(personalizedModel, flags);
        dest.writeByte((byte) (useClickableCellSwitch ? 1 : 0));
    }

    /**
     * Builds the anonymised item first and the personalised item second, each taking its texts
     * from the content manager.
     */
    public VfgPrivacyOptionsModel()
    {
        this("",
                NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_title"),
                new VfgPrivacyOptionsItemModel(true),
                new VfgPrivacyOptionsItemModel(false)
        );
    }

    /**
     * Leaves useClickableCellSwitch false.
     */
    public VfgPrivacyOptionsModel(final String msisdn,
                                  final String title,
                                  final VfgPrivacyOptionsItemModel anonymizedModel,
                                  final VfgPrivacyOptionsItemModel personalizedModel)
    {
        this.msisdn = msisdn;
        this.title = title;
        this.anonymizedModel = anonymizedModel;
        this.personalizedModel = personalizedModel;
    }
}
