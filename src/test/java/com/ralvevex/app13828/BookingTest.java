/*
 * Walks the booking flow for several backend templates. Each test opens Booking from the drawer,
 * taps a category row and a service row, and picks a slot in the calendar that template shows. It
 * then confirms with cash until the confirmation toast appears. Each test sets backend.template
 * before signing in, and the @After method clears it again. openRow, clickRow and layout are
 * shared helpers: clickRow lays out and polls until the row is bound, taps it, then idles the
 * looper. One test edits the backend's seed data through reflection before launching, and another
 * starts from a Book now button on the feed.
 */
package com.ralvevex.app13828;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.fragment.booking.calendar.fragment.BaseBookingCalendarFragment;
import com.ralvevex.app13828.fragment.booking.category.BaseBookingCategoryFragment;
import com.ralvevex.app13828.fragment.booking.confirm.BaseBookingConfirmFragment;
import com.ralvevex.app13828.fragment.booking.services.BaseBookingServicesFragment;
import com.ralvevex.app13828.model.settings.NavigationItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Category, service, staff and slot, confirm with cash; "Book now" on a booking post. */
@RunWith(AppTestRunner.class)
public class BookingTest {

    @After
    public void clearTemplate() {
        // The template is a JVM-wide property, so it must be cleared here or the next test would
        // start with it still set.
        System.clearProperty("backend.template");
    }

    @Test
    public void violetBookingNeedsASlotThenConfirmsWithCash() throws Exception {
        System.setProperty("backend.template", "VIOLET");
        MenuActivity menu = AppDriver.launchSignedIn("friend@example.com", "secret2");
        Fragment categories = openRow(menu, NavigationItem.MenuType.BOOKING);
        assertTrue(categories instanceof BaseBookingCategoryFragment);

        // Row 0 is the first category; the tap leads to that category's services.
        clickRow(menu, categories, R.id.recycler, 0);
        Fragment services = AppDriver.currentFragment(menu);
        assertTrue(services instanceof BaseBookingServicesFragment);
        // The service at index 1 leads straight to the calendar for this template.
        clickRow(menu, services, R.id.recycler_view, 1);
        Fragment calendar = AppDriver.currentFragment(menu);
        assertTrue(calendar instanceof BaseBookingCalendarFragment);

        // Tomorrow has free times whatever the hour now.
        clickRow(menu, calendar, R.id.recycler_date, 1);
        RecyclerView times = calendar.getView().findViewById(R.id.recycler_time);
        // An empty times list means the free slots for the chosen day have not loaded yet.
        AppDriver.waitUntil("free times", () -> times.getAdapter().getItemCount() > 0);
        // Pressing next with a day but no time chosen must show the SELECT_DATE toast.
        calendar.getView().findViewById(R.id.next_button).performClick();
        assertEquals(menu.getString(R.string.SELECT_DATE), ShadowToast.getTextOfLatestToast());
        // Identity check: the calendar fragment is still the one shown, so no navigation happened.
        assertTrue(AppDriver.currentFragment(menu) == calendar);

        clickRow(menu, calendar, R.id.recycler_time, 0);
        confirmWithCash(menu, calendar);
    }

    @Test
    public void blueberryBookingTakesAFreeCellOfTheGrid() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = AppDriver.launchSignedIn("demo@example.com", "secret1");
        clickRow(menu, openRow(menu, NavigationItem.MenuType.BOOKING), R.id.recycler, 0);
        clickRow(menu, AppDriver.currentFragment(menu), R.id.recycler_view, 1);
        Fragment calendar = AppDriver.currentFragment(menu);

        RecyclerView grid = calendar.getView().findViewById(R.id.recycler_calendar);
        // The adapter may still be null while the grid is loading.
        AppDriver.waitUntil("the grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // A taken or past cell is red; the first one without colour is a free slot.
        int free = 0;
        // One layout pass up front binds the visible cells, so view holders exist for the scan
        // below.
        layout(grid);
        while (((ColorDrawable) grid.findViewHolderForAdapterPosition(free).itemView.getBackground()).getColor() != Color.TRANSPARENT) free++;
        clickRow(menu, calendar, R.id.recycler_calendar, free);
        confirmWithCash(menu, calendar);
    }

