// Stand-in for ExoPlayer 2.9's DefaultControlDispatcher: a small replacement written from this
// app's calls.
package com.google.android.exoplayer2;

/**
 * Passes each control action straight to the player; subclasses add their own handling.
 */
public class DefaultControlDispatcher {

    public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
        return true;
    }

    public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
        player.seekTo(windowIndex, positionMs);
        return true;
    }

    public boolean dispatchStop(Player player, boolean reset) {
        player.stop(reset);
        return true;
    }
}
