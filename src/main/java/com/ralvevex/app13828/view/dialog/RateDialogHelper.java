/*
 * Rate-the-app popup built on the shared marketing dialog. Accepting marks the app as rated and
 * opens the app's rating page. Declining or cancelling clears the counter kept in
 * MarketingPopupConfig.
 */
package com.ralvevex.app13828.view.dialog;

import android.content.Context;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.component.stat.MarketingPopupConfig;
import com.ralvevex.app13828.util.IntentUtilsKt;

public class RateDialogHelper extends BaseMarketingDialog {

    private static final String TAG = RateDialogHelper.class.getSimpleName();

    public RateDialogHelper(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor) {
        super(context, marketingPopupConfig, brandColor, TAG, R.string.RATE_DIALOG_MESSAGE, R.string.RATE_DIALOG_OK,
                R.string.RATE_DIALOG_CANCEL);
    }


    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.setIsRatedTrue();
        IntentUtilsKt.openRateApp(context);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        // Reached both from the negative button and from cancelling the dialog.
        marketingPopupConfig.clearTillRateCounter();
    }
}
