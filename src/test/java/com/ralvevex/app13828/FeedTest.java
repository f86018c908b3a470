/*
 * End-to-end tests of the news feed. Each test launches the app against the backend chosen by the
 * backend.template property, acts on rendered rows, and checks both the screen and the backend's
 * own JSON. feedRecycler waits for the feed fragment and its first posts. holderAt scrolls until a
 * position has a bound holder, and row scans positions for visible text. feedWith pages through
 * the guest feed endpoint to find a post by its text. The menu field keeps the current test's
 * activity so the @After step can clear the property and remove that activity's fragments.
 */
package com.ralvevex.app13828;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevex.app13828.activity.menu.MenuActivity;
import com.ralvevex.app13828.activity.FullscreenImageActivity;
import com.ralvevex.app13828.activity.VideoTrimmerActivity;
import com.ralvevex.app13828.fragment.account.usernamephonesetter.BlueberryUserDataInputDialog;
import com.ralvevex.app13828.fragment.events.details.BaseEventDetailsFragment;
import com.ralvevex.app13828.fragment.feed.newpost.BaseNewPostFragment;
import com.ralvevex.app13828.fragment.feed.report.ReportFeedFragment;
import com.ralvevex.app13828.fragment.history.myfeedlist.MyFeedListFragment;
import com.ralvevex.app13828.model.settings.NavigationItem;
import com.ralvevex.app13828.fragment.comments.BaseCommentsFragment;
import com.ralvevex.app13828.fragment.feed.likes.FeedLikesFragment;
import com.ralvevex.app13828.fragment.feed.newsfeed.BaseNewsFeedFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.net.URL;
import java.util.Scanner;

import static com.ralvevex.app13828.util.extension.model.feed.FeedModelXKtKt.TYPE_EVENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


/** The news feed, its posts and their likes, comments, reports and edits. */
@RunWith(AppTestRunner.class)
public class FeedTest {

    /**
     * This is a field rather than a local so clearBackendOptions can close this test's screens. It
     * stays null until a test launches the app.
     */
    private MenuActivity menu;

    @Before
    public void showLogs() {
    }

    @After
    public void clearBackendOptions() {
        System.clearProperty("backend.template");
        // closeScreens accepts null, so a test that failed before launching still tears down.
        closeScreens(menu);
    }

    @Test
    public void guestPagesThroughTheFeedAndSeesALoginCardOnMembersPosts() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        menu = (MenuActivity) AppDriver.launch();
        RecyclerView recycler = feedRecycler(menu);

