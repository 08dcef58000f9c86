/*
 * A custom radio-style checkbox made of a label and an image whose background switches between
 * selected and unselected drawables. Tapping the container flips the checked state, redraws the
 * image and passes the label text and new state to the listener. setChecked changes the state and
 * image without notifying anyone. Child views are found in onFinishInflate, and the text and image
 * methods skip their work while those views are null.
 */
package com.ixvoza.android.features.support.prepay.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

public class SupportCheckbox extends LinearLayout {

    /**
     * Receives the label text and the new state after each tap.
     */
    public interface SupportCheckboxListener{
        public void onCheckedChanged(String text, boolean isChecked);
    }

    private ImageView imageView;
    private TextView label;
    private boolean checked;
    /**
     * Held weakly, so the checkbox does not keep the listener alive.
     */
    private WeakReference<SupportCheckboxListener> listener;
    private LinearLayout container;

    public SupportCheckbox(Context context) {
        super(context);
        inflateLayout(context);
    }

    public SupportCheckbox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public SupportCheckbox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public boolean isChecked() {
        return checked;
    }



    public String getText() {
        // Returns an empty string while the label has not been found.
        return label != null ? label.getText().toString() : "";
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(R.id.sup_checkbox_image);
        label = findViewById(R.id.sup_checkbox_text);
        container = findViewById(R.id.sup_checkbox_container);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state flips first so that both the image and the callback see the new value.
                checked = !checked;
                updateBackground();
                if(Utils.isAlive(listener)) {
                    // The referent can be cleared at any time, so it is checked before the call.
                    if(listener.get() != null)
                        listener.get().onCheckedChanged(getText(), checked);
                }
            }
        });
    }

    /**
     * Updates the state and image without calling the listener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateBackground();
    }

    /**
     * Despite the name, this stores the checked-change listener and does not set a View click
     * listener.
     */
    public void setOnClickListener(WeakReference<SupportCheckboxListener> listener) {
        this.listener = listener;
    }

    public void setText(String name) {
        if(label != null)
            label.setText(name);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inf.inflate(R.layout.sup_custom_checkbox, this);
    }

    /**
     * Leaves the image unchanged while it has not been found.
     */
    private void updateBackground() {
        if(checked && imageView != null)
            imageView.setBackgroundResource(R.drawable.radio_selected);
        else if(!checked && imageView != null)
            imageView.setBackgroundResource(R.drawable.radio_unselected);
    }

}
