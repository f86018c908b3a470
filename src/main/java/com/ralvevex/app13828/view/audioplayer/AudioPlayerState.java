/*
 * Playback states for AudioView; AudioView itself assigns only NONE and PLAY.
 */
package com.ralvevex.app13828.view.audioplayer;

public enum AudioPlayerState {
    NONE, PLAY, PAUSE
}
