/*
 * Drives the app's Firebase messaging service directly under Robolectric: each test builds the
 * service, feeds it a token or a RemoteMessage, then checks what it left behind. A new token is
 * checked in the service's shared preferences and in the backend's data, which is read by
 * reflection through the runner's static BACKEND field. Incoming messages are checked through the
 * shadow NotificationManager by notification id. A tap is reproduced by starting MenuActivity with
 * the notification's saved content intent. Messages go through receive, which runs
 * onMessageReceived on its own thread and joins it before any assertion.
 */
package com.ralvevex.app13828;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.fragment.chat.room.BaseChatRoomFragment;
import com.ralvevex.app13828.fragment.feed.newsfeed.BaseNewsFeedFragment;
import com.ralvevex.app13828.push.fcm.FirebaseNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push token registration, notifications by data type, and a tap routing into MenuActivity. */
@RunWith(AppTestRunner.class)
public class PushTest {

    @Test
    public void newTokenIsStoredAndRegistered() throws Exception {
        // The test starts from a signed-in app, unlike the feed test, which uses a plain launch.
        AppDriver.launchSignedIn("demo@example.com", "secret1");
        FirebaseNotificationService service = Robolectric.buildService(FirebaseNotificationService.class).create().get();
        // A random suffix makes the token unique to this run, so finding it in the backend data
        // can only come from this call.
        String token = "fcm-" + UUID.randomUUID();

        service.onNewToken(token);

        // The token must already be in preferences when onNewToken returns, while the backend
        // check that follows is waited for, since it may land later.
        assertEquals(token, service.getSharedPreferences().getString(FirebaseNotificationService.PREFERENCE_FIRE_BASE_TOKEN_KEY, null));
        // backendData returns the whole store as text, so a substring match is enough to find the
        // token.
        AppDriver.waitUntil("the device registration", () -> backendData().contains(token));
    }

    @Test
    public void eachDataTypeShowsItsNotificationAndTheFeedOneOpensTheFeed() throws Exception {
        AppDriver.launch();
        FirebaseNotificationService service = Robolectric.buildService(FirebaseNotificationService.class).create().get();

        // Both messages go to one service instance, and their different types must give two
        // separate notifications rather than one replacing the other.
        receive(service, new RemoteMessage.Builder("app@fcm").addData("type", "2").addData("alert", "Order shipped").build());
        receive(service, new RemoteMessage.Builder("app@fcm").addData("type", "7").addData("alert", "New post").build());

        // For these two types the test expects the notification id to equal the type value, 2 and
        // 7.
        assertEquals("Order shipped", text(notification(2)));
        assertEquals("New post", text(notification(7)));
        // Only the type 7 notification is tapped, and tap also asserts that its intent targets
        // MenuActivity.
        MenuActivity opened = tap(notification(7));
        AppDriver.waitUntil("the feed", () -> AppDriver.currentFragment(opened) instanceof BaseNewsFeedFragment);
    }

    @Test
    public void chatNotificationOpensTheChatRoom() throws Exception {
        AppDriver.launchSignedIn("demo@example.com", "secret1");
        FirebaseNotificationService service = Robolectric.buildService(FirebaseNotificationService.class).create().get();
        // A random body makes the text assertion match this message only.
        String body = "Push " + UUID.randomUUID();
        // The message JSON is built by hand with an id from 900000 to 999998, which keeps it apart
        // from the 800000 to 899998 range of the avatar test, and with a fresh random_id on each
        // run.
        String message = "{\"id\":" + (900000 + (int) (Math.random() * 99999)) + ",\"conversation_id\":\"conv-1-2\",\"body\":\""
                + body + "\",\"is_mine\":false,\"status\":1,\"message_type\":0,\"random_id\":\"" + UUID.randomUUID()
                + "\",\"owner\":{\"id\":2,\"member_type\":0,\"first_name\":\"Sam\",\"last_name\":\"Friend\"},\"attachments\":[]}";

        // Chat pushes carry their payload under chatMessage, where the other types use alert.
        receive(service, new RemoteMessage.Builder("app@fcm").addData("type", "11").addData("chatMessage", message).build());

        // The chat notification is looked up under id 100, not under its type value 11.
        Notification notification = notification(100);
        assertEquals(body, text(notification));
        MenuActivity opened = tap(notification);
        // The tap must take MenuActivity on to a chat room fragment, not only to its home screen.
        AppDriver.waitUntil("the chat room", () -> AppDriver.currentFragment(opened) instanceof BaseChatRoomFragment);
    }

