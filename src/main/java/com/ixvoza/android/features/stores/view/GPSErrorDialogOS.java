package com.ixvoza.android.features.stores.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog that offers to open the system location settings.
 */
public class GPSErrorDialogOS extends DialogFragment {
    /**
     * Static, so it may hold a destroyed activity or be empty in a restored process; the builder
     * uses the fragment's own activity instead.
     */
    public static Context context;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("#Gps Error dialog title");
        builder.setMessage("#Gps Error dialog header");

        builder.setPositiveButton("#Gps error dialog positive btn", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Opens the system location source settings, then cancels this dialog. The
                // negative button only cancels it.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                GPSErrorDialogOS.this.getDialog().cancel();
            }
        });
        builder.setNegativeButton("#Gps Error dialog negative btn", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                GPSErrorDialogOS.this.getDialog().cancel();
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

}
