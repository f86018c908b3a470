/*
 * Builds the content of a marketing dialog as a vertical LinearLayout. It holds an inflated
 * message area, then a positive button filled with the brand colour, then a negative button with a
 * light fixed fill. All views are created in the constructor, so the setters can be called right
 * after construction to fill in text and click listeners.
 */
package com.ralvevex.app13828.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app13828.R;

import timber.log.Timber;

public class MarketingDialogView extends LinearLayout {

    /**
     * Padding applied to all four sides, converted from dp to pixels in init.
     */
    private static final int SIDE_PADDING_DP = 15;

    private final int mBrandColor;
    private TextView mMessageView;
    private TextView mPositiveButton;
    private TextView mNegativeButton;

    public MarketingDialogView(Context context, int brandColor) {
        super(context);
        mBrandColor = brandColor;
        init();
    }

    private void init() {
        Timber.d("init");
        setOrientation(VERTICAL);
        int paddingPx = dp2px(SIDE_PADDING_DP);
        setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        // Inflating with this view as root attaches the layout's contents here and returns this
        // view, so the message lookup searches its new children.
        View mainView = inflate(getContext(), R.layout.marketing_dialog_layout, this);
        mMessageView = (TextView) mainView.findViewById(R.id.message);

        // The order of addView calls puts the positive button under the message and above the
        // negative one.
        mPositiveButton = createMarketingDialogPositiveButton(getContext(), this, mBrandColor);
        addView(mPositiveButton);

        mNegativeButton = createMarketingDialogNegativeButton(getContext(), this);
        addView(mNegativeButton);
    }

    private TextView createMarketingDialogPositiveButton(Context context, ViewGroup listView, int backgroundColor) {
        return createMarketingDialogButton(context, listView, backgroundColor, R.layout.content_marketing_dialog_positive_button);
    }

    private TextView createMarketingDialogNegativeButton(Context context, ViewGroup listView) {
        // The negative button ignores the brand colour and always uses this fixed hex fill.
        int defaultNegativeBackgroundColor = Color.parseColor("#f6f6f6");
        return createMarketingDialogButton(context, listView, defaultNegativeBackgroundColor, R.layout.content_marketing_dialog_negative_button);
    }


    private TextView createMarketingDialogButton(Context context, ViewGroup listView, int backgroundColor, int buttonLayout) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing the parent without attaching lets the inflated button take layout params from
        // this view. The caller adds it afterwards.
        TextView button = (TextView) inflater.inflate(buttonLayout, listView, false);
        // The cast requires each button layout's background to be a GradientDrawable. The
        // zero-width stroke removes any border the layout defined.
        GradientDrawable background = (GradientDrawable) button.getBackground();
        background.setColor(backgroundColor);
        background.setStroke(0, 0);

        return button;
    }

    public void setMessage(int messageResourceId) {
        mMessageView.setText(messageResourceId);
    }

    public void setPositiveButton(int textId, OnClickListener listener) {
        mPositiveButton.setText(textId);
        mPositiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(int textId, OnClickListener listener) {
        mNegativeButton.setText(textId);
        mNegativeButton.setOnClickListener(listener);
    }

    private int dp2px(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 2.625 gives
        // 39.375 + 0.5 = 39.875, which becomes 39.
        return (int) (dp * scale + 0.5f);
    }
}
