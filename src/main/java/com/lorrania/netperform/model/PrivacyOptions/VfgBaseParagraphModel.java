/*
 * Parcelable paragraph made of a content text and a list of bullet strings. The public constructor
 * starts with an empty bullet list. writeToParcel and the Parcel constructor must keep the same
 * field order: text first, then the list.
 */
package com.lorrania.netperform.model.PrivacyOptions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VfgBaseParagraphModel implements Parcelable {

    private String contentText;
    private List<String> bulletedTextList;

    public VfgBaseParagraphModel(final String contentText) {
        this.contentText = contentText;
        this.bulletedTextList = new ArrayList<>();
    }

    protected VfgBaseParagraphModel(Parcel in) {
        contentText = in.readString();

        bulletedTextList = new ArrayList<>();
        // Reads into a fresh list, so the bullets written by writeToParcel are appended to an
        // empty list.
        in.readStringList(bulletedTextList);
    }

    public static final Creator<VfgBaseParagraphModel> CREATOR = new Creator<VfgBaseParagraphModel>() {
        @Override
        public VfgBaseParagraphModel createFromParcel(Parcel in) {
            return new VfgBaseParagraphModel(in);
        }

        @Override
        public VfgBaseParagraphModel[] newArray(int size) {
            return new VfgBaseParagraphModel[size];
        }
    };

    public List<String> getBulletedTextList() {
        return bulletedTextList;
    }

    public String getContentText() {
        return contentText;
    }

    /**
     * Stores the given list itself rather than a copy; a list from Arrays.asList is fixed-size, so
     * adding to it afterwards throws UnsupportedOperationException.
     */
    public void setBulletedTextList(final List<String> bulletedTextList) {
        this.bulletedTextList = bulletedTextList;
    }

    public void setContentText(final String contentText) {
        this.contentText = contentText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The string goes in before the list, the order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentText);
        dest.writeStringList(bulletedTextList);
    }
}
