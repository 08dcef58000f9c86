package com.lorrania.commonui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.lorrania.commonui.R;

class VfgToastItem {

    private View view = null;
    private Runnable show = null;

    public View getView() {
        return view;
    }

    public Runnable getShow() {
        return show;
    }

    /**
     * The view is inflated at once; show attaches it in a Snackbar when VfgToastManager takes this
     * toast from its queue. The Snackbar is created with LENGTH_LONG.
     */
    public VfgToastItem(final View rootView, @NonNull LayoutInflater layoutInflater, @NonNull final CharSequence text) {
        view = layoutInflater.inflate(R.layout.vfg_commonui_vf_toast_view, null, false);
        show = new Runnable() {
            @Override
            public void run() {
                Snackbar snackbar = Snackbar.make(rootView, "", Snackbar.LENGTH_LONG);
                FrameLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
                // No padding, so the toast view fills the layout's area.
                layout.setPadding(0, 0, 0, 0);
                // Set the background color of the SnackBar
                layout.setBackgroundColor(rootView.getResources().getColor(R.color.vfg_commonui_black));

                // Index 0 puts the toast view before the layout's existing children.
                layout.addView(view, 0);
                // Set text in snackbar
                TextView textView = view.findViewById(R.id.vf_toast_text);
                textView.setText(text);
                snackbar.show();
            }
        };
    }

    public VfgToastItem(final View rootView, @NonNull LayoutInflater layoutInflater, @NonNull final CharSequence text, @DrawableRes int bgRes, @DrawableRes int iconRes) {
        // The images are set straight after inflation, before show attaches the view.
        this(rootView, layoutInflater, text);
        ((ImageView)view.findViewById(R.id.vf_toast_circle)).setImageResource(bgRes);
        ((ImageView)view.findViewById(R.id.vf_toast_icon)).setImageResource(iconRes);
    }
}
