/*
 * Tests checkout from the shop UI under different backend templates, with payment choice, coupons,
 * the terms checkbox, the survey dialog and the web payment page. The helpers chain as openProduct
 * then addToCart then checkout, each waiting until its screen is current before returning it.
 * Results are checked on screen and through ShopTest calls to the server's purchase list. Each
 * template set with System.setProperty is cleared after the test by clearTemplate.
 */
package com.ralvevex.app13828;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.fragment.questions.FeedbackDialogFragment;
import com.ralvevex.app13828.fragment.shop.WebPaymentApprovedFragment;
import com.ralvevex.app13828.fragment.shop.WebPaymentFragment;
import com.ralvevex.app13828.fragment.shop.finalize.BaseFinalizePurchaseFragment;
import com.ralvevex.app13828.fragment.shop.mycart.BaseCartFragment;
import com.ralvevex.app13828.fragment.shop.productdetails.base.BaseProductDetailsFragment;
import com.ralvevex.app13828.fragment.shop.shoppingdialog.BaseShoppingDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout from the cart, the survey after it, the web payment page. */
@RunWith(AppTestRunner.class)
public class CheckoutTest {

    /**
     * Clears the template after every test, so later tests start from the default one.
     */
    @After
    public void clearTemplate() {
        System.clearProperty("backend.template");
    }

