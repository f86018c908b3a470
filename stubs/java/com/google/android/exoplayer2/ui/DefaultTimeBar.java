// Stand-in for ExoPlayer 2.9's DefaultTimeBar: a small replacement written from this app's calls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar with the scrubber at its start, in the colours set on it; the stand-in player keeps
 * no position to show.
 */
public class DefaultTimeBar extends View {

    private final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scrubberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        playedPaint.setColor(0xFFFFFFFF);
        scrubberPaint.setColor(0xFFFFFFFF);
        setMinimumHeight((int) (26 * density));
    }

    public void setPlayedColor(int playedColor) {
        playedPaint.setColor(playedColor);
        invalidate();
    }

    public void setScrubberColor(int scrubberColor) {
        scrubberPaint.setColor(scrubberColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float barHalfHeight = 2 * density;
        float scrubberRadius = 6 * density;
        int alpha = playedPaint.getAlpha();
        playedPaint.setAlpha(alpha / 3);
        canvas.drawRect(getPaddingLeft(), centerY - barHalfHeight, getWidth() - getPaddingRight(), centerY + barHalfHeight, playedPaint);
        playedPaint.setAlpha(alpha);
        canvas.drawCircle(getPaddingLeft() + scrubberRadius, centerY, scrubberRadius, scrubberPaint);
    }
}
