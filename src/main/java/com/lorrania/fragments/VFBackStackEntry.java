/*
 * Adapts a fragment back stack entry so callers can read only its name; the constructor casts any
 * Object argument to the entry type.
 */
package com.lorrania.fragments;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

@Deprecated
public class VFBackStackEntry {

private final FragmentManager.BackStackEntry backStackEntry;

public VFBackStackEntry(@NonNull Object o) {
	this.backStackEntry = (FragmentManager.BackStackEntry) o;
}

public String getName() {
	return backStackEntry.getName();
}

}
