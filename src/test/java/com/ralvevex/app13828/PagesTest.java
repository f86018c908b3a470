/*
 * Exercises the page reached from the ADDONS drawer row on the BLUEBERRY template: its tab labels,
 * its section rows, and sharing selected sections by email. Rows are found by their text through
 * ShopTest.rowWithText after the section list is scrolled. Shares are checked both by toast text
 * and by what the backend recorded. setSectionPreview edits the backend's seed data through
 * reflection before the app starts, so the changed section is what the page loads.
 */
package com.ralvevex.app13828;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.model.settings.NavigationItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;


import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** A page with tabs and sections, shared by email. */
@RunWith(AppTestRunner.class)
public class PagesTest {

    @After
    public void clearTemplate() {
        // Runs after every test so the template does not leak into later tests in the JVM.
        System.clearProperty("backend.template");
    }

    /** The tabs' sections show, a link section too; two are shared, which needs a section and a valid email. */
    @Test
    public void pageSectionsAreSharedByEmail() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = (MenuActivity) AppDriver.launch();
        Fragment page = AppDriver.openDrawerItem(menu, NavigationItem.MenuType.ADDONS);
        View root = page.getView();
        AppDriver.waitUntil("the sections", () -> AppDriver.visibleTexts(root).contains("Breads"));
        TabLayout tabs = root.findViewById(R.id.tabs);
        // Two tabs, the second labelled Story.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Story", tabs.getTabAt(1).getText().toString());

        View share = root.findViewById(R.id.share_page_view);
        EditText email = root.findViewById(R.id.share_email_et);
        email.setText("sam@example.com");
        share.performClick();
        // A valid email with no section chosen is refused with the select-item toast.
        assertEquals(menu.getString(R.string.SELECT_ITEM_TO_SHARE), ShadowToast.getTextOfLatestToast());

        RecyclerView sections = root.findViewById(R.id.sections_recycler_view);
        ShopTest.rowWithText(sections, "Breads").findViewById(R.id.section_send_by_email_tv).performClick();
        // Rows past the first may not be laid out yet. The list is scrolled and the row awaited
        // before each tap.
        sections.scrollToPosition(1);
        AppDriver.waitUntil("the Cakes section", () -> ShopTest.rowWithText(sections, "Cakes") != null);
        ShopTest.rowWithText(sections, "Cakes").findViewById(R.id.section_send_by_email_tv).performClick();
        sections.scrollToPosition(2);
        // Scrolling to the third section brings its link entry, Menu PDF, into view.
        AppDriver.waitUntil("the Drinks section's link", () -> AppDriver.visibleTexts(root).contains("Menu PDF"));
        email.setText("not an email");
        // Toasts are cleared so the check below sees only what this share raises.
        ShadowToast.reset();
        share.performClick();
        // The condition holds at once. What the assertion needs is that no success toast follows
        // an invalid address.
        AppDriver.waitUntil("the check", () -> true);
        assertNotEquals(menu.getString(R.string.SHARE_SUCCESS), ShadowToast.getTextOfLatestToast());

        // A random address makes the recorded request unique to this run, so the match below
        // cannot hit an earlier share.
        String to = "pages-" + UUID.randomUUID() + "@example.com";
        email.setText(to);
        share.performClick();
        AppDriver.waitUntil("the share", () -> menu.getString(R.string.SHARE_SUCCESS).equals(ShadowToast.getTextOfLatestToast()));
        // The two sections tapped, Breads and Cakes, go out as ids 1 and 2 in one request body
        // together with the address.
        assertTrue(PushTest.backendData().contains("{\"to\":\"" + to + "\",\"section_ids\":[1,2]}"));
    }

    /** A section with a preview image but no attachments shows its preview. */
    @Test
    public void sectionWithAPreviewAndNoAttachmentsShows() throws Exception {
        // Done before launch, so the page loads section 3, the Drinks row checked below, with the
        // preview image and no attachments.
        setSectionPreview(3, "cover1.png");
        System.setProperty("backend.template", "BLUEBERRY");
        MenuActivity menu = (MenuActivity) AppDriver.launch();
        View root = AppDriver.openDrawerItem(menu, NavigationItem.MenuType.ADDONS).getView();
        AppDriver.waitUntil("the sections", () -> AppDriver.visibleTexts(root).contains("Breads"));
        RecyclerView sections = root.findViewById(R.id.sections_recycler_view);
        sections.scrollToPosition(2);
        AppDriver.waitUntil("the Drinks section", () -> ShopTest.rowWithText(sections, "Drinks") != null);
        assertEquals(View.VISIBLE, ShopTest.rowWithText(sections, "Drinks").findViewById(R.id.multi_section_image_cv).getVisibility());
    }

    /** Gives the backend stand-in's section another preview image (its classes live outside the test's class loader). */
    private static void setSectionPreview(int id, String preview) throws Exception {
        Object store = PushTest.backendStore();
        // The seed is edited while holding the store's monitor, keeping the change apart from any
        // other code that locks the same store.
        synchronized (store) {
            Object seed = PushTest.backendSeed(store);
            for (Object section : (Iterable<?>) seed.getClass().getMethod("getAsJsonArray", String.class).invoke(seed, "sections")) {
                // A section is matched by the start of its JSON text. The comma after the id keeps
                // id 3 from matching 30 or 31.
                if (String.valueOf(section).startsWith("{\"id\":" + id + ",")) {
                    section.getClass().getMethod("addProperty", String.class, String.class).invoke(section, "image_preview", preview);
                }
            }
        }
    }
}
