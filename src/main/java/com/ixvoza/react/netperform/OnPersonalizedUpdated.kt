/*
 * Success-only callback for phone-number updates, with no error path.
 */
package com.ixvoza.react.netperform

interface OnPersonalizedUpdated {
    fun onPersonalizationUpdated()
}