        // The result is -1 both when no row of view type 6 exists and when its login button is not
        // shown.
        int members = positionOfLoginCard(recycler);
        assertTrue("login card shown", members >= 0);
        // Scrolling to the last loaded row is expected to load the next page, which the wait
        // detects as more than ten items.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        AppDriver.waitUntil("the next page", () -> recycler.getAdapter().getItemCount() > 10);
        // The search starts at position 0 and scrolls row by row until some row shows the text, so
        // it passes even if that post comes from the second page.
        row(recycler, "Our new rye bread is out.", 0);
    }

    @Test
    public void userLikesAPostAndSeesHimselfInItsLikes() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        menu = AppDriver.launchSignedIn("friend@example.com", "secret2");
        View post = row(feedRecycler(menu), "We are open on the holiday.", 0);

        // The like is confirmed on the backend rather than on screen, by polling the post's likes
        // endpoint for the signed-in user's name.
        post.findViewById(R.id.like_button).performClick();
        AppDriver.waitUntil("the like to reach the backend", () -> get("Feed/12/Likes").contains("Sam Friend"));
        // The likes title, not the like button, opens the list of likers.
        post.findViewById(R.id.like_button_title).performClick();
        AppDriver.waitUntil("the likes list", () -> AppDriver.currentFragment(menu) instanceof FeedLikesFragment);
        AppDriver.waitUntil("Sam among the likers",
                () -> AppDriver.visibleTexts(AppDriver.currentFragment(menu).getView()).contains("Sam Friend"));
    }

    @Test
    public void userCommentsEditsAndDeletesButAnEmptyCommentIsRefused() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        menu = AppDriver.launchSignedIn("demo@example.com", "secret1");
        row(feedRecycler(menu), "We are open on the holiday.", 0).findViewById(R.id.comments_button).performClick();
        AppDriver.waitUntil("the comments", () -> AppDriver.currentFragment(menu) instanceof BaseCommentsFragment);
        View screen = AppDriver.currentFragment(menu).getView();
        EditText field = screen.findViewById(R.id.commentText);

        // Whitespace-only text is refused with a toast. Nothing is sent, so the toast is checked
        // at once without a wait.
        field.setText("   ");
        screen.findViewById(R.id.post_comment).performClick();
        assertEquals(menu.getString(R.string.PLEASE_TYPE_A_COMMENT), ShadowToast.getTextOfLatestToast());

        field.setText("See you there");
        screen.findViewById(R.id.post_comment).performClick();
        AppDriver.waitUntil("the comment posted", () -> get("Feed/12/CommentsPaginated").contains("See you there"));
        RecyclerView comments = screen.findViewById(R.id.recycler);
        // The test relies on the just-posted comment being at position 0. Its left button enters
        // edit mode, so the new text is sent with save rather than post_comment.
        holderAt(comments, 0).itemView.findViewById(R.id.leftButton).performClick();
        field.setText("See you all there");
        screen.findViewById(R.id.save).performClick();
        AppDriver.waitUntil("the comment edited", () -> get("Feed/12/CommentsPaginated").contains("See you all there"));
        holderAt(comments, 0).itemView.findViewById(R.id.rightButton).performClick();
        // No comment containing "See you all" may remain, so this passes only once the edited
        // comment is gone.
        AppDriver.waitUntil("the comment deleted", () -> !get("Feed/12/CommentsPaginated").contains("See you all"));
    }

    @Test
    public void reportNeedsAReasonThenReachesTheBackend() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        menu = AppDriver.launchSignedIn("alex@example.com", "secret3");
        row(feedRecycler(menu), "Friday treat", 0).findViewById(R.id.rightBtn).performClick();
        AppDriver.waitUntil("the report screen", () -> AppDriver.currentFragment(menu) instanceof ReportFeedFragment);
        View screen = AppDriver.currentFragment(menu).getView();

        // Tapping report with no option chosen must only show a toast, which is read
        // synchronously.
        screen.findViewById(R.id.reportButton).performClick();
        assertEquals(menu.getString(R.string.REPORT_PLEASE_CHOOSE), ShadowToast.getTextOfLatestToast());
        ((RadioButton) screen.findViewById(R.id.reportOption2)).setChecked(true);
        screen.findViewById(R.id.reportButton).performClick();
        // The report count is read from the guest feed through feedWith and must reach exactly 1.
        AppDriver.waitUntil("the report stored", () -> feedWith("Friday treat").get("amount_of_reports").getAsInt() == 1);
    }

    @Test
    public void userPostsTextWithALinkPreview() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        menu = AppDriver.launchSignedIn("demo@example.com", "secret1");
        View screen = openNewPost(menu);

        ((EditText) screen.findViewById(R.id.post_text)).setText("Fresh from the oven " + Configuration.SERVER_API_URL + "web/oven ");
        // The URL points at the backend's own web path, whose page supplies the preview title. The
        // preview is awaited before sending so the stored post carries the open_graph title
        // checked at the end.
        AppDriver.waitUntil("the link preview", () -> AppDriver.visibleTexts(screen.findViewById(R.id.og_container)).contains("Blue Bakery: oven"));
        screen.findViewById(R.id.sendImage).performClick();
        AppDriver.waitUntil("back on the feed", () -> AppDriver.currentFragment(menu) instanceof BaseNewsFeedFragment);
        row(feedRecycler(menu), "Fresh from the oven", 0);
        assertEquals("Blue Bakery: oven", feedWith("Fresh from the oven").getAsJsonObject("open_graph").get("title").getAsString());
    }

    @Test
    public void linkPreviewsWithoutAPictureShowAndTheirPhotoTapIsHarmless() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        // The posts are created directly through the HTTP API with a password-grant token before
        // the app launches, so the app's first feed load can include them.
        String sam = ChatTest.http("POST", "Token", "grant_type=password&username=friend@example.com&password=secret2", null)
                .getAsJsonObject().get("access_token").getAsString();
        String page = Configuration.SERVER_API_URL + "web/";
        // The first open_graph has an empty image string and the second has no image key at all;
        // both rows must still render.
        ChatTest.http("POST", "v2/Feed/App", "{\"description\":\"Read about rye\",\"open_graph\":"
                + "{\"title\":\"Rye\",\"image\":\"\",\"url\":\"" + page + "rye\"}}", sam);
        ChatTest.http("POST", "v2/Feed/App", "{\"description\":\"Read about spelt\",\"open_graph\":"
                + "{\"title\":\"Spelt\",\"url\":\"" + page + "spelt\"}}", sam);
        menu = (MenuActivity) AppDriver.launch();
        RecyclerView recycler = feedRecycler(menu);

        row(recycler, "Read about rye", 0);
        row(recycler, "Read about spelt", 0).findViewById(R.id.photo).performClick();
        // The condition is always true, so this wait ends on its first check. Afterwards the feed
        // must still be the current screen.
        AppDriver.waitUntil("the tap handled", () -> true);
        assertTrue(AppDriver.currentFragment(menu) instanceof BaseNewsFeedFragment);
    }

    @Test
    public void userEditsThenDeletesHisPostAfterConfirming() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        menu = AppDriver.launchSignedIn("alex@example.com", "secret3");
        View screen = openNewPost(menu);
        ((EditText) screen.findViewById(R.id.post_text)).setText("Latte art class on Sunday");
        screen.findViewById(R.id.sendImage).performClick();
        AppDriver.waitUntil("the post stored", () -> feedWith("Latte art class") != null);

        row(feedRecycler(menu), "Latte art class", 0).findViewById(R.id.leftBtn).performClick();
        AppDriver.waitUntil("the edit screen", () -> AppDriver.currentFragment(menu) instanceof BaseNewPostFragment);
        View edit = AppDriver.currentFragment(menu).getView();
        ((EditText) edit.findViewById(R.id.post_text)).setText("Latte art class on Saturday");
        edit.findViewById(R.id.sendImage).performClick();
        AppDriver.waitUntil("the edit stored", () -> feedWith("Latte art class on Saturday") != null);

        row(feedRecycler(menu), "Latte art class", 0).findViewById(R.id.rightBtn).performClick();
        // The delete button opens a confirmation dialog. The post must still exist until the
        // positive button is clicked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(feedWith("Latte art class"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil("the post deleted", () -> feedWith("Latte art class") == null);
    }

    @Test
    public void userWithoutANameGivesNameAndPhoneBeforeHisFirstPost() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        // A freshly registered account has no name yet, so sending its first post brings up the
        // name and phone dialog.
        String email = ProfileTest.register("secret7");
        menu = AppDriver.launchSignedIn(email, "secret7");
        View screen = openNewPost(menu);
        ((EditText) screen.findViewById(R.id.post_text)).setText("Hello from a new neighbour");
        screen.findViewById(R.id.sendImage).performClick();
        // The dialog fragment is looked up with its class's simple name as the tag.
        String tag = BlueberryUserDataInputDialog.class.getSimpleName();
        AppDriver.waitUntil("the name and phone dialog", () -> menu.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Dialog dialog = ((DialogFragment) menu.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();

        // Pressing done with empty fields sets an error on the first-name field and leaves the
        // dialog showing.
        dialog.findViewById(R.id.done).performClick();
        assertEquals(menu.getString(R.string.WRONG_FIRST_NAME_VALIDATION),
                String.valueOf(((EditText) dialog.findViewById(R.id.first_name_edit)).getError()));
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.first_name_edit)).setText("Robin");
        ((EditText) dialog.findViewById(R.id.last_name_edit)).setText("Wood");
        ((EditText) dialog.findViewById(R.id.phone_edit)).setText("+15550077");
        dialog.findViewById(R.id.done).performClick();
        AppDriver.waitUntil("the post stored", () -> feedWith("Hello from a new neighbour") != null);
        // The dialog's first and last names, joined by a space, become the post owner's user_name.
        assertEquals("Robin Wood", feedWith("Hello from a new neighbour").getAsJsonObject("feed_owner").get("user_name").getAsString());
        // The phone number is checked on the signed-in account through an API call made with the
        // app's session.
        JsonObject account = new JsonParser().parse(ShopTest.api(menu, "GET", "Client/AppProfile")).getAsJsonObject();
        assertEquals("+15550077", account.get("phone_number").getAsString());
    }

    @Test
    @Config(shadows = FileImageDecoder.class)
    public void postsWithOnePhotoOrOneVideoShowInTheFeed() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        menu = AppDriver.launchSignedIn("alex@example.com", "secret3");
        View photoPost = openNewPost(menu);
        ((EditText) photoPost.findViewById(R.id.post_text)).setText("Crust close-up");
        AppDriver.installGallery(menu);
        photoPost.findViewById(R.id.add_photo).performClick();
        File photo = new File(menu.getCacheDir(), "crust.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 60 by 30 PNG gives the 2:1 ratio that the height check below depends on.
            Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker is answered by hand: the next intent started for result gets RESULT_OK with
        // the photo file's URI.
        shadowOf(menu).receiveResult(AppDriver.nextStartedForResult(menu).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        sendWhenUploaded(menu, photoPost);
        View media = row(feedRecycler(menu), "Crust close-up", 0).findViewById(R.id.media_container);
        // The media height follows the photo's ratio at full screen width, height = width * 30 /
        // 60. For example, a width of 1080 gives 540.
        assertEquals(menu.getResources().getDisplayMetrics().widthPixels * 30 / 60, media.getLayoutParams().height);

        View videoPost = openNewPost(menu);
        ((EditText) videoPost.findViewById(R.id.post_text)).setText("Kneading clip");
        videoPost.findViewById(R.id.add_video).performClick();
        File clip = new File(menu.getCacheDir(), "kneading.mp4");
        // The clip is a few text bytes rather than real video; only its file URI is handed on.
        Files.write(clip.toPath(), "a clip".getBytes("UTF-8"));
        shadowOf(menu).receiveResult(AppDriver.nextStartedForResult(menu).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // Choosing a video starts the trimmer for result. The test builds that activity from the
        // same intent, taps its OK button, and returns the trimmer's result intent to the menu.
        Intent trim = AppDriver.nextStartedForResult(menu).intent;
        Activity trimmer = Robolectric.buildActivity(VideoTrimmerActivity.class, trim).setup().get();
        MediaTest.button(trimmer.findViewById(R.id.videoTrimmer), trimmer.getString(android.R.string.ok)).performClick();
        shadowOf(menu).receiveResult(trim, Activity.RESULT_OK, shadowOf(trimmer).getResultIntent());
        sendWhenUploaded(menu, videoPost);
        row(feedRecycler(menu), "Kneading clip", 0);
    }

    /**
     * The new post previews the picked photo from its file. On this SDK Robolectric's legacy graphics
     * leave decoding from a file descriptor to the device's native decoder, which the JVM lacks, so
     * the file's bytes are decoded as the legacy decoder decodes bytes.
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) throws IOException {
            // All bytes are read from the descriptor and passed to the byte-array nCreate
            // inherited from ShadowImageDecoder.
            byte[] bytes = new FileInputStream(fd).readAllBytes();
            return nCreate(bytes, 0, bytes.length, preferAnimation, source);
        }
    }

    /** Waits until the one attachment is on the server, then sends the post and waits for the feed. */
    private static void sendWhenUploaded(MenuActivity menu, View screen) {
        RecyclerView attachments = screen.findViewById(R.id.attachments_recycler);
        // The wait needs exactly one attachment row, and that row's upload-done overlay must be
        // visible.
        AppDriver.waitUntil("the upload", () -> attachments.getChildCount() == 1
                && attachments.getChildAt(0).findViewById(R.id.upload_done_overlay).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.sendImage).performClick();
        AppDriver.waitUntil("back on the feed", () -> AppDriver.currentFragment(menu) instanceof BaseNewsFeedFragment);
    }

    private static View openNewPost(MenuActivity menu) {
        // This is called first so the feed is current before newPostButton is looked up on the
        // current fragment.
        feedRecycler(menu);
        AppDriver.currentFragment(menu).getView().findViewById(R.id.newPostButton).performClick();
        AppDriver.waitUntil("the new post screen", () -> AppDriver.currentFragment(menu) instanceof BaseNewPostFragment);
        return AppDriver.currentFragment(menu).getView();
    }

    @Test
    public void myPostsTabLikesAndEditsOwnPost() throws Exception {
        System.setProperty("backend.template", "BLUEBERRY");
        menu = AppDriver.launchSignedIn("friend@example.com", "secret2");
        feedRecycler(menu);
        // The profile's child fragments may not exist yet, so the tab is polled until it is found
        // and has a view.
        Fragment profile = AppDriver.openDrawerItem(menu, NavigationItem.MenuType.MY_ACCOUNT);
        MyFeedListFragment[] tab = new MyFeedListFragment[1];
        // The assignment inside the condition keeps the found tab for use after the wait.
        AppDriver.waitUntil("the my posts tab", () -> (tab[0] = myPosts(profile)) != null && tab[0].getView() != null);
        RecyclerView recycler = tab[0].getView().findViewById(R.id.recycler_view);
        AppDriver.waitUntil("my posts", () -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);
        View post = row(recycler, "Weekend baking with friends!", 0);

        post.findViewById(R.id.like_button).performClick();
        AppDriver.waitUntil("the like stored", () -> get("Feed/3/Likes").contains("Sam Friend"));
        post.findViewById(R.id.leftBtn).performClick();
        AppDriver.waitUntil("the edit screen", () -> AppDriver.currentFragment(menu) instanceof BaseNewPostFragment);
        View screen = AppDriver.currentFragment(menu).getView();
        ((EditText) screen.findViewById(R.id.post_text)).setText("Weekend baking with all friends!");
        screen.findViewById(R.id.sendImage).performClick();
        AppDriver.waitUntil("the edit stored", () -> feedWith("Weekend baking with all friends!") != null);
    }

    private static MyFeedListFragment myPosts(Fragment profile) {
        for (Fragment child : profile.getChildFragmentManager().getFragments()) {
            if (child instanceof MyFeedListFragment) {
                return (MyFeedListFragment) child;
            }
        }
        return null;
    }

    /** The post showing the text, as the backend serves it to guests, or null when there is none. */
    private static JsonObject feedWith(String text) {
        // An empty cursor asks for the first page. Later pages pass the last item's id as feedId;
        // for example, a page ending with id 40 leads to "?feedId=40".
        String cursor = "";
        while (true) {
            JsonObject page = new JsonParser().parse(get("v2/Feed/App/Pagination" + cursor)).getAsJsonObject();
            JsonArray data = page.getAsJsonArray("data");
            for (JsonElement feed : data) {
                JsonElement description = feed.getAsJsonObject().get("description");
                // Posts whose description is missing or JSON null are skipped. The others match by
                // substring, so the first post on the earliest page that contains the text wins.
                if (description != null && !description.isJsonNull() && description.getAsString().contains(text)) {
                    return feed.getAsJsonObject();
                }
            }
            // The search stops with null at an empty page or when is_last is true; otherwise it
            // continues after the page's last id.
            if (data.size() == 0 || page.get("is_last").getAsBoolean()) {
                return null;
            }
            cursor = "?feedId=" + data.get(data.size() - 1).getAsJsonObject().get("id").getAsInt();
        }
    }

    @Test
    public void sharingATextPostOffersTheSharePattern() throws Exception {
        System.setProperty("backend.template", "VIOLET");
        menu = (MenuActivity) AppDriver.launch();
        row(feedRecycler(menu), "We are open on the holiday.", 0).findViewById(R.id.share_button).performClick();

        Intent[] started = new Intent[1];
        AppDriver.waitUntil("the share chooser", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The share may be wrapped in a chooser intent, whose EXTRA_INTENT holds the actual share.
        // Otherwise the started intent is itself the share.
        Intent share = started[0].hasExtra(Intent.EXTRA_INTENT) ? started[0].getParcelableExtra(Intent.EXTRA_INTENT) : started[0];
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("We are open on the holiday."));
    }

    @Test
    public void postContentOpensEventDetailsAndFullscreenImage() throws Exception {
        System.setProperty("backend.template", "SUBSTANCE");
        menu = (MenuActivity) AppDriver.launch();
        RecyclerView recycler = feedRecycler(menu);

        // The details button is tapped on the first row whose view type equals TYPE_EVENT.
        holderAt(recycler, positionOf(recycler, TYPE_EVENT)).itemView.findViewById(R.id.details_button).performClick();
        AppDriver.waitUntil("the event details", () -> AppDriver.currentFragment(menu) instanceof BaseEventDetailsFragment);
        // Back returns to the feed, and feedRecycler is called again so the list is fetched from
        // the current fragment's view.
        menu.onBackPressed();
        row(feedRecycler(menu), "My favourite latte", 0).findViewById(R.id.photo).performClick();
        assertEquals(FullscreenImageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Removes the screens, which unregisters them from the EventBus that outlives each test. */
    static void closeScreens(MenuActivity menu) {
        // Menu is null when the test failed before launching, and then nothing is removed.
        if (menu != null) {
            for (Fragment screen : menu.getSupportFragmentManager().getFragments()) {
                // commitNowAllowingStateLoss removes each fragment synchronously, even after state
                // was saved, so the removal is done before the next test starts.
                menu.getSupportFragmentManager().beginTransaction().remove(screen).commitNowAllowingStateLoss();
            }
        }
    }

    static RecyclerView feedRecycler(MenuActivity menu) {
        // The wait is first for the feed fragment to be current, then for its adapter to hold at
        // least one item.
        AppDriver.waitUntil("the feed", () -> AppDriver.currentFragment(menu) instanceof BaseNewsFeedFragment);
        RecyclerView recycler = AppDriver.currentFragment(menu).getView().findViewById(R.id.recycler);
        AppDriver.waitUntil("the posts", () -> recycler.getAdapter().getItemCount() > 0);
        return recycler;
    }

    private static int positionOf(RecyclerView recycler, int type) {
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            if (recycler.getAdapter().getItemViewType(i) == type) {
                return i;
            }
        }
        // Throwing here rather than returning -1 makes a missing view type fail at this point.
        throw new AssertionError("No row of type " + type);
    }

    private static int positionOfLoginCard(RecyclerView recycler) {
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            // Only the first row of view type 6 is checked. If its login button is missing or
            // hidden, the result is -1 even when a later row of that type shows one.
            if (recycler.getAdapter().getItemViewType(i) == 6) {
                View card = holderAt(recycler, i).itemView.findViewById(R.id.login_button);
                return card != null && card.isShown() ? i : -1;
            }
        }
        return -1;
    }

    /** Scrolls to each row from the given one until a row shows the text. */
    static View row(RecyclerView recycler, String text, int from) {
        // Each position from `from` to the end is scrolled into view through holderAt before its
        // texts are read. Text matches by substring, and AssertionError is thrown when no row
        // matches.
        for (int i = from; i < recycler.getAdapter().getItemCount(); i++) {
            View item = holderAt(recycler, i).itemView;
            for (String shown : AppDriver.visibleTexts(item)) {
                if (shown.contains(text)) {
                    return item;
                }
            }
        }
        throw new AssertionError("No row shows " + text);
    }

    static RecyclerView.ViewHolder holderAt(RecyclerView recycler, int position) {
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        // Scrolled again on each try: a row that arrives later is laid out only when asked for.
        AppDriver.waitUntil("row " + position, () -> {
            recycler.scrollToPosition(position);
            return (holder[0] = recycler.findViewHolderForAdapterPosition(position)) != null;
        });
        return holder[0];
    }

    /** A GET on the backend the app talks to, as any client would send it. */
    static String get(String path) {
        // This is a plain GET with no token. The \A delimiter matches only at the start of input,
        // so next returns the whole body. Any failure, including an empty body, becomes an
        // AssertionError.
        try (InputStream in = new URL(Configuration.SERVER_API_URL + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
