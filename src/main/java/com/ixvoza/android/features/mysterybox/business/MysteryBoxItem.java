/*
 * Holds one mystery box entry and carries it across Android Parcel boundaries. writeToParcel
 * writes nine values in a fixed order, and CREATOR rebuilds the item through the Parcel
 * constructor, which reads them back in that same order. Any string that comes back null is turned
 * into an empty string, so an item written with a null field is read back with "" in its place.
 * Apart from quantity, which is only parceled, every field can be read through a getter, and none
 * can be changed after construction.
 */
package com.ixvoza.android.features.mysterybox.business;

import android.os.Parcel;
import android.os.Parcelable;

public final class MysteryBoxItem implements Parcelable {
    /**
     * Android looks up this field by the name CREATOR when it unparcels the class; here its type
     * is the nested class of the same name.
     */
    public static final CREATOR CREATOR = new CREATOR();
    private String status;
    private String bundleId;
    private String desc;
    private String amount;
    private String currency;
    private int quantity;
    private String remainingChances;
    private boolean isOpened;
    private String productOfferingType;

    public MysteryBoxItem(String status,
                          String bundleId,
                          String desc,
                          String amount,
                          String currency,
                          int quantity,
                          String remainingChances,
                          boolean isOpened,
                          String productOfferingType) {
        this.status = status;
        this.bundleId = bundleId;
        this.desc = desc;
        this.amount = amount;
        this.currency = currency;
        this.quantity = quantity;
        this.remainingChances = remainingChances;
        this.isOpened = isOpened;
        this.productOfferingType = productOfferingType;
    }

    /**
     * Reads in exactly the order writeToParcel writes: five strings, the quantity int,
     * remainingChances, the opened byte, then productOfferingType. If either side is reordered
     * without the other, every later field is read from the wrong slot.
     */
    public MysteryBoxItem(Parcel parcel) {
        this(
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                readStringOrEmpty(parcel),
                parcel.readInt(),
                readStringOrEmpty(parcel),
                parcel.readByte() != (byte) 0,
                readStringOrEmpty(parcel));
    }

    // Missing strings in the parcel are read as empty strings.
    private static String readStringOrEmpty(Parcel parcel) {
        String value = parcel.readString();
        return value != null ? value : "";
    }

    public final String getAmount() {
        return amount;
    }

    public final String getBundleId() {
        return bundleId;
    }

    public final String getCurrency() {
        return currency;
    }

    public final String getDesc() {
        return desc;
    }

    public final String getProductOfferingType() {
        return productOfferingType;
    }

    public final boolean isOpened() {
        return isOpened;
    }

    public final String getRemainingChances() {
        return remainingChances;
    }

    public final String getStatus() {
        return status;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(status);
        parcel.writeString(bundleId);
        parcel.writeString(desc);
        parcel.writeString(amount);
        parcel.writeString(currency);
        parcel.writeInt(quantity);
        parcel.writeString(remainingChances);
        // The flag is stored as a single byte, 1 or 0; the reader treats any nonzero byte as true.
        parcel.writeByte(isOpened ? (byte) 1 : (byte) 0);
        parcel.writeString(productOfferingType);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parceled data holds only strings, an int and a byte, and none of
        // these need special handling.
        return 0;
    }

    public static final class CREATOR implements Parcelable.Creator<MysteryBoxItem> {
        private CREATOR() {}

        @Override
        public MysteryBoxItem createFromParcel(Parcel parcel) {
            return new MysteryBoxItem(parcel);
        }

        @Override
        public MysteryBoxItem[] newArray(int size) {
            // The array is returned with every slot null; the Parcel framework fills it in.
            return new MysteryBoxItem[size];
        }
    }
}
