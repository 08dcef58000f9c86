/*
 * Holds a privacy-policy sentence as plain text plus the part meant to be shown as a link, and
 * carries both strings across Android parcels. Only the two strings are written by writeToParcel
 * and read back by the Parcel constructor, so the ClickableSpan field is not carried through a
 * parcel.
 */
package com.lorrania.netperform.model.PrivacyOptions;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.style.ClickableSpan;

/**
 * Privacy policy model which holds the
 * data for plain and link text.
 */
public class VfgPrivacyPolicyModel implements Parcelable {
    private String privacyPlainText;
    private String privacyClickableText;
    private ClickableSpan privacyValueClickListener;

    public VfgPrivacyPolicyModel(String privacyPlainText, String privacyClickableText){
        this.privacyPlainText = privacyPlainText;
        this.privacyClickableText = privacyClickableText;
    }

    public String getPrivacyClickableText() {
        return privacyClickableText;
    }

    public String getPrivacyPlainText() {
        return privacyPlainText;
    }

    public void setPrivacyClickableText(String privacyClickableText) {
        this.privacyClickableText = privacyClickableText;
    }

    public void setPrivacyPlainText(String privacyPlainText) {
        this.privacyPlainText = privacyPlainText;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor; swapping the lines on
        // either side would swap the plain and clickable text on restore.
        dest.writeString(privacyPlainText);
        dest.writeString(privacyClickableText);
    }

    /**
     * Parcelable entry point used to rebuild instances; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<VfgPrivacyPolicyModel> CREATOR = new Creator<VfgPrivacyPolicyModel>() {
        @Override
        public VfgPrivacyPolicyModel createFromParcel(Parcel in) {
            return new VfgPrivacyPolicyModel(in);
        }

        @Override
        public VfgPrivacyPolicyModel[] newArray(int size) {
            return new VfgPrivacyPolicyModel[size];
        }
    };

    protected VfgPrivacyPolicyModel(Parcel in) {
        privacyPlainText = in.readString();
        privacyClickableText = in.readString();
    }
}