    @Test
    public void substanceBookingTakesTheAddOnFromItsPanelIntoTheCalendar() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        MenuActivity menu = AppDriver.launchSignedIn("alex@example.com", "secret3");
        clickRow(menu, openRow(menu, NavigationItem.MenuType.BOOKING), R.id.recycler, 0);
        clickRow(menu, AppDriver.currentFragment(menu), R.id.recycler_view, 0);
        // For this template, tapping the service opens a panel dialog under this tag instead of
        // the calendar.
        DialogFragment panel = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("SubstanceBookingAdditionalServicesPanelFragment");
        RecyclerView addOns = panel.getDialog().findViewById(R.id.recycler_additional_services);
        AppDriver.waitUntil("the add-on", () -> {
            // getRootView of a view inside the dialog is the dialog's own window, so this lays out
            // the panel rather than the activity.
            layout(addOns);
            return addOns.findViewHolderForAdapterPosition(0) != null;
        });
        // Ticks the first add-on before the panel's next button moves on to the calendar.
        addOns.findViewHolderForAdapterPosition(0).itemView.performClick();
        panel.getDialog().findViewById(R.id.next_button).performClick();
        AppDriver.waitUntil("the calendar", () -> AppDriver.currentFragment(menu) instanceof BaseBookingCalendarFragment);
        Fragment calendar = AppDriver.currentFragment(menu);

