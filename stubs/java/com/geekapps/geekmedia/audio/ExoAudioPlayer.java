// Stand-in for geekmedia's ExoAudioPlayer: a small replacement written from this app's calls,
// playing through android.media.MediaPlayer.
package com.geekapps.geekmedia.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.geekapps.geekmedia.OnPreparedListener;
import com.geekapps.geekmedia.OnProgressChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays one URL at a time. Listeners are called on the main thread: prepared once the source is
 * ready, then the position every PROGRESS_INTERVAL_MS, and the full duration when it completes.
 * A source the platform cannot open counts as prepared with a duration of 0.
 */
public class ExoAudioPlayer {

    private static final long PROGRESS_INTERVAL_MS = 100;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnPreparedListener> preparedListeners = new CopyOnWriteArrayList<>();
    private final List<OnProgressChangeListener> progressListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private int duration;

    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                notifyProgress(mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private ExoAudioPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ExoAudioPlayer from(Context context) {
        return new ExoAudioPlayer(context);
    }

    /**
     * Stops what is playing and starts the given URL once it is prepared.
     */
    public void play(String url) {
        stop();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(context, Uri.parse(url));
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    onSourcePrepared(Math.max(mp.getDuration(), 0));
                    handler.postDelayed(progressUpdate, PROGRESS_INTERVAL_MS);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    notifyProgress(duration);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    notifyProgress(duration);
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            player.release();
            mediaPlayer = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onSourcePrepared(0);
                    notifyProgress(0);
                }
            });
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public int getDuration() {
        return duration;
    }

    public void addOnPreparedListener(OnPreparedListener listener) {
        preparedListeners.add(listener);
    }

    public void addOnProgressChangeListener(OnProgressChangeListener listener) {
        progressListeners.add(listener);
    }

    public void removeOnProgressChangeListener(OnProgressChangeListener listener) {
        progressListeners.remove(listener);
    }

    private void onSourcePrepared(int duration) {
        this.duration = duration;
        for (OnPreparedListener listener : preparedListeners) {
            listener.onPrepared();
        }
    }

    private void notifyProgress(int millis) {
        for (OnProgressChangeListener listener : progressListeners) {
            listener.onProgressChanged(millis);
        }
    }
}
