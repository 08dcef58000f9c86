package com.ixvoza.lib.seclibng.interfaces

import android.app.Activity

import androidx.fragment.app.Fragment

import com.ixvoza.lib.seclibng.enums.AppState

/**
 * setFragment and setActivity accept null, so the current fragment or activity can be cleared as
 * well as replaced.
 */
interface ActivityDetailsSetter {

    /** @return Name of the activity/fragment/composable that is currently on display.*/
    fun getName(activity: Activity?): String

    /** @return Name of the activity/fragment/composable that is currently on display.*/
    fun getName(fragment: Fragment?): String

    /** Sets the current fragment visible */
    fun setFragment(fragment: Fragment?)

    /** Sets the current activity visible */
    fun setActivity(activity: Activity?)

    /** Sets an updated session ID to an Event model. */
    fun updateSessionId()

    fun getAppState(): AppState

    fun setAppState(appState: AppState)
}
