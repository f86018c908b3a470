/*
 * Gives a seek bar one color on both its progress layer and its thumb. A bar whose progress
 * drawable is not a LayerDrawable is left unchanged, and that includes its thumb.
 */
package com.ralvevex.app13828.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.SeekBar;

import com.ralvevex.app13828.util.extension.android.DrawableKt;

public final class SeekBarUtils {

    public static void applyColor(SeekBar seekBar, int color) {
        Drawable progressDrawable = seekBar.getProgressDrawable();
        if (progressDrawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
            // Only the layer with the id android.R.id.progress is tinted; the other layers keep
            // their colors.
            Drawable secondaryProgress = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            DrawableKt.colorizeDrawable(secondaryProgress, color);

            DrawableKt.colorizeDrawable(seekBar.getThumb(), color);
        }
    }
}
