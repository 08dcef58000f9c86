/*
 * Inbox list built on the library's list fragment. It recolours the list's title text to black and
 * forwards message clicks to the hosting activity when that activity implements
 * OnMessageClickListener.
 */
package com.ixvoza.android.features.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrania.notifications.fragments.InboxListFragment;
import com.lorrania.notifications.model.NotificationRichPushMessage;
import com.ixvoza.android.R;

public class VFALInboxListFragment extends InboxListFragment {

    public static VFALInboxListFragment newInstance() {
        return new VFALInboxListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = super.onCreateView(inflater, container, savedInstanceState);
        TextView titleTextView = parent.findViewById(R.id.screenTitleTextView);
        // Reads the title from the view the library inflated, so this relies on that layout
        // containing R.id.screenTitleTextView.
        titleTextView.setTextColor(getResources().getColor(R.color.black));
        return parent;
    }

    @Override
    public boolean onMessageClick(NotificationRichPushMessage message) {
        // When the activity does not implement the listener, the click is dropped but still
        // reported as handled.
        if (getActivity() instanceof OnMessageClickListener) {
            ((OnMessageClickListener) getActivity()).onMessageClick(message);
        }
        // Returns true in every case, so the click always counts as handled.
        return true;

    }
}
