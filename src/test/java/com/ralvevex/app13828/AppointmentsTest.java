/*
 * Checks appointment and history screens and location reporting against the signed-in app. One
 * test declines a booking from the profile's appointments tab. Another registers an in-memory
 * calendar provider and checks that declining removes only the app's event. Others show the
 * loyalty and notification screens, and have the location service report a simulated fix. The
 * tests share three helpers. declineBookingOne drives the decline through the drawer, a tab, a
 * list row and a dialog. find locates views by id and visible text. layout forces a measure pass
 * so RecyclerView binds rows to tap.
 */
package com.ralvevex.app13828;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment;
import com.ralvevex.app13828.fragment.history.myappointmentlist.MyAppointmentListFragment;
import com.ralvevex.app13828.fragment.history.myloyalty.MyLoyaltyFragment;
import com.ralvevex.app13828.fragment.history.mynotification.MyNotificationFragment;
import com.ralvevex.app13828.model.booking.BookingConfirmInfo;
import com.ralvevex.app13828.model.settings.NavigationItem;
import com.ralvevex.app13828.util.CalendarHelper;

import org.joda.time.LocalDateTime;
import java.util.Collections;
import kotlin.Unit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My appointments, the loyalty and notifications screens, location tracking. */
@RunWith(AppTestRunner.class)
public class AppointmentsTest {

    @After
    public void clearTemplate() {
        // System properties belong to the whole JVM rather than the sandbox, so a template left
        // set here would still be set in every later test.
        System.clearProperty("backend.template");
    }

    @Test
    public void blueberryAppointmentInfoDeclinesABookingInTheWindow() throws Exception {
        // Set before launching, so the template is already in effect when the app starts and signs
        // in.
        System.setProperty("backend.template", "BLUEBERRY");
        declineBookingOne(AppDriver.launchSignedIn("demo@example.com", "secret1"));
    }

    @Test
    public void decliningABookingKeepsTheUsersOwnEventAtTheSameTime() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = AppDriver.launchSignedIn("demo@example.com", "secret1");
        // Registers CalendarProvider under the calendar authority, so the app's event inserts and
        // this test's queries reach the same in-memory database.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        // The first service of the first appointment in the backend data gives the event its name
        // and times.
        JsonObject service = JsonParser.parseString(PushTest.backendData()).getAsJsonObject().getAsJsonArray("appointments")
                .get(0).getAsJsonObject().getAsJsonArray("appointment_services").get(0).getAsJsonObject();
        LocalDateTime start = LocalDateTime.parse(service.get("start_date").getAsString());
        LocalDateTime end = LocalDateTime.parse(service.get("end_date").getAsString());
        // The app's event for the booked service, put in as the booking's confirmation does, and the user's own at the same times.
        new CalendarHelper(AppDriver.currentFragment(menu)).requestPermissionAndInsertToAndroidCalendar(
                Collections.singletonList(new BookingConfirmInfo(service.get("name").getAsString(), null, null, start, end)), () -> Unit.INSTANCE);
        // The user's own event is stored beside the app's event, with the same start and end but a
        // different title.
        ContentResolver resolver = menu.getContentResolver();
        ContentValues own = new ContentValues();
        own.put(CalendarContract.Events.TITLE, "Dentist");
        // toDate() reads the local time in the default time zone, giving the epoch milliseconds
        // that calendar columns hold.
        own.put(CalendarContract.Events.DTSTART, start.toDate().getTime());
        own.put(CalendarContract.Events.DTEND, end.toDate().getTime());
        resolver.insert(CalendarContract.Events.CONTENT_URI, own);
        try (Cursor events = resolver.query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            // Two rows confirm that the app's insert had already landed before the decline starts.
            assertEquals(2, events.getCount());
        }

