/*
 * Drives the chat screens end to end under Robolectric against a running backend, checking both
 * what the app shows and what the server then holds. Each test reaches a screen through
 * MenuActivity and AppDriver, acts as the user does through helpers such as send and pick, and
 * waits on polled conditions because loading and hub delivery happen in the background. Other
 * accounts act through http, which calls the REST API directly with a bearer token from token, or
 * with an account made by newUser. Tests that set the backend.template property rely on
 * clearTemplate to remove it afterwards.
 */
package com.ralvevex.app13828;

import android.app.Activity;
import android.widget.TextView;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevex.app13828.activity.maps.MapActivity;
import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.fragment.chat.history.BaseChatHistoryFragment;
import com.ralvevex.app13828.fragment.chat.room.BaseChatRoomFragment;
import com.ralvevex.app13828.fragment.chat.search.BaseChatSearchFragment;
import com.ralvevex.app13828.model.chat.ChatInitialMessage;
import com.ralvevex.app13828.model.settings.NavigationItem;
import com.ralvevex.app13828.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder;
import com.ralvevex.app13828.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder;
import com.ralvevex.app13828.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Conversations, support chat, search, the chat room, attachments (picking them) and real-time updates over the hub. */
@RunWith(AppTestRunner.class)
public class ChatTest {

    private static final String SAM_CONVERSATION = "conv-1-2";

    /**
     * Runs after every test, so a template set by one test never reaches the next one, including
     * when that test fails.
     */
    @After
    public void clearTemplate() {
        System.clearProperty("backend.template");
    }

    @Test
    public void conversationsNeedALogin() throws Exception {
        MenuActivity menu = (MenuActivity) AppDriver.launch();

        AppDriver.openDrawerItem(menu, NavigationItem.MenuType.CHAT);

        // The launch is not signed in, so the chat item must lead to some screen other than the
        // conversation history.
        AppDriver.waitUntil("the sign-in screen", () -> !(AppDriver.currentFragment(menu) instanceof BaseChatHistoryFragment));
    }

    @Test
    public void signedInUserSeesConversations() throws Exception {
        // Substance changes the drawer, which is why the chat row's action is run by hand below.
        System.setProperty("backend.template", "SUBSTANCE");
        MenuActivity menu = AppDriver.launchSignedIn("demo@example.com", "secret1");

        // The Substance drawer closes by animation, which does not run here: it is opened and
        // closed at once around the row's action.
        DrawerLayout drawer = menu.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        // The row's action is looked up by the item's stored id and run directly, instead of
        // tapping a row in the drawer list.
        Integer id = menu.getMenuConfigStorage().findNavigationItemId(NavigationItem.MenuType.CHAT);
        menu.getNavigationController().getDrawerRunnables(NavigationItem.MenuType.CHAT, id, true).run();
        drawer.closeDrawer(GravityCompat.START, false);
        AppDriver.waitUntil("the chat", () -> AppDriver.currentFragment(menu) instanceof BaseChatHistoryFragment);
        Fragment history = AppDriver.currentFragment(menu);

        AppDriver.waitUntil("the conversation with Sam", () -> AppDriver.visibleTexts(history.requireView()).contains("Sam Friend"));
    }

    @Test
    public void supportAnswersTheFirstMessageThroughTheHub() throws Exception {
        MenuActivity menu = AppDriver.launchSignedIn(newUser(), "secret9");
        BaseChatHistoryFragment history = (BaseChatHistoryFragment) AppDriver.openDrawerItem(menu, NavigationItem.MenuType.CHAT);

        AppDriver.tapMenuItem(menu, R.id.menu_item_chat_with_admin);
        BaseChatRoomFragment room = room(menu);
        // The service starts only once the room is open, so the reply can come only through the
        // hub connection.
        AppDriver.startChatService();
        send(room, "Hello support");

        // The automatic answer must appear as a room row, and the user's own message must still be
        // there beside it.
        waitForRowWith(room, "Thanks for your message! Our team will answer soon.");
        waitForRowWith(room, "Hello support");
    }

    @Test
    public void aPreparedQuestionIsSentAsTheFirstSupportMessage() throws Exception {
        MenuActivity menu = AppDriver.launchSignedIn(newUser(), "secret9");
        // A random suffix makes the text unique, so only the message sent by this test can match
        // the row.
        String text = "About this product " + UUID.randomUUID();

        // The initial message is handed straight to the navigation controller; no text is typed,
        // so the room itself must send it.
        menu.getNavigationController().goAdminChatRoom(new ChatInitialMessage(text, null));

        waitForRowWith(room(menu), text);
    }

