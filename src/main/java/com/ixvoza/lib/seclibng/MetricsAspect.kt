/*
 * Exposes a singleton in AspectJ's aspectOf and hasAspect shape. Its methods all forward the join
 * point to one shared UIAspect and return whatever it returns. Some names reach the same UIAspect
 * method: trackClick and onClickAdvice both go to onClick, while trackPermissionsResult and
 * onPermissionResultAdvice both go to onRequestPermissionsResult.
 */
package com.ixvoza.lib.seclibng

import com.ixvoza.lib.seclibng.aspects.UIAspect
import org.aspectj.lang.JoinPoint

/**
 * The aspect whose advice the app's already-woven listeners call, e.g.
 * MetricsAspect.aspectOf().trackClick(joinPoint) at the start of onClick. No weaver runs here:
 * each advice hands its join point to the matching UIAspect advice, which reads the listener's
 * arguments and sends the UI event.
 */
class MetricsAspect private constructor() {

    /**
     * One UIAspect instance serves every advice call from every listener, so any state it keeps is
     * shared across them.
     */
    private val uiAspect = UIAspect()

    /** onClick(View). */
    fun trackClick(joinPoint: JoinPoint) = uiAspect.onClick(joinPoint)

    /** onTouch(View, MotionEvent): ACTION_UP counts as a click. */
    fun trackTouch(joinPoint: JoinPoint) = uiAspect.onTouch(joinPoint)

    /** onItemClick(AdapterView, View, position, id). */
    fun trackItemClick(joinPoint: JoinPoint) = uiAspect.logMetricsOnItemClick(joinPoint)

    /** onItemSelected(AdapterView, View, position, id). */
    fun trackItemSelected(joinPoint: JoinPoint) = uiAspect.logMetricsOnItemSelected(joinPoint)

    /** onTabSelected(tab). */
    fun trackTabSelected(joinPoint: JoinPoint) = uiAspect.logMetricsAddOnTabSelectedListener(joinPoint)

    /** onPageSelected(position). */
    fun trackPageSelected(joinPoint: JoinPoint) = uiAspect.logMetricsOnPageSelected(joinPoint)

    /** onDateSet(DatePicker, year, month, dayOfMonth). */
    fun trackDateSet(joinPoint: JoinPoint) = uiAspect.logMetricsOnDateSet(joinPoint)

    /** onRequestPermissionsResult(requestCode, permissions, grantResults). */
    fun trackPermissionsResult(joinPoint: JoinPoint) = uiAspect.onRequestPermissionsResult(joinPoint)

    /** Any onClick: a single View argument is a view click, other shapes are left alone. */
    fun onClickAdvice(joinPoint: JoinPoint) = uiAspect.onClick(joinPoint)

    /** onClick(DialogInterface, which). */
    fun onDialogClickAdvice(joinPoint: JoinPoint) = uiAspect.onClickDialog(joinPoint)

    /** onRequestPermissionsResult(requestCode, permissions, grantResults). */
    fun onPermissionResultAdvice(joinPoint: JoinPoint) = uiAspect.onRequestPermissionsResult(joinPoint)

    companion object {
        // Created eagerly when the companion initialises; the private constructor keeps this the
        // only instance.
        private val INSTANCE = MetricsAspect()

        /** The singleton instance, as AspectJ's aspectOf gives it. */
        @JvmStatic
        fun aspectOf(): MetricsAspect = INSTANCE

        // Always true, since the instance exists as soon as the class is loaded.
        @JvmStatic
        fun hasAspect(): Boolean = true
    }
}
