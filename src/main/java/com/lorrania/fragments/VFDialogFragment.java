/*
 * Dialog fragment whose show overload takes the VFFragmentManager wrapper and unwraps it to the
 * underlying FragmentManager before calling the standard DialogFragment show.
 */
package com.lorrania.fragments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

@Deprecated
public class VFDialogFragment
		extends DialogFragment {

    @Nullable
    public FragmentActivity getVFActivity() {
        // Null while the dialog is not attached to an activity.
        return getActivity();
    }

    public void show(@NonNull VFFragmentManager fragmentManager, @Nullable String tag) {
        show(fragmentManager.getFragmentManager(), tag);
    }
}
