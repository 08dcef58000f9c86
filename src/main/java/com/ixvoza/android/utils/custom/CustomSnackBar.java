/*
 * Builds a transient bottom bar from the custom_snackbar layout carrying the given text. The bar's
 * own frame is stripped to a transparent box with no padding or margins, so only the inflated
 * content shows. Showing and hiding animate the content through Utils with snack-in and snack-out
 * animation types. Callers go through createSnackBar or createSnackBarInView, then use the
 * BaseTransientBottomBar API, such as show, on the result.
 */
package com.ixvoza.android.utils.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.ixvoza.android.R;
import com.ixvoza.android.utils.Utils;

public class CustomSnackBar extends BaseTransientBottomBar<CustomSnackBar> {

    public CustomSnackBar(@NonNull ViewGroup parent, @NonNull View content, @NonNull com.google.android.material.snackbar.BaseTransientBottomBar.ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);
    }

    public static CustomSnackBar createSnackBarInView(Context context, View parent, String text, boolean limitedDuration, int length) {
        // The parent must be a ViewGroup, or this cast throws ClassCastException.
        ViewGroup snackBarContentParent = (ViewGroup) parent;
        return createSnackBar(context, snackBarContentParent, text, limitedDuration, length);

    }

    public static CustomSnackBar createSnackBar(Context context, ViewGroup snackBarContentParent, String text, boolean limitedDuration, int length) {
        // Inflating with the parent but without attaching gives the content layout params suited
        // to the parent type, while leaving the attaching to the bar.
        final View content = LayoutInflater.from(snackBarContentParent.getContext()).inflate(R.layout.custom_snackbar, snackBarContentParent, false);
        ((TextView) content.findViewById(R.id.main_snack_txt)).setText(text);
        final com.google.android.material.snackbar.BaseTransientBottomBar.ContentViewCallback callback = new ContentViewCallback(context, content);
        CustomSnackBar customSnackBar = new CustomSnackBar(snackBarContentParent, content, callback);
        customSnackBar.setDuration(length);
        customSnackBar.getView().setBackgroundColor(Utils.getColorCompat(context, R.color.transparent));
        customSnackBar.getView().setPadding(0, 0, 0, 0);
        // Assumes the bar's view has margin layout params; clearing the margins, padding and
        // background lets the content sit flush against the parent.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) customSnackBar.getView().getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        customSnackBar.getView().setLayoutParams(params);
        return customSnackBar;
    }

    private static class ContentViewCallback implements com.google.android.material.snackbar.BaseTransientBottomBar.ContentViewCallback {
        private View view;
        private Context context;

        public ContentViewCallback(Context context, View view) {
            this.view=view;
            this.context = context;
        }

        @Override
        public void animateContentIn(int delay, int duration) {
            Utils.startAnimation(context,view, Utils.AnimationType.ANIMATION_TYPE_SNACK_IN , null);
        }

        @Override
        public void animateContentOut(int delay, int duration) {
            Utils.startAnimation(context,view, Utils.AnimationType.ANIMATION_TYPE_SNACK_OUT , null);
        }
    }

}
