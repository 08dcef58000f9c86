/*
 * Fluent wrapper over an androidx FragmentTransaction. Each builder method forwards to the wrapped
 * transaction, casting Object fragments to Fragment, and returns this so calls can be chained
 * until commit or commitAllowingStateLoss ends the sequence. Animator setters accept arguments but
 * ignore them, so only animation resources reach the transaction.
 */
package com.lorrania.fragments;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

@Deprecated
public class VFFragmentTransaction {

/**
 * The transit values are passed unchanged to setTransition. Open is 4096 plus 1 and fade is 4096
 * plus 3, so ANDing either with TRANSIT_ENTER_MASK gives a non-zero result. Close is 8192 plus 2
 * and so shares its bit with TRANSIT_EXIT_MASK.
 */
public static final int TRANSIT_UNSET = -1;
public static final int TRANSIT_NONE = 0;
public static final int TRANSIT_FRAGMENT_OPEN = 4097;
public static final int TRANSIT_FRAGMENT_CLOSE = 8194;
public static final int TRANSIT_FRAGMENT_FADE = 4099;
public static final int TRANSIT_ENTER_MASK = 4096;
public static final int TRANSIT_EXIT_MASK = 8192;

private final FragmentTransaction fragmentTransaction;

public VFFragmentTransaction(@NonNull Object o) {
	// An argument that is not a FragmentTransaction throws ClassCastException here, at
	// construction rather than at first use.
	this.fragmentTransaction = (FragmentTransaction) o;
}

public VFFragmentTransaction setCustomAnimations(@AnimRes int enter, @AnimRes int exit) {
	fragmentTransaction.setCustomAnimations(enter, exit);
	return this;
}

/**
 * popEnter and popExit play when this transaction is reversed by popping the back stack.
 */
public VFFragmentTransaction setCustomAnimations(@AnimRes int enter, @AnimRes int exit,
												 @AnimRes int popEnter, @AnimRes int popExit) {
	fragmentTransaction.setCustomAnimations(enter, exit, popEnter, popExit);
	return this;
}

// No-op: animators are not applied to the transaction.
public VFFragmentTransaction setCustomAnimators(@AnimatorRes int enter, @AnimatorRes int exit) {
	return this;
}

// No-op: animators are not applied to the transaction.
public VFFragmentTransaction setCustomAnimators(@AnimatorRes int enter, @AnimatorRes int exit, @AnimatorRes int popEnter,
												@AnimatorRes int popExit) {
	return this;
}

public VFFragmentTransaction add(@IdRes int containerViewId, @NonNull Object fragment) {
	// Passing anything other than a Fragment throws ClassCastException before the operation is
	// queued.
	fragmentTransaction.add(containerViewId, (Fragment) fragment);
	return this;
}

public VFFragmentTransaction add(@IdRes int containerViewId, @NonNull Object fragment, String tag) {
	fragmentTransaction.add(containerViewId, (Fragment) fragment, tag);
	return this;
}

public VFFragmentTransaction replace(@IdRes int containerViewId, @NonNull Object fragment) {
	fragmentTransaction.replace(containerViewId, (Fragment) fragment);
	return this;
}

public VFFragmentTransaction replace(@IdRes int containerViewId, @NonNull Object fragment, String tag) {
	fragmentTransaction.replace(containerViewId, (Fragment) fragment, tag);
	return this;
}

public VFFragmentTransaction remove(@NonNull Object fragment) {
	fragmentTransaction.remove((Fragment) fragment);
	return this;
}

public VFFragmentTransaction addToBackStack(@Nullable String name) {
	// Must come before commit. The name can later be given to the manager's popBackStack methods
	// to pop back to this entry.
	fragmentTransaction.addToBackStack(name);
	return this;
}

public VFFragmentTransaction setTransition(int transition) {
	fragmentTransaction.setTransition(transition);
	return this;
}

public int commit() {
	// Returns the back stack entry id when addToBackStack was called, otherwise a negative number.
	// Unlike commitAllowingStateLoss, it throws if the host state has already been saved.
	return fragmentTransaction.commit();
}

public int commitAllowingStateLoss() {
	return fragmentTransaction.commitAllowingStateLoss();
}

public VFFragmentTransaction detach(@NonNull Object fragment) {
	// Detach destroys the fragment's view but keeps it in the manager, so a later attach can
	// rebuild that view.
	fragmentTransaction.detach((Fragment) fragment);
	return this;
}

public VFFragmentTransaction attach(@NonNull Object fragment) {
	fragmentTransaction.attach((Fragment) fragment);
	return this;
}


}
