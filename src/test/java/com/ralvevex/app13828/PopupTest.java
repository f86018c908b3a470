package com.ralvevex.app13828;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.component.stat.MarketingPopupConfig;
import com.ralvevex.app13828.fragment.shop.WebPaymentApprovedFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** The share dialog after time in the app, the rate dialog after purchases or bookings. */
@RunWith(AppTestRunner.class)
public class PopupTest {

    @After
    public void clearTemplate() {
        System.clearProperty("backend.template");
    }

    /** A user whose time in the app has reached the threshold is asked to share it when the menu shows. */
    @Test
    public void shareDialogShowsOnceTheTimeInTheAppIsReached() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        popupConfig().increaseTillShareDuration(Configuration.DEFAULT_SHARE_TIME_THRESHOLD);

        MenuActivity menu = (MenuActivity) AppDriver.launch();

        assertShows(menu.getString(R.string.SHARE_DIALOG_MESSAGE), menu.getString(R.string.SHARE_DIALOG_OK));
    }

    /** The booking that reaches the counter, confirmed on the payment-approved screen, brings the rate dialog. */
    @Test
    public void rateDialogShowsWhenABookingReachesTheCounter() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        MarketingPopupConfig config = popupConfig();
        for (int i = 1; i < Configuration.DEFAULT_RATE_COUNTER_THRESHOLD; i++) {
            config.incrementTillRateCounter();
        }
        MenuActivity menu = (MenuActivity) AppDriver.launch();
        menu.getNavigationController().goWebPaymentApproved(false);
        AppDriver.waitUntil("the approved screen", () -> AppDriver.currentFragment(menu) instanceof WebPaymentApprovedFragment);

        ViewGroup screen = (ViewGroup) AppDriver.currentFragment(menu).getView();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i) instanceof Button) screen.getChildAt(i).performClick();
        }

        assertShows(menu.getString(R.string.RATE_DIALOG_MESSAGE), menu.getString(R.string.RATE_DIALOG_OK));
    }

    /** The app's own popup counters, over the preferences it reads them from. */
    private static MarketingPopupConfig popupConfig() {
        return new MarketingPopupConfig(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
    }

    private static void assertShows(String message, String positive) {
        AppDriver.waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = AppDriver.visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(message) && texts.contains(positive));
    }
}
