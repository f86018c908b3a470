// Backend stand-in for the app's REST API (no real server can be had here): feed, gallery, events,
// add-on pages, feedback questions and file uploads/downloads.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import stubs.backend.Backend.Auth;
import stubs.backend.Backend.Call;
import stubs.backend.Backend.Fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import javax.imageio.ImageIO;

final class Content {

    private static final int PAGE = 10;

    private Content() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // ---- feed ----
        backend.route("GET", "v2/Feed/App/Pagination", Auth.OPTIONAL, call ->
                feedPage(store, store.objects("feeds"), call.queryInt("feedId"), call.userId()));
        backend.route("GET", "v2/Feed/Profile", Auth.USER, call -> {
            Integer other = call.queryInt("anotherProfileClientId");
            int ownerId = other != null ? other : call.userId();
            return feedPage(store, store.where("feeds", feed -> Store.integer(feed, "owner_type") == 0
                    && Store.integer(feed.getAsJsonObject("feed_owner"), "id") == ownerId), call.queryInt("feedId"), call.userId());
        });
        backend.route("POST", "v2/Feed/App", Auth.USER, call -> {
            JsonObject post = call.jsonObject();
            JsonArray attachments = Store.array(post, "attachments");
            String description = Store.string(post, "description");
            if ((description == null || description.trim().isEmpty()) && attachments.size() == 0) {
                throw new Fail(400, "ERROR_EMPTY_POST");
            }
            JsonObject feed = new JsonObject();
            feed.addProperty("id", store.nextId());
            feed.addProperty("feed_view_type", 0);
            feed.addProperty("created_on", Store.now());
            feed.addProperty("is_only_for_logged_users", false);
            feed.addProperty("is_with_title", false);
            feed.add("title", JsonNull.INSTANCE);
            feed.addProperty("visibility_type", 0);
            feed.addProperty("description", description);
            feed.addProperty("owner_type", 0);
            feed.addProperty("is_fixed", false);
            feed.add("feed_owner", Store.owner(call.user));
            feed.add("open_graph", post.has("open_graph") ? post.get("open_graph") : JsonNull.INSTANCE);
            feed.add("attachments", measured(store, attachments));
            feed.addProperty("is_like_blocked", false);
            feed.addProperty("amount_of_reports", 0);
            store.list("feeds").add(feed);
            return feed(store, feed, call.userId());
        });
        backend.route("PUT", "v2/Feed/Client", Auth.USER, call -> {
            JsonObject edit = call.jsonObject();
            JsonObject feed = ownFeed(store, call, Store.integer(edit, "id"));
            feed.add("description", edit.has("description") ? edit.get("description") : JsonNull.INSTANCE);
            feed.add("attachments", measured(store, Store.array(edit, "attachments")));
            feed.add("open_graph", edit.has("open_graph") ? edit.get("open_graph") : JsonNull.INSTANCE);
            JsonObject result = new JsonObject();
            for (String key : Arrays.asList("id", "description", "attachments", "open_graph")) result.add(key, feed.get(key));
            return result;
        });
        backend.route("DELETE", "v2/Feed/Client/{id}", Auth.USER, call -> {
            JsonObject feed = ownFeed(store, call, call.pathInt("id"));
            store.remove("feeds", feed);
            for (JsonObject comment : store.where("feed_comments", c -> Store.integer(c, "feed_id") == Store.integer(feed, "id"))) {
                store.remove("feed_comments", comment);
            }
            return null;
        });
        backend.route("POST", "Feed/App/Like", Auth.USER, call -> {
            JsonObject feed = store.get("feeds", "id", Store.integer(call.jsonObject(), "feed_id"));
            if (Store.bool(feed, "is_like_blocked")) throw new Fail(400, "ERROR_LIKES_ARE_BLOCKED");
            Store.toggle(feed, "liked_by", call.userId());
            return null;
        });
        backend.route("GET", "Feed/{id}/Likes", Auth.OPTIONAL, call -> {
            JsonObject feed = store.get("feeds", "id", call.pathInt("id"));
            JsonArray likes = new JsonArray();
            for (Integer userId : Store.intList(feed.get("liked_by"))) {
                JsonObject user = store.find("users", "id", userId);
                if (user == null) continue;
                JsonObject like = new JsonObject();
                like.add("owner", Store.owner(user));
                like.addProperty("owner_type", 0);
                likes.add(like);
            }
            return likes;
        });
        backend.route("GET", "Feed/{id}/CommentsPaginated", Auth.OPTIONAL, call -> {
            int feedId = store.get("feeds", "id", call.pathInt("id")).get("id").getAsInt();
            return comments(store, "feed_comments", "feed_id", feedId, call.queryInt("commentId"), call.queryInt("count"));
        });
        backend.route("POST", "Feed/App/AddComment", Auth.USER, call -> {
            JsonObject request = call.jsonObject();
            JsonObject feed = store.get("feeds", "id", Store.integer(request, "feed_id"));
            return addComment(store, "feed_comments", "feed_id", Store.integer(feed, "id"), Store.string(request, "text"), call.user);
        });
        backend.route("PUT", "Comment", Auth.USER, call -> editComment(store, "feed_comments", call));
        backend.route("DELETE", "Feed/App/DeleteComment/{id}", Auth.USER, call -> deleteComment(store, "feed_comments", call));
        backend.route("POST", "Feed/App/AddReport", Auth.USER, call -> {
            JsonObject report = call.jsonObject();
            JsonObject feed = store.get("feeds", "id", Store.integer(report, "feed_id"));
            report.addProperty("user_id", call.userId());
            store.list("reports").add(report);
            feed.addProperty("amount_of_reports", Store.integer(feed, "amount_of_reports") + 1);
            return null;
        });