        // Tomorrow has free times whatever the hour now.
        clickRow(menu, calendar, R.id.recycler_date, 1);
        clickRow(menu, calendar, R.id.recycler_time, 0);
        confirmWithCash(menu, calendar);
    }

    /** Add-ons ticked on one Blueberry service are not taken into the calendar of another service chosen after it. */
    @Test
    public void blueberryAddOnOfTheServiceLeftStaysBehind() throws Exception {
        // The seed is changed before launch, so every later backend reply already lists Coloring
        // with an add-on.
        giveColoringAnAddOn();
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = AppDriver.launchSignedIn("demo@example.com", "secret1");
        clickRow(menu, openRow(menu, NavigationItem.MenuType.BOOKING), R.id.recycler, 0);
        Fragment services = AppDriver.currentFragment(menu);
        // Tapping the Haircut row, position 0, shows its nested add-on list.
        clickRow(menu, services, R.id.recycler_view, 0);
        RecyclerView list = services.getView().findViewById(R.id.recycler_view);
        AppDriver.waitUntil("the haircut's add-on", () -> {
            layout(list);
            RecyclerView addOns = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_additional_services);
            // The nested list must be shown and have its first holder bound before the add-on can
            // be tapped.
            return addOns.isShown() && addOns.findViewHolderForAdapterPosition(0) != null;
        });
        ((RecyclerView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_additional_services))
                .findViewHolderForAdapterPosition(0).itemView.performClick();

        // Choosing Coloring, position 1, leaves the Haircut add-on ticked behind.
        clickRow(menu, services, R.id.recycler_view, 1);
        AppDriver.waitUntil("the coloring's next button", () -> {
            layout(list);
            // The Coloring row's next button shows once that row is selected; it is laid out again
            // on each try.
            return list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.next_button).isShown();
        });
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.next_button).performClick();
        AppDriver.waitUntil("the calendar", () -> AppDriver.currentFragment(menu) instanceof BaseBookingCalendarFragment);
        // Staff can be chosen only for a booking without add-ons.
        assertEquals(View.VISIBLE, AppDriver.currentFragment(menu).getView().findViewById(R.id.recycler_staff).getVisibility());
    }

    /** Gives the backend stand-in's Coloring (id 2) an add-on like the Haircut's (its classes live outside the test's class loader). */
    private static void giveColoringAnAddOn() throws Exception {
        // The store's monitor is held while editing, so any backend code locking on the same
        // object never reads a half-changed seed.
        Object store = PushTest.backendStore();
        synchronized (store) {
            Object seed = PushTest.backendSeed(store);
            Object haircut = null;
            Object coloring = null;
            for (Object service : (Iterable<?>) seed.getClass().getMethod("getAsJsonArray", String.class).invoke(seed, "booking_services")) {
                // Services are matched by the start of their JSON text, so this relies on id being
                // the first property of each service.
                if (String.valueOf(service).startsWith("{\"id\":1,")) haircut = service;
                if (String.valueOf(service).startsWith("{\"id\":2,")) coloring = service;
            }
            Object washes = haircut.getClass().getMethod("getAsJsonArray", String.class).invoke(haircut, "additional_services");
            Object gloss = washes.getClass().getMethod("get", int.class).invoke(washes, 0);
            // The copy keeps Haircut's own add-on unchanged when the new one is renamed.
            gloss = gloss.getClass().getMethod("deepCopy").invoke(gloss);
            // Id 21 and the name Gloss keep the new add-on distinct from the one it was copied
            // from.
            gloss.getClass().getMethod("addProperty", String.class, Number.class).invoke(gloss, "id", 21);
            gloss.getClass().getMethod("addProperty", String.class, String.class).invoke(gloss, "name", "Gloss");
            Object addOns = coloring.getClass().getMethod("getAsJsonArray", String.class).invoke(coloring, "additional_services");
            // JsonArray.add takes a JsonElement, the superclass of JsonObject, so the method is
            // looked up with that class.
            addOns.getClass().getMethod("add", gloss.getClass().getSuperclass()).invoke(addOns, gloss);
        }
    }

    private static void confirmWithCash(MenuActivity menu, Fragment calendar) {
        calendar.getView().findViewById(R.id.next_button).performClick();
        AppDriver.waitUntil("the confirm screen", () -> AppDriver.currentFragment(menu) instanceof BaseBookingConfirmFragment);
        View confirm = AppDriver.currentFragment(menu).getView();
        // Cash is chosen before confirming, so the booking goes through without a card step.
        confirm.findViewById(R.id.cash).performClick();
        confirm.findViewById(R.id.confirm_button_booking).performClick();
        // The BOOKING_CONFIRMED toast appears only after the backend accepts the booking.
        AppDriver.waitUntil("the booking", () -> menu.getString(R.string.BOOKING_CONFIRMED).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bookNowOnABookingPostOpensBooking() throws Exception {
        System.setProperty("backend.template", "VIOLET");
        // A plain launch without sign-in is enough to reach the booking screen from a feed post.
        MenuActivity menu = (MenuActivity) AppDriver.launch();
        RecyclerView feed = FeedTest.feedRecycler(menu);
        // FeedTest.row finds the booking post by its title at position 0 and taps its Book now
        // button.
        FeedTest.row(feed, "Haircut with Maya", 0).findViewById(R.id.book_now).performClick();
        AppDriver.waitUntil("the booking screen", () -> AppDriver.currentFragment(menu) instanceof BaseBookingCategoryFragment);
    }

    /** Opens the drawer row's screen as the app opens its home row (no back stack entry). */
    static Fragment openRow(MenuActivity menu, NavigationItem.MenuType type) {
        // The fragment shown before is kept so that a new one can be detected by identity.
        Fragment before = AppDriver.currentFragment(menu);
        Integer id = menu.getMenuConfigStorage().findNavigationItemId(type);
        // Unlike AppDriver.openDrawerItem, the side menu is not opened first, and false is passed
        // as the last argument.
        menu.getNavigationController().getDrawerRunnables(type, id == null ? 0 : id, false).run();
        AppDriver.waitUntil("the " + type + " screen", () -> AppDriver.currentFragment(menu) != before);
        return AppDriver.currentFragment(menu);
    }

    /** Waits for the row of the fragment's list, taps it, then lets the next screen come. */
    private static void clickRow(MenuActivity menu, Fragment fragment, int listId, int position) {
        RecyclerView list = fragment.getView().findViewById(listId);
        // Each try lays out again, since a row is bound only after a layout pass over the list.
        AppDriver.waitUntil("row " + position, () -> {
            layout(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The condition is already true, so this only idles the looper once, letting the
        // transaction started by the tap run before currentFragment is read.
        AppDriver.waitUntil("the tap to take effect", () -> true);
    }

    private static void layout(View view) {
        View root = view.getRootView();
        // Same fixed 1080×1920 exact measure and layout from the root as in AppointmentsTest.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
