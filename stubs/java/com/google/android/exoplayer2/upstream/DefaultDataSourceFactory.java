// Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory: a small replacement written from this
// app's calls. The stand-in player reads no media, so the context and user agent are not kept.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
