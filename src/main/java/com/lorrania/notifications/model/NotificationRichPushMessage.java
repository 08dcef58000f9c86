/*
 * Parcelable model of one inbox message, holding a title, a sent date, either an icon URL or a
 * drawable resource, an id, a read flag and a mock flag. Each constructor turns the date into a
 * Calendar in the default time zone, and the day, month, year and recency queries read from that
 * Calendar. Only the read flag can change after construction, through markAsRead and markAsUnread.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.lorrania.notifications.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

import java.util.Calendar;
import java.util.Date;

public class NotificationRichPushMessage implements Parcelable {

    /**
     * Rebuilds messages through the Parcel constructor; newArray only allocates an array of the
     * given size.
     */
    public static final Creator CREATOR = new Creator() {
        public NotificationRichPushMessage createFromParcel(Parcel in) {
            return new NotificationRichPushMessage(in);
        }
        public NotificationRichPushMessage[] newArray(int size) {
            return new NotificationRichPushMessage[size];
        }
    };

    private String mTitle;
    private Date mDate;
    /**
     * Each of the first two constructors sets only one of mIconUrl and mIconRes, so the other
     * stays null or 0.
     */
    private String mIconUrl;
    @DrawableRes
    private int mIconRes;
    private String mId;
    private boolean mIsRead;
    private boolean mIsMockMessage;

    /**
     * Derived once from mDate, so its fields use the default time zone in effect when the object
     * was built.
     */
    private final Calendar mDateTime;

    public NotificationRichPushMessage(String title, Date date, String iconUrl, String id, boolean isRead, boolean isMockMessage) {
        mTitle = title;
        mDate = date;
        mIconUrl = iconUrl;
        mId = id;
        mIsRead = isRead;
        mIsMockMessage = isMockMessage;
        // Calendar.setTime reads date.getTime(), so a null date fails here.
        mDateTime = toCalendar(mDate);
    }

    public NotificationRichPushMessage(String title, Date date, @DrawableRes int iconRes, String id, boolean isRead, boolean isMockMessage) {
        mTitle = title;
        mDate = date;
        mIconRes = iconRes;
        mId = id;
        mIsRead = isRead;
        mIsMockMessage = isMockMessage;
        mDateTime = toCalendar(mDate);
    }

    /**
     * Reads fields in the same order writeToParcel writes them: title, date millis, URL, resource,
     * id, read, mock. Reordering either side corrupts every field after the change.
     */
    public NotificationRichPushMessage(Parcel in) {
        mTitle = in.readString();
        mDate = new Date(in.readLong());
        mIconUrl = in.readString();
        mIconRes = in.readInt();
        mId = in.readString();
        // Booleans travel as ints, with 1 for true and 0 for false.
        mIsRead = in.readInt() != 0;
        mIsMockMessage = in.readInt() != 0;
        mDateTime = toCalendar(mDate);
    }

    public Date getDate() {
        return mDate;
    }

    public int getDay() {
        // Day of the month, 1 to 31.
        return mDateTime.get(Calendar.DAY_OF_MONTH);
    }

    @DrawableRes
    public int getListIconRes() {
        return mIconRes;
    }

    public String getListIconUrl() {
        return mIconUrl;
    }

    public String getMessageId() {
        return mId;
    }

    public int getMonth() {
        return monthOf(mDateTime);
    }

    public String getTitle() {
        return mTitle;
    }

    public int getYear() {
        return mDateTime.get(Calendar.YEAR);
    }

    /**
     * True when this message's getMonth and getYear values equal those of now, or those of one
     * month before now. Comparing the year too keeps the same month of another year from matching.
     */
    public boolean isCurrentOrPreviousMonth() {
        int month = monthOf(mDateTime);
        int year = mDateTime.get(Calendar.YEAR);
        Calendar nowDateTime = Calendar.getInstance();
        int nowMonth = monthOf(nowDateTime);
        int nowYear = nowDateTime.get(Calendar.YEAR);
        if (month == nowMonth && year == nowYear) {
            return true;
        }
        // Clones now so that shifting back a month leaves nowDateTime unchanged.
        Calendar previousMonth = (Calendar) nowDateTime.clone();
        // add also moves the year when the month wraps. In January the previous month is December
        // of the year before, so a message from that December still returns true.
        previousMonth.add(Calendar.MONTH, -1);
        int previousMonthInt = monthOf(previousMonth);
        int previousYear = previousMonth.get(Calendar.YEAR);
        if (month == previousMonthInt && year == previousYear) {
            return true;
        }
        return false;
    }

    public boolean isCurrentYear() {
        // Compared with the current time on each call, so the result depends on when it is called.
        return mDateTime.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    private static Calendar toCalendar(Date date) {
        // Uses the default time zone and locale, which fixes how day, month and year are computed.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Month of the year, 1 (January) to 12.
     */
    private static int monthOf(Calendar calendar) {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public boolean isMockMessage() {
        return mIsMockMessage;
    }

    public boolean isRead() {
        return mIsRead;
    }

    public void markAsRead() {
        mIsRead = true;
    }

    public void markAsUnread() {
        mIsRead = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        // mDate must be non-null here, since its millis are written directly.
        dest.writeLong(mDate.getTime());
        dest.writeString(mIconUrl);
        dest.writeInt(mIconRes);
        dest.writeString(mId);
        // Written as 1 or 0 to match the != 0 checks in the Parcel constructor.
        dest.writeInt(mIsRead ? 1 : 0);
        dest.writeInt(mIsMockMessage ? 1 : 0);
    }

}
