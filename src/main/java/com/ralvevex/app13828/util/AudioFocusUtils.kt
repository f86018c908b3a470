/*
 * Requests and abandons music-stream audio focus for plain lambdas. Each lambda is mapped to one
 * cached OnAudioFocusChangeListener, so the same wrapper reaches both calls. abandonAudioFocus
 * must get the same lambda instance that went to requestAudioFocus, or the map lookup finds
 * nothing and focus is not abandoned.
 */
package com.ralvevex.app13828.util

import android.content.Context
import android.media.AudioManager

fun Context.requestAudioFocus(listener: (Int) -> Unit): Boolean {
    val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
    @Suppress("DEPRECATION")
    return audioManager.requestAudioFocus(listener.asFocusListener(), AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
}

fun Context.abandonAudioFocus(listener: (Int) -> Unit) {
    val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // The map entry is removed here, so a second abandon with the same lambda returns without
    // calling the audio manager.
    @Suppress("DEPRECATION")
    audioManager.abandonAudioFocus(listener.releaseFocusListener() ?: return)
}

/**
 * The audio manager tells listeners apart by identity, so each lambda keeps one wrapper.
 */
private val focusListeners = mutableMapOf<(Int) -> Unit, AudioManager.OnAudioFocusChangeListener>()

@Synchronized
private fun ((Int) -> Unit).asFocusListener(): AudioManager.OnAudioFocusChangeListener =
        focusListeners.getOrPut(this) { AudioManager.OnAudioFocusChangeListener { this(it) } }

@Synchronized
private fun ((Int) -> Unit).releaseFocusListener(): AudioManager.OnAudioFocusChangeListener? =
        focusListeners.remove(this)
