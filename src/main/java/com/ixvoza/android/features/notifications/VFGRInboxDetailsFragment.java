/*
 * Wraps the library's inbox details fragment in a layout with a back button and a hidden drawer
 * toggle. The message and its id pass through fragment arguments, so the framework keeps them when
 * it recreates the fragment. onCreate restores them, and onCreateView hands them to the library's
 * details fragment placed in a child container.
 */
package com.ixvoza.android.features.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorrania.notifications.fragments.InboxDetailsFragment;
import com.lorrania.notifications.model.NotificationRichPushMessage;
import com.ixvoza.android.R;

public class VFGRInboxDetailsFragment extends Fragment {

    private NotificationRichPushMessage message;
    private String messageId;

    /**
     * The message has to be Parcelable to go into the Bundle; a null message or id is stored as
     * null.
     */
    public static VFGRInboxDetailsFragment newInstance(NotificationRichPushMessage message, String messageId) {
        VFGRInboxDetailsFragment fragment = new VFGRInboxDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("NOTIFICATION_RICH_PUSH_MESSAGE", message);
        args.putString("NOTIFICATION_RICH_PUSH_MESSAGE_ID", messageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are read only when the message key is present, so arguments without it leave
        // the message and its id null.
        if (getArguments() != null && getArguments().containsKey("NOTIFICATION_RICH_PUSH_MESSAGE")) {
            message = getArguments().getParcelable("NOTIFICATION_RICH_PUSH_MESSAGE");
            messageId = getArguments().getString("NOTIFICATION_RICH_PUSH_MESSAGE_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.layout_inbox_details, container, false);

        // The cast assumes UrbanInbox is the host; its onBackPressed pops the back stack entry
        // added when this fragment was shown.
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UrbanInbox) getActivity()).onBackPressed();
            }
        });

        // Hides the drawer toggle, which the details layout contains but this screen does not use.
        rootView.findViewById(R.id.toggleDrawer).setVisibility(View.GONE);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Uses replace so a recreated view keeps one details fragment in
        // R.id.fragment_container_details; null values from onCreate are passed on unchanged.
        transaction.replace(R.id.fragment_container_details, InboxDetailsFragment.newInstance(message, messageId));
        transaction.commit();

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