    @Test
    public void chatNotificationIsShownWhenTheSenderAvatarCannotBeLoaded() throws Exception {
        AppDriver.launchSignedIn("demo@example.com", "secret1");
        FirebaseNotificationService service = Robolectric.buildService(FirebaseNotificationService.class).create().get();
        String body = "Push " + UUID.randomUUID();
        // This is the same message as the previous test, except that the owner has an image_name
        // the test expects cannot be loaded.
        String message = "{\"id\":" + (800000 + (int) (Math.random() * 99999)) + ",\"conversation_id\":\"conv-1-2\",\"body\":\""
                + body + "\",\"is_mine\":false,\"status\":1,\"message_type\":0,\"random_id\":\"" + UUID.randomUUID()
                + "\",\"owner\":{\"id\":2,\"member_type\":0,\"first_name\":\"Sam\",\"last_name\":\"Friend\","
                + "\"image_name\":\"no-such-avatar.png\"},\"attachments\":[]}";

        receive(service, new RemoteMessage.Builder("app@fcm").addData("type", "11").addData("chatMessage", message).build());

        // Nothing is tapped here: the only check is that the notification is still posted with the
        // body after the avatar load fails.
        assertEquals(body, text(notification(100)));
    }

    /** Delivers the push on a worker thread, as Firebase does. */
    private static void receive(FirebaseNotificationService service, RemoteMessage message) throws InterruptedException {
        // An exception thrown by onMessageReceived stays on this thread, so it shows up in the
        // test only as a missing notification.
        Thread thread = new Thread(() -> service.onMessageReceived(message));
        thread.start();
        // The join makes the handler finish before the caller looks for notifications.
        thread.join();
    }

    private static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow keeps posted notifications by id, and a missing one fails here with the id in
        // the message instead of giving null to the caller.
        Notification notification = shadowOf(manager).getNotification(id);
        assertNotNull("notification " + id, notification);
        return notification;
    }

    private static String text(Notification notification) {
        // String.valueOf turns a missing text extra into the string "null", so the caller's
        // equality check fails instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Taps the notification: starts the activity of its content intent, as the system does. */
    private static MenuActivity tap(Notification notification) {
        // The PendingIntent's shadow keeps the Intent it was made with, and setup below creates,
        // starts and resumes the activity for it.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(intent.getComponent().getClassName().equals(MenuActivity.class.getName()));
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
    }

    /** The backend stand-in's data, as text (its classes live outside the test's class loader). */
    static String backendData() {
        try {
            // The store and its seed are both fetched by reflection, and the seed is rendered as
            // text with String.valueOf.
            Object store = backendStore();
            // Read under the lock the backend's handlers hold while they change the data.
            synchronized (store) {
                return String.valueOf(backendSeed(store));
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors, so callers inside waitUntil lambdas
            // need not handle checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** The store of the backend stand-in, whose lock guards its data. */
    static Object backendStore() throws ReflectiveOperationException {
        // The runner outside the sandbox holds the backend the app talks to.
        Object backend = ClassLoader.getSystemClassLoader().loadClass(AppTestRunner.class.getName()).getField("BACKEND").get(null);
        // The object above comes from the system class loader's copy of the runner, because a copy
        // of the class loaded elsewhere has its own separate static field; store is private, hence
        // setAccessible.
        Field storeField = backend.getClass().getDeclaredField("store");
        storeField.setAccessible(true);
        return storeField.get(backend);
    }

    /** The data (a Gson JsonObject) that the store holds; read it under the store's lock. */
    static Object backendSeed(Object store) throws ReflectiveOperationException {
        // The returned object is shared with the backend, so callers read it while holding the
        // store's lock, as backendData does.
        Field seedField = store.getClass().getDeclaredField("seed");
        seedField.setAccessible(true);
        return seedField.get(store);
    }
}
