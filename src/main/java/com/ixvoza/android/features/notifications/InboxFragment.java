/*
 * Top-level inbox screen that puts the inbox list fragment into its own child container. Its back
 * button closes the hosting activity. Through the back interface, it passes back presses on to
 * whatever fragment fills the container id.
 */
package com.ixvoza.android.features.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorrania.commonui.interfaces.VFOnBackPressedInterface;
import com.ixvoza.android.R;
import com.ixvoza.lib.seclibng.FragmentLifeCycle;

public class InboxFragment extends Fragment implements VFOnBackPressedInterface {

    public static InboxFragment newInstance() {
        return new InboxFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Creates a lifecycle helper for this fragment before its view is inflated.
        new FragmentLifeCycle(this, getLifecycle());
        View rootView = inflater.inflate(R.layout.layout_inbox, container, false);

        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes the whole activity instead of popping a fragment, since this is the
                // bottom screen of the inbox.
                getActivity().finish();
            }
        });

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Uses replace, not add, so recreating the view leaves a single list fragment in the
        // container.
        transaction.replace(R.id.fragment_container, VFALInboxListFragment.newInstance());
        transaction.commit();

        return rootView;

    }

    @Override
    public boolean onBackPressed() {
        // Looks the fragment up through getFragmentManager(), the manager this fragment belongs
        // to, not through its child manager.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null && fragment instanceof VFOnBackPressedInterface) {
            // Inverts the child's answer, so a child returning false makes this return true; when
            // no fragment implements the interface, the result is false.
            return !((VFOnBackPressedInterface) fragment).onBackPressed();

        }
        return false;
    }
}
