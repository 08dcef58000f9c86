/*
 * A compound view that pairs a text field with a tappable overlay: tapping the overlay opens a
 * date picker dialog, and the chosen date is written into the field as day-month-year. It
 * registers itself with the hosting HomeActivity as the date listener before showing the picker,
 * so the result comes back through onDateSet. The field is found only in onFinishInflate, so
 * getText and getEditText rely on that having run.
 */
package com.ixvoza.android.features.support.prepay.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.support.prepay.view.FragmentDatePicker;
import com.ixvoza.android.utils.Utils;

public class SupportCalendarEditText extends LinearLayout implements SupportDatePickerListener {


    private EditText editText;


    public SupportCalendarEditText(Context context) {
        super(context);
        inflateLayout(context);
    }


    public SupportCalendarEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public SupportCalendarEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * Inflates the layout with this view as its parent, so the inflated children become direct
     * children of this layout.
     */
    private void inflateLayout(Context context) {
        LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inf.inflate(R.layout.sup_calendar_editext, this);
    }




    public EditText getEditText() {
        return editText;
    }

    /**
     * Does nothing unless the view sits in a HomeActivity. Otherwise it makes this view that
     * activity's date listener and then shows a new picker tagged datePicker.
     */
    public void showDatePicker() {
        if (Utils.getActivity(this) != null && Utils.getActivity(this) instanceof HomeActivity) {
            ((HomeActivity) Utils.getActivity(this)).setDatePickerListener(this);
            FragmentDatePicker newFragment = new FragmentDatePicker();
            newFragment.show(Utils.getActivity(this).getFragmentManager(), "datePicker");
        }
    }

    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months count from zero, hence month + 1. For example, day 5, month 0 and year
        // 999 give 05-01-0999.
        editText.setText(String.format("%02d-%02d-%04d", dayOfMonth, month + 1, year));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = findViewById(R.id.sup_cal_txt);
        ImageView btn = findViewById(R.id.sup_calendar_btn);
        // Clicks are taken by the viewForClick overlay, not by the text field itself.
        findViewById(R.id.viewForClick).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
    }


}
