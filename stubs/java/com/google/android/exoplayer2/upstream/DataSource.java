// Stand-in for ExoPlayer 2.9's DataSource: a small replacement written from this app's calls.
package com.google.android.exoplayer2.upstream;

/**
 * Where media bytes come from; the stand-in player reads none, so only the factory type is kept.
 */
public interface DataSource {

    interface Factory {
    }
}
