/*
 * Holds the current screen context (activity name, fragment name, orientation, session id and app
 * state) and stamps it onto outgoing events and crash-report details. setActivity refreshes the
 * orientation and activity name and clears the fragment, so setFragment must follow it for a
 * fragment name to stick. Custom display names are read from the two StateFlows at lookup time,
 * with class names as the fallback.
 */
package com.ixvoza.lib.seclibng.managers

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import androidx.fragment.app.Fragment
import com.ixvoza.lib.seclibng.enums.AppState
import com.ixvoza.lib.seclibng.enums.Orientation
import com.ixvoza.lib.seclibng.interfaces.ActivityDetailsSetter
import com.ixvoza.lib.seclibng.interfaces.ActivityManager
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.crash_report.ApplicationDetails
import java.util.UUID
import kotlinx.coroutines.flow.StateFlow

/**
 * @suppress
 */
class ActivityManagerImpl(
    private val customActivityNames: StateFlow<Map<Class<out Activity>, String>>,
    private val customFragmentNames: StateFlow<Map<Class<out Fragment>, String>>,
) : ActivityManager,
    ActivityDetailsSetter {

    private fun getActivityNames() = customActivityNames.value

    private fun getFragmentNames() = customFragmentNames.value

    private var orientation: Orientation = Orientation.PORTRAIT
    /**
     * Starts as "NA". setActivity(null) makes it null, which readers again render as "NA".
     */
    private var activityName: String? = "NA"
    private var fragmentName: String? = "NA"
    private var sessionId = UUID.randomUUID().toString()
    private var appState = AppState.FOREGROUND

    override fun addActivityDetails(event: Event) {
        with(event) {
            deviceOrientation = orientation
            // Orientation is always overwritten, but the page and subpage names are kept when the
            // event already carries its own activity details.
            if (hasActivityDetails) return
            pageName = activityName ?: "NA"
            subpageName = fragmentName ?: "NA"
        }
    }

    override fun getSessionId() = sessionId

    override fun addActivityDetails(application: ApplicationDetails) {
        with(application) {

            sessionID = getSessionId()
            currentView = activityName ?: "NA"
            appStatus = getAppState()
            orientation = this@ActivityManagerImpl.orientation
        }
    }

    override fun setActivity(activity: Activity?) {
        orientation = activity?.orientation() ?: Orientation.PORTRAIT
        activityName = activity?.name()
        // A new activity drops any fragment name left from the previous one.
        fragmentName = null
    }

    override fun setFragment(fragment: Fragment?) {
        fragmentName = fragment?.name()
    }

    /**
     * Replaces the id returned by getSessionId and written into later ApplicationDetails.
     */
    override fun updateSessionId() {
        sessionId = UUID.randomUUID().toString()
    }

    override fun getName(activity: Activity?): String =
        activity?.name() ?: "NA"

    override fun getName(fragment: Fragment?): String =
        fragment?.name() ?: "NA"

    override fun getAppState(): AppState = appState
    override fun setAppState(appState: AppState) {
        this.appState = appState
    }

    private fun Activity.orientation(): Orientation {
        // isInMultiWindowMode is only read on API 24 and up, so older devices always count as
        // single-window.
        val isMultiWindow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode
        val orientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isMultiWindow) Orientation.LANDSCAPE_MULTI_WINDOW
            else Orientation.LANDSCAPE
        } else {
            if (isMultiWindow) Orientation.PORTRAIT_MULTI_WINDOW
            else Orientation.PORTRAIT
        }
        return orientation
    }

    /**
     * Uses the custom name first, then localClassName, then the full class name if localClassName
     * is empty.
     */
    private fun Activity.name(): String = getActivityNames()[javaClass]
        ?: localClassName.run { this.ifEmpty { javaClass.name } }

    private fun Fragment.name(): String = getFragmentNames()[javaClass]
        ?: javaClass.name

}
