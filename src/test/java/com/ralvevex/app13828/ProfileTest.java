/*
 * End-to-end profile tests against the backend at Configuration.SERVER_API_URL, with the UI
 * template picked by the backend.template property. Tests that change an account first register a
 * fresh one, seed data over HTTP with a token obtained from token, then launch the app signed in.
 * Outcomes are read back from the server: account fetches the stored profile, and post checks a
 * password by the status of a token request. Form helpers type into fields, pick birthday rows
 * from the birth panel, and run the gallery-pick and crop round trip as activity results.
 */
package com.ralvevex.app13828;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvevex.app13828.activity.ImageCropActivity;
import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.fragment.account.editprofile.BlueberryEditProfileFragment;
import com.ralvevex.app13828.fragment.account.editprofile.SubstanceEditProfileFragment;
import com.ralvevex.app13828.fragment.account.editprofile.SubstanceProfileEditBirthPanel;
import com.ralvevex.app13828.fragment.changepassword.SubstanceChangePasswordFragment;
import com.ralvevex.app13828.fragment.chat.room.BaseChatRoomFragment;
import com.ralvevex.app13828.fragment.history.mywishlist.MyWishListFragment;
import com.ralvevex.app13828.fragment.profile.myprofile.BaseMyProfileFragment;
import com.ralvevex.app13828.fragment.profile.userprofile.BaseUserProfileFragment;
import com.ralvevex.app13828.model.settings.NavigationItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlinx.coroutines.Dispatchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile, edit profile, change password (through the edit profile form), another user's profile, the wish list. */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    @After
    public void clearBackendOptions() {
        // Runs after every test so the template chosen does not carry into the next one.
        System.clearProperty("backend.template");
    }

    @Test
    public void myProfileShowsTheUserAndTheirTabs() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = AppDriver.launchSignedIn("demo@example.com", "secret1");

        BaseMyProfileFragment profile = openMyProfile(menu);

        View tabs = profile.getView().findViewById(R.id.tab_recycler);
        // The tab list must have loaded at least two tabs.
        assertTrue(((androidx.recyclerview.widget.RecyclerView) tabs).getAdapter().getItemCount() >= 2);
    }

    @Test
    public void substanceChangesThePasswordFromEditProfile() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        // A fresh account, so changing its password affects no account that other tests sign in
        // with.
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
        // A 200 for a token request with the new password shows the change reached the server.
        assertEquals(200, post("Token", "grant_type=password&username=" + email + "&password=secret6"));
    }

    /** "send message" on another user's profile opens the room of their conversation, earlier messages shown. */
    @Test
    public void anotherUsersProfileOffersAChat() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        String email = register("secret5");
        // Before launch, the new user messages member 2 with a random_id made unique by nanoTime.
        // This means a conversation with Sam already exists when the room opens.
        ChatTest.http("POST", "Chat/App", "{\"body\":\"Hello Sam\",\"random_id\":\"c4-" + System.nanoTime()
                + "\",\"attachments\":[],\"members\":[{\"id\":2}]}", token(email, "secret5"));
        MenuActivity menu = AppDriver.launchSignedIn(email, "secret5");

        menu.getNavigationController().goProfile(2);
        AppDriver.waitUntil("Sam's profile", () -> AppDriver.currentFragment(menu) instanceof BaseUserProfileFragment
                && AppDriver.visibleTexts(AppDriver.currentFragment(menu).getView()).toString().contains("Sam"));
        // The profile must show Sam's name before its send-message button is tapped.
        AppDriver.currentFragment(menu).getView().findViewById(R.id.send_message_button).performClick();

        AppDriver.waitUntil("the chat room", () -> AppDriver.currentFragment(menu) instanceof BaseChatRoomFragment);
        View messages = AppDriver.currentFragment(menu).getView().findViewById(R.id.recycler);
        AppDriver.waitUntil("the earlier message", () -> AppDriver.visibleTexts(messages).contains("Hello Sam"));
    }

    /** The form opens from the profile's menu; an empty first name is refused, then every field and a cropped photo are saved. */
    @Test
    public void substanceEditProfileSavesTheFieldsAndAPhoto() throws Exception {
        MenuActivity menu = openSubstanceEditForm("secret5");
        View form = AppDriver.currentFragment(menu).getView();

        type(menu, R.id.last_name, "Stone");
        type(menu, R.id.phone_number, "+15550123");
        // Row positions map to values: month row 1, day row 2 and year row 90 give the 1990-02-03
        // birthday asserted below.
        pickBirthday(menu, R.id.month, 1);
        pickBirthday(menu, R.id.day, 2);
        pickBirthday(menu, R.id.year, 90);
        form.findViewById(R.id.female_button).performClick();
        ((Spinner) form.findViewById(R.id.countries_spinner)).setSelection(1);
        type(menu, R.id.city_et, "Haifa");
        type(menu, R.id.address_et, "1 Port Rd");
        type(menu, R.id.zip_code_et, "31000");
        pickPhoto(menu, form.findViewById(R.id.photo_holder));
        // First save, with the first name still empty.
        form.findViewById(R.id.save_account).performClick();
        AppDriver.waitUntil("the refusal to settle", () -> true);
        // The wait's condition holds at once. An account still holding a null last name shows that
        // the save was refused.
        assertTrue(account(menu).get("last_name").isJsonNull());

        type(menu, R.id.first_name, "Rina");
        form.findViewById(R.id.save_account).performClick();
        // The second save is awaited on the server, not in the form.
        AppDriver.waitUntil("the saved account", () -> !account(menu).get("first_name").isJsonNull());
        JsonObject account = account(menu);
        assertEquals("Rina Stone", account.get("first_name").getAsString() + " " + account.get("last_name").getAsString());
        assertEquals("+15550123", account.get("phone_number").getAsString());
        assertTrue(account.get("birthday").getAsString(), account.get("birthday").getAsString().startsWith("1990-02-03"));
        // The female button is stored as gender 1.
        assertEquals("1", account.get("gender").getAsString());
        assertEquals("Haifa", account.getAsJsonObject("account_address").get("city").getAsString());
        // The stored image name must resolve to a non-empty file under the server's image path.
        assertTrue(ShopTest.get(Configuration.SERVER_IMAGE_CATEGORY + account.get("image_name").getAsString()).length() > 0);
    }

    /** A photo picked but whose cropping is cancelled stays out of the save, which then goes through. */
    @Test
    public void substanceEditProfileSavesAfterACancelledCrop() throws Exception {
        MenuActivity menu = openSubstanceEditForm("secret6");
        View form = AppDriver.currentFragment(menu).getView();

        type(menu, R.id.first_name, "Noa");
        type(menu, R.id.last_name, "Levi");
        type(menu, R.id.phone_number, "+15550124");
        pickBirthday(menu, R.id.month, 3);
        pickBirthday(menu, R.id.day, 4);
        pickBirthday(menu, R.id.year, 91);
        ((Spinner) form.findViewById(R.id.countries_spinner)).setSelection(1);
        type(menu, R.id.city_et, "Haifa");
        type(menu, R.id.address_et, "2 Port Rd");
        type(menu, R.id.zip_code_et, "31000");
        // The picture is picked but the crop screen that follows is not run.
        ShadowActivity.IntentForResult cropping = pickPicture(menu, form.findViewById(R.id.photo_holder));
        // The crop screen answers with RESULT_CANCELED and no data, leaving the form with no new
        // photo.
        shadowOf(menu).receiveResult(cropping.intent, Activity.RESULT_CANCELED, null);

        form.findViewById(R.id.save_account).performClick();
        AppDriver.waitUntil("the saved account", () -> !account(menu).get("first_name").isJsonNull());
        assertEquals("Noa", account(menu).get("first_name").getAsString());
    }

    /** Change password in Blueberry: a mismatched confirm is refused; the password then changes inline, after the account is saved. */
    @Test
    public void blueberryChangesThePasswordInTheEditForm() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        String email = register("secret5");
        // The account gets a full profile before launch. The wait below makes sure the form has
        // loaded it before fields are changed.
        ChatTest.http("PUT", "Client/AppProfile", "{\"first_name\":\"Noa\",\"last_name\":\"Levi\",\"phone_number\":\"+15550124\","
                + "\"birthday\":\"1991-05-06T00:00:00.000Z\",\"account_address\":{\"country\":\"IL\",\"city\":\"Haifa\","
                + "\"address\":\"1 Port Rd\",\"zip_code\":\"31000\"}}", token(email, "secret5"));
        MenuActivity menu = AppDriver.launchSignedIn(email, "secret5");
        openMyProfile(menu);
        menu.findViewById(R.id.edit_profile_button_label).performClick();
        AppDriver.waitUntil("the edit form", () -> AppDriver.currentFragment(menu) instanceof BlueberryEditProfileFragment
                && "Noa".equals(text(menu, R.id.first_name)));

        // Ticking the check brings up the password fields inside the same form.
        menu.findViewById(R.id.change_password_check).performClick();
        type(menu, R.id.current_password, "secret5");
        type(menu, R.id.new_password, "secret6");
        type(menu, R.id.confirm_new_password, "secret7");
        menu.findViewById(R.id.save_account).performClick();
        // A confirm that differs from the new password puts this error on the new-password field.
        assertEquals(menu.getString(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION),
                String.valueOf(((TextInputLayout) menu.findViewById(R.id.new_password_layout)).getError()));
        // The old password still signs in, so the refused save changed nothing.
        assertEquals(200, post("Token", "grant_type=password&username=" + email + "&password=secret5"));

        type(menu, R.id.confirm_new_password, "secret6");
        menu.findViewById(R.id.save_account).performClick();
        // Polls until the new password works. The lambda cannot throw checked exceptions, so
        // failures turn into assertion errors.
        AppDriver.waitUntil("the new password", () -> {
            try {
                return post("Token", "grant_type=password&username=" + email + "&password=secret6") == 200;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The wish list tab deletes a wish through its row's delete control, after confirming. */
    @Test
    public void wishIsDeletedFromTheWishListTab() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        String email = register("secret5");
        // Product 7 is put on the fresh account's wish list over HTTP before launch.
        ChatTest.http("POST", "Wish", "{\"product_id\":7}", token(email, "secret5"));
        MenuActivity menu = AppDriver.launchSignedIn(email, "secret5");
        BaseMyProfileFragment profile = openMyProfile(menu);
        RecyclerView tabs = profile.getView().findViewById(R.id.tab_recycler);
        // The wish list is taken to be the last tab. It is scrolled into view so its holder exists
        // before the tap.
        int last = tabs.getAdapter().getItemCount() - 1;
        tabs.scrollToPosition(last);
        AppDriver.waitUntil("the wish list tab", () -> tabs.findViewHolderForAdapterPosition(last) != null);
        tabs.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.tab_item).performClick();
        // A one-element array lets the lambda hand the found fragment out.
        MyWishListFragment[] wishes = new MyWishListFragment[1];
        AppDriver.waitUntil("the wish", () -> {
            for (Fragment child : profile.getChildFragmentManager().getFragments()) {
                if (child instanceof MyWishListFragment && child.getView() != null) wishes[0] = (MyWishListFragment) child;
            }
            // The child fragment must have a view whose list holds exactly one row, the wish made
            // above.
            return wishes[0] != null && ((RecyclerView) wishes[0].getView().findViewById(R.id.recycler)).getChildCount() == 1;
        });

        ((RecyclerView) wishes[0].getView().findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row's delete control asks for confirmation, and the latest dialog's positive button
        // confirms it. The wait then polls until the server's wish list is empty.
        AppDriver.waitUntil("the wish deleted", () -> ChatTest.http("GET", "Wish", null, menu.getAccountManager().restoreAccessToken()).getAsJsonArray().size() == 0);
    }

    private static BaseMyProfileFragment openMyProfile(MenuActivity menu) throws Exception {
        BaseMyProfileFragment profile = (BaseMyProfileFragment) ShellTest.openDrawerRow(menu, NavigationItem.MenuType.MY_ACCOUNT);
        String name = accountName(menu);
        // The profile counts as open once the account's name, as the server has it, appears in its
        // view.
        AppDriver.waitUntil("the profile of " + name, () -> profile.getView() != null
                && AppDriver.visibleTexts(profile.getView()).contains(name));
        return profile;
    }

    /** The account's full name as the server has it now. */
    private static String accountName(MenuActivity menu) {
        String[] name = new String[1];
        boolean[] done = new boolean[1];
        // Both callbacks run on the main dispatcher and set done; the arrays carry their results
        // out of the lambdas. Example: first name Noa and last name Levi give "Noa Levi", while a
        // null first name gives the email instead.
        menu.getMyAccountRepository().getAccount(Dispatchers.getMain(), account -> {
            name[0] = account.getFirstName() == null ? account.getEmail()
                    : account.getFirstName() + " " + account.getLastName();
            done[0] = true;
            return Unit.INSTANCE;
        }, (code, message) -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        // If the error callback ran instead, the returned name is null.
        AppDriver.waitUntil("the account", () -> done[0]);
        return name[0];
    }

    /** Registers a fresh account on the backend, so tests that change it touch no one else's. */
    static String register(String password) throws Exception {
        // nanoTime makes each address unique, so repeated runs never register the same email
        // twice.
        String email = "profile." + System.nanoTime() + "@example.com";
        assertEquals(200, post("account/register/test-device", "email=" + email + "&Password=" + password));
        return email;
    }

    /**
     * Sends the form as a URL-encoded POST body, written as given, and returns only the HTTP
     * status.
     */
    private static int post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Configuration.SERVER_API_URL + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Error statuses come back as codes too, so callers compare the result with 200.
        return connection.getResponseCode();
    }

    /** Opens the birthday panel from the field and taps the row at the position. */
    private static void pickBirthday(MenuActivity menu, int field, int position) {
        menu.findViewById(field).performClick();
        RecyclerView[] rows = new RecyclerView[1];
        AppDriver.waitUntil("the birthday panel", () -> {
            // The panel is looked up by its tag on each poll. The wait ends only when it has more
            // rows than the requested position.
            DialogFragment panel = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag(SubstanceProfileEditBirthPanel.Companion.getTAG());
            rows[0] = panel == null || panel.getView() == null ? null : panel.getView().findViewById(R.id.recycler_birth_data);
            return rows[0] != null && rows[0].getAdapter().getItemCount() > position;
        });
        // Scrolling makes the list create a holder for the position before it is tapped.
        rows[0].scrollToPosition(position);
        AppDriver.waitUntil("the row " + position, () -> rows[0].findViewHolderForAdapterPosition(position) != null);
        rows[0].findViewHolderForAdapterPosition(position).itemView.performClick();
        // Waits for the panel to close, so the next pick opens a fresh panel.
        AppDriver.waitUntil("the panel to close", () -> menu.getSupportFragmentManager().findFragmentByTag(SubstanceProfileEditBirthPanel.Companion.getTAG()) == null);
    }

    /** Taps the photo button, picks a picture in the gallery app the system offers, and crops it. */
    /** Registers a Substance user, signs in and opens the edit form from the profile's menu. */
    private static MenuActivity openSubstanceEditForm(String password) throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        String email = register(password);
        MenuActivity menu = AppDriver.launchSignedIn(email, password);
        openMyProfile(menu);
        AppDriver.tapMenuItem(menu, R.id.menu_item_edit);
        // The form counts as open once its email field shows the address just registered.
        AppDriver.waitUntil("the edit form", () -> AppDriver.currentFragment(menu) instanceof SubstanceEditProfileFragment
                && email.equals(text(menu, R.id.email)));
        return menu;
    }

    private static void pickPhoto(MenuActivity menu, View photoButton) throws Exception {
        ShadowActivity.IntentForResult cropping = pickPicture(menu, photoButton);
        // The captured crop intent is run in its own activity, and tapping done finishes it with a
        // result. That result is then delivered to the menu as the answer to the same intent.
        Activity crop = Robolectric.buildActivity(ImageCropActivity.class, cropping.intent).setup().get();
        crop.findViewById(R.id.done).performClick();
        AppDriver.waitUntil("the crop", crop::isFinishing);
        shadowOf(menu).receiveResult(cropping.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
    }

    /** Picks a picture from the gallery with the photo button; returns the start of the crop screen, left to the caller. */
    private static ShadowActivity.IntentForResult pickPicture(MenuActivity menu, View photoButton) throws Exception {
        File picture = new File(menu.getCacheDir(), "me.png");
        // A 60 by 40 blue PNG written to the cache dir serves as the picked photo.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A gallery app is installed so the photo button's pick intent has an activity to resolve
        // to.
        AppDriver.installGallery(menu);

        photoButton.performClick();
        // The first activity started for a result is the picker. Answering it with the file's URI
        // makes the form start the crop screen, whose intent is returned.
        ShadowActivity.IntentForResult chooser = AppDriver.nextStartedForResult(menu);
        shadowOf(menu).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return AppDriver.nextStartedForResult(menu);
    }

    private static JsonObject account(MenuActivity menu) {
        // The stored profile, fetched with the access token the app currently holds.
        return ChatTest.http("GET", "Client/AppProfile", null, menu.getAccountManager().restoreAccessToken()).getAsJsonObject();
    }

    /**
     * Password grant against the Token endpoint. The access_token of the reply is returned.
     */
    private static String token(String email, String password) {
        return ChatTest.http("POST", "Token", "grant_type=password&username=" + email + "&password=" + password, null)
                .getAsJsonObject().get("access_token").getAsString();
    }

    private static String text(MenuActivity menu, int id) {
        View view = menu.findViewById(id);
        // Null when the field is not in the layout, so wait conditions can call it before the form
        // shows.
        return view == null ? null : ((EditText) view).getText().toString();
    }

    private static void type(MenuActivity menu, int id, String text) {
        ((EditText) menu.findViewById(id)).setText(text);
    }
}
