/*
 * Drives the gallery end to end on the BLUEBERRY template. Each test signs in and walks the
 * drawer, the album list, the item grid and the item pager through openFirstItemOfWorkshops, then
 * taps a control on the pager. Results are checked on the backend rather than in the views: the
 * tests poll FeedTest.get for the album's file list or for an item's comments until the expected
 * change shows. The menu field carries the launched activity from the test to the @After method,
 * which closes its screens and drops the template property.
 */
package com.ralvevex.app13828;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.fragment.comments.BaseCommentsFragment;
import com.ralvevex.app13828.fragment.gallery.albums.BaseGalleryAlbumsFragment;
import com.ralvevex.app13828.fragment.gallery.items.BaseGalleryFilesFragment;
import com.ralvevex.app13828.fragment.gallery.pager.BaseGalleryPagerFragment;
import com.ralvevex.app13828.model.settings.NavigationItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gallery albums, their items, the item pager and its comments. */
@RunWith(AppTestRunner.class)
public class GalleryTest {

    /**
     * Set by each test when it signs in, and read after the test to close the screens it opened.
     */
    private MenuActivity menu;

    @Before
    public void showLogs() {
    }

    /**
     * Runs after every test, pass or fail, because system properties are JVM-wide and the template
     * chosen by one test would otherwise carry into the next.
     */
    @After
    public void clearBackendOptions() {
        System.clearProperty("backend.template");
        FeedTest.closeScreens(menu);
    }

    @Test
    public void userOpensAnAlbumLikesAndSharesAnItem() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        menu = AppDriver.launchSignedIn("demo@example.com", "secret1");
        View pager = openFirstItemOfWorkshops(menu);

        pager.findViewById(R.id.likeLayout).performClick();
        // Tests treat the first item of Workshops as file id 4. The wait polls the backend until
        // its like count reaches 1, so the check does not depend on how fast the request goes out.
        AppDriver.waitUntil("the like stored", () -> count(4, "amount_of_likes") == 1);
        pager.findViewById(R.id.shareLayout).performClick();
        // Same polling, on the share counter of the same item.
        AppDriver.waitUntil("the share counted", () -> count(4, "amount_of_shares") == 1);
    }

    @Test
    public void userCommentsOnAnItem() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        menu = AppDriver.launchSignedIn("friend@example.com", "secret2");
        View pager = openFirstItemOfWorkshops(menu);

        pager.findViewById(R.id.commentsLayout).performClick();
        AppDriver.waitUntil("the comments", () -> AppDriver.currentFragment(menu) instanceof BaseCommentsFragment);
        // The view is read only after the wait, once the comments screen is the current fragment.
        View screen = AppDriver.currentFragment(menu).getView();
        ((EditText) screen.findViewById(R.id.commentText)).setText("Great workshop");
        screen.findViewById(R.id.post_comment).performClick();
        // The comments of item 4 are fetched as raw text and searched for the words just posted.
        AppDriver.waitUntil("the comment stored", () -> FeedTest.get("AlbumFile/Comments/4").contains("Great workshop"));
    }

    /** A number the backend keeps on an item of the album "Workshops". */
    private static int count(int fileId, String key) {
        // The files of album 2 come back as an object whose data array holds one object per file.
        // The loop returns the named field of the file whose id matches. For example, count(4,
        // "amount_of_likes") after one like reads 1 from the entry with id 4.
        for (JsonElement file : new JsonParser().parse(FeedTest.get("v2/AlbumFiles?albumId=2")).getAsJsonObject().getAsJsonArray("data")) {
            if (file.getAsJsonObject().get("id").getAsInt() == fileId) {
                return file.getAsJsonObject().get(key).getAsInt();
            }
        }
        // Reached only when no file in the list has that id. The test then fails instead of
        // getting a count.
        throw new AssertionError("No item " + fileId);
    }

    /** Gallery row of the drawer, the album "Workshops", then its first item, which stays open. */
    private static View openFirstItemOfWorkshops(MenuActivity menu) throws Exception {
        // The drawer is opened only once a first fragment is showing.
        AppDriver.waitUntil("the first screen", () -> AppDriver.currentFragment(menu) != null);
        AppDriver.openDrawerItem(menu, NavigationItem.MenuType.GALLERY);
        AppDriver.waitUntil("the albums", () -> AppDriver.currentFragment(menu) instanceof BaseGalleryAlbumsFragment);
        RecyclerView albums = AppDriver.currentFragment(menu).getView().findViewById(R.id.recycler);
        // The adapter may not be attached yet, hence the null check. Exactly two albums must have
        // loaded before a row is looked up by its title.
        AppDriver.waitUntil("two albums", () -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 2);
        FeedTest.row(albums, "Workshops", 0).findViewById(R.id.album_container).performClick();

        AppDriver.waitUntil("the album", () -> AppDriver.currentFragment(menu) instanceof BaseGalleryFilesFragment);
        RecyclerView items = AppDriver.currentFragment(menu).getView().findViewById(R.id.recyclerview);
        // The item grid gets the same wait, for two items, before its first holder is tapped.
        AppDriver.waitUntil("its two items", () -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
        FeedTest.holderAt(items, 0).itemView.findViewById(R.id.imageView).performClick();
        AppDriver.waitUntil("the item pager", () -> AppDriver.currentFragment(menu) instanceof BaseGalleryPagerFragment);
        // The pager's clock runs past its estimated enter transition, when it turns zooming back on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the clock advance the pager must still be the current screen. Its view is what the
        // tests tap on.
        assertTrue(AppDriver.currentFragment(menu) instanceof BaseGalleryPagerFragment);
        return AppDriver.currentFragment(menu).getView();
    }
}
