/*
 * Reads the current audio mode and sets stream volumes through the system audio service, which is
 * fetched only on first use.
 */
package com.lanberio.runtime

import android.content.Context
import android.media.AudioManager
import com.lanberio.runtime.interfaces.AudioProvider

class AudioController(private val context: Context) : AudioProvider {

    private val audioManagerLazy: Lazy<AudioManager?> = lazy { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    private val audioManager: AudioManager? by audioManagerLazy
    /**
     * Falls back to MODE_INVALID when no manager is held.
     */
    override val mode: Int
        get() = audioManager?.mode ?: AudioManager.MODE_INVALID

    /**
     * With no manager held, the call does nothing.
     */
    override fun setStreamVolume(streamType: Int, index: Int, flags: Int) {
        audioManager?.setStreamVolume(streamType, index, flags)
    }


}
