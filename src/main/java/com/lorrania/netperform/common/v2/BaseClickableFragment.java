/*
 * Base fragment that hands its parent fragment to subclasses as soon as it is created.
 */
package com.lorrania.netperform.common.v2;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

public abstract class BaseClickableFragment extends BaseFragment {

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; the argument is null when an activity holds this fragment
        // directly.
        onAttachToParentFragment(getParentFragment());
    }
    protected abstract void onAttachToParentFragment(Fragment fragment);

}
