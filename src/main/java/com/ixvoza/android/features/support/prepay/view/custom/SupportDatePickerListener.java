/*
 * Callback for a date chosen in a picker, implemented by SupportCalendarEditText.
 */
package com.ixvoza.android.features.support.prepay.view.custom;

import android.widget.DatePicker;

public interface SupportDatePickerListener {

    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth);

}
