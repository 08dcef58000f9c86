/*
 * Times each visible stretch of a fragment and reports it through ComponentsProvider. createdAt
 * and resumedAt are the two clock marks: resume measures from createdAt, pause measures from
 * resumedAt and then resets createdAt, and destroy unregisters. A shared weak map ties each
 * fragment to its newest observer.
 */
package com.ixvoza.lib.seclibng

import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixvoza.lib.seclibng.enums.PageEventElement
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import com.ixvoza.lib.seclibng.utils.ChannelEvent
import java.util.WeakHashMap

/**
 * Follows a fragment's lifecycle for SecLib: on resume the fragment becomes the current subpage
 * and a "Load Time" page event is sent (time since it was created); on pause a "Stay Time" page
 * event is sent (time since it was resumed). A fragment has one observer at a time, so creating
 * a new one for the same fragment (e.g. each time its view is created) replaces the old one.
 */
class FragmentLifeCycle(private val fragment: Fragment, private val lifecycle: Lifecycle) :
    LifecycleEventObserver {

    /**
     * For example, created at 10000 ms and resumed at 11500 ms gives a load time of 1500 ms;
     * pausing at 14000 ms then gives a stay time of 2500 ms.
     */
    private var createdAt = SystemClock.elapsedRealtime()
    private var resumedAt = 0L

    init {
        synchronized(observers) {
            // put returns the observer it displaced, which is removed from this lifecycle so that
            // only the newest observer reports.
            observers.put(fragment, this)?.let { lifecycle.removeObserver(it) }
        }
        // A Lifecycle replays events up to its current state to a newly added observer, so an
        // observer added to an already resumed fragment receives ON_RESUME at once.
        lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                resumedAt = SystemClock.elapsedRealtime()
                ComponentsProvider.getInstance()?.activityDetailsSetter?.setFragment(fragment)
                sendPageEvent(PageEventElement.PAGE_LOAD_TIME, resumedAt - createdAt)
            }
            Lifecycle.Event.ON_PAUSE -> {
                sendPageEvent(PageEventElement.PAGE_STAY_TIME, SystemClock.elapsedRealtime() - resumedAt)
                // The next resume's load time counts from here.
                createdAt = SystemClock.elapsedRealtime()
            }
            Lifecycle.Event.ON_DESTROY -> {
                lifecycle.removeObserver(this)
                synchronized(observers) {
                    // The identity check keeps a newer observer's entry in place when an older
                    // observer is destroyed.
                    if (observers[fragment] === this) observers.remove(fragment)
                }
            }
            else -> Unit
        }
    }

    /**
     * The time is sent in seconds with "sec" appended, e.g. 1500 ms gives "1.5sec".
     */
    private fun sendPageEvent(element: PageEventElement, millis: Long) {
        // Nothing is sent without a provider. In the message, 2000 ms prints as 2.0sec because the
        // division is by a Double.
        val provider = ComponentsProvider.getInstance() ?: return
        val setter = provider.activityDetailsSetter
        val activity = fragment.activity
        provider.sendEvent(
            ChannelEvent.BaseEvent(
                Event.PageEvent(
                    setter.getName(activity),
                    setter.getName(fragment),
                    "${millis / 1000.0}sec",
                    element
                )
            )
        )
    }

    private companion object {
        /**
         * Weak keys let a discarded fragment drop out of the map; access is synchronised because
         * WeakHashMap is not thread-safe.
         */
        val observers = WeakHashMap<Fragment, FragmentLifeCycle>()
    }
}