    @Test
    public void scrollingToTheTopLoadsEveryOlderPage() throws Exception {
        String me = newUser();
        String myToken = token(me, "secret9");
        // Posts 45 numbered messages before the app opens, so the room has more history than one
        // load; %03d pads them, so History 001 matches no other body.
        for (int i = 1; i <= 45; i++) {
            JsonObject message = new JsonObject();
            message.addProperty("body", String.format("History %03d", i));
            message.add("attachments", new JsonArray());
            http("POST", "Chat/App", message.toString(), myToken);
        }
        MenuActivity menu = AppDriver.launchSignedIn(me, "secret9");
        AppDriver.openDrawerItem(menu, NavigationItem.MenuType.CHAT);
        AppDriver.tapMenuItem(menu, R.id.menu_item_chat_with_admin);
        BaseChatRoomFragment room = room(menu);
        waitForMessages(room);
        RecyclerView recycler = room.requireView().findViewById(R.id.recycler);

        // Scrolls to the adapter's current last position every half second; the count grows as
        // older pages arrive, until a row showing History 001 is attached.
        repeatUntil("the oldest message", () -> recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1),
                () -> rowWith(room, "History 001") != null);
    }

    @Test
    public void searchFindsAUserAndTheFirstMessageStartsAConversation() throws Exception {
        String me = newUser();
        MenuActivity menu = AppDriver.launchSignedIn(me, "secret9");
        BaseChatHistoryFragment history = (BaseChatHistoryFragment) AppDriver.openDrawerItem(menu, NavigationItem.MenuType.CHAT);

        // With the history screen open, the search item is on the toolbar menu.
        AppDriver.tapMenuItem(menu, R.id.menu_item_search_user);
        AppDriver.waitUntil("the search", () -> AppDriver.currentFragment(menu) instanceof BaseChatSearchFragment);
        Fragment search = AppDriver.currentFragment(menu);
        ((EditText) search.requireView().findViewById(R.id.search_edit_text)).setText("alex");
        View row = waitForRowWith(search, "alex");
        row.performClick();
        BaseChatRoomFragment room = room(menu);
        String text = "Hi Alex " + UUID.randomUUID();
        send(room, text);

        waitForRowWith(room, text);
        JsonArray alexConversations = http("GET", "Chat/App", null, token("alex@example.com", "secret3")).getAsJsonArray();
        assertTrue(alexConversations.toString().contains(text));
    }

    @Test
    public void roomSendsEditsAndRefusesEmptyMessages() throws Exception {
        MenuActivity menu = AppDriver.launchSignedIn("demo@example.com", "secret1");
        BaseChatRoomFragment room = openSamConversation(menu);
        waitForMessages(room);

        // An empty field must be refused in the app with the toast, before anything reaches the
        // server.
        send(room, "");
        assertEquals(menu.getString(R.string.PLEASE_TYPE_A_MESSAGE), ShadowToast.getTextOfLatestToast());

        String text = "Room " + UUID.randomUUID();
        send(room, text);
        View bubble = waitForRowWith(room, text);
        // The edit button on the sent bubble must load that bubble's text back into the message
        // field.
        bubble.findViewById(R.id.edit_message_button).performClick();
        assertEquals(text, ((EditText) room.requireView().findViewById(R.id.message_et)).getText().toString());
        send(room, text + " edited");

        waitForRowWith(room, text + " edited");
        // The edit is checked as Sam sees it, which shows it reached the server and not only the
        // local list.
        assertTrue(messagesOf(SAM_CONVERSATION, token("friend@example.com", "secret2")).contains(text + " edited"));
    }

    @Test
    public void messagesTheServerRefusesAreKeptForRetry() throws Exception {
        MenuActivity menu = AppDriver.launchSignedIn("demo@example.com", "secret1");
        BaseChatRoomFragment room = openSamConversation(menu);
        waitForMessages(room);

        // Spaces pass the empty-field check in the app; the server refuses them, so a retry button
        // must appear.
        send(room, "   ");
        AppDriver.waitUntil("the retry button", () -> visibleRetryButton(room.requireView()));

        // Leaving and reopening the room proves the refused message is kept beyond the fragment's
        // own list.
        menu.getSupportFragmentManager().popBackStackImmediate();
        BaseChatRoomFragment reopened = openSamConversation(menu);
        AppDriver.waitUntil("the kept message", () -> reopened.getView() != null && visibleRetryButton(reopened.requireView()));
    }

    @Test
    public void typingAndMessagesOfAnotherUserArriveInTheOpenRoom() throws Exception {
        MenuActivity menu = AppDriver.launchSignedIn("demo@example.com", "secret1");
        BaseChatRoomFragment room = openSamConversation(menu);
        // The room's first load replaces its list, so it must be in before the hub brings a message.
        waitForMessages(room);
        AppDriver.startChatService();
        String sam = token("friend@example.com", "secret2");
        View typing = room.requireView().findViewById(R.id.is_typing);

        JsonObject isTyping = new JsonObject();
        isTyping.addProperty("conversation_id", SAM_CONVERSATION);
        // Marks are re-sent every half second, because the hub may connect only after the first
        // ones are sent.
        repeatUntil("the typing mark", () -> http("PUT", "Chat/IsTyping", isTyping.toString(), sam),
                () -> typing.getVisibility() == View.VISIBLE);
        String text = "From Sam " + UUID.randomUUID();
        http("POST", "Chat/App", message(text), sam);

        waitForRowWith(room, text);
        // The room is left while the mark shows; its hide, 4 s later, finds no view.
        repeatUntil("the typing mark again", () -> http("PUT", "Chat/IsTyping", isTyping.toString(), sam),
                () -> typing.getVisibility() == View.VISIBLE);
        // Leaving the room is done here, while the typing mark is still showing.
        menu.onBackPressed();
        AppDriver.waitUntil("the room to close", () -> room.getView() == null);
        // Moving the main looper 5 s forward runs the hide that is due 4 s after the mark, after
        // the room's view is gone; the test passes only if that hide does not throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void aMessageOnAnotherScreenRaisesTheUnreadBadge() throws Exception {
        MenuActivity menu = AppDriver.launchSignedIn("demo@example.com", "secret1");
        AppDriver.startChatService();
        String sam = token("friend@example.com", "secret2");
        // Starting from zero means any count above zero comes from the messages posted below.
        menu.getUnreadMessagesConfig().clearUnreadCounter();

        // Sam posts a new message every half second until the counter rises, since hub delivery
        // may begin only after some posts.
        repeatUntil("the unread badge", () -> http("POST", "Chat/App", message("Unread " + UUID.randomUUID()), sam),
                () -> menu.getUnreadMessagesConfig().getUnreadCounter() > 0);
        // Demo's own view of the conversation must also contain at least one posted message.
        assertTrue(messagesOf(SAM_CONVERSATION, token("demo@example.com", "secret1")).contains("Unread"));
    }

    /** In Substance a picked image and location show in the room; a picked video goes up as a video. */
    @Test
    public void pickedAttachmentsAreSentAndShowInTheRoom() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        MenuActivity menu = AppDriver.launchSignedIn("demo@example.com", "secret1");
        waitForRowWith(BookingTest.openRow(menu, NavigationItem.MenuType.CHAT), "Sam Friend").performClick();
        BaseChatRoomFragment room = room(menu);
        waitForMessages(room);
        String sam = token("friend@example.com", "secret2");

        AppDriver.installGallery(menu);
        // A 40×30 PNG in the app's cache dir serves as the picked photo; its file URI is what the
        // gallery result carries.
        File photo = new File(menu.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult image = pick(menu, room, R.string.PHOTO_GALLERY);
        // Gives the pending gallery request a result as the system would, with the photo's URI as
        // its data.
        shadowOf(menu).receiveResult(image.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Read as Sam, the newest message's first attachment must have the type this test waits
        // for after the image pick.
        AppDriver.waitUntil("the image message", () -> attachmentType(newestMessage(sam)) == 0);
        waitForHolder(room, BaseMySingleImageMessageViewHolder.class);

        ShadowActivity.IntentForResult map = pick(menu, room, R.string.LOCATION);
        // Runs the map picker on the same intent and picks the point 32.08, 34.78; its result
        // intent is then handed back to the menu.
        MapActivity picker = MediaTest.pickLocation(map.intent, 32.08, 34.78);
        shadowOf(menu).receiveResult(map.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        AppDriver.waitUntil("the location message", () -> newestMessage(sam).get("location").isJsonObject());
        // Latitude must come back as 32.08 within 1e-9.
        assertEquals(32.08, newestMessage(sam).getAsJsonObject("location").getAsJsonObject("coordinates").get("latitude").getAsDouble(), 1e-9);
        waitForHolder(room, BaseMyLocationMessageViewHolder.class);

        File clip = new File(menu.getCacheDir(), "clip.mp4");
        // The clip holds plain text bytes; only its URI and name are given to the app.
        Files.write(clip.toPath(), "not really a video".getBytes(StandardCharsets.UTF_8));
        ShadowActivity.IntentForResult video = pick(menu, room, R.string.ATTACHMENT_VIDEO);
        shadowOf(menu).receiveResult(video.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // After the video pick the test waits for a different first-attachment type than after the
        // image.
        AppDriver.waitUntil("the video message", () -> attachmentType(newestMessage(sam)) == 1);
        waitForHolder(room, BaseMySingleVideoMessageViewHolder.class);
    }

    /**
     * Type of the message's first attachment, or -1 when the attachments array is absent or empty;
     * the loop examples wait for 0 after the image pick and 1 after the video pick.
     */
    private static int attachmentType(JsonObject message) {
        JsonArray attachments = message.getAsJsonArray("attachments");
        return attachments == null || attachments.size() == 0 ? -1 : attachments.get(0).getAsJsonObject().get("type").getAsInt();
    }

    /**
     * Waits until any attached row of the room's list is bound by a holder of the given class;
     * rows scrolled out of view are not looked at.
     */
    private static void waitForHolder(BaseChatRoomFragment room, Class<?> holder) {
        RecyclerView recycler = room.requireView().findViewById(R.id.recycler);
        AppDriver.waitUntil("a " + holder.getSimpleName(), () -> {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                if (holder.isInstance(recycler.getChildViewHolder(recycler.getChildAt(i)))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Opens the attachment picker and taps its item; returns the activity the app started for a result. */
    private static ShadowActivity.IntentForResult pick(MenuActivity menu, BaseChatRoomFragment room, int item) {
        // The container's first child is a bar: its first child opens the picker panel, which is
        // the container's second child. Every panel child is read as a TextView, and each one
        // whose text equals the item's string is clicked.
        ViewGroup picker = room.requireView().findViewById(R.id.chat_bottom_picker_container);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(0).performClick();
        ViewGroup panel = (ViewGroup) picker.getChildAt(1);
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (((TextView) panel.getChildAt(i)).getText().toString().equals(menu.getString(item))) {
                panel.getChildAt(i).performClick();
            }
        }
        // The activity the app started for a result after the click, to be answered with
        // receiveResult.
        return AppDriver.nextStartedForResult(menu);
    }

    /**
     * Index 0 of the page's data array is taken as the newest message in Sam's conversation; an
     * empty page would throw instead of waiting.
     */
    private static JsonObject newestMessage(String token) {
        JsonElement page = http("GET", "v2/Chat/App/" + SAM_CONVERSATION, null, token);
        return page.getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** Repeats the action every half second (the hub connects in the background) until the condition holds. */
    private static void repeatUntil(String what, Runnable action, java.util.function.BooleanSupplier condition) {
        // A one-element array lets the lambda update the next due time; starting at 0 makes the
        // action run at the first check, then at most once per 500 ms of wall-clock time.
        long[] next = {0};
        AppDriver.waitUntil(what, () -> {
            if (System.currentTimeMillis() >= next[0]) {
                action.run();
                next[0] = System.currentTimeMillis() + 500;
            }
            return condition.getAsBoolean();
        });
    }

    /**
     * Uses the history already on screen, as after returning from a room; otherwise it opens the
     * chat from the drawer.
     */
    private static BaseChatRoomFragment openSamConversation(MenuActivity menu) throws Exception {
        Fragment history = AppDriver.currentFragment(menu) instanceof BaseChatHistoryFragment
                ? AppDriver.currentFragment(menu) : AppDriver.openDrawerItem(menu, NavigationItem.MenuType.CHAT);
        waitForRowWith(history, "Sam Friend").performClick();
        return room(menu);
    }

    /**
     * Waits until the room is the current fragment, then returns it.
     */
    private static BaseChatRoomFragment room(MenuActivity menu) {
        AppDriver.waitUntil("the chat room", () -> AppDriver.currentFragment(menu) instanceof BaseChatRoomFragment);
        return (BaseChatRoomFragment) AppDriver.currentFragment(menu);
    }

    /** Types the text into the message field and taps send, as the user does. */
    private static void send(BaseChatRoomFragment room, String text) {
        ((EditText) room.requireView().findViewById(R.id.message_et)).setText(text);
        // The second child of the same bar as the picker button is the send button.
        ViewGroup picker = room.requireView().findViewById(R.id.chat_bottom_picker_container);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick();
        // The condition is always true, so this wait adds nothing beyond what AppDriver.waitUntil
        // does before its first check.
        AppDriver.waitUntil("the send", () -> true);
    }

    /**
     * More than one attached row is taken as the conversation's messages having loaded.
     */
    private static void waitForMessages(Fragment room) {
        ViewGroup recycler = room.requireView().findViewById(R.id.recycler);
        AppDriver.waitUntil("the messages", () -> recycler.getChildCount() > 1);
    }

    private static View waitForRowWith(Fragment list, String text) {
        View[] row = new View[1];
        // The array carries the found row out of the lambda, since a lambda cannot assign a local
        // variable.
        AppDriver.waitUntil("a row with " + text, () -> (row[0] = rowWith(list, text)) != null);
        return row[0];
    }

    /** The row of the fragment's list that shows the text (case-insensitive part), or null. */
    private static View rowWith(Fragment list, String text) {
        // Only rows currently attached to the RecyclerView are searched; AppDriver.visibleTexts
        // gives the texts shown in each.
        ViewGroup recycler = list.requireView().findViewById(R.id.recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            for (String shown : AppDriver.visibleTexts(recycler.getChildAt(i))) {
                if (shown.toLowerCase().contains(text.toLowerCase())) {
                    return recycler.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * Passes on a retry button at the room's own level, or on one inside any attached row of the
     * list; the room-level button must be both VISIBLE and shown.
     */
    private static boolean visibleRetryButton(View view) {
        View retry = view.findViewById(R.id.retry_button);
        if (retry != null && retry.getVisibility() == View.VISIBLE && retry.isShown()) {
            return true;
        }
        ViewGroup recycler = view.findViewById(R.id.recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View button = recycler.getChildAt(i).findViewById(R.id.retry_button);
            if (button != null && button.isShown()) {
                return true;
            }
        }
        return false;
    }

    /** Runs the chat service the app asked for, as the system would. */
    private static String message(String body) {
        // JSON body for a new message in Sam's conversation, with a fresh random_id on every call
        // and no attachments.
        JsonObject message = new JsonObject();
        message.addProperty("conversation_id", SAM_CONVERSATION);
        message.addProperty("body", body);
        message.addProperty("random_id", UUID.randomUUID().toString());
        message.add("attachments", new JsonArray());
        return message.toString();
    }

    /**
     * The conversation's page as raw JSON text, so callers only check it for a substring.
     */
    private static String messagesOf(String conversationId, String token) throws Exception {
        return http("GET", "v2/Chat/App/" + conversationId, null, token).toString();
    }

    /** Registers a new account and returns its email (password secret9). */
    private static String newUser() throws Exception {
        // A random address gives every test a user with no earlier chats; the body is sent as a
        // form because it does not start with '{'.
        String email = "chat-" + UUID.randomUUID() + "@example.com";
        http("POST", "account/register/test-device", "email=" + URLEncoder.encode(email, "UTF-8")
                + "&Password=secret9&ConfirmPassword=secret9", null);
        return email;
    }

    /**
     * Password grant sent as a form; only the email is URL-encoded, and the access_token field of
     * the reply is returned.
     */
    private static String token(String email, String password) throws Exception {
        return http("POST", "Token", "grant_type=password&username=" + URLEncoder.encode(email, "UTF-8")
                + "&password=" + password, null).getAsJsonObject().get("access_token").getAsString();
    }

    /** Calls the backend as another client would; a body starting with '{' goes as JSON, else as a form. */
    static JsonElement http(String method, String path, String body, String token) {
        try {
            // The path is appended directly to Configuration.SERVER_API_URL, so it must not start
            // with a slash.
            HttpURLConnection connection = (HttpURLConnection) new URL(Configuration.SERVER_API_URL + path).openConnection();
            connection.setRequestMethod(method);
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                // The content type is chosen only from the first character of the body.
                connection.setRequestProperty("Content-Type", body.startsWith("{")
                        ? "application/json" : "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // From 400 upwards the reply is read from the error stream, so the failure message can
            // show the server's text; a null stream leaves the text empty.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    in.transferTo(bytes);
                }
                String text = bytes.toString("UTF-8");
                // Any status of 400 or more fails the test here, with method, path, code and reply
                // text in the message.
                assertFalse(method + " " + path + " answered " + code + ": " + text, code >= 400);
                // An empty reply becomes an empty JsonObject, so callers that ignore the result
                // still receive a value.
                return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            }
        } catch (java.io.IOException e) {
            // IOException is wrapped as an AssertionError, so http can be called inside Runnable
            // lambdas such as repeatUntil's action.
            throw new AssertionError(e);
        }
    }
}
