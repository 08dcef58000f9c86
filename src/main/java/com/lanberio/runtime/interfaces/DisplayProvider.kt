/*
 * Looks up an Android Display object by its integer display id.
 */
package com.lanberio.runtime.interfaces

import android.view.Display

interface DisplayProvider {
    /**
     * Null when no display has this id.
     */
    fun getDisplay(display: Int): Display?
}
