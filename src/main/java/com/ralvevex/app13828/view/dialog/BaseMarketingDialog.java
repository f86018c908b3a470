/*
 * Template for a two-button marketing popup. Each subclass supplies the message and button string
 * ids and decides what the positive and negative choices do to the shared MarketingPopupConfig.
 * show() wraps a MarketingDialogView in an AlertDialog and routes cancel and both buttons to the
 * two abstract hooks. Each button press calls its hook before dismissing the dialog.
 */
package com.ralvevex.app13828.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.component.stat.MarketingPopupConfig;

import timber.log.Timber;

public abstract class BaseMarketingDialog {

    private final Context mContext;
    private final MarketingPopupConfig mMarketingPopupConfig;
    private final String mLogTag;

    private final int mBrandColor;
    private final int mDialogMessageId;
    private final int mPositiveButtonTextId;
    private final int mNegativeButtonTextId;

    public BaseMarketingDialog(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor,
                                String logTag, int dialogMessageId, int positiveButtonTextId, int negativeButtonTextId) {
        mContext = context;
        mMarketingPopupConfig = marketingPopupConfig;

        mBrandColor = brandColor;
        mLogTag = logTag;
        mDialogMessageId = dialogMessageId;
        mPositiveButtonTextId = positiveButtonTextId;
        mNegativeButtonTextId = negativeButtonTextId;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final MarketingDialogView view = new MarketingDialogView(mContext, mBrandColor);
        view.setMessage(mDialogMessageId);
        builder.setView(view);
        // Cancelling with back or an outside tap counts as a negative answer, so the subclass's
        // negative handling still runs.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Timber.d(mLogTag, "onCancel");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
            }
        });

        final AlertDialog dialog = builder.create();
        // The window exists only after create(), so the animation style is set between create and
        // show.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

        // The button listeners capture the created dialog so they can dismiss it. dismiss() does
        // not fire the cancel listener, so each press runs exactly one hook.
        view.setPositiveButton(mPositiveButtonTextId, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Timber.d(mLogTag, "onClick, positive");
                onPositiveButtonClicked(mContext, mMarketingPopupConfig);
                dialog.dismiss();
            }
        });

        view.setNegativeButton(mNegativeButtonTextId, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Timber.d(mLogTag, "onClick, negative");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
                dialog.dismiss();
            }
        });
    }

    /**
     * Called with the context and config passed to the constructor when the positive button is
     * pressed.
     */
    protected abstract void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig);

    protected abstract void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig);
}
