/*
 * Drives the events screens against a backend template chosen by a system property. One test signs
 * in, flips a row's attend state, then opens that row's details. The other opens the calendar,
 * waits for an event day to be marked, and opens that day's list. clearTemplate removes the
 * property after each test. Rows are found by laying out and scrolling the live list, and day
 * cells by a recursive reflective search of the view tree.
 */
package com.ralvevex.app13828;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.fragment.events.calendar.BaseEventCalendarFragment;
import com.ralvevex.app13828.fragment.events.details.BaseEventDetailsFragment;
import com.ralvevex.app13828.fragment.events.list.BaseEventsFragment;
import com.ralvevex.app13828.model.settings.NavigationItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Method;
import java.util.Calendar;

import static org.junit.Assert.assertTrue;

/** The events list with attend, the details, the calendar. */
@RunWith(AppTestRunner.class)
public class EventsTest {

    /**
     * Runs after every test, including a failing one, so the template set at a test's start cannot
     * reach the next test.
     */
    @After
    public void clearTemplate() {
        System.clearProperty("backend.template");
    }

    @Test
    public void blueberryAttendFlipsTheRowThenTheRowOpensDetails() throws Exception {
        // Must be set before the app launches, because it picks which backend template the app
        // talks to.
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = AppDriver.launchSignedIn("alex@example.com", "secret3");
        Fragment events = AppDriver.openDrawerItem(menu, NavigationItem.MenuType.EVENTS);
        assertTrue(events instanceof BaseEventsFragment);

        View row = row(events, "Tasting evening");
        TextView attend = row.findViewById(R.id.attend_text);
        String before = attend.getText().toString();
        // The expected label is the opposite of the current one, so the test passes whichever
        // state the seed starts in. A shown ATTEND expects ATTENDING, and any other text expects
        // ATTEND.
        String after = menu.getString(before.equals(menu.getString(R.string.ATTEND)) ? R.string.ATTENDING : R.string.ATTEND);
        row.findViewById(R.id.container_attend).performClick();
        // The row is looked up again on each poll, because the list may rebind a different view to
        // the titled row after the change.
        AppDriver.waitUntil("the attend state to flip",
                () -> after.equals(((TextView) row(events, "Tasting evening").findViewById(R.id.attend_text)).getText().toString()));

        // This is a fresh lookup for the same reason: the view found before the click may no
        // longer be the one bound to this title.
        row(events, "Tasting evening").performClick();
        AppDriver.waitUntil("the details", () -> AppDriver.currentFragment(menu) instanceof BaseEventDetailsFragment
                && AppDriver.visibleTexts(AppDriver.currentFragment(menu).getView()).contains("Cakes and coffee pairing."));
    }

    @Test
    public void substanceCalendarMarksEventDaysAndListsTheDayEvents() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        MenuActivity menu = (MenuActivity) AppDriver.launch();
        Fragment events = BookingTest.openRow(menu, NavigationItem.MenuType.EVENTS);
        AppDriver.tapMenuItem(menu, R.id.menu_item_calendar);
        AppDriver.waitUntil("the calendar", () -> AppDriver.currentFragment(menu) instanceof BaseEventCalendarFragment);
        Fragment calendar = AppDriver.currentFragment(menu);
        MaterialCalendarView calendarView = calendar.getView().findViewById(R.id.calendar);

        // The workshop date is today plus three days by the device clock. For example, on the 29th
        // of a 30-day month it falls on the 2nd of the next month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        CalendarDay workshop = CalendarDay.from(day);
        // When that date lies in the next month, the calendar is paged forward once so that the
        // day's cell is among the shown cells dayView searches.
        if (workshop.getMonth() != calendarView.getCurrentDate().getMonth()) {
            calendarView.goToNext();
        }
        // Event days appear as selected dates, so the wait ends once the workshop date is in that
        // set.
        AppDriver.waitUntil("the event days", () -> calendarView.getSelectedDates().contains(workshop));
        dayView(calendarView, workshop).performClick();
        RecyclerView list = calendar.getView().findViewById(R.id.events_recycler);
        AppDriver.waitUntil("the day's events", () -> AppDriver.visibleTexts(list).contains("Bread baking workshop"));
    }

    /** The shown day cell (the library's package-private DayView) of that date. */
    private static View dayView(View view, CalendarDay date) throws Exception {
        // The match uses the simple class name because the package-private type cannot be named
        // here. Only shown views qualify, so a hidden cell with the same date is never returned.
        if (view.isShown() && view.getClass().getSimpleName().equals("DayView")) {
            // getDate is found on the runtime class and made accessible, because the declaring
            // class itself is not public.
            Method getDate = view.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            if (date.equals(getDate.invoke(view))) return view;
        }
        // The search is depth-first in child order and returns the first match. Null means no
        // shown cell of that date exists in this subtree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayView(((ViewGroup) view).getChildAt(i), date);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The laid-out row of the fragment's list that shows the title. */
    private static View row(Fragment fragment, String title) {
        // The list is read once from the fragment's view, so the fragment must already have a
        // view.
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // A one-element array lets the lambda hand the found row out, since captured locals must
        // be effectively final.
        View[] row = new View[1];
        AppDriver.waitUntil("the row " + title, () -> {
            View root = list.getRootView();
            // Each poll measures and lays out the whole window at a fixed 1080 by 1920 pixels.
            // Without a layout pass the RecyclerView attaches no children and getChildCount stays
            // zero.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Later matching children overwrite earlier ones, so the last laid-out child
                // showing the title is kept.
                if (AppDriver.visibleTexts(list.getChildAt(i)).contains(title)) row[0] = list.getChildAt(i);
            }
            // When nothing matches but rows exist, the list scrolls 400 pixels down and the next
            // poll lays out the new rows. An empty list is not scrolled; the poll simply waits for
            // data.
            if (row[0] == null && list.getChildCount() > 0) list.scrollBy(0, 400);
            return row[0] != null;
        });
        return row[0];
    }
}