        // ---- gallery ----
        backend.route("GET", "v2/Album", Auth.OPTIONAL, call -> {
            List<JsonObject> albums = new ArrayList<>();
            for (JsonObject album : store.objects("albums")) {
                JsonObject copy = Store.copy(album);
                copy.addProperty("items_count", store.where("album_files", f -> Store.integer(f, "album_id") == Store.integer(album, "id")).size());
                albums.add(copy);
            }
            return Store.page(albums, "id", call.queryInt("id"), size(call));
        });
        backend.route("GET", "v2/AlbumFiles", Auth.OPTIONAL, call -> {
            Integer albumId = call.queryInt("albumId");
            return albumFiles(store, store.where("album_files", f -> albumId == null || Store.integer(f, "album_id") == albumId), call);
        });
        backend.route("GET", "AlbumFiles/All", Auth.OPTIONAL, call -> albumFiles(store, store.objects("album_files"), call));
        backend.route("GET", "AlbumFile/Comments/{albumFileId}", Auth.OPTIONAL, call -> {
            int fileId = store.get("album_files", "id", call.pathInt("albumFileId")).get("id").getAsInt();
            return comments(store, "album_comments", "album_file_id", fileId, call.queryInt("id"), call.queryInt("count"));
        });
        backend.route("POST", "AlbumFileComment", Auth.USER, call -> {
            JsonObject request = call.jsonObject();
            JsonObject file = store.get("album_files", "id", Store.integer(request, "album_file_id"));
            return addComment(store, "album_comments", "album_file_id", Store.integer(file, "id"), Store.string(request, "text"), call.user);
        });
        backend.route("PUT", "AlbumFileComment", Auth.USER, call -> editComment(store, "album_comments", call));
        backend.route("DELETE", "AlbumFileComment/{id}", Auth.USER, call -> deleteComment(store, "album_comments", call));
        backend.route("POST", "AlbumFiles/IncrementAmountOfShares/{albumFileId}", Auth.OPTIONAL, call -> {
            JsonObject file = store.get("album_files", "id", call.pathInt("albumFileId"));
            file.addProperty("amount_of_shares", Store.integer(file, "amount_of_shares") + 1);
            return null;
        });
        backend.route("POST", "AlbumFiles/Like", Auth.USER, call -> {
            JsonObject file = store.get("album_files", "id", Store.integer(call.jsonObject(), "album_file_id"));
            Store.toggle(file, "liked_by", call.userId());
            return null;
        });

