/*
 * Base fragment that passes its parent fragment to a hook during onCreate, forwards attached
 * children of this same type to a second hook, and builds VFFragmentManager wrappers. Those
 * wrappers cover either the host activity's manager or this fragment's child manager. Subclasses
 * override the two empty hooks to react to parent and child links.
 */
package com.lorrania.fragments;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

@Deprecated
public class VFFragment
		extends Fragment {

	@CallSuper
	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The parent is null when this fragment is hosted directly by an activity, so overrides
		// must accept null.
		onAttachToParentFragment(getParentFragment());
	}

	protected void onAttachToParentFragment(Object parent) {
	}

	public VFFragment getParentVFFragment() {
		Object fragment = getParentFragment();
		if (fragment instanceof VFFragment) {
			return (VFFragment) fragment;
		}
		return null;
	}

	@Override
	public void onAttachFragment(@NonNull final Fragment childFragment) {
		super.onAttachFragment(childFragment);
		// Children that are plain Fragments are skipped, so the hook sees only VFFragment
		// children.
		if (childFragment instanceof VFFragment) {
			onAttachVfFragment((VFFragment) childFragment);
		}
	}

	public void onAttachVfFragment(@NonNull VFFragment vfFragment) {
	}

	@NonNull
	public VFFragmentManager getVFFragmentManager() {
		// Needs an attached activity; a null activity makes the wrapper constructor fail when it
		// asks for the support manager.
		return new VFFragmentManager(getVFActivity());
	}

	@NonNull
	public VFFragmentManager getVFFragmentManager(boolean child) {
		return new VFFragmentManager(this, child);
	}

	@NonNull
	public VFFragmentManager getChildVFFragmentManager() {
		return new VFFragmentManager(this, true);
	}

	public FragmentActivity getVFActivity() {
		return getActivity();
	}

}
