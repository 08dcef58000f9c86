/*
 * Wraps a number-entry row in a LinearLayout and adds no behaviour of its own. Because it inflates
 * nothing itself, its edit text and icon come only from the XML that declares it.
 */
package com.ixvoza.android.features.support.prepay.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvoza.android.R;

public class SupportNumberEditText extends LinearLayout {
    protected SupportNumberEditText() {
        super(null);
    }

    public SupportNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        EditText editText = (EditText) findViewById(R.id.sup_number_txt);
        ImageView icon = (ImageView)findViewById(R.id.sup_number_btn);
    }
}
