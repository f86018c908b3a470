/*
 * Runs the purchase history flow against the backend chosen by the backend.template system
 * property. The test sets that property before launching, and the @After hook clears it. A
 * purchase is created through ShopTest's REST helper. The test then reaches the purchase list from
 * the drawer, opens and leaves the details screen, removes the purchase by posting a
 * PurchaseDeleteEvent on EventBus, and polls the backend until the purchase is gone. find and
 * search walk the fragment tree depth-first.
 */
package com.ralvevex.app13828;

import com.google.gson.Gson;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment;
import com.ralvevex.app13828.fragment.history.mypurchaselist.MyPurchaseListFragment;
import com.ralvevex.app13828.model.eventbus.shop.PurchaseDeleteEvent;
import com.ralvevex.app13828.model.settings.NavigationItem;
import com.ralvevex.app13828.model.shop.purchase.purchasemodel.PurchaseModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;


/** The purchases tab of the profile. */
@RunWith(AppTestRunner.class)
public class ShopHistoryTest {

    @After
    public void clearTemplate() {
        // System properties are shared across the whole JVM, so clearing the property stops one
        // test's template from reaching the next.
        System.clearProperty("backend.template");
    }

    /** A purchase is listed, its details open, and it can be deleted. */
    @Test
    public void myPurchasesListDetailsAndDelete() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = AppDriver.launchSignedIn("alex@example.com", "secret3");
        // The purchase (two of product 12) is created straight through the backend, not through
        // checkout, so the list has a row to show.
        ShopTest.api(menu, "POST", "v2/Purchase/Create", "{\"products\":[{\"product_id\":12,\"amount\":2}],\"payment_type\":0}");
        AppDriver.openDrawerItem(menu, NavigationItem.MenuType.MY_ACCOUNT);
        MyPurchaseListFragment purchases = find(menu.getSupportFragmentManager(), MyPurchaseListFragment.class);
        RecyclerView list = purchases.getView().findViewById(R.id.my_purchase_list_recycler);
        AppDriver.waitUntil("the purchase", () -> list.getChildCount() > 0);

        // The fragment is captured before the tap so that after going back the test can check for
        // this same instance, not just one of the same type.
        Fragment profile = AppDriver.currentFragment(menu);
        list.getChildAt(0).performClick();
        AppDriver.waitUntil("the details", () -> AppDriver.currentFragment(menu) instanceof BaseMyPurchaseInfoFragment);
        AppDriver.waitUntil("the product", () -> AppDriver.visibleTexts(AppDriver.currentFragment(menu).getView()).contains("Bagel"));

        menu.onBackPressed();
        AppDriver.waitUntil("the profile", () -> AppDriver.currentFragment(menu) == profile);
        // Nothing in the app posts the delete request yet; the event is what its row action would post.
        String id = ShopTest.api(menu, "GET", "Purchase/MyPurchases").replaceAll("(?s).*?\"id\":(\\d+).*", "$1");
        // EventBus delivers a plain post only to subscribers registered at that moment, so posting
        // before the list registers again would lose the event.
        AppDriver.waitUntil("the list listening again", () -> EventBus.getDefault().hasSubscriberForEvent(PurchaseDeleteEvent.class));
        // Only the id is filled in from JSON; the other PurchaseModel fields keep Gson's defaults.
        EventBus.getDefault().post(new PurchaseDeleteEvent(new Gson().fromJson("{\"id\":" + id + "}", PurchaseModel.class)));
        AppDriver.waitUntil("the deletion", () -> !ShopTest.api(menu, "GET", "Purchase/MyPurchases").contains("Bagel"));
    }

    /** The first fragment of the type in the manager or below it. */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // The wait polls until a match exists, and the second search then returns it.
        AppDriver.waitUntil("a " + type.getSimpleName(), () -> search(manager, type) != null);
        return search(manager, type);
    }

    private static <T extends Fragment> T search(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            // A match counts only once its view exists, because callers use getView() right away.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
            // getChildFragmentManager throws for a fragment that is not attached to a host, so
            // only added fragments are searched into.
            T found = fragment.isAdded() ? search(fragment.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
