/*
 * Draws one step of a step indicator: a circular image, a number, a flipper for the indicator and
 * a row of three dots, all tinted with a brand color given at construction. The constructor loads
 * two circular drawables and colors them, the selected one through its layer with id
 * selected_background and the normal one through a helper. setStepSelected then applies those
 * drawables, flips the indicator to its next child and plays an animation on the image.
 * setStepNumber and setDividerVisibility only update the number text and the dots container.
 */
package com.ralvevex.app13828.view.questions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.util.extension.android.DrawableKt;

public class StepView extends LinearLayout {

    private View dots1;
    private View dots2;
    private View dots3;
    private ImageView mStepIv;
    private TextView mStepNumberTv;
    private ViewFlipper mStepIndicatorViewFlipper;
    private LinearLayout mStepDivider;
    private Drawable mBackgroundSelected;
    private Drawable mBackgroundNormal;

    /**
     * Only this constructor exists, so the view is created in code rather than inflated from XML,
     * which needs a constructor taking an AttributeSet.
     */
    public StepView(Context context, int brandColor) {
        super(context);
        init(brandColor);
    }

    private void init(int brandColor) {
        setOrientation(HORIZONTAL);
        View view = inflate(getContext(), R.layout.content_step, this);
        mStepIv = view.findViewById(R.id.step_iv);
        mStepDivider = view.findViewById(R.id.dots_container);
        mStepIndicatorViewFlipper = view.findViewById(R.id.step_indicator_view_flipper);
        mStepNumberTv = view.findViewById(R.id.step_number_tv);
        dots1 = view.findViewById(R.id.dot_1);
        dots2 = view.findViewById(R.id.dot_2);
        dots3 = view.findViewById(R.id.dot_3);

        setBrandColor(brandColor);
    }

    private void setBrandColor(int brandColor) {
        // Must come first, since the drawables read below stay null until loaded here.
        initDrawables();
        // The casts need the selected resource to be a layer list whose selected_background layer
        // is a GradientDrawable; otherwise a ClassCastException or NullPointerException follows.
        LayerDrawable selectedLayers = (LayerDrawable) mBackgroundSelected;
        GradientDrawable selectedDrawable = (GradientDrawable) selectedLayers.findDrawableByLayerId(R.id.selected_background);
        selectedDrawable.setColor(brandColor);

        DrawableKt.colorizeDrawable(mBackgroundNormal, brandColor);
    }

    private void initDrawables() {
        mBackgroundSelected = ContextCompat.getDrawable(getContext(), R.drawable.background_circular_selected);
        mBackgroundNormal = ContextCompat.getDrawable(getContext(), R.drawable.background_circular_normal);
    }

    public void setDividerVisibility(boolean visible) {
        mStepDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setStepNumber(int number) {
        mStepNumberTv.setText(String.valueOf(number));
    }

    public void setStepSelected() {
        changeDotsBackground();
        // Each call advances one child, so a second call moves the flipper on again rather than
        // leaving it where the first call put it.
        mStepIndicatorViewFlipper.showNext();
        mStepIv.setBackground(mBackgroundSelected);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.step_animation);
        mStepIv.startAnimation(animation);
    }

    private void changeDotsBackground() {
        dots1.setBackground(mBackgroundNormal);
        dots2.setBackground(mBackgroundNormal);
        dots3.setBackground(mBackgroundNormal);
    }

}
