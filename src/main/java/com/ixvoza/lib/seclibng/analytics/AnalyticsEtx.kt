/*
 * Extension on SecLib that passes its five arguments on to logCustomEvent unchanged and in the
 * same order, with no mapping or checks of its own. A null extendedAttributes is passed on as
 * null.
 */
package com.ixvoza.lib.seclibng.analytics

import com.ixvoza.lib.seclibng.SecLib

/**
 * Logs an analytics event given in the SMAPI form (event, status, link, category): the event name
 * is the element, the status text the description, the link the page and the category the
 * subpage; the extended attributes become custom fields.
 * For example ("IdAuth", "IDAuth: No internet connection", "BiometricAuthScreen", "NA").
 */
fun SecLib.logCustomEvent(
    event: String,
    statusCode: String,
    linkName: String,
    categoryName: String,
    extendedAttributes: Map<String, String>?
) {
    logCustomEvent(event, statusCode, linkName, categoryName, extendedAttributes)
}
