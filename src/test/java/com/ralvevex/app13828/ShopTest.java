/*
 * Exercises the shop screens against backend templates chosen by the backend.template property:
 * nested categories, a paged product list with local search and a wish toggle, the option picker's
 * price, and the ingredient counters. Because loading is asynchronous, each check polls through
 * AppDriver.waitUntil. The same class holds helpers that other tests reuse. api and get send HTTP
 * requests, the former carrying the signed-in user's bearer token. clickRow, rowWithText and
 * textView find list rows by their exact text by walking the view tree.
 */
package com.ralvevex.app13828;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.fragment.shop.category.BaseShopCategoriesFragment;
import com.ralvevex.app13828.fragment.shop.productdetails.bottompicker.BottomPickerDialog;
import com.ralvevex.app13828.fragment.shop.subproduct.BaseIngredientsListFragment;
import com.ralvevex.app13828.fragment.shop.productlist.BaseProductListFragment;
import com.ralvevex.app13828.model.settings.NavigationItem;

import org.junit.After;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Categories, product list, details with options and ingredients. */
@RunWith(AppTestRunner.class)
public class ShopTest {

    @After
    public void clearTemplate() {
        System.clearProperty("backend.template");
    }

    /** Nested categories lead to a paged product list, filtered locally (any case), with a wish toggle. */
    @Test
    public void nestedCategoriesOpenAPagedListWithSearchAndWishes() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = AppDriver.launchSignedIn("friend@example.com", "secret2");
        Fragment shop = AppDriver.openDrawerItem(menu, NavigationItem.MenuType.SHOP);
        // clickRow returns only once the current fragment has changed, so the next line reads the
        // screen it opened.
        clickRow(menu, shop, "Bakery");
        Fragment child = AppDriver.currentFragment(menu);
        // A nested category opens another categories screen, which must be a new instance rather
        // than the shop screen itself.
        assertTrue(child instanceof BaseShopCategoriesFragment && child != shop);
        clickRow(menu, child, "Breads");
        BaseProductListFragment list = (BaseProductListFragment) AppDriver.currentFragment(menu);
        // The first page holds 10 items. Scrolling to index 9, the last of them, is expected to
        // load the next page, bringing the count to 12.
        AppDriver.waitUntil("the first page", () -> list.getItemCount() == 10);
        RecyclerView recycler = list.getView().findViewById(R.id.recycler_view);
        recycler.scrollToPosition(9);
        AppDriver.waitUntil("the second page", () -> list.getItemCount() == 12);