        declineBookingOne(menu);
        // One row titled Dentist must remain: both events share the same times, so the removal
        // must have told them apart by something other than time.
        try (Cursor events = resolver.query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events.TITLE}, null, null, null)) {
            assertEquals(1, events.getCount());
            events.moveToFirst();
            assertEquals("Dentist", events.getString(0));
        }
    }

    /** Opens booking BK1 from the profile's appointments tab and declines it. */
    private static void declineBookingOne(MenuActivity menu) throws Exception {
        Fragment profile = AppDriver.openDrawerItem(menu, NavigationItem.MenuType.MY_ACCOUNT);
        // Index 2 of the profile's category titles is the tab's label; find matches a tab_item
        // view whose visible texts include it.
        String tab = menu.getResources().getStringArray(R.array.profile_category_titles)[2];
        View[] tabView = new View[1];
        // find returns null until the tab strip has been built and shown, so the lookup is retried
        // as the looper runs.
        AppDriver.waitUntil("the appointments tab", () -> (tabView[0] = find(profile.getView(), R.id.tab_item, tab)) != null);
        tabView[0].performClick();
        // The appointments child fragment exists only after the tab click has been processed, and
        // counts only once it has a view.
        AppDriver.waitUntil("the appointments", () -> appointments(profile) != null);
        RecyclerView list = appointments(profile).getView().findViewById(R.id.my_purchase_list_recycler);
        View[] row = new View[1];
        // layout forces a pass on every try, because without one the RecyclerView has no children
        // to take; the last bound row is tapped.
        AppDriver.waitUntil("the BK1 row", () -> {
            layout(list);
            return list.getChildCount() > 0 && (row[0] = list.getChildAt(list.getChildCount() - 1)) != null;
        });
        row[0].performClick();
        // The decline button only shows once the booking has loaded, so the wait needs both the
        // fragment type and the button's visibility.
        AppDriver.waitUntil("the appointment info", () -> AppDriver.currentFragment(menu) instanceof BaseMyAppointmentInfoFragment
                && AppDriver.currentFragment(menu).getView().findViewById(R.id.decline_booking_button).isShown());
        Fragment info = AppDriver.currentFragment(menu);
        // Loose check on the shown booking id: it only needs to contain the digit 1.
        assertTrue(((TextView) info.getView().findViewById(R.id.appointment_id)).getText().toString().contains("1"));

        info.getView().findViewById(R.id.decline_booking_button).performClick();
        // The latest dialog is the confirmation opened by the click just above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With id 0, find matches the TextView whose text equals the DECLINE string, which is the
        // dialog's confirm button.
        find(dialog.getWindow().getDecorView(), 0, menu.getString(R.string.DECLINE)).performClick();
        // The toast appears only after the backend has answered, so it marks the decline as
        // finished.
        AppDriver.waitUntil("the decline", () -> menu.getString(R.string.APPOINTMENT_WAS_DECLINED).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loyaltyAndNotificationScreensShowTheirCards() throws Exception {
        // No sign-in here: the screens are shown for a launched but anonymous session.
        MenuActivity menu = (MenuActivity) AppDriver.launch();
        for (Fragment screen : new Fragment[]{new MyLoyaltyFragment(), new MyNotificationFragment()}) {
            // The screens are put straight into the content container, bypassing the drawer;
            // commitNow attaches each one before its view is read.
            menu.getSupportFragmentManager().beginTransaction().replace(R.id.flFragmentContainer, screen).commitNow();
            // A condition that is already true skips the polling loop, so this call only idles the
            // main looper once.
            AppDriver.waitUntil("the screen", () -> true);
            assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.card).getVisibility());
            // The loyalty screen's list is recycler_2 and the notification screen's is recycler;
            // both must be empty.
            assertEquals(0, ((RecyclerView) screen.getView().findViewById(
                    screen instanceof MyLoyaltyFragment ? R.id.recycler_2 : R.id.recycler)).getAdapter().getItemCount());
        }
    }

    @Test
    public void locationServiceSendsTheDeviceLocation() throws Exception {
        // Clearing the log first means only messages from this test can satisfy the wait below.
        ShadowLog.clear();
        AppDriver.launchSignedIn("friend@example.com", "secret2");
        Context app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before the service is created, so the service finds it on.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The service is built and created directly rather than started through the app.
        Robolectric.buildService(UserLocationService.class).create();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.7);
        location.setLongitude(-74.0);
        location.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the listeners that the service registered with the
        // manager.
        shadowOf(manager).simulateLocation(location);
        // The service's log line is the only visible sign that the location reached the backend.
        AppDriver.waitUntil("the location sent", () -> ShadowLog.getLogs().stream()
                .anyMatch(log -> log.msg != null && log.msg.contains("sendLocation, done")));
    }

    /**
     * Returns null until an appointment list child has a view, which lets the caller use it as a
     * wait condition.
     */
    private static Fragment appointments(Fragment profile) {
        for (Fragment child : profile.getChildFragmentManager().getFragments()) {
            if (child instanceof MyAppointmentListFragment && child.getView() != null) return child;
        }
        return null;
    }

    /** The view of that id showing the text, or with id 0 the text view showing it. */
    private static View find(View view, int id, String text) {
        // A hidden view hides its whole subtree, as in AppDriver.visibleTexts.
        if (view.getVisibility() != View.VISIBLE) return null;
        // The search is pre-order, so with a nonzero id the outer view carrying that id matches
        // before any of its inner text views is visited.
        if (id == 0 ? view instanceof TextView && text.contentEquals(((TextView) view).getText())
                : view.getId() == id && AppDriver.visibleTexts(view).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                // The first match in layout order wins.
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void layout(View view) {
        View root = view.getRootView();
        // Fixed screen bounds of 1080×1920 are measured exactly from the root, so every view in
        // the window gets real sizes and lists bind their rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The device calendar's events, in memory. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Each provider instance owns its own database, which SQLiteDatabase.create(null) keeps in
         * memory only.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // A single calendar row, id 1, marked primary and visible, for code that picks a
            // calendar by those columns.
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, isPrimary INTEGER, visible INTEGER)");
            db.execSQL("INSERT INTO calendars VALUES (1, 1, 1)");
            // The column names follow CalendarContract.Events, so the app's inserts and the test's
            // projections map onto them directly.
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT, eventLocation TEXT,"
                    + " dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, customAppPackage TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, or −1 if the insert fails, and that value is
            // appended to the URI.
            return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(uri.getLastPathSegment(), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(uri.getLastPathSegment(), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            // Every URI maps straight onto a table, so no MIME type is given.
            return null;
        }
    }
}
