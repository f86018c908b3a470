/*
 * Checks the settings screen end to end under the VIOLET template. It opens My settings from the
 * side menu, flips the notification checkbox, saves, and waits for the confirmation toast. Then it
 * reads the device's settings back from the server over HTTP, using the same device id the app
 * uses, so the read returns what the save wrote.
 */
package com.ralvevex.app13828;

import android.view.View;
import android.widget.CheckBox;

import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.fragment.account.mysettings.MySettingsFragment;
import com.ralvevex.app13828.util.UniqueDeviceIdentifierProviderKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertTrue;

/** My settings load from the server and a change is saved for the device. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    @After
    public void clearBackendOptions() {
        // The template is a system property, so without this reset it would carry into later tests
        // in the same JVM.
        System.clearProperty("backend.template");
    }

    @Test
    public void violetSettingsButtonSavesTheNotificationChoice() throws Exception {
        System.setProperty("backend.template", "VIOLET");
        MenuActivity menu = (MenuActivity) AppDriver.launch();
        // The drawer is opened only to reach the settings button and is closed right after the
        // click.
        ShellTest.setDrawerOpen(menu, true);
        menu.findViewById(R.id.settingsButton).performClick();
        ShellTest.setDrawerOpen(menu, false);
        AppDriver.waitUntil("the settings", () -> AppDriver.currentFragment(menu) instanceof MySettingsFragment
                && menu.findViewById(R.id.content_container).getVisibility() == View.VISIBLE);

        CheckBox notifications = menu.findViewById(R.id.notification_check);
        // The expected value is the opposite of the loaded state, so the test holds whichever way
        // the server seeded it.
        boolean wanted = !notifications.isChecked();
        notifications.performClick();
        menu.findViewById(R.id.save_account).performClick();

        String saved = menu.getString(R.string.YOUR_SETTINGS_ARE_SAVED);
        AppDriver.waitUntil("the confirmation", () -> ShadowToast.getLatestToast() != null
                && ShellTest.toastTexts().contains(saved));
        String settings = get("Settings/Device/" + UniqueDeviceIdentifierProviderKt.getDeviceId(menu));
        // Spaces are removed so the match holds whether the server writes "show_notifications":
        // true or "show_notifications":true.
        assertTrue(settings, settings.replace(" ", "").contains("\"show_notifications\":" + wanted));
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(Configuration.SERVER_API_URL + path).openStream()) {
            // The \A delimiter makes next return the whole body as one token, and an empty body
            // would throw NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
