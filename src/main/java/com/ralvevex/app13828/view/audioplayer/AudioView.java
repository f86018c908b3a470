/*
 * A compact audio player: a play/stop button, a Lottie animation and a remaining-time label, all
 * driven by an ExoAudioPlayer. Before the button is tapped, callers must supply a player, a source
 * and a play/pause listener, because play uses all three. While playing, the view listens to
 * player progress to update the countdown and to stop at the end, and listens to its own animation
 * to keep it looping over a middle segment. The player reports the duration through a prepared
 * listener that is created and registered on the first play.
 */
package com.ralvevex.app13828.view.audioplayer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevex.app13828.R;
import com.ralvevex.app13828.util.extension.android.DrawableKt;
import com.geekapps.geekmedia.OnPreparedListener;
import com.geekapps.geekmedia.audio.ExoAudioPlayer;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class AudioView extends LinearLayout implements AudioViewController {

    /**
     * Animation progress fractions: while playing, reaching 0.75 jumps back to 0.25, so the middle
     * of the animation loops; stop leaves it parked at 1.0.
     */
    private static final float ENTER_ANIMATION_VALUE = 0.25f;
    private static final float EXIT_ANIMATION_VALUE = 0.75f;
    private static final float END_ANIMATION_VALUE = 1.00f;

    /**
     * The click handler treats every state except PLAY as stopped, so a tap then starts playback.
     */
    private AudioPlayerState mState = AudioPlayerState.NONE;
    private OnPlayPauseClickListener mOnPlayPauseClickListener;

    private ImageView mPlayPauseIv;
    private LottieAnimationView mPlayingView;
    private TextView mDurationTv;

    private ExoAudioPlayer mPlayer;
    private String mAudioSource;
    /**
     * Total length in ms, taken from the player's prepared callback; it stays 0 until then, so the
     * countdown shows "00:00".
     */
    private int mDurationValue = 0;
    /**
     * A value of 0 means no custom color, so a requested color of 0 is treated as unset. play and
     * stop reapply a stored color after swapping the icon, so the new icon gets the same tint.
     */
    private int mPlayPauseIvColor;
    /**
     * Created once and kept, so repeated plays do not register more prepared listeners on the
     * player.
     */
    private OnPreparedListener mOnPreparedListener;

    public AudioView(Context context) {
        super(context);
        init(context);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AudioView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.content_audio_view, this);

        setGravity(Gravity.CENTER_VERTICAL);
        // Lets children draw past their own bounds instead of being cut off at them.
        setClipChildren(false);

        mPlayPauseIv = findViewById(R.id.play_pause_iv);
        mDurationTv = findViewById(R.id.audio_file_time_tv);
        mPlayingView = findViewById(R.id.animation_view);

        mPlayPauseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState != AudioPlayerState.PLAY) {
                    play();
                } else {
                    stop();
                }
            }
        });
    }

    @Override
    public void play() {
        Timber.d("play");
        // Registers this view for player progress and animation updates; stop removes both
        // registrations.
        mPlayer.addOnProgressChangeListener(this);

        mPlayingView.addAnimatorUpdateListener(this);

        mPlayPauseIv.setImageResource(R.drawable.ic_pause_audio);
        if (mPlayPauseIvColor != 0) {
            setPlayButtonColor(mPlayPauseIvColor);
        }

        mPlayingView.playAnimation();
        mState = AudioPlayerState.PLAY;

        mPlayer.play(mAudioSource);

        if (mOnPreparedListener == null) {
            mOnPreparedListener = new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    // Caches the duration, slides the label in and shows the full length as the
                    // starting countdown.
                    int duration = mPlayer.getDuration();
                    mDurationValue = duration;

                    mDurationTv.setVisibility(VISIBLE);
                    mDurationTv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up));

                    invalidateProgress(0);
                }
            };
            mPlayer.addOnPreparedListener(mOnPreparedListener);
        }

        // The listener is told last, after playback of the source has been requested.
        mOnPlayPauseClickListener.onPlayPauseClicked(this);
    }

    @Override
    public void stop() {
        Timber.d("stop");
        // Undoes play: it removes both listeners, restores the play icon, stops the player and
        // parks the animation at its end.
        mPlayer.removeOnProgressChangeListener(this);

        mPlayingView.removeUpdateListener(this);

        mPlayPauseIv.setImageResource(R.drawable.ic_play_audio);
        if (mPlayPauseIvColor != 0) {
            setPlayButtonColor(mPlayPauseIvColor);
        }

        mState = AudioPlayerState.NONE;

        mPlayer.stop();

        mPlayingView.setProgress(END_ANIMATION_VALUE);

        // Passing the full duration makes the remaining time zero, so the label reads "00:00" as
        // it slides out.
        setDuration(mDurationValue);
        if (mDurationTv.getVisibility() == VISIBLE) {
            mDurationTv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down));
            // INVISIBLE keeps the label's space, so the rest of the row does not shift.
            mDurationTv.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setDuration(int millis) {
        invalidateProgress(millis);
    }

    private void invalidateProgress(long currentDuration) {
        // remaining time as mm:ss
        long remaining = mDurationValue - currentDuration;
        int min = (int) TimeUnit.MILLISECONDS.toMinutes(remaining);
        int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(remaining) -
                TimeUnit.MINUTES.toSeconds(min));

        mDurationTv.setText(String.format("%02d:%02d", min, seconds));
    }

    public void setOnPlayPauseClickListener(OnPlayPauseClickListener listener) {
        mOnPlayPauseClickListener = listener;
    }

    public void setPlayer(ExoAudioPlayer player) {
        // The first non-null player is kept; once one is set, later calls are ignored, even when
        // they pass a different player.
        if (mPlayer == null) {
            mPlayer = player;
        }
    }

    public void setPlayingFileSource(String source) {
        mAudioSource = source;
    }

    @Override
    public void onProgressChanged(int millis) {
        int duration = mPlayer.getDuration();
        setDuration(millis);
        if (millis >= duration) {
            stop();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        if (mState == AudioPlayerState.PLAY && value >= EXIT_ANIMATION_VALUE) {
            mPlayingView.setProgress(ENTER_ANIMATION_VALUE);
        }
    }

    public void setDurationViewTextColor(int color) {
        mDurationTv.setTextColor(color);
    }

    public void setLottieAnimation(int rawRes) {
        mPlayingView.setAnimation(rawRes);
    }

    /**
     * Stores the color as well as applying it, so play and stop can tint the swapped icon the same
     * way.
     */
    public void setPlayButtonColor(int playPauseIvColor) {
        mPlayPauseIvColor = playPauseIvColor;
        DrawableKt.colorizeDrawable(mPlayPauseIv.getDrawable(), playPauseIvColor);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AudioView)) return false;

        AudioView other = (AudioView) obj;
        return mDurationValue == other.mDurationValue
                && (mPlayPauseIv != null ? mPlayPauseIv.equals(other.mPlayPauseIv) : other.mPlayPauseIv == null)
                && (mDurationTv != null ? mDurationTv.equals(other.mDurationTv) : other.mDurationTv == null)
                && (mPlayingView != null ? mPlayingView.equals(other.mPlayingView) : other.mPlayingView == null)
                && mState == other.mState
                && (mOnPlayPauseClickListener != null ? mOnPlayPauseClickListener.equals(other.mOnPlayPauseClickListener) : other.mOnPlayPauseClickListener == null)
                && (mPlayer != null ? mPlayer.equals(other.mPlayer) : other.mPlayer == null)
                && (mAudioSource != null ? mAudioSource.equals(other.mAudioSource) : other.mAudioSource == null);
    }

    /**
     * Receives this view at the end of each play call.
     */
    public interface OnPlayPauseClickListener {
        void onPlayPauseClicked(AudioView audioView);
    }
}
