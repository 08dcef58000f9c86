/*
 * Holds one row of the app usage list. The constructor looks up the app name label, the usage
 * label and the progress bar once from the inflated row, so the adapter can fill them on every
 * bind without searching the view tree again.
 */
package com.lorrania.netperform.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrania.netperform.R;

/**
 * A custom RecyclerViews ViewHolder for displaying installedApp
 * usage data.
 */

@SuppressWarnings ("WeakerAccess")

class AppUsageViewHolder extends RecyclerView.ViewHolder
{

    final TextView  appNameTextView;
    final TextView  appUsageTextView;
    final ProgressBar appUsageProgressBar;

    AppUsageViewHolder(View itemView)
    {
        super(itemView);

        appNameTextView = itemView.findViewById(R.id.appUsageAppNameTextView);
        appUsageTextView = itemView.findViewById(R.id.appUsageUsageTextView);
        appUsageProgressBar = itemView.findViewById(R.id.appUsageUsageBar);
    }
}
