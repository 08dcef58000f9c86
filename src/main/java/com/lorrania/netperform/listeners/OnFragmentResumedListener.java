/*
 * Callback that lets a fragment report that it has resumed.
 */
package com.lorrania.netperform.listeners;

public interface OnFragmentResumedListener {

    void onFragmentResume();
}
