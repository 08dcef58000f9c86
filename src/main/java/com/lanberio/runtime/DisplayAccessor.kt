/*
 * Looks up displays by id through the display service, which is fetched only on API 17
 * (JELLY_BEAN_MR1) and later.
 */
package com.lanberio.runtime

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import com.lanberio.runtime.interfaces.DisplayProvider

class DisplayAccessor(private val context: Context) : DisplayProvider {

	private val displayManagerLazy: Lazy<DisplayManager?> = lazy {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
		} else {
			null
		}
	}
	private val displayManager by displayManagerLazy


	/**
	 * Below that level, or for an id with no matching display, the result is null.
	 */
	override fun getDisplay(display: Int): Display? {
		return displayManager?.getDisplay(display)
	}

}