        // ---- events ----
        backend.route("GET", "AppEvent", Auth.OPTIONAL, call -> {
            List<JsonObject> events = events(store, call.userId());
            Long cursor = call.queryLong("appEventId");
            return Store.page(events, "id", cursor, PAGE);
        });
        backend.route("GET", "AppEvent/ByDate", Auth.OPTIONAL, call -> {
            LocalDate day = day(call.queryLong("dateStamp"));
            JsonArray result = new JsonArray();
            for (JsonObject event : events(store, call.userId())) if (isOn(event, day)) result.add(event);
            return result;
        });
        backend.route("GET", "AppEvent/ByMonthDay", Auth.OPTIONAL, call -> {
            LocalDate first = day(call.queryLong("dateStamp")).withDayOfMonth(1);
            List<JsonObject> events = events(store, call.userId());
            JsonArray days = new JsonArray();
            for (LocalDate day = first; day.getMonth() == first.getMonth(); day = day.plusDays(1)) {
                JsonObject item = new JsonObject();
                item.addProperty("day", Store.format(day.atStartOfDay()));
                boolean exists = false;
                for (JsonObject event : events) exists |= isOn(event, day);
                item.addProperty("is_events_exists", exists);
                days.add(item);
            }
            return days;
        });
        backend.route("GET", "AppEvent/{eventId}", Auth.OPTIONAL, call -> {
            long id = Long.parseLong(call.path("eventId"));
            store.get("events", "id", id);
            for (JsonObject event : events(store, call.userId())) if (event.get("id").getAsLong() == id) return event;
            throw new Fail(404, "ERROR_NOT_FOUND");
        });
        backend.route("GET", "AppEvent/{eventId}/Subscribe", Auth.USER, call -> subscribe(store, call, true));
        backend.route("GET", "AppEvent/{eventId}/Unsubscribe", Auth.USER, call -> subscribe(store, call, false));

        // ---- add-on pages ----
        backend.route("GET", "AppPage/Config", Auth.OPTIONAL, call -> {
            JsonObject page = store.find("pages", "id", call.queryInt("pageId") == null ? -1 : call.queryInt("pageId"));
            if (page == null && store.list("pages").size() > 0) page = store.list("pages").get(0).getAsJsonObject();
            if (page == null) throw new Fail(404, "ERROR_NOT_FOUND");
            JsonObject result = Store.copy(page);
            result.remove("id");
            return result;
        });
        backend.route("GET", "AppPage/Sections", Auth.OPTIONAL, call -> {
            Integer tabId = call.queryInt("tabId");
            List<JsonObject> sections = new ArrayList<>();
            for (JsonObject section : store.where("sections", s -> tabId != null && Store.integer(s, "tab_id") == tabId)) {
                JsonObject copy = Store.copy(section);
                copy.remove("tab_id");
                sections.add(copy);
            }
            return Store.page(sections, "id", call.queryInt("lastSectionId"), PAGE);
        });
        backend.route("POST", "AppPage/Email", Auth.OPTIONAL, call -> {
            JsonObject request = call.jsonObject();
            String email = Store.string(request, "email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "ERROR_INVALID_EMAIL");
            if (Store.array(request, "section_ids").size() == 0) throw new Fail(400, "ERROR_NO_SECTIONS");
            JsonObject mail = new JsonObject();
            mail.addProperty("to", email);
            mail.add("section_ids", request.get("section_ids"));
            store.list("sent_mails").add(mail);
            return null;
        });

        // ---- feedback ----
        backend.route("GET", "Feedback/App/{type}", Auth.OPTIONAL, call -> {
            JsonElement questions = store.seed.getAsJsonObject("feedback").get(call.path("type"));
            return questions != null ? questions : new JsonArray();
        });
        backend.route("POST", "Answer/Create", Auth.OPTIONAL, call -> {
            JsonObject answers = call.jsonObject();
            if (Store.array(answers, "answers").size() == 0) throw new Fail(400, "ERROR_NO_ANSWERS");
            store.list("answers").add(answers);
            return null;
        });

        // ---- a web page with og: tags, for link previews (FeedApi.getWebPage) ----
        backend.route("GET", "web/{page}", Auth.NONE, call -> {
            String page = call.path("page").replaceAll("[^\\w .-]", "");
            String html = "<html><head><title>" + page + "</title>"
                    + "<meta property=\"og:title\" content=\"Blue Bakery: " + page + "\"/>"
                    + "<meta property=\"og:description\" content=\"A page about " + page + ".\"/>"
                    + "<meta property=\"og:image\" content=\"" + backend.url() + "uploads/images/feed1.png\"/>"
                    + "<meta property=\"og:url\" content=\"" + backend.url() + "web/" + page + "\"/>"
                    + "</head><body><h1>" + page + "</h1></body></html>";
            return new Backend.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });

        // ---- files ----
        backend.route("POST", "Upload", Auth.OPTIONAL, call -> upload(store, call, "images"));
        backend.route("POST", "Upload/Video", Auth.OPTIONAL, call -> upload(store, call, "videos"));
        backend.route("POST", "Upload/Sound", Auth.OPTIONAL, call -> upload(store, call, "sounds"));
        backend.route("POST", "Upload/File", Auth.OPTIONAL, call -> upload(store, call, "files"));
        backend.route("GET", "uploads/{kind}/{name}", Auth.NONE, call -> {
            byte[] bytes = store.files.get(call.path("kind").toLowerCase(Locale.ROOT) + "/" + call.path("name"));
            if (bytes == null) throw new Fail(404, "ERROR_FILE_NOT_FOUND");
            return new Backend.Raw(bytes, contentType(call.path("name")));
        });
    }

