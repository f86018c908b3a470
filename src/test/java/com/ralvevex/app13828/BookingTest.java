package com.ralvevex.app13828;

import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** H1-H3: category, service, staff and slot, confirm with cash. */
@RunWith(AppTestRunner.class)
public class BookingTest {

    @After
    public void clearTemplate() {
        System.clearProperty("backend.template");
    }

    @Test
    public void violetBookingNeedsASlotThenConfirmsWithCash() throws Exception {
        ShadowLog.stream = System.out;
        System.setProperty("backend.template", "VIOLET");
        MenuActivity menu = AppDriver.launchSignedIn("friend@example.com", "secret2");
        Fragment categories = openRow(menu, NavigationItem.MenuType.BOOKING);
        assertTrue(categories instanceof BaseBookingCategoryFragment);

        clickRow(menu, categories, R.id.recycler, 0);
        Fragment services = AppDriver.currentFragment(menu);
        assertTrue(services instanceof BaseBookingServicesFragment);
        clickRow(menu, services, R.id.recycler_view, 1);
        Fragment calendar = AppDriver.currentFragment(menu);
        assertTrue(calendar instanceof BaseBookingCalendarFragment);

        RecyclerView times = calendar.getView().findViewById(R.id.recycler_time);
        AppDriver.waitUntil("free times", () -> times.getAdapter().getItemCount() > 0);
        calendar.getView().findViewById(R.id.next_button).performClick();
        assertEquals(menu.getString(R.string.SELECT_DATE), ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.currentFragment(menu) == calendar);

        clickRow(menu, calendar, R.id.recycler_time, 0);
        calendar.getView().findViewById(R.id.next_button).performClick();
        AppDriver.waitUntil("the confirm screen", () -> AppDriver.currentFragment(menu) instanceof BaseBookingConfirmFragment);

        View confirm = AppDriver.currentFragment(menu).getView();
        confirm.findViewById(R.id.cash).performClick();
        confirm.findViewById(R.id.confirm_button_booking).performClick();
        AppDriver.waitUntil("the booking", () -> menu.getString(R.string.BOOKING_CONFIRMED).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens the drawer row's screen as the app opens its home row (no back stack entry): the
     * Substance and Violet drawers report no close under Robolectric, so the queued row never runs.
     */
    static Fragment openRow(MenuActivity menu, NavigationItem.MenuType type) {
        Fragment before = AppDriver.currentFragment(menu);
        Integer id = menu.getMenuConfigStorage().findNavigationItemId(type);
        menu.getNavigationController().getDrawerRunnables(type, id == null ? 0 : id, false).run();
        AppDriver.waitUntil("the " + type + " screen", () -> AppDriver.currentFragment(menu) != before);
        return AppDriver.currentFragment(menu);
    }

    /** Waits for the row of the fragment's list, taps it, then lets the next screen come. */
    private static void clickRow(MenuActivity menu, Fragment fragment, int listId, int position) {
        RecyclerView list = fragment.getView().findViewById(listId);
        AppDriver.waitUntil("row " + position, () -> {
            layout(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.waitUntil("the tap to take effect", () -> true);
    }

    private static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
