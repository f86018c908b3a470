// Stand-in for ExoPlayer 2.9's SimpleExoPlayer: a small replacement written from this app's calls.
// It renders nothing; it only keeps the playback state and reports its changes.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * prepare moves to BUFFERING at once and to READY on the next turn of the creating thread's
 * looper; without a decoder the source never ends by itself.
 */
public class SimpleExoPlayer implements Player {

    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler handler;
    private ExtractorMediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;

    SimpleExoPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        this.mediaSource = mediaSource;
        positionMs = 0;
        startBuffering();
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyStateChanged();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Seeking an ended source buffers it again from the new position.
     */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        this.positionMs = positionMs;
        if (playbackState == STATE_ENDED) {
            startBuffering();
        }
    }

    public void stop() {
        stop(false);
    }

    /**
     * Goes back to IDLE; reset also forgets the prepared source and position.
     */
    @Override
    public void stop(boolean reset) {
        handler.removeCallbacksAndMessages(null);
        if (reset) {
            mediaSource = null;
            positionMs = 0;
        }
        setPlaybackState(STATE_IDLE);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        mediaSource = null;
        playbackState = STATE_IDLE;
    }

    private void startBuffering() {
        handler.removeCallbacksAndMessages(null);
        if (mediaSource == null) {
            return;
        }
        setPlaybackState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                setPlaybackState(STATE_READY);
            }
        });
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyStateChanged();
        }
    }

    private void notifyStateChanged() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