    // ---- feed helpers ----

    private static JsonObject feedPage(Store store, List<JsonObject> feeds, Integer cursor, int viewerId) {
        List<JsonObject> sorted = new ArrayList<>(feeds);
        sorted.sort(Comparator.<JsonObject, Boolean>comparing(feed -> !Store.bool(feed, "is_fixed"))
                .thenComparing(Store.byIdDesc("id")));
        List<JsonObject> rendered = new ArrayList<>();
        for (JsonObject feed : sorted) rendered.add(feed(store, feed, viewerId));
        return Store.page(rendered, "id", cursor, PAGE);
    }

    private static JsonObject feed(Store store, JsonObject feed, int viewerId) {
        JsonObject copy = Store.copy(feed);
        List<Integer> likedBy = Store.intList(feed.get("liked_by"));
        copy.remove("liked_by");
        copy.addProperty("is_liked", likedBy.contains(viewerId));
        copy.addProperty("likes_count", likedBy.size());
        copy.addProperty("comments_count", store.where("feed_comments", c -> Store.integer(c, "feed_id") == Store.integer(feed, "id")).size());
        return copy;
    }

    private static JsonObject ownFeed(Store store, Call call, int id) {
        JsonObject feed = store.get("feeds", "id", id);
        if (Store.integer(feed, "owner_type") != 0 || Store.integer(feed.getAsJsonObject("feed_owner"), "id") != call.userId()) {
            throw new Fail(403, "ERROR_ACCESS_DENIED");
        }
        return feed;
    }

    // ---- comments (feed and gallery share the shape) ----

