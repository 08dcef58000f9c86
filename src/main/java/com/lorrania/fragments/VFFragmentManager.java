/*
 * Wraps an androidx FragmentManager and forwards lookups, back stack queries and pops to it. The
 * manager is fixed at construction: an activity's support manager, or a fragment's child or
 * activity-level manager. Transactions and back stack entries are returned in their own wrapper
 * types, and listeners are bridged through an adapter.
 */
package com.lorrania.fragments;

import android.annotation.SuppressLint;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

@Deprecated
public class VFFragmentManager {

/**
 * Passed unchanged as the flags argument of the popBackStack methods.
 */
public static final int POP_BACK_STACK_INCLUSIVE = 1;
private final FragmentManager fragmentManager;

public VFFragmentManager(@NonNull Object o, boolean child) {
	Fragment fragment = (Fragment) o;
	// When child is false the fragment must be attached, since its activity is dereferenced to
	// reach the support manager.
	this.fragmentManager = child
			? fragment.getChildFragmentManager()
			: fragment.getActivity().getSupportFragmentManager();
}

public VFFragmentManager(@NonNull FragmentActivity activity) {
	this.fragmentManager = activity.getSupportFragmentManager();
}

@SuppressLint("CommitTransaction")
public VFFragmentTransaction beginTransaction() {
	return new VFFragmentTransaction(fragmentManager.beginTransaction());
}

public FragmentManager getFragmentManager() {
	return fragmentManager;
}

public VFFragment findFragmentById(@IdRes int id) {
	// The cast throws ClassCastException if the found fragment is not a VFFragment; a null result
	// passes through as null.
	return (VFFragment) fragmentManager.findFragmentById(id);
}

public VFFragment findFragmentByTag(String tag) {
	return (VFFragment) fragmentManager.findFragmentByTag(tag);
}

public void addOnBackStackChangedListener(final OnBackStackChangedListener listener) {
	// Each call registers a new adapter, so adding the same listener twice makes it fire twice per
	// change.
	fragmentManager.addOnBackStackChangedListener(new FragmentManager
			.OnBackStackChangedListener() {
		@Override
		public void onBackStackChanged() {
			listener.onBackStackChanged();
		}
	});
}

public int getBackStackEntryCount() {
	return fragmentManager.getBackStackEntryCount();
}

public VFBackStackEntry getBackStackEntryAt(int index) {
	// Builds a new wrapper on every call.
	return new VFBackStackEntry(fragmentManager.getBackStackEntryAt(index));
}

public void popBackStack() {
	fragmentManager.popBackStack();
}

public void popBackStack(String name, int flags) {
	fragmentManager.popBackStack(name, flags);
}

public boolean popBackStackImmediate() {
	return fragmentManager.popBackStackImmediate();
}

public boolean popBackStackImmediate(String name, int flags) {
	return fragmentManager.popBackStackImmediate(name, flags);
}

public interface OnBackStackChangedListener {
	void onBackStackChanged();
}


}
