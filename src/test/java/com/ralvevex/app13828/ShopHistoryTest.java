package com.ralvevex.app13828;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment;
import com.ralvevex.app13828.fragment.history.mypurchaselist.MyPurchaseListFragment;
import com.ralvevex.app13828.fragment.history.mywishlist.MyWishListFragment;
import com.ralvevex.app13828.model.eventbus.shop.PurchaseDeleteEvent;
import com.ralvevex.app13828.model.settings.NavigationItem;
import com.ralvevex.app13828.model.shop.purchase.purchasemodel.PurchaseModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertFalse;

/** I2, I4: the purchases and wishes tabs of the profile. */
@RunWith(AppTestRunner.class)
public class ShopHistoryTest {

    @After
    public void clearTemplate() {
        System.clearProperty("backend.template");
    }

    /** I2: a purchase is listed, its details open, and it can be deleted. */
    @Test
    public void myPurchasesListDetailsAndDelete() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = AppDriver.launchSignedIn("alex@example.com", "secret3");
        ShopTest.api(menu, "POST", "v2/Purchase/Create", "{\"products\":[{\"product_id\":12,\"amount\":2}],\"payment_type\":0}");
        AppDriver.openDrawerItem(menu, NavigationItem.MenuType.MY_ACCOUNT);
        MyPurchaseListFragment purchases = find(menu.getSupportFragmentManager(), MyPurchaseListFragment.class);
        RecyclerView list = purchases.getView().findViewById(R.id.my_purchase_list_recycler);
        AppDriver.waitUntil("the purchase", () -> list.getChildCount() > 0);

        Fragment profile = AppDriver.currentFragment(menu);
        list.getChildAt(0).performClick();
        AppDriver.waitUntil("the details", () -> AppDriver.currentFragment(menu) instanceof BaseMyPurchaseInfoFragment);
        AppDriver.waitUntil("the product", () -> AppDriver.visibleTexts(AppDriver.currentFragment(menu).getView()).contains("Bagel"));

        menu.onBackPressed();
        AppDriver.waitUntil("the profile", () -> AppDriver.currentFragment(menu) == profile);
        // Nothing in the app posts the delete request yet; the event is what its row action would post.
        String id = ShopTest.api(menu, "GET", "Purchase/MyPurchases").replaceAll("(?s).*?\"id\":(\\d+).*", "$1");
        EventBus.getDefault().post(new PurchaseDeleteEvent(new Gson().fromJson("{\"id\":" + id + "}", PurchaseModel.class)));
        AppDriver.waitUntil("the deletion", () -> !ShopTest.api(menu, "GET", "Purchase/MyPurchases").contains("Bagel"));
    }

    /** I4: a wished product is listed and removed from the wish list. */
    @Test
    public void wishListRemovesAWish() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = AppDriver.launchSignedIn("alex@example.com", "secret3");
        ShopTest.api(menu, "POST", "Wish", "{\"product_id\":8}");
        Fragment profile = AppDriver.openDrawerItem(menu, NavigationItem.MenuType.MY_ACCOUNT);
        ViewPager tabs = pager(profile.getView());
        tabs.setCurrentItem(tabs.getAdapter().getCount() - 1);
        MyWishListFragment wishes = find(menu.getSupportFragmentManager(), MyWishListFragment.class);
        RecyclerView list = wishes.getView().findViewById(R.id.recycler);
        AppDriver.waitUntil("the wish", () -> ShopTest.rowWithText(list, "Brioche") != null);
        ShopTest.rowWithText(list, "Brioche").findViewById(R.id.delete).performClick();
        AppDriver.waitUntil("the removal", () -> !ShopTest.api(menu, "GET", "Wish").contains("Brioche"));
        assertFalse(AppDriver.visibleTexts(list).contains("Brioche"));
    }

    private static ViewPager pager(View view) {
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first fragment of the type in the manager or below it. */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        AppDriver.waitUntil("a " + type.getSimpleName(), () -> search(manager, type) != null);
        return search(manager, type);
    }

    private static <T extends Fragment> T search(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
            T found = fragment.isAdded() ? search(fragment.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
