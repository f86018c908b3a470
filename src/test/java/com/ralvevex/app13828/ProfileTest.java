package com.ralvevex.app13828;

import android.view.View;
import android.widget.EditText;

import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.fragment.changepassword.SubstanceChangePasswordFragment;
import com.ralvevex.app13828.fragment.chat.room.BaseChatRoomFragment;
import com.ralvevex.app13828.fragment.profile.myprofile.BaseMyProfileFragment;
import com.ralvevex.app13828.fragment.profile.userprofile.BaseUserProfileFragment;
import com.ralvevex.app13828.model.settings.NavigationItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlinx.coroutines.Dispatchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C1 my profile, C3 change password (reached through the edit profile form), C4 another user's profile. */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    @After
    public void clearBackendOptions() {
        System.clearProperty("backend.template");
    }

    @Test
    public void myProfileShowsTheUserAndTheirTabs() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = AppDriver.launchSignedIn("demo@example.com", "secret1");

        BaseMyProfileFragment profile = openMyProfile(menu);

        View tabs = profile.getView().findViewById(R.id.tab_recycler);
        assertTrue(((androidx.recyclerview.widget.RecyclerView) tabs).getAdapter().getItemCount() >= 2);
    }

    @Test
    public void substanceChangesThePasswordFromEditProfile() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        String email = register("secret5");
        MenuActivity menu = AppDriver.launchSignedIn(email, "secret5");
        menu.getNavigationController().goEditProfile();
        AppDriver.waitUntil("the edit form", () -> menu.findViewById(R.id.change_password_label) != null);

        menu.findViewById(R.id.change_password_label).performClick();
        AppDriver.waitUntil("the change-password form", () -> AppDriver.currentFragment(menu) instanceof SubstanceChangePasswordFragment);
        type(menu, R.id.current_password, "secret5");
        type(menu, R.id.new_password, "secret6");
        type(menu, R.id.confirm_new_password, "secret6");
        menu.findViewById(R.id.update_account).performClick();

        AppDriver.waitUntil("the form to close", () -> !(AppDriver.currentFragment(menu) instanceof SubstanceChangePasswordFragment));
        assertEquals(200, post("Token", "grant_type=password&username=" + email + "&password=secret6"));
    }

    @Test
    public void anotherUsersProfileOffersAChat() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        MenuActivity menu = AppDriver.launchSignedIn("demo@example.com", "secret1");

        menu.getNavigationController().goProfile(2);
        AppDriver.waitUntil("Sam's profile", () -> AppDriver.currentFragment(menu) instanceof BaseUserProfileFragment
                && AppDriver.visibleTexts(AppDriver.currentFragment(menu).getView()).toString().contains("Sam"));
        AppDriver.currentFragment(menu).getView().findViewById(R.id.send_message_button).performClick();

        AppDriver.waitUntil("the chat room", () -> AppDriver.currentFragment(menu) instanceof BaseChatRoomFragment);
    }

    private static BaseMyProfileFragment openMyProfile(MenuActivity menu) throws Exception {
        BaseMyProfileFragment profile = (BaseMyProfileFragment) ShellTest.openDrawerRow(menu, NavigationItem.MenuType.MY_ACCOUNT);
        String name = accountName(menu);
        AppDriver.waitUntil("the profile of " + name, () -> profile.getView() != null
                && AppDriver.visibleTexts(profile.getView()).contains(name));
        return profile;
    }

    /** The account's full name as the server has it now. */
    private static String accountName(MenuActivity menu) {
        String[] name = new String[1];
        boolean[] done = new boolean[1];
        menu.getMyAccountRepository().getAccount(Dispatchers.getMain(), account -> {
            name[0] = account.getFirstName() == null ? account.getEmail()
                    : account.getFirstName() + " " + account.getLastName();
            done[0] = true;
            return Unit.INSTANCE;
        }, (code, message) -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        AppDriver.waitUntil("the account", () -> done[0]);
        return name[0];
    }

    /** Registers a fresh account on the backend, so tests that change it touch no one else's. */
    static String register(String password) throws Exception {
        String email = "profile." + System.nanoTime() + "@example.com";
        assertEquals(200, post("account/register/test-device", "email=" + email + "&Password=" + password));
        return email;
    }

    private static int post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Configuration.SERVER_API_URL + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return connection.getResponseCode();
    }

    private static void type(MenuActivity menu, int id, String text) {
        ((EditText) menu.findViewById(id)).setText(text);
    }
}
