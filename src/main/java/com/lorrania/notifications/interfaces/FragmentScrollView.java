/*
 * Declares one method that takes a View and returns a View.
 */
package com.lorrania.notifications.interfaces;

import android.view.View;

public interface FragmentScrollView {

    View getFragmentScrollView(View view);

}