    /** A card payment opens the payment page; its success redirect shows the approved screen. */
    @Test
    public void cardPaymentGoesThroughThePaymentPage() throws Exception {
        System.setProperty("backend.template", "VIOLET");
        MenuActivity menu = AppDriver.launchSignedIn("friend@example.com", "secret2");
        BaseFinalizePurchaseFragment checkout = checkout(menu, 6);
        View root = checkout.getView();
        root.findViewById(R.id.pay_card_btn).performClick();
        root.findViewById(R.id.agree_with_terms_cb).performClick();
        // Card, terms and confirm are all clicked before the survey is awaited; the survey must
        // then be dismissed before the payment page appears.
        root.findViewById(R.id.confirmPurchaseBtn).performClick();
        survey(checkout).dismiss();

        AppDriver.waitUntil("the payment page", () -> AppDriver.currentFragment(menu) instanceof WebPaymentFragment);
        // The payment fragment's root view is taken to be the WebView itself.
        WebView page = (WebView) AppDriver.currentFragment(menu).getView();
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Configuration.SERVER_API_URL + "Payment/Page"));
        String html = ShopTest.get(url);
        // (?s) lets . cross line breaks, so the whole page is replaced by the href of the element
        // with id pay; with no such element the page stays unchanged.
        String success = html.replaceAll("(?s).*id=\"pay\" href=\"([^\"]+)\".*", "$1");
        // Hands the success link to the page's WebViewClient as if the page had navigated there,
        // which must lead the app to the approved screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, success);
        AppDriver.waitUntil("the approved screen", () -> AppDriver.currentFragment(menu) instanceof WebPaymentApprovedFragment);
        assertTrue(ShopTest.get(success).contains("approved"));
    }

    /** Cash with a coupon; confirming is refused while the terms are unticked. */
    @Test
    public void cashPurchaseWithACouponWaitsForTheTerms() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        MenuActivity menu = AppDriver.launchSignedIn("demo@example.com", "secret1");
        BaseFinalizePurchaseFragment checkout = checkout(menu, 1);
        View root = checkout.getView();
        root.findViewById(R.id.pay_cash_btn).performClick();
        root.findViewById(R.id.enter_coupon).performClick();
        ((EditText) root.findViewById(R.id.promocode)).setText("SAVE10");
        // The coupon SAVE10 must make the discount price row visible.
        root.findViewById(R.id.confirm_button).performClick();
        TextView discount = root.findViewById(R.id.discount_price_tv);
        AppDriver.waitUntil("the discount", () -> discount.getVisibility() == View.VISIBLE);

        root.findViewById(R.id.confirmPurchaseBtn).performClick();
        // With the terms unticked, confirming shows the error text instead of placing the order.
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_with_error_msg).getVisibility());
        // No purchase with a 0.65 discount may exist yet, so the later check proves the ticked
        // confirm made it.
        assertFalse(ShopTest.api(menu, "GET", "Purchase/MyPurchases").contains("\"discount\":0.65"));
        root.findViewById(R.id.agree_with_terms_cb).performClick();
        root.findViewById(R.id.confirmPurchaseBtn).performClick();
        survey(checkout);
        // survey is called only to wait until the dialog appears; by then the purchase with the
        // coupon's discount must be on the server.
        assertTrue(ShopTest.api(menu, "GET", "Purchase/MyPurchases").contains("\"discount\":0.65"));
    }

    /** A free-shipping coupon keeps the delivery free when home delivery is chosen again. */
    @Test
    public void freeShippingCouponStaysWhenDeliveryIsChosenAgain() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        MenuActivity menu = AppDriver.launchSignedIn("demo@example.com", "secret1");
        BaseFinalizePurchaseFragment checkout = checkout(menu, 1);
        View root = checkout.getView();
        TextView delivery = root.findViewById(R.id.deliveryPriceTv);
        root.findViewById(R.id.deliver_to_home_btn).performClick();
        // The delivery price text after choosing home delivery, kept to detect the change the
        // coupon makes.
        String charged = delivery.getText().toString();
        root.findViewById(R.id.enter_coupon).performClick();
        ((EditText) root.findViewById(R.id.promocode)).setText("FREESHIP");
        root.findViewById(R.id.confirm_button).performClick();
        // Waits until the delivery text is different from the charged price, which is then kept as
        // the free price.
        AppDriver.waitUntil("the free delivery", () -> !charged.contentEquals(delivery.getText()));
        String free = delivery.getText().toString();

        // Choosing home delivery again must leave the free price as it was.
        root.findViewById(R.id.deliver_to_home_btn).performClick();
        assertEquals(free, delivery.getText().toString());
        assertEquals(((TextView) root.findViewById(R.id.subtotal_price_tv)).getText().toString(),
                ((TextView) root.findViewById(R.id.total_price_tv)).getText().toString());
    }

    /** A finger's tap in the middle of the view, as touch events (performClick would skip the child that takes them). */
    private static void tap(View view) {
        // Both events share the same down time and point at the view's center, with the up 50 ms
        // after the down.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** After the survey of a cash purchase the cart is empty and home shows the toast. */
    @Test
    public void completedPurchaseLeavesAnEmptyCart() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = AppDriver.launchSignedIn("friend@example.com", "secret2");
        // Blueberry template with product 13; the cart must show exactly one row.
        BaseCartFragment cart = addToCart(menu, 13);
        RecyclerView rows = cart.getView().findViewById(R.id.my_cart_recycler);
        AppDriver.waitUntil("the cart row", () -> rows.getChildCount() == 1);
        // The plus button raises the only row's amount, so the purchase checked at the end has
        // amount 2.
        rows.getChildAt(0).findViewById(R.id.increase_button).performClick();
        cart.getView().findViewById(R.id.checkout).performClick();
        AppDriver.waitUntil("the checkout", () -> AppDriver.currentFragment(menu) instanceof BaseFinalizePurchaseFragment);
        BaseFinalizePurchaseFragment checkout = (BaseFinalizePurchaseFragment) AppDriver.currentFragment(menu);
        checkout.getView().findViewById(R.id.agree_with_terms_cb).performClick();
        // The confirm button gets touch events here, because performClick would not reach the
        // child that takes them.
        tap(checkout.getView().findViewById(R.id.confirmPurchaseBtn));

        DialogFragment survey = survey(checkout);
        ((EditText) survey.getDialog().findViewById(R.id.simple_answer_et)).setText("More rye");
        // Next is clicked twice after the written answer, and then done closes the survey.
        survey.getDialog().findViewById(R.id.next_question_btn).performClick();
        survey.getDialog().findViewById(R.id.next_question_btn).performClick();
        survey.getDialog().findViewById(R.id.done_btn).performClick();
        // The completion toast is awaited; afterwards the cart must be empty and the back stack
        // cleared.
        AppDriver.waitUntil("the purchase toast", () -> menu.getString(R.string.PURCHASE_COMPLETED).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(menu.getProductCartManager().cart().isEmpty());
        assertEquals(0, menu.getSupportFragmentManager().getBackStackEntryCount());
        // [^}]* keeps the match inside one JSON object, so the amount of 2 must belong to the
        // Challah entry.
        assertTrue(ShopTest.api(menu, "GET", "Purchase/MyPurchases").matches("(?s).*\"Challah\"[^}]*\"amount\":2.*"));
    }

    /**
     * The survey is looked up by FeedbackDialogFragment.TAG among the checkout fragment's child
     * fragments, not the activity's.
     */
    static DialogFragment survey(Fragment checkout) {
        AppDriver.waitUntil("the survey", () -> checkout.getChildFragmentManager().findFragmentByTag(FeedbackDialogFragment.TAG) != null);
        return (DialogFragment) checkout.getChildFragmentManager().findFragmentByTag(FeedbackDialogFragment.TAG);
    }

    /** Adds the product through its details screen, then checks out from the cart. */
    static BaseFinalizePurchaseFragment checkout(MenuActivity menu, int productId) {
        BaseCartFragment cart = addToCart(menu, productId);
        cart.getView().findViewById(R.id.checkout).performClick();
        AppDriver.waitUntil("the checkout", () -> AppDriver.currentFragment(menu) instanceof BaseFinalizePurchaseFragment);
        return (BaseFinalizePurchaseFragment) AppDriver.currentFragment(menu);
    }

    /**
     * The shopping dialog is found by its tag among the details fragment's child fragments, and
     * its go-to-cart button leads to the cart screen.
     */
    static BaseCartFragment addToCart(MenuActivity menu, int productId) {
        BaseProductDetailsFragment details = openProduct(menu, productId);
        details.getView().findViewById(R.id.add_to_car_button).performClick();
        AppDriver.waitUntil("the shopping dialog", () -> details.getChildFragmentManager().findFragmentByTag(BaseShoppingDialogFragment.Companion.getTAG()) != null);
        DialogFragment dialog = (DialogFragment) details.getChildFragmentManager().findFragmentByTag(BaseShoppingDialogFragment.Companion.getTAG());
        dialog.getView().findViewById(R.id.go_to_cart_btn).performClick();
        AppDriver.waitUntil("the cart", () -> AppDriver.currentFragment(menu) instanceof BaseCartFragment);
        return (BaseCartFragment) AppDriver.currentFragment(menu);
    }

    static BaseProductDetailsFragment openProduct(MenuActivity menu, int productId) {
        menu.getNavigationController().goProductDetails(productId);
        // The product only counts as open once its progress bar is GONE, so the add button is
        // clicked after loading ends.
        AppDriver.waitUntil("the product", () -> AppDriver.currentFragment(menu) instanceof BaseProductDetailsFragment
                && AppDriver.currentFragment(menu).getView().findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return (BaseProductDetailsFragment) AppDriver.currentFragment(menu);
    }
}
