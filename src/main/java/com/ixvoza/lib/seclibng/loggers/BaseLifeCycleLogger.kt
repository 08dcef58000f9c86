/*
 * Builds page and application events from an activity and an optional fragment, wraps them in
 * ChannelEvent.BaseEvent and posts them to the ComponentsProvider instance. Names are resolved
 * through the ActivityDetailsSetter by the two name() extensions, so subclasses only pass the
 * objects. Building an application event also writes the derived AppState back to the setter. When
 * ComponentsProvider has no instance, both send methods do nothing.
 */
package com.ixvoza.lib.seclibng.loggers

import android.app.Activity
import androidx.fragment.app.Fragment
import com.ixvoza.lib.seclibng.enums.AppEventDescription
import com.ixvoza.lib.seclibng.enums.AppState
import com.ixvoza.lib.seclibng.enums.PageEventElement
import com.ixvoza.lib.seclibng.interfaces.ActivityDetailsSetter
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import com.ixvoza.lib.seclibng.utils.ChannelEvent

/**
 * @suppress
 */
internal abstract class BaseLifeCycleLogger(private val activityDetailsSetter: ActivityDetailsSetter) {

    /**
     * Appends "sec" to time with no space, so "12" becomes "12sec".
     */
    private fun pageEvent(
        activityName: String,
        fragmentName: String,
        element: PageEventElement,
        time: String
    ) = Event.PageEvent(
        activityName,
        fragmentName,
        "$time" + "sec",
        element
    )

    private fun appEvent(
        activityName: String,
        fragmentName: String,
        type: AppEventDescription
    ) = Event.ApplicationEvent(
        activityName,
        fragmentName,
        type,
        when(type) {
            // Only BACKGROUND maps to AppState.BACKGROUND, and every other description counts as
            // foreground. The chosen state is stored through .also before the event is built.
            AppEventDescription.BACKGROUND -> AppState.BACKGROUND
            else -> AppState.FOREGROUND
        }.also(activityDetailsSetter::setAppState)
    )

    protected fun sendPageEvent(
        activity: Activity,
        fragment: Fragment?,
        element: PageEventElement,
        time: String
    ) {
        ComponentsProvider.getInstance()?.sendEvent(ChannelEvent.BaseEvent(
            pageEvent(activity.name(), fragment.name(), element, time)))
    }

    protected fun sendAppEvent(
        activity: Activity,
        fragment: Fragment?,
        type: AppEventDescription
    ) {
        ComponentsProvider.getInstance()?.sendEvent(ChannelEvent.BaseEvent(
            appEvent(activity.name(), fragment.name(), type)))

    }

    protected fun Activity.name(): String {
        return activityDetailsSetter.getName(this)
    }

    protected fun Fragment?.name(): String {
        return activityDetailsSetter.getName(this)
    }
}
