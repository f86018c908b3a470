/*
 * Contract for AudioView: play, stop and a countdown from the current position in ms, plus the
 * animator and progress callbacks it registers for while playing.
 */
package com.ralvevex.app13828.view.audioplayer;

import android.animation.ValueAnimator;

import com.geekapps.geekmedia.OnProgressChangeListener;

public interface AudioViewController extends ValueAnimator.AnimatorUpdateListener, OnProgressChangeListener {

    void play();

    void stop();

    void setDuration(int millis);
}
