/*
 * Composite input field that owns an EditText, an image and a wrapper layout, all found among its
 * children once inflation finishes. Focus on the text field drives the wrapper's look through
 * setSelected: a blue background while focused and a transparent one otherwise. setErrorEnabled
 * shows the image over a separate background to flag an error. Every method that touches the three
 * children needs onFinishInflate to have run, since the fields stay null until then.
 */
package com.ixvoza.android.utils.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvoza.android.R;

public class CustomErrorEditTxt extends RelativeLayout {
    private EditText mainEditTxt;
    private ImageView mainImg;
    private RelativeLayout wrapper;

    public EditText getMainEditTxt() {
        return mainEditTxt;
    }

    public ImageView getMainImg() {
        return mainImg;
    }

    public RelativeLayout getWrapper() {
        return wrapper;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainEditTxt = findViewById(R.id.main_edit_txt);
        // The same dimension resource gives both the left and right padding, truncated from float
        // to whole pixels; top and bottom padding are set to zero.
        mainEditTxt.setPadding((int) getContext().getResources().getDimension(R.dimen.register_hint_padding), 0, (int) getContext().getResources().getDimension(R.dimen.register_hint_padding), 0);
        mainImg = findViewById(R.id.main_img);
        wrapper = findViewById(R.id.edit_txt_wrapper);
        setErrorEnabled(false);
        mainEditTxt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setSelected(true);
                } else {
                    setSelected(false);
                }
            }
        });
    }

    public void setErrorEnabled(boolean activate) {
        if(activate) {
            mainImg.setVisibility(VISIBLE);
            wrapper.setBackgroundResource(R.drawable.editext_selectable_background);
        } else {
            mainImg.setVisibility(GONE);
            wrapper.setBackgroundResource(R.drawable.edit_text_selectable_background_trans);
        }
    }

    public void setHint(String hint) {
        if (mainEditTxt != null && hint != null) {
            mainEditTxt.setHint(hint);
        }
    }

    /**
     * Both branches hide the image, so gaining or losing focus also clears an error icon shown by
     * setErrorEnabled.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            mainImg.setVisibility(GONE);
            wrapper.setBackgroundResource(R.drawable.edit_text_selectable_background_blue);
        } else {
            mainImg.setVisibility(GONE);
            wrapper.setBackgroundResource(R.drawable.edit_text_selectable_background_trans);
        }
    }

    protected CustomErrorEditTxt() {
        super(null);
    }

    public CustomErrorEditTxt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
