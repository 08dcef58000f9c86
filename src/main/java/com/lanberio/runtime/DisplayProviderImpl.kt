/*
 * Gives the default display of the window manager, which is fetched from the given context.
 */
package com.lanberio.runtime

import android.content.Context
import android.view.Display
import android.view.WindowManager
import com.lanberio.runtime.interfaces.DefaultDisplayProvider

class DisplayProviderImpl(private val context: Context) : DefaultDisplayProvider {
    /**
     * The service lookup runs on the first access only, and that result is reused by every later
     * call.
     */
    private val windowManagerLazy = lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
    private val windowManager get() = windowManagerLazy.value

    override fun getDisplay(): Display? {
        return if(windowManager != null) windowManager.defaultDisplay else null
    }

}
