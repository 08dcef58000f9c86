/*
 * Base fragment that passes a child's scroll view up to its parent and activity, tells a listening
 * host when a top-level fragment resumes, and rebuilds its view when the configuration changes.
 * The host listener is stored in onAttach and used in onResume. The rebuild finds this fragment by
 * its class name as the tag, detaches it and attaches it again.
 */
package com.lorrania.netperform.common.v2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorrania.commonui.interfaces.VFOnScrollViewChanged;
import com.lorrania.netperform.fragments.VfSubFragmentInfoSetters;
import com.lorrania.netperform.listeners.OnFragmentResumedListener;

public class BaseFragment extends Fragment {

    /**
     * Host context, stored only if it implements the listener; otherwise it stays null and resumes
     * are not reported.
     */
    private OnFragmentResumedListener fragmentResumeListener;
    private View viewContainer;

    /**
     * Passes this scroll view to the parent fragment and, if it listens for it, to the activity.
     */
    public void notifyScrollViewUpdate(View scrollView) {
        // Does nothing for a top-level fragment; a parent must implement VfSubFragmentInfoSetters,
        // or the cast throws ClassCastException.
        if (getParentFragment() != null) {
            ((VfSubFragmentInfoSetters) getParentFragment()).setSubFragmentScrollView(scrollView);
            if (getActivity() instanceof VFOnScrollViewChanged) {
                ((VFOnScrollViewChanged) getActivity()).onScrollViewChanged(scrollView);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentResumedListener) {
            fragmentResumeListener = (OnFragmentResumedListener) context;
        }
    }

    /**
     * Both onAttach overloads store the listener, so it is set whichever callback the platform
     * delivers.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof OnFragmentResumedListener) {
            fragmentResumeListener = (OnFragmentResumedListener) context;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FragmentManager fragMgr;
        // A nested fragment is held by its parent's child manager, so the tag lookup must use that
        // manager.
        if (getParentFragment()!=null)
        {
            fragMgr = getParentFragment().getChildFragmentManager();
        }
        else {
            fragMgr = getFragmentManager();
        }
        // The fragment must have been added with its class name as the tag for this lookup to find
        // it.
        Fragment curFrag = fragMgr.findFragmentByTag(this.getClass().getName());
        FragmentTransaction fragTran = fragMgr.beginTransaction();
        // Detaching and reattaching in one transaction rebuilds the view, so layouts for the new
        // configuration are inflated.
        fragTran.detach(curFrag);
        fragTran.attach(curFrag);
        fragTran.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only top-level fragments notify, so a nested fragment does not report the same screen a
        // second time.
        if (fragmentResumeListener != null && getParentFragment() == null) {
            fragmentResumeListener.onFragmentResume();
        }
    }
}
