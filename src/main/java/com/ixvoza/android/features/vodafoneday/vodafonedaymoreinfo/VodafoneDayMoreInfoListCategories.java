/*
 * Carries four category flags (bundle, recharge, reward, webview) into the more-info fragment's
 * arguments as a Parcelable. The flags default to false and are set through the setters before the
 * object is passed to the fragment's create. The fragment adds one row for each true flag.
 * writeToParcel and the Parcel constructor store each flag as one byte, 1 for true, and read any
 * nonzero byte back as true.
 */
package com.ixvoza.android.features.vodafoneday.vodafonedaymoreinfo;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class VodafoneDayMoreInfoListCategories implements Parcelable {
    /**
     * Android reads this CREATOR field to rebuild instances from a Parcel.
     */
    public static final CREATOR CREATOR = new CREATOR();
    private boolean bundle;
    private boolean recharge;
    private boolean reward;
    private boolean webview;

    public VodafoneDayMoreInfoListCategories() {
    }

    public final boolean hasBundle() {
        return this.bundle;
    }

    public final boolean hasRecharge() {
        return this.recharge;
    }

    public final boolean hasReward() {
        return this.reward;
    }

    public final boolean hasWebview() {
        return this.webview;
    }

    public final void setBundle(boolean value) {
        this.bundle = value;
    }

    public final void setRecharge(boolean value) {
        this.recharge = value;
    }

    public final void setReward(boolean value) {
        this.reward = value;
    }

    public final void setWebview(boolean value) {
        this.webview = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The write order reward, recharge, bundle, webview must match the read order in the
        // Parcel constructor, or the flags come back swapped. Example: with only bundle true, the
        // bytes written are 0, 0, 1, 0.
        parcel.writeByte(this.reward ? (byte) 1 : 0);
        parcel.writeByte(this.recharge ? (byte) 1 : 0);
        parcel.writeByte(this.bundle ? (byte) 1 : 0);
        parcel.writeByte(this.webview ? (byte) 1 : 0);
    }

    public VodafoneDayMoreInfoListCategories(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.reward = parcel.readByte() != 0;
        this.recharge = parcel.readByte() != 0;
        this.bundle = parcel.readByte() != 0;
        this.webview = parcel.readByte() != 0;
    }

    public static final class CREATOR implements Parcelable.Creator<VodafoneDayMoreInfoListCategories> {
        private CREATOR() {
        }

        @Override
        public VodafoneDayMoreInfoListCategories createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new VodafoneDayMoreInfoListCategories(parcel);
        }

        @Override
        public VodafoneDayMoreInfoListCategories[] newArray(int size) {
            return new VodafoneDayMoreInfoListCategories[size];
        }
    }
}
