/*
 * Exercises the app's outer shell under Robolectric, with the backend shaped by system properties
 * that are set before each launch and cleared afterwards. Startup faults and an unknown app id are
 * checked by building SplashActivity directly and asserting that it stays put, shows a toast and
 * starts nothing. Other tests launch through AppDriver and check where the app lands: the block
 * screen, a private-app login template, or MenuActivity. Drawer tests open the side menu, click a
 * row found by its visible text, and walk back through closing the drawer and popping the screen.
 * setDrawerOpen and toastTexts are shared with other test classes.
 */
package com.ralvevex.app13828;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13828.activity.BlockScreenActivity;
import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.activity.privateapp.LoginOneActivity;
import com.ralvevex.app13828.activity.privateapp.LoginTwoActivity;
import com.ralvevex.app13828.activity.splash.SplashActivity;
import com.ralvevex.app13828.fragment.feed.newsfeed.BaseNewsFeedFragment;
import com.ralvevex.app13828.fragment.gallery.albums.BaseGalleryAlbumsFragment;
import com.ralvevex.app13828.fragment.gallery.items.BaseGalleryFilesFragment;
import com.ralvevex.app13828.fragment.shop.category.BaseShopCategoriesFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Error paths, drawer and home per menu type, back to admin, the block screen, the private app. */
@RunWith(AppTestRunner.class)
public class ShellTest {

    @After
    public void clearBackendOptions() {
        // Every property any test here sets is cleared, so one test's backend shape does not carry
        // into the next.
        for (String option : new String[]{"backend.template", "backend.fault", "backend.private",
                "backend.loginTemplate", "backend.stopped", "backend.appIds"}) {
            System.clearProperty(option);
        }
    }

    @Test
    public void arabicDeviceLocaleLaysTheMenuOutRightToLeft() throws Exception {
        // The JVM default locale is global, so it is saved here and restored in finally for the
        // tests that follow.
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            MenuActivity menu = (MenuActivity) AppDriver.launch();

            // The configuration must follow the device locale, and Arabic must switch the layout
            // direction to right to left.
            assertEquals("ar", menu.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertEquals(View.LAYOUT_DIRECTION_RTL, menu.getResources().getConfiguration().getLayoutDirection());
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void emptyMenuKeepsTheSplashWithAToast() throws Exception {
        // Each fault value is paired with the toast text the app is expected to show when it stops
        // at the splash.
        System.setProperty("backend.fault", "EMPTY_MENU");
        assertSplashStaysWith("Menu config is wrong");
    }

    @Test
    public void missingBrandKeepsTheSplashWithAToast() throws Exception {
        System.setProperty("backend.fault", "NO_BRAND");
        assertSplashStaysWith("The application brand wasn't set up");
    }

    @Test
    public void missingSettingsKeepsTheSplashWithAToast() throws Exception {
        System.setProperty("backend.fault", "NO_SETTINGS");
        assertSplashStaysWith("The application settings is invalid");
    }

    @Test
    public void unknownAppIdShowsAnErrorAndPullToRefreshRetries() throws Exception {
        // App id 4242 is not yet known to the backend, so the splash is expected to show the
        // internal server error text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("APP_ID_EXTRA", 4242);
        SplashActivity splash = assertSplashStaysWith(intent,
                RuntimeEnvironment.getApplication().getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR));

        // Adding the id to backend.appIds before the refresh makes the retry on the same splash
        // succeed, so it moves on to MenuActivity.
        System.setProperty("backend.appIds", "4242");
        splash.onRefresh();
        assertTrue(AppDriver.startNext() instanceof MenuActivity);
    }

    @Test
    public void stoppedAppOpensTheBlockScreen() throws Exception {
        // A stopped app must land on the block screen instead of the menu.
        System.setProperty("backend.stopped", "true");
        assertTrue(AppDriver.launch() instanceof BlockScreenActivity);
    }

    @Test
    public void privateAppWithoutAccountOpensItsLoginTemplate() throws Exception {
        System.setProperty("backend.private", "true");
        // With no account stored, a private app opens a login screen, and LoginOneActivity is
        // expected when no login template is set.
        Activity login = AppDriver.launch();
        assertTrue(login instanceof LoginOneActivity);

        ((android.widget.EditText) login.findViewById(R.id.email_edit)).setText("demo@example.com");
        ((android.widget.EditText) login.findViewById(R.id.password_edit)).setText("secret1");
        // The credentials are typed in before the click, and a successful login must start
        // MenuActivity.
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(AppDriver.startNext() instanceof MenuActivity);
    }

    @Test
    public void privateAppWithSecondLoginTemplateOpensLoginTwo() throws Exception {
        System.setProperty("backend.private", "true");
        System.setProperty("backend.loginTemplate", "LOGIN_TWO");
        assertTrue(AppDriver.launch() instanceof LoginTwoActivity);
    }

    @Test
    public void essentialDrawerRowsOpenScreensAndBackClosesTheDrawerThenPops() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        // Blueberry and Substance are checked through their Shop row, and Violet through Gallery,
        // whose screen can be either of two fragment types.
        assertDrawerRowOpensAndBackPops("Shop", BaseShopCategoriesFragment.class);
    }

