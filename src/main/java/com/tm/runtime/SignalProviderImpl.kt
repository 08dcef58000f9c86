/*
 * Holds a TelecomManager that is fetched from the context on first access.
 */
package com.tm.runtime

import android.content.Context
import android.os.Build
import android.telecom.TelecomManager
import com.lanberio.runtime.interfaces.SignalProvider

/**
 * Telecom provider backed by the platform TelecomManager.
 */
internal class SignalProviderImpl(private val context: Context) : SignalProvider {
    
    private val telecomManagerLazy: Lazy<TelecomManager?> = lazy {
        // Stays null below Lollipop, so any reader has to handle a missing manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        } else null
    }
    
    
    
}
