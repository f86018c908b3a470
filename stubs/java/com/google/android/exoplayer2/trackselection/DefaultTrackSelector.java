// Stand-in for ExoPlayer 2.9's DefaultTrackSelector: a small replacement written from this app's
// calls. The stand-in player has no renderers, so there are no tracks to select.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
