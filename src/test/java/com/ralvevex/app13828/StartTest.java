/*
 * Checks the app's start. A plain launch must land on MenuActivity, with the feed as its first
 * stored navigation item and the news feed screen shown. A launch signed in through AppDriver must
 * have an account and open the shop's categories screen from the drawer.
 */
package com.ralvevex.app13828;

import android.app.Activity;

import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.fragment.feed.newsfeed.BaseNewsFeedFragment;
import com.ralvevex.app13828.fragment.shop.category.BaseShopCategoriesFragment;
import com.ralvevex.app13828.model.settings.NavigationItem;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher loads the menu and app config and opens the menu with its first item. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void launcherLoadsConfigThenOpensTheFirstMenuItem() throws Exception {
        Activity screen = AppDriver.launch();

        assertTrue(screen instanceof MenuActivity);
        MenuActivity menu = (MenuActivity) screen;
        // The stored navigation items are checked right away, while the feed fragment is awaited,
        // since it attaches asynchronously.
        assertEquals(NavigationItem.MenuType.FEED, menu.getMenuConfigStorage().getNavigationItems().get(0).getType());
        AppDriver.waitUntil("the feed", () -> AppDriver.currentFragment(menu) instanceof BaseNewsFeedFragment);
    }

    @Test
    public void signedInUserOpensTheShopFromTheDrawer() throws Exception {
        MenuActivity menu = AppDriver.launchSignedIn("demo@example.com", "secret1");

        assertTrue(menu.getAccountManager().isAccountExist());
        assertTrue(AppDriver.openDrawerItem(menu, NavigationItem.MenuType.SHOP) instanceof BaseShopCategoriesFragment);
    }
}