        ((android.widget.EditText) list.getView().findViewById(R.id.animated_search_view)
                .findViewById(R.id.search_edit_text)).setText("RYE");
        // Upper-case "RYE" must still match "Rye bread", which leaves exactly one item.
        AppDriver.waitUntil("the filtered list", () -> list.getItemCount() == 1);
        AppDriver.waitUntil("the row", () -> rowWithText(recycler, "Rye bread") != null);
        // The price view of the row acts as the wish toggle, and the result is checked through the
        // backend's Wish endpoint rather than the UI.
        rowWithText(recycler, "Rye bread").findViewById(R.id.productPrice).performClick();
        AppDriver.waitUntil("the wish", () -> api(menu, "GET", "Wish").contains("Rye bread"));
    }

    /** An option picked in the picker becomes the product's chosen option, at its price. */
    @Test
    public void pickedOptionChangesTheChosenOptionAndPrice() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = AppDriver.launchSignedIn("friend@example.com", "secret2");
        View details = CheckoutTest.openProduct(menu, 2).getView();
        TextView price = details.findViewById(R.id.product_price);
        // contentEquals compares the CharSequence from getText directly. Product 2 starts on its
        // first size at $16.2.
        AppDriver.waitUntil("the first size's price", () -> "$16.2".contentEquals(price.getText()));

        View picker = details.findViewById(R.id.item_picker);
        picker.performClick();
        // The dialog's views live in its own Dialog window, which is why they are looked up
        // through getDialog() rather than the details view.
        AppDriver.waitUntil("the picker", () -> menu.getSupportFragmentManager().findFragmentByTag(BottomPickerDialog.Companion.getTAG()) != null);
        DialogFragment dialog = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag(BottomPickerDialog.Companion.getTAG());
        RecyclerView options = dialog.getDialog().findViewById(R.id.pickerValuesRecycler);
        AppDriver.waitUntil("the sizes", () -> rowWithText(options, "M") != null);
        rowWithText(options, "M").performClick();
        dialog.getDialog().findViewById(R.id.confirmPickBtn).performClick();
        // Only after confirmPickBtn does the details price switch to the M size's $23.4, and the
        // picker then shows "M".
        AppDriver.waitUntil("the M price", () -> "$23.4".contentEquals(price.getText()));
        assertTrue(AppDriver.visibleTexts(picker).contains("M"));
    }

    /** + on an ingredient of a product with components counts it and uses up a free one. */
    @Test
    public void ingredientAddedWithPlus() throws Exception {
        // Under SUBSTANCE, product 3 has components, so add to cart opens the ingredients list
        // instead of adding straight away.
        System.setProperty("backend.template", "SUBSTANCE");
        MenuActivity menu = AppDriver.launchSignedIn("friend@example.com", "secret2");
        CheckoutTest.openProduct(menu, 3).getView().findViewById(R.id.add_to_car_button).performClick();
        AppDriver.waitUntil("the ingredients", () -> AppDriver.currentFragment(menu) instanceof BaseIngredientsListFragment);
        View screen = AppDriver.currentFragment(menu).getView();
        RecyclerView list = screen.findViewById(R.id.sub_product_recycler);
        AppDriver.waitUntil("the macaron", () -> rowWithText(list, "Macaron") != null);
        TextView free = screen.findViewById(R.id.free_counter_text);
        // The free counter starts at 2. One tap on + should bring it to 1.
        assertEquals(menu.getString(R.string.SUB_PRODUCT_FREE_COUNTER, 2), free.getText().toString());

        rowWithText(list, "Macaron").findViewById(R.id.increase_button).performClick();
        AppDriver.waitUntil("one macaron", () -> "1".contentEquals(((TextView) rowWithText(list, "Macaron").findViewById(R.id.counter)).getText()));
        assertEquals(menu.getString(R.string.SUB_PRODUCT_FREE_COUNTER, 1), free.getText().toString());
    }

    /** With prices hidden the ingredient picker still counts: + on an ingredient shows one. */
    @Test
    public void ingredientAddedWithPlusWhilePricesAreHidden() throws Exception {
        // The backend's store and its seed come from PushTest helpers and are used through
        // reflection. The seed exposes JsonObject-style getAsJsonObject and addProperty(String,
        // Boolean), which must match those signatures exactly. Holding the store's monitor keeps
        // out any code that synchronizes on the same object while the flag is set.
        Object store = PushTest.backendStore();
        synchronized (store) {
            Object seed = PushTest.backendSeed(store);
            Object config = seed.getClass().getMethod("getAsJsonObject", String.class).invoke(seed, "app_config");
            Object settings = config.getClass().getMethod("getAsJsonObject", String.class).invoke(config, "settings");
            settings.getClass().getMethod("addProperty", String.class, Boolean.class).invoke(settings, "is_prices_hidden", true);
        }
        // The seed is changed before launch so the app loads the config with is_prices_hidden
        // already true.
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = AppDriver.launchSignedIn("friend@example.com", "secret2");
        // In this test the ingredients screen is opened by tapping the details view's ingredients
        // container.
        CheckoutTest.openProduct(menu, 3).getView().findViewById(R.id.ingredientsContainer).performClick();
        AppDriver.waitUntil("the ingredients", () -> AppDriver.currentFragment(menu) instanceof BaseIngredientsListFragment);
        RecyclerView list = AppDriver.currentFragment(menu).getView().findViewById(R.id.sub_product_recycler);
        AppDriver.waitUntil("the macaron", () -> rowWithText(list, "Macaron") != null);

        rowWithText(list, "Macaron").findViewById(R.id.increase_button).performClick();
        AppDriver.waitUntil("one macaron", () -> "1".contentEquals(((TextView) rowWithText(list, "Macaron").findViewById(R.id.counter)).getText()));
    }

    /** Calls the backend as the signed-in user and returns the answer's body. */
    static String api(MenuActivity menu, String method, String path) {
        // A null body means no request body is written and no Content-Type header is sent.
        return api(menu, method, path, null);
    }

    static String api(MenuActivity menu, String method, String path, String json) {
        // The path is appended to SERVER_API_URL as given, so it must fit the base URL's trailing
        // slash or lack of one. The token comes from the account manager of the signed-in session.
        return http(method, Configuration.SERVER_API_URL + path, menu.getAccountManager().restoreAccessToken(), json);
    }

    static String get(String url) {
        // Sends a GET to a full URL with no token and no body.
        return http("GET", url, null, null);
    }

    private static String http(String method, String url, String token, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (json != null) {
                // HttpURLConnection refuses getOutputStream unless doOutput is set first.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.getOutputStream().write(json.getBytes("UTF-8"));
            }
            // With the \A delimiter the whole stream is one token, and an empty body gives "". For
            // error statuses getInputStream throws IOException, which surfaces as an
            // AssertionError naming the method, URL and token.
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return scanner.hasNext() ? scanner.next() : "";
            }
        } catch (IOException e) {
            throw new AssertionError(method + " " + url + " as " + token, e);
        }
    }

    /** Taps the list row showing the text and waits for the screen it opens. */
    static void clickRow(MenuActivity menu, Fragment screen, String text) {
        RecyclerView recycler = screen.getView().findViewById(R.id.recycler_view);
        AppDriver.waitUntil("the row " + text, () -> rowWithText(recycler, text) != null);
        // textView returns the matching TextView itself. The loop then climbs to the nearest
        // ancestor with a click listener, because the listener may sit on an enclosing layout
        // rather than the text.
        View view = textView(rowWithText(recycler, text), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The wait ends only when the current fragment is a different instance, so reopening the
        // same screen would not count.
        AppDriver.waitUntil("the screen of " + text, () -> AppDriver.currentFragment(menu) != screen);
    }

    static View rowWithText(RecyclerView recycler, String text) {
        // Only rows the RecyclerView currently has laid out are its children, so a row scrolled
        // out of view gives null.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (textView(recycler.getChildAt(i), text) != null) {
                return recycler.getChildAt(i);
            }
        }
        return null;
    }

    private static TextView textView(View view, String text) {
        // The match is on the whole text and is case-sensitive, so "M" does not match "Medium".
        // The search is depth-first in child order and returns the first hit.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