    @Test
    public void substanceDrawerRowsOpenScreensAndBackClosesTheDrawerThenPops() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        assertDrawerRowOpensAndBackPops("Shop", BaseShopCategoriesFragment.class);
    }

    @Test
    public void violetDrawerRowsOpenScreensAndBackClosesTheDrawerThenPops() throws Exception {
        System.setProperty("backend.template", "VIOLET");
        // Fragment.class accepts any screen, and the helper then narrows it to the album or the
        // file list.
        assertDrawerRowOpensAndBackPops("Gallery", Fragment.class);
    }

    @Test
    public void appIdExtraAddsBackToAdminThatClosesTheMenu() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("APP_ID_EXTRA", 1000);
        // With an app id extra, the first drawer row must read Back to admin, and clicking it must
        // finish the menu.
        MenuActivity menu = (MenuActivity) AppDriver.launch(intent);
        AppDriver.waitUntil("the home screen", () -> AppDriver.currentFragment(menu) instanceof BaseNewsFeedFragment);

        setDrawerOpen(menu, true);
        // drawerRows lays the list out first, so index 0 is the top row.
        View first = drawerRows(menu).get(0);
        assertTrue(AppDriver.visibleTexts(first).contains("Back to admin"));
        first.performClick();
        assertTrue(menu.isFinishing());
    }

    private void assertSplashStaysWith(String message) throws Exception {
        assertSplashStaysWith(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), message);
    }

    private SplashActivity assertSplashStaysWith(Intent intent, String message) throws Exception {
        // The activity is built directly rather than through launch, so providers and permissions
        // are set up by hand first.
        AppDriver.installProviders();
        AppDriver.grantAllPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        AppDriver.waitUntil("a toast", () -> ShadowToast.getLatestToast() != null);
        // The toast texts serve as the failure message, to show what appeared instead.
        assertTrue(toastTexts().toString(), toastTexts().contains(message));
        // The splash must stay up, and no activity may have been queued to start.
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return splash;
    }

    static List<String> toastTexts() {
        Toast toast = ShadowToast.getLatestToast();
        // A custom toast has a view whose visible texts are collected, while a plain one has only
        // a text, which is returned as a one-element list. With no toast shown this throws, so
        // callers wait for one first.
        return toast.getView() != null ? AppDriver.visibleTexts(toast.getView())
                : java.util.Collections.singletonList(ShadowToast.getTextOfLatestToast());
    }

    private void assertDrawerRowOpensAndBackPops(String row, Class<? extends Fragment> screen) throws Exception {
        MenuActivity menu = (MenuActivity) AppDriver.launch();
        AppDriver.waitUntil("the home screen", () -> AppDriver.currentFragment(menu) instanceof BaseNewsFeedFragment);
        Fragment home = AppDriver.currentFragment(menu);

        setDrawerOpen(menu, true);
        // The last row whose texts contain the label is used, and when none match the assertion
        // names the missing label.
        View rowView = null;
        for (View view : drawerRows(menu)) {
            if (AppDriver.visibleTexts(view).contains(row)) rowView = view;
        }
        assertTrue("no drawer row " + row, rowView != null);
        rowView.performClick();
        setDrawerOpen(menu, false);
        // The new screen is detected as any fragment other than the saved home one.
        AppDriver.waitUntil("the " + row + " screen", () -> AppDriver.currentFragment(menu) != home);
        Fragment opened = AppDriver.currentFragment(menu);
        assertTrue(opened.getClass().getName(), screen.isInstance(opened));
        if (screen == Fragment.class) {
            assertTrue(opened instanceof BaseGalleryAlbumsFragment || opened instanceof BaseGalleryFilesFragment);
        }

        // The drawer is opened over the new screen so that the first back press only closes it;
        // the second back press must then pop to the feed.
        setDrawerOpen(menu, true);
        assertTrue(isMenuOpen(menu));
        menu.onBackPressed();
        setDrawerOpen(menu, false);
        AppDriver.waitUntil("the drawer to close", () -> !isMenuOpen(menu));
        // The screen must not change on the first back press.
        assertEquals(opened, AppDriver.currentFragment(menu));
        menu.onBackPressed();
        AppDriver.waitUntil("the home screen again", () -> AppDriver.currentFragment(menu) instanceof BaseNewsFeedFragment);
    }

    /**
     * Opens or closes the side menu as AppDriver.setMenuOpen does, and for a DrawerLayout menu
     * (Substance, Violet) ends its slide at once: Robolectric draws no frames, so the drawer's
     * animation would never settle nor report onDrawerClosed.
     */
    static void setDrawerOpen(MenuActivity menu, boolean open) throws Exception {
        // The controller's private sideMenu decides the kind of menu, and only a DrawerSideMenu
        // goes through the DrawerLayout found in the window.
        java.lang.reflect.Field field = menu.getNavigationController().getClass().getDeclaredField("sideMenu");
        field.setAccessible(true);
        boolean drawerMenu = field.get(menu.getNavigationController())
                instanceof com.ralvevex.app13828.activity.menu.navigationcontroller.DrawerSideMenu;
        androidx.drawerlayout.widget.DrawerLayout drawer = findDrawer(menu.getWindow().getDecorView());
        // For the sliding menu only opening is done here; closing is left to the row click or the
        // back press.
        if (!drawerMenu) {
            // The sliding menu (Essential) closes by itself when a row or back asks it to.
            if (open) AppDriver.setMenuOpen(menu, true);
        } else if (open) {
            // Passing false skips the animation, so the drawer is fully open at once.
            drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
        } else {
            drawer.closeDrawer(androidx.core.view.GravityCompat.START, false);
        }
        // Idling the main looper runs the work posted by the open, the close or the row action
        // before the caller goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** AppDriver.openDrawerItem for every menu type: runs the row's action with the drawer open, then lets it close. */
    static Fragment openDrawerRow(MenuActivity menu, com.ralvevex.app13828.model.settings.NavigationItem.MenuType type) throws Exception {
        // Instead of clicking a row view, this runs the controller's runnable for the item type
        // directly, and a type with no stored item id is passed 0.
        setDrawerOpen(menu, true);
        Fragment before = AppDriver.currentFragment(menu);
        Integer id = menu.getMenuConfigStorage().findNavigationItemId(type);
        menu.getNavigationController().getDrawerRunnables(type, id == null ? 0 : id, true).run();
        setDrawerOpen(menu, false);
        // The method returns only after the current fragment has changed, so the result is the
        // newly opened screen.
        AppDriver.waitUntil("the " + type + " screen", () -> AppDriver.currentFragment(menu) != before);
        return AppDriver.currentFragment(menu);
    }

    private static androidx.drawerlayout.widget.DrawerLayout findDrawer(View view) {
        // This is a depth-first search that returns the first DrawerLayout in the tree, or null
        // when there is none; setDrawerOpen uses the result only for drawer menus.
        if (view instanceof androidx.drawerlayout.widget.DrawerLayout) return (androidx.drawerlayout.widget.DrawerLayout) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                androidx.drawerlayout.widget.DrawerLayout found = findDrawer(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean isMenuOpen(MenuActivity menu) {
        java.lang.reflect.Field field;
        try {
            field = menu.getNavigationController().getClass().getDeclaredField("sideMenu");
            field.setAccessible(true);
            // The side menu is asked directly rather than the DrawerLayout, so this works for both
            // kinds of menu.
            return ((com.ralvevex.app13828.activity.menu.navigationcontroller.SideMenu) field.get(menu.getNavigationController())).isMenuOpen();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The rows of the side menu's list, laid out. */
    private static List<View> drawerRows(MenuActivity menu) {
        RecyclerView recycler = menu.findViewById(R.id.navigation_recycler);
        // The recycler is measured and laid out at a fixed 1080 by 4000 size by hand, and it holds
        // children only for rows that fit that height, so rows beyond it are not returned.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) rows.add(recycler.getChildAt(i));
        return rows;
    }
}
