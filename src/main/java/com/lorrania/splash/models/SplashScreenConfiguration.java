/*
 * Parcelable holder for splash background settings: a resource id, a bitmap, an image path, a
 * background mode and a right-to-left flag. Setters and getters only store and return the values.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: mode name,
 * resource id, bitmap, RTL as an int, then path. CREATOR uses that constructor to rebuild
 * instances.
 */
package com.lorrania.splash.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class SplashScreenConfiguration  implements Parcelable {
    // -1 by default in order to understand whether it was set or not
    private int mBackgroundImageResourceId = -1;

    private Bitmap mBackgroundImageBitmap = null;

    private String mBackgroundImagePath = "";

    /**
     * Stays null until setBackgroundMode is called.
     */
    private BackgroundMode mBackgroundMode;
    private boolean isRtl = false;

    public SplashScreenConfiguration() {
    }

    @Deprecated
    public Bitmap getBackgroundImageBitmap() {
        return mBackgroundImageBitmap;
    }

    public int getBackgroundImageResourceId() {
        return mBackgroundImageResourceId;
    }

    public BackgroundMode getBackgroundMode() {
        return mBackgroundMode;
    }

    public String getmBackgroundImagePath() {
        return mBackgroundImagePath;
    }

    public boolean isRtl() {
        return isRtl;
    }

    @Deprecated
    public void setBackgroundImageBitmap(Bitmap mBackgroundImageBitmap) {
        this.mBackgroundImageBitmap = mBackgroundImageBitmap;
    }

    public void setBackgroundImageResourceId(int mBackgroundImageResourceId) {
        this.mBackgroundImageResourceId = mBackgroundImageResourceId;
    }

    public void setBackgroundMode(BackgroundMode backgroundMode) {
        this.mBackgroundMode = backgroundMode;
    }

    public void setRtl(boolean rtl) {
        isRtl = rtl;
    }

    public void setmBackgroundImagePath(String mBackgroundImagePath) {
        this.mBackgroundImagePath = mBackgroundImagePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null mode is written as DAY, because Enum.valueOf on the read side throws when given a
        // null name.
        if (mBackgroundMode == null) {
            dest.writeString(BackgroundMode.DAY.name());
        } else {
            dest.writeString(mBackgroundMode.name());
        }
        dest.writeInt(mBackgroundImageResourceId);
        dest.writeParcelable(mBackgroundImageBitmap, flags);
        // Written as 1 or 0; the Parcel constructor treats only 1 as true.
        dest.writeInt(isRtl ? 1 : 0);
        dest.writeString(mBackgroundImagePath);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other misreads every later field.
     */
    protected SplashScreenConfiguration(Parcel in) {
        mBackgroundMode = BackgroundMode.valueOf(in.readString());
        mBackgroundImageResourceId = in.readInt();
        mBackgroundImageBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        isRtl = in.readInt() == 1;
        mBackgroundImagePath = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray only allocates an array of
     * the requested size, filled with nulls.
     */
    public static final Creator<SplashScreenConfiguration> CREATOR = new Creator<SplashScreenConfiguration>() {
        @Override
        public SplashScreenConfiguration createFromParcel(Parcel source) {
            return new SplashScreenConfiguration(source);
        }

        @Override
        public SplashScreenConfiguration[] newArray(int size) {
            return new SplashScreenConfiguration[size];
        }
    };
}
