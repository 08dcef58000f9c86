/*
 * Orders prepay events oldest first by parsing each event's date text.
 */
package com.ixvoza.android.features.myaccount.helper;

import com.ixvoza.android.features.myaccount.business.PrepayEventItem;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateComparator implements Comparator<PrepayEventItem>{


    @Override
    public int compare(PrepayEventItem value1, PrepayEventItem value2) {

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date date1 = new Date();
        Date date2 = new Date();

        try{
            // If the first parse fails, both dates stay near the current time. If only the second
            // fails, that event counts as now and sorts after any past date.
            date1 = format.parse(value1.getDate());
            date2 = format.parse(value2.getDate());
        }catch (Exception e){
            // unparsable dates fall back to the current time
        }

        return date1.compareTo(date2);

    }

}