    private static JsonObject comments(Store store, String list, String parentKey, int parentId, Integer cursor, Integer count) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject comment : store.where(list, c -> Store.integer(c, parentKey) == parentId)) comments.add(comment(comment));
        comments.sort(Store.byIdDesc("id"));
        return Store.page(comments, "id", cursor, count != null ? count : PAGE);
    }

    private static JsonObject comment(JsonObject stored) {
        JsonObject comment = new JsonObject();
        for (String key : Arrays.asList("id", "text", "created_on", "owner_type", "comment_owner")) comment.add(key, stored.get(key));
        return comment;
    }

    private static JsonObject addComment(Store store, String list, String parentKey, int parentId, String text, JsonObject user) {
        if (text == null || text.trim().isEmpty()) throw new Fail(400, "ERROR_EMPTY_COMMENT");
        JsonObject comment = new JsonObject();
        comment.addProperty("id", store.nextId());
        comment.addProperty(parentKey, parentId);
        comment.addProperty("text", text.trim());
        comment.addProperty("created_on", Store.now());
        comment.addProperty("owner_type", 0);
        comment.add("comment_owner", Store.owner(user));
        store.list(list).add(comment);
        return comment(comment);
    }

    private static Object editComment(Store store, String list, Call call) {
        JsonObject edit = call.jsonObject();
        JsonObject comment = ownComment(store, list, call, Store.integer(edit, "id"));
        String text = Store.string(edit, "text");
        if (text == null || text.trim().isEmpty()) throw new Fail(400, "ERROR_EMPTY_COMMENT");
        comment.addProperty("text", text.trim());
        return null;
    }

    private static Object deleteComment(Store store, String list, Call call) {
        store.remove(list, ownComment(store, list, call, call.pathInt("id")));
        return null;
    }

    private static JsonObject ownComment(Store store, String list, Call call, int id) {
        JsonObject comment = store.get(list, "id", id);
        if (Store.integer(comment, "owner_type") != 0 || Store.integer(comment.getAsJsonObject("comment_owner"), "id") != call.userId()) {
            throw new Fail(403, "ERROR_ACCESS_DENIED");
        }
        return comment;
    }

    // ---- gallery helpers ----

    private static JsonObject albumFiles(Store store, List<JsonObject> files, Call call) {
        List<JsonObject> rendered = new ArrayList<>();
        for (JsonObject file : files) {
            JsonObject copy = Store.copy(file);
            List<Integer> likedBy = Store.intList(file.get("liked_by"));
            copy.remove("liked_by");
            copy.remove("album_id");
            copy.addProperty("is_liked", likedBy.contains(call.userId()));
            copy.addProperty("amount_of_likes", likedBy.size());
            copy.addProperty("amount_of_comments", store.where("album_comments", c -> Store.integer(c, "album_file_id") == Store.integer(file, "id")).size());
            rendered.add(copy);
        }
        return Store.page(rendered, "id", call.queryInt("id"), size(call));
    }

    private static int size(Call call) {
        Integer count = call.queryInt("count");
        return count != null && count > 0 ? count : 20;
    }

    // ---- event helpers ----

    private static List<JsonObject> events(Store store, int viewerId) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : store.objects("events")) {
            JsonObject copy = Store.copy(event);
            copy.remove("subscribers");
            boolean subscribed = Store.intList(event.get("subscribers")).contains(viewerId);
            copy.addProperty("is_subscribed", subscribed);
            // The app offers attend while can_subscribe holds and unattend once subscribed.
            copy.addProperty("can_subscribe", Store.bool(event, "can_subscribe") && !subscribed);
            events.add(copy);
        }
        events.sort(Comparator.comparing(event -> Store.string(event, "start_date")));
        return events;
    }

    private static LocalDate day(Long millis) {
        if (millis == null) throw new Fail(400, "ERROR_INVALID_DATE");
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static boolean isOn(JsonObject event, LocalDate day) {
        LocalDate start = Store.parseDate(Store.string(event, "start_date")).toLocalDate();
        String endText = Store.string(event, "end_date");
        LocalDate end = endText == null ? start : Store.parseDate(endText).toLocalDate();
        return !day.isBefore(start) && !day.isAfter(end);
    }

    private static Object subscribe(Store store, Call call, boolean subscribe) {
        JsonObject event = store.get("events", "id", Long.parseLong(call.path("eventId")));
        if (!Store.bool(event, "can_subscribe")) throw new Fail(400, "ERROR_EVENT_SUBSCRIPTION_CLOSED");
        boolean subscribed = Store.intList(event.get("subscribers")).contains(call.userId());
        if (subscribed != subscribe) Store.toggle(event, "subscribers", call.userId());
        return null;
    }

    // ---- uploads ----

    /** Stores each multipart file part under a new name; a video also gets a thumbnail image. */
    private static JsonArray upload(Store store, Call call, String kind) {
        String type = call.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) throw new Fail(400, "ERROR_NOT_MULTIPART");
        String boundary = type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        JsonArray uploaded = new JsonArray();
        for (byte[][] part : parts(call.body, boundary)) {
            String headers = new String(part[0], StandardCharsets.UTF_8);
            String fileName = attribute(headers, "filename");
            if (fileName == null) continue;
            int dot = fileName.lastIndexOf('.');
            String extension = dot >= 0 ? fileName.substring(dot).toLowerCase(Locale.ROOT) : defaultExtension(kind);
            String name = "u" + store.nextId() + extension;
            store.files.put(kind + "/" + name, part[1]);
            JsonObject file = new JsonObject();
            file.addProperty("file_name", name);
            if (kind.equals("videos")) {
                String thumbnail = name.substring(0, name.length() - extension.length()) + "_thumb.png";
                store.files.put("images/" + thumbnail, Store.png(0x808080));
                file.addProperty("thumbnail", thumbnail);
            } else {
                file.add("thumbnail", JsonNull.INSTANCE);
            }
            file.addProperty("display_name", fileName);
            uploaded.add(file);
        }
        if (uploaded.size() == 0) throw new Fail(400, "ERROR_NO_FILE");
        return uploaded;
    }

    /** Gives each image and video attachment the pixel size of the file stored under its name (0 x 0 when unreadable). */
    private static JsonArray measured(Store store, JsonArray attachments) {
        for (JsonElement element : attachments) {
            JsonObject attachment = element.getAsJsonObject();
            int type = Store.integer(attachment, "type");
            byte[] bytes = type > 1 ? null : store.files.get((type == 0 ? "images/" : "videos/") + Store.string(attachment, "file_name"));
            if (bytes == null) continue;
            int[] size = type == 0 ? imageSize(bytes) : videoSize(bytes);
            JsonObject mediaSize = new JsonObject();
            mediaSize.addProperty("width", size[0]);
            mediaSize.addProperty("height", size[1]);
            attachment.add("media_size", mediaSize);
        }
        return attachments;
    }

    private static int[] imageSize(byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            return image == null ? new int[2] : new int[]{image.getWidth(), image.getHeight()};
        } catch (IOException e) {
            return new int[2];
        }
    }

    /** The width and height (16.16 fixed point) of the first MP4 track header ("tkhd" box) that has a picture. */
    private static int[] videoSize(byte[] bytes) {
        byte[] tkhd = "tkhd".getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(bytes, tkhd, 0); at >= 0 && at + 88 <= bytes.length; at = indexOf(bytes, tkhd, at + 4)) {
            int size = at + (bytes[at + 4] == 1 ? 92 : 80);
            if (size + 8 > bytes.length) break;
            ByteBuffer buffer = ByteBuffer.wrap(bytes, size, 8);
            int[] found = {buffer.getInt() >>> 16, buffer.getInt() >>> 16};
            if (found[0] > 0) return found;
        }
        return new int[2];
    }

    /** Each part as {headers, content}. */
    private static List<byte[][]> parts(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<byte[][]> parts = new ArrayList<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length;
            if (headerStart + 1 < body.length && body[headerStart] == '-' && body[headerStart + 1] == '-') break;
            headerStart += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) break;
            byte[] headers = Arrays.copyOfRange(body, headerStart, headerEnd);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            parts.add(new byte[][]{headers, content});
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String attribute(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) continue;
            for (String piece : line.split(";")) {
                String trimmed = piece.trim();
                if (trimmed.startsWith(name + "=")) return trimmed.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static String defaultExtension(String kind) {
        switch (kind) {
            case "images": return ".jpg";
            case "videos": return ".mp4";
            case "sounds": return ".m4a";
            default: return ".bin";
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        if (lower.endsWith(".m4a") || lower.endsWith(".aac")) return "audio/mp4";
        if (lower.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }
}
