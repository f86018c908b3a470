package com.ralvevex.app13828;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.fragment.account.MyAccountFragment;
import com.ralvevex.app13828.fragment.account.logindialog.BaseLoginDialogFragment;
import com.ralvevex.app13828.fragment.shop.finalize.BaseFinalizePurchaseFragment;
import com.ralvevex.app13828.model.settings.NavigationItem;
import com.ralvevex.app13828.view.cpb.CircularProgressButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, sign up, forgot password, social login, the login popup, login from the checkout, logout, session expiry. */
@RunWith(AppTestRunner.class)
public class AccountTest {

    @After
    public void clearBackendOptions() {
        System.clearProperty("backend.template");
    }

    @Test
    public void guestOpeningTheProfileSignsInByEmail() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = openLogin();

        type(menu, R.id.email_edit, "demo@example.com");
        type(menu, R.id.password_edit, "secret1");
        menu.findViewById(R.id.loginBtn).performClick();

        AppDriver.waitUntil("the account", () -> menu.getAccountManager().isAccountExist());
        AppDriver.waitUntil("the login screen to close", () -> !(AppDriver.currentFragment(menu) instanceof MyAccountFragment));
    }

    @Test
    public void signInFormIsKeptWhenTheGuestLeavesTheAppForAMoment() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = openLogin();
        type(menu, R.id.email_edit, "demo@example.com");

        AppDriver.leaveAndReturn(menu);

        EditText email = menu.findViewById(R.id.email_edit);
        assertTrue(email != null && email.isShown());
        assertEquals("demo@example.com", email.getText().toString());
    }

    @Test
    public void signUpWorksAfterTheLoginScreenIsRecreated() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        MenuActivity menu = (MenuActivity) AppDriver.recreate(openSignUp());
        ViewGroup forms = menu.findViewById(R.id.login_fragment);
        // The form on top is the one the user sees and taps.
        AppDriver.waitUntil("the sign-up form", () -> forms.getChildCount() > 0
                && forms.getChildAt(forms.getChildCount() - 1).findViewById(R.id.sign_up_email_edit).isShown());
        View form = forms.getChildAt(forms.getChildCount() - 1);

        ((EditText) form.findViewById(R.id.sign_up_email_edit)).setText("new." + System.nanoTime() + "@example.com");
        ((EditText) form.findViewById(R.id.sign_up_password_edit)).setText("secret9");
        ((EditText) form.findViewById(R.id.confirm_password_edit)).setText("secret9");
        form.findViewById(R.id.signUpBtn).performClick();

        AppDriver.waitUntil("the login screen to close", () -> !(AppDriver.currentFragment(menu) instanceof MyAccountFragment));
        assertTrue(menu.getAccountManager().isAccountExist());
    }

    @Test
    public void socialLoginPageRedirectWithTokensSignsTheGuestIn() throws Exception {
        MenuActivity menu = chooseLoginProvider(0);

        AppDriver.waitUntil("the provider's login page", () -> menu.findViewById(R.id.webView) != null
                && shadowOf((WebView) menu.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        WebView page = menu.findViewById(R.id.webView);
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        connection.setInstanceFollowRedirects(false);
        String redirect = connection.getHeaderField("Location");
        assertTrue(redirect, redirect.contains("#access_token="));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect);

        AppDriver.waitUntil("the account", () -> menu.getAccountManager().isAccountExist());
        assertEquals("Facebook", menu.getAccountManager().restoreAccount().getFirstName());
    }

    @Test
    public void googleSignInResultAfterTheScreenIsRecreatedKeepsTheLoginScreen() throws Exception {
        MenuActivity menu = chooseLoginProvider(1);
        ShadowActivity.IntentForResult[] google = new ShadowActivity.IntentForResult[1];
        AppDriver.waitUntil("Google's sign-in screen", () -> (google[0] = shadowOf(menu).getNextStartedActivityForResult()) != null
                && google[0].requestCode != -1);

        // The system recreates the app behind Google's sign-in screen, then the user backs out of it.
        MenuActivity again = (MenuActivity) AppDriver.recreate(menu);
        ReflectionHelpers.callInstanceMethod(FragmentActivity.class, again, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, google[0].requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_CANCELED),
                ReflectionHelpers.ClassParameter.from(Intent.class, null));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppDriver.currentFragment(again) instanceof MyAccountFragment);
    }

    @Test
    public void signingInFromTheCheckoutFillsItsContactFields() throws Exception {
        System.setProperty("backend.template", "VIOLET");
        MenuActivity menu = (MenuActivity) AppDriver.launch();
        BaseFinalizePurchaseFragment checkout = CheckoutTest.checkout(menu, 6);
        View form = checkout.getView();
        form.findViewById(R.id.log_in_btn).performClick();
        AppDriver.waitUntil("the login dialog", () -> checkout.getChildFragmentManager().findFragmentByTag(BaseLoginDialogFragment.TAG) != null);
        Dialog dialog = ((DialogFragment) checkout.getChildFragmentManager().findFragmentByTag(BaseLoginDialogFragment.TAG)).getDialog();

        ((EditText) dialog.findViewById(R.id.email_edit)).setText("friend@example.com");
        ((EditText) dialog.findViewById(R.id.password_edit)).setText("secret2");
        dialog.findViewById(R.id.login_button).performClick();

        AppDriver.waitUntil("the contact fields", () -> "Sam".equals(text(form, R.id.first_name_et)));
        assertEquals("Friend", text(form, R.id.last_name_et));
        assertEquals("friend@example.com", text(form, R.id.email_et));
        assertEquals("+15550002", text(form, R.id.phone_et));
        assertFalse(form.findViewById(R.id.log_in_btn).isShown());
    }

    @Test
    public void wrongPasswordKeepsTheGuestSignedOut() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        MenuActivity menu = openLogin();

        type(menu, R.id.email_edit, "demo@example.com");
        type(menu, R.id.password_edit, "wrong-one");
        menu.findViewById(R.id.login_btn).performClick();

        AppDriver.waitUntil("an error toast", () -> ShadowToast.getLatestToast() != null);
        assertFalse(menu.getAccountManager().isAccountExist());
        assertTrue(AppDriver.currentFragment(menu) instanceof MyAccountFragment);
    }

    @Test
    public void failedLoginTypesOnlyHideTheOrLoginViaLabel() throws Exception {
        breakLoginTypes();
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = openLogin();
        View orLoginVia = menu.findViewById(R.id.login_or_text);
        CircularProgressButton loginButton = menu.findViewById(R.id.loginBtn);

        AppDriver.waitUntil("the login types' failure", () -> !orLoginVia.isShown()
                || loginButton.getProgress() == CircularProgressButton.ERROR_STATE_PROGRESS);
        assertFalse(orLoginVia.isShown());
        assertEquals(CircularProgressButton.IDLE_STATE_PROGRESS, loginButton.getProgress());
    }

    @Test
    public void guestSignsUpWithMatchingPasswords() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        MenuActivity menu = openSignUp();

        type(menu, R.id.sign_up_email_edit, "new." + System.nanoTime() + "@example.com");
        type(menu, R.id.sign_up_password_edit, "secret9");
        type(menu, R.id.confirm_password_edit, "secret8");
        menu.findViewById(R.id.signUpBtn).performClick();
        AppDriver.waitUntil("the form to settle", () -> true);
        assertFalse("mismatched confirmation accepted", menu.getAccountManager().isTokenExist());

        type(menu, R.id.confirm_password_edit, "secret9");
        menu.findViewById(R.id.signUpBtn).performClick();
        AppDriver.waitUntil("the new account", () -> menu.getAccountManager().isAccountExist());
    }

    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = openLogin();
        menu.findViewById(R.id.forgot_password_tv).performClick();
        AppDriver.waitUntil("the forgot-password form", () -> menu.findViewById(R.id.emailEdit) != null);

        type(menu, R.id.emailEdit, "friend@example.com");
        menu.findViewById(R.id.forgotPasswordButton).performClick();

        String sent = menu.getString(R.string.WE_SEND_YOU_NEW_PASSWORD);
        AppDriver.waitUntil("the confirmation", () -> ShadowToast.getLatestToast() != null
                && ShellTest.toastTexts().contains(sent));
    }

    @Test
    public void logoutRowSignsTheUserOut() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = AppDriver.launchSignedIn("friend@example.com", "secret2");
        AppDriver.setMenuOpen(menu, true);
        View logout = menu.findViewById(R.id.logout_container);
        assertTrue(logout.getVisibility() == View.VISIBLE);

        logout.performClick();
        AppDriver.waitUntil("the logout", () -> !menu.getAccountManager().isAccountExist());
    }

    @Test
    public void expiredSessionIsRenewedWithTheRefreshToken() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        MenuActivity menu = AppDriver.launchSignedIn("demo@example.com", "secret1");
        String expired = menu.getAccountManager().restoreAccessToken();
        expireSession(expired);

        ShellTest.openDrawerRow(menu, NavigationItem.MenuType.MY_ACCOUNT);

        AppDriver.waitUntil("a renewed token", () -> !expired.equals(menu.getAccountManager().restoreAccessToken()));
        assertTrue(menu.getAccountManager().isAccountExist());
    }

    @Test
    public void loginPopupShowsAfterTwentySecondsAndSignsTheGuestIn() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = (MenuActivity) AppDriver.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup != null && popup.isShowing());
        ((EditText) popup.findViewById(R.id.email_edit)).setText("friend@example.com");
        ((EditText) popup.findViewById(R.id.password_edit)).setText("secret2");
        popup.findViewById(R.id.login_button).performClick();

        AppDriver.waitUntil("the account", () -> menu.getAccountManager().isAccountExist());
    }

    @Test
    public void failedLoginTypesLeaveTheLoginPopupsButtonIdle() throws Exception {
        breakLoginTypes();
        System.setProperty("backend.template", "BLUEBERRY");
        AppDriver.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        CircularProgressButton loginButton = ShadowDialog.getLatestDialog().findViewById(R.id.login_button);

        AppDriver.waitUntil("the login types' error", () -> ShadowToast.getLatestToast() != null);
        assertEquals(CircularProgressButton.IDLE_STATE_PROGRESS, loginButton.getProgress());
    }

    /** A guest opens "My account" from the drawer: the server refuses, and the sign-up screen shows. */
    private static MenuActivity openSignUp() throws Exception {
        MenuActivity menu = (MenuActivity) AppDriver.launch();
        ShellTest.openDrawerRow(menu, NavigationItem.MenuType.MY_ACCOUNT);
        AppDriver.waitUntil("the sign-up screen", () -> AppDriver.currentFragment(menu) instanceof MyAccountFragment
                && menu.findViewById(R.id.sign_up_email_edit) != null);
        return menu;
    }

    /** From the sign-up screen the guest follows "have an account? sign in". */
    private static MenuActivity openLogin() throws Exception {
        MenuActivity menu = openSignUp();
        menu.findViewById(R.id.goToSignInBtn).performClick();
        AppDriver.waitUntil("the sign-in screen", () -> menu.findViewById(R.id.email_edit) != null
                && menu.findViewById(R.id.email_edit).isShown());
        return menu;
    }

    /** Makes the backend stand-in's list of login types unreadable, so its Config/Login request fails. */
    private static void breakLoginTypes() throws Exception {
        Object store = PushTest.backendStore();
        synchronized (store) {
            Object seed = PushTest.backendSeed(store);
            seed.getClass().getMethod("addProperty", String.class, String.class).invoke(seed, "login_types", "broken");
        }
    }

    /** Drops the access token on the server the app talks to (its refresh token stays valid). */
    /** Opens Substance's sign-in screen, taps the social login type at position and confirms it. */
    private static MenuActivity chooseLoginProvider(int position) throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        MenuActivity menu = openLogin();
        RecyclerView providers = menu.findViewById(R.id.rv_login_types);
        AppDriver.waitUntil("the login types", () -> providers.getAdapter().getItemCount() > position);
        FeedTest.holderAt(providers, position).itemView.findViewById(R.id.socialLoginIv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        return menu;
    }

    private static void expireSession(String accessToken) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(Configuration.SERVER_API_URL + "Client/Logout").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "bearer " + accessToken);
        connection.setRequestProperty("Content-Type", "application/json");
        try (java.io.OutputStream out = connection.getOutputStream()) {
            out.write("{}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        assertTrue(connection.getResponseCode() == 200);
    }

    private static String text(View root, int id) {
        return ((EditText) root.findViewById(id)).getText().toString();
    }

    private static void type(MenuActivity menu, int id, String text) {
        ((EditText) menu.findViewById(id)).setText(text);
    }
}
