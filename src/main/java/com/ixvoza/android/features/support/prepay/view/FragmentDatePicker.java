/*
 * Dialog fragment that shows a date picker opened on today's date, limited to days from the start
 * of 2010 up to the current moment. The picked date goes to the host activity, but only if that
 * activity implements OnDateSetListener.
 */
package com.ixvoza.android.features.support.prepay.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import com.ixvoza.android.R;
import com.ixvoza.android.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FragmentDatePicker extends DialogFragment {

    private DatePickerDialog.OnDateSetListener dateSetListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the activity does not implement the listener, the field stays null and the dialog is
        // built with no callback, so a picked date is not reported.
        if (getActivity() instanceof DatePickerDialog.OnDateSetListener) {
            dateSetListener = (DatePickerDialog.OnDateSetListener) getActivity();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Create a new instance of DatePickerDialog and return it
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                R.style.DialogTheme, dateSetListener,
                year,
                month, day);

        try {
            // If parsing fails, the exception is only logged and no lower bound is set; the upper
            // bound below is still applied.
            Date startDate = new SimpleDateFormat("dd-MM-yyyy").parse("01-01-2010");
            Calendar minDate = Calendar.getInstance();
            minDate.setTime(startDate);
            datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        } catch (Exception e) {
            Utils.logException(e);
        }

        // Uses the current time as the upper bound, so future days cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        return datePickerDialog;
    }

}
