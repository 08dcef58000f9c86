/*
 * Builds a fixed sample inbox of 21 messages and returns the first count of them. Each entry has a
 * title, a date parsed from an English date string, a drawable icon, an id and a read flag. Every
 * entry is flagged as mock. Each call creates new message objects, so marking or deleting messages
 * in one returned list never affects a list from another call.
 */
package com.lorrania.notifications.model;

import com.lorrania.notifications.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MockData {

    /**
     * Returns all 21 entries. Of these, nine are unread (ids 0, 1, 4, 7, 8, 12 and the three with
     * id 9), so a fresh full list has an unread count of 9.
     */
    public static List<NotificationRichPushMessage> getMockData() {
        return getMockData(21);
    }

    /**
     * count must lie between 0 and 21. A larger value makes dataList.get throw
     * IndexOutOfBoundsException, and zero or a negative value yields an empty list because the
     * loop never runs.
     */
    public static List<NotificationRichPushMessage> getMockData(int count) {
        // The pattern matches strings such as "5 February 2017". Locale.UK makes English month
        // names parse whatever the device locale is, and each date comes out as midnight in the
        // default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("d MMMM yyyy", Locale.UK);
        try {
            // Entries are ordered from newest date to oldest. Ids "2", "3" and "9" each occur
            // three times, so lookups by id match more than one entry.
            List<NotificationRichPushMessage> dataList = Arrays.asList(
                    new NotificationRichPushMessage("Your plan has free unlimited texts to UK mobiles", formatter.parse("5 February 2017"), R.drawable.vfg_notification_add_or_plus, "0", false, true),
                    new NotificationRichPushMessage("Upgrade to free unlimited text to UK mobiles", formatter.parse("4 February 2017"), R.drawable.vfg_notification_bill_or_report, "1", false, true),
                    new NotificationRichPushMessage("You've run out of data!", formatter.parse("18 January 2017"), R.drawable.vfg_notification_birthday_greeting, "2", true, true),
                    new NotificationRichPushMessage("Set data cap so that you never go above your monthly allowance.", formatter.parse("18 January 2017"), R.drawable.vfg_notification_cost_control, "3", true, true),
                    new NotificationRichPushMessage("You've run out of data!", formatter.parse("18 January 2017"), R.drawable.vfg_notification_birthday_greeting, "2", true, true),
                    new NotificationRichPushMessage("Set data cap so that you never go above your monthly allowance.", formatter.parse("18 January 2017"), R.drawable.vfg_notification_cost_control, "3", true, true),
                    new NotificationRichPushMessage("You've run out of data!", formatter.parse("18 January 2017"), R.drawable.vfg_notification_birthday_greeting, "2", true, true),
                    new NotificationRichPushMessage("Set data cap so that you never go above your monthly allowance.", formatter.parse("18 January 2017"), R.drawable.vfg_notification_cost_control, "3", true, true),
                    new NotificationRichPushMessage("Lorem ipsum dolor sit amet, consectetur adipiscing elit.", formatter.parse("5 July 2016"), R.drawable.vfg_notification_cost_control, "4", false, true),
                    new NotificationRichPushMessage("Vivamus vitae aliquet urna, ac vehicula tellus.", formatter.parse("4 July 2016"), R.drawable.vfg_notification_data, "5", true, true),
                    new NotificationRichPushMessage("Etiam nec lacinia ligula. Nulla non mi nunc.", formatter.parse("4 July 2016"), R.drawable.vfg_notification_delivery, "6", true, true),
                    new NotificationRichPushMessage("Donec euismod risus ut convallis lacinia. Vivamus et semper erat, rhoncus ultricies urna. Aliquam ac consequat tellus. Suspendisse auctor, dui sed posuere rutrum, mauris odio consectetur odio, a feugiat odio risus et nisi.", formatter.parse("3 July 2016"), R.drawable.vfg_notification_landline_or_call, "7", false, true),
                    new NotificationRichPushMessage("Your plan has free unlimited texts to UK mobiles", formatter.parse("3 July 2016"), R.drawable.vfg_notification_mail_new, "8", false, true),
                    new NotificationRichPushMessage("Upgrade to free unlimited text to UK mobiles", formatter.parse("2 July 2016"), R.drawable.vfg_notification_network, "9", false, true),
                    new NotificationRichPushMessage("Upgrade to free unlimited text to UK mobiles", formatter.parse("2 July 2016"), R.drawable.vfg_notification_network, "9", false, true),
                    new NotificationRichPushMessage("Upgrade to free unlimited text to UK mobiles", formatter.parse("2 July 2016"), R.drawable.vfg_notification_network, "9", false, true),
                    new NotificationRichPushMessage("You've run out of data!", formatter.parse("2 July 2016"), R.drawable.vfg_notification_roaming, "10", true, true),
                    new NotificationRichPushMessage("Set data cap so that you never go above your monthly allowance.", formatter.parse("1 July 2016"), R.drawable.vfg_notification_text, "11", true, true),
                    new NotificationRichPushMessage("Lorem ipsum dolor sit amet, consectetur adipiscing elit.", formatter.parse("1 July 2016"), R.drawable.vfg_notification_top_up, "12", false, true),
                    new NotificationRichPushMessage("Vivamus vitae aliquet urna, ac vehicula tellus.", formatter.parse("2 April 2015"), R.drawable.vfg_notification_upgrade, "13", true, true),
                    new NotificationRichPushMessage("Etiam nec lacinia ligula. Nulla non mi nunc.", formatter.parse("2 April 2015"), R.drawable.vfg_notification_wifi, "14", true, true)
            );
            // Arrays.asList returns a fixed-size list. Copying it into an ArrayList gives callers
            // a list that supports remove, which MockNotificationsDataProvider.deleteMessage
            // calls.
            List<NotificationRichPushMessage> list = new ArrayList<>();
            for (int i = 0; i < count; ++i) {
                list.add(dataList.get(i));
            }
            return list;
        } catch (ParseException e) {
            // A ParseException can only come from one of the literal date strings above, so it is
            // rethrown unchecked instead of being declared.
            throw new RuntimeException(e);
        }
    }

}
