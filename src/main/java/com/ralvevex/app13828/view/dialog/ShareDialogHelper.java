/*
 * Share popup built on the shared marketing dialog, carrying the URL to share. Accepting marks
 * sharing as done and starts a text share intent with that URL. Declining or cancelling doubles
 * the share time threshold in MarketingPopupConfig.
 */
package com.ralvevex.app13828.view.dialog;

import android.content.Context;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.component.stat.MarketingPopupConfig;
import com.ralvevex.app13828.util.IntentUtilsKt;

public class ShareDialogHelper extends BaseMarketingDialog {

    private static final String TAG = ShareDialogHelper.class.getSimpleName();

    private final String mShareUrl;

    public ShareDialogHelper(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor, String shareUrl) {
        super(context, marketingPopupConfig, brandColor, TAG, R.string.SHARE_DIALOG_MESSAGE, R.string.SHARE_DIALOG_OK,
               R.string.SHARE_DIALOG_CANCEL);
        mShareUrl = shareUrl;
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.setIsSharedTrue();
        IntentUtilsKt.startShareTextIntent(context, mShareUrl);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        // Reached both from the negative button and from cancelling, so each refusal doubles the
        // threshold again.
        marketingPopupConfig.doubleShareTimeThreshold();
    }
}
