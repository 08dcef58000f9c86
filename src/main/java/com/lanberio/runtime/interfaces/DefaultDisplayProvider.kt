package com.lanberio.runtime.interfaces

import android.view.Display

interface DefaultDisplayProvider {
    /**
     * The default display, or null when the window service is not available.
     */
    fun getDisplay(): Display?
}
