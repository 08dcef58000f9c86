/*
 * Carries the four texts of a web view overlay dialog: a title, an introduction message, and the
 * labels of the positive and cancel buttons. It implements Parcelable so it can travel in a Bundle
 * or Intent. writeToParcel() flattens the four strings, and CREATOR rebuilds an instance through
 * the protected Parcel constructor. A Parcel stores values by position, not by name, so both sides
 * must keep the same field order.
 */
package com.lorrania.commonui.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VfgWebViewOverlayModel implements Parcelable {

    private String overlayTitle;
    private String overlayIntroductionMessage;
    private String positiveButtonText;
    private String cancelButtonText;

    public VfgWebViewOverlayModel(String overlayTitle,
                                  String overlayIntroductionMessage,
                                  String positiveButtonText,
                                  String cancelButtonText) {
        this.overlayTitle = overlayTitle;
        this.overlayIntroductionMessage = overlayIntroductionMessage;
        this.positiveButtonText = positiveButtonText;
        this.cancelButtonText = cancelButtonText;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }


    public String getOverlayIntroductionMessage() {
        return overlayIntroductionMessage;
    }

    public String getOverlayTitle() {
        return overlayTitle;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public void setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
    }


    public void setOverlayIntroductionMessage(String overlayIntroductionMessage) {
        this.overlayIntroductionMessage = overlayIntroductionMessage;
    }

    public void setOverlayTitle(String overlayTitle) {
        this.overlayTitle = overlayTitle;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order is title, message, positive text, cancel text, and the Parcel constructor
        // reads them in exactly this order; changing one side without the other would swap the
        // texts.
        parcel.writeString(overlayTitle);
        parcel.writeString(overlayIntroductionMessage);
        parcel.writeString(positiveButtonText);
        parcel.writeString(cancelButtonText);
    }

    /**
     * Android looks up this static field by name to unparcel the class, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<VfgWebViewOverlayModel> CREATOR = new Parcelable.Creator<VfgWebViewOverlayModel>() {
        public VfgWebViewOverlayModel createFromParcel(Parcel in) {
            return new VfgWebViewOverlayModel(in);
        }

        public VfgWebViewOverlayModel[] newArray(int size) {
            return new VfgWebViewOverlayModel[size];
        }
    };

    /**
     * Only CREATOR calls this constructor, and it restores the fields in the order writeToParcel()
     * wrote them.
     */
    protected VfgWebViewOverlayModel(Parcel parcel) {
        overlayTitle = parcel.readString();
        overlayIntroductionMessage = parcel.readString();
        positiveButtonText = parcel.readString();
        cancelButtonText = parcel.readString();
    }
}
