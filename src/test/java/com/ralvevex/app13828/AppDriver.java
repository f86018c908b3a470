package com.ralvevex.app13828;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvevex.app13828.activity.menu.LoggedUserSessionHelper;
import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.activity.menu.navigationcontroller.SideMenu;
import com.ralvevex.app13828.activity.splash.SplashActivity;
import com.ralvevex.app13828.model.settings.NavigationItem;
import com.ralvevex.app13828.service.ChatService;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import kotlin.Unit;
import kotlinx.coroutines.Dispatchers;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as the system and its user would: starts the launcher, follows the activities it
 * opens and lets the main thread run while the network answers.
 */
public final class AppDriver {

    private static final long TIMEOUT_MS = 30_000;

    /** The screens and the chat service the app runs in this test, ended after it by closeApp. */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();
    private static ServiceController<ChatService> chatService;

    private AppDriver() {
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives each test a new process's event bus: the sandbox keeps static state between tests, and
     * screens of an earlier test would otherwise still receive events.
     */
    private static void resetEventBus() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Each test is a fresh install, so the app's Realm database starts empty, as its preferences do. */
    private static void resetRealm() throws Exception {
        Field tables = Realm.class.getDeclaredField("TABLES");
        tables.setAccessible(true);
        ((Map<?, ?>) tables.get(null)).clear();
    }

    /** Grants what the manifest asks for, as a user who accepts every prompt. */
    public static void grantAllPermissions() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
    }

    /** Creates the content providers the manifest declares, as the system does when the process starts. */
    public static void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers != null) {
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                        .create(provider.authority);
            }
        }
    }

    /** Starts the launcher activity with the given intent and returns the activity it opens. */
    public static Activity launch(Intent intent) throws Exception {
        resetEventBus();
        resetRealm();
        installProviders();
        grantAllPermissions();
        SCREENS.add(Robolectric.buildActivity(SplashActivity.class, intent).setup());
        return startNext();
    }

    public static Activity launch() throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /** Waits for the next activity the app starts, then creates and shows it. */
    public static Activity startNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitUntil("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, next[0]).setup();
        SCREENS.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** The user leaves the app for a moment and comes back to this screen. */
    public static void leaveAndReturn(Activity activity) {
        for (ActivityController<?> screen : SCREENS) {
            if (screen.get() == activity) {
                screen.pause().stop().restart().resume();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("Not a screen of this app: " + activity);
    }

    /** The system recreates the screen (a rotation, or the process coming back) and returns the new one. */
    public static Activity recreate(Activity activity) {
        for (ActivityController<?> screen : SCREENS) {
            if (screen.get() == activity) {
                screen.recreate();
                shadowOf(Looper.getMainLooper()).idle();
                return screen.get();
            }
        }
        throw new AssertionError("Not a screen of this app: " + activity);
    }

    /** Runs the chat service the app has asked to start, as the system would. */
    public static void startChatService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(ChatService.class.getName())) {
                chatService = Robolectric.buildService(ChatService.class, intent).create().startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError("The app did not start the chat service");
    }

    /**
     * Ends the app as the system ends its process after a test: the chat service drops its hub
     * connection and the screens close, cancelling their requests, so nothing of this test reaches
     * the next one through the shared backend, looper or event bus.
     */
    public static void closeApp() {
        Application app = RuntimeEnvironment.getApplication();
        if (chatService != null) {
            ChatService.Companion.disconnect(app);
            Intent intent;
            Intent disconnect = null;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                disconnect = intent;
            }
            chatService.withIntent(disconnect).startCommand(0, 2).destroy();
            chatService = null;
        }
        for (ActivityController<?> screen : SCREENS) {
            screen.close();
        }
        SCREENS.clear();
    }

    /** Starts the app, then logs the user in as LoginPresenter does: tokens, account, session. */
    public static MenuActivity launchSignedIn(String email, String password) throws Exception {
        MenuActivity menu = (MenuActivity) launch();
        boolean[] done = new boolean[1];
        String[] error = new String[1];
        menu.getMyAccountRepository().login(menu.getAppId(), email, password, Dispatchers.getMain(), tokens -> {
            menu.getAccountManager().storeToken(tokens.getAccessToken(), tokens.getRefreshToken());
            menu.getMyAccountRepository().getAccount(Dispatchers.getMain(), account -> {
                LoggedUserSessionHelper.INSTANCE.logInUser(menu.getAccountManager(), account);
                done[0] = true;
                return Unit.INSTANCE;
            }, (code, message) -> {
                error[0] = message;
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        }, (code, message) -> {
            error[0] = message;
            return Unit.INSTANCE;
        });
        waitUntil("the login", () -> done[0] || error[0] != null);
        if (error[0] != null) {
            throw new AssertionError("Login failed: " + error[0]);
        }
        return menu;
    }

    /** Opens or closes the side menu, as the toolbar's menu button and a row tap do. */
    public static void setMenuOpen(MenuActivity menu, boolean open) throws Exception {
        Field field = menu.getNavigationController().getClass().getDeclaredField("sideMenu");
        field.setAccessible(true);
        ((SideMenu) field.get(menu.getNavigationController())).setMenuOpen(open);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the side menu and runs what its row of that menu type runs, then waits for the screen. */
    public static Fragment openDrawerItem(MenuActivity menu, NavigationItem.MenuType type) throws Exception {
        setMenuOpen(menu, true);
        Fragment before = currentFragment(menu);
        Integer id = menu.getMenuConfigStorage().findNavigationItemId(type);
        menu.getNavigationController().getDrawerRunnables(type, id == null ? 0 : id, true).run();
        waitUntil("the " + type + " screen", () -> currentFragment(menu) != before);
        return currentFragment(menu);
    }

    /** A gallery app on the device: the app's photo picker offers only the apps that can pick an image. */
    public static void installGallery(Activity activity) {
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
    }

    /** Waits for the next screen the activity starts for a result. */
    public static ShadowActivity.IntentForResult nextStartedForResult(Activity activity) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil("a screen started for a result", () -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    /** Taps the item of the screen's options menu in its toolbar, as a user does. */
    public static void tapMenuItem(Activity activity, int id) {
        waitUntil("the menu item", () -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        activity.findViewById(id).performClick();
    }

    /** The screen shown in the menu activity's content area. */
    public static Fragment currentFragment(MenuActivity menu) {
        menu.getSupportFragmentManager().executePendingTransactions();
        return menu.getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer);
    }

    /** The texts of every visible TextView below the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
