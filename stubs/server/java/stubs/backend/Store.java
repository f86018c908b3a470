// Backend stand-in for the app's REST API and chat hub (no real server can be had here): the
// in-memory data, seeded from backend-seed.json, and the JSON helpers the handlers share.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The data as the app reads it: JSON objects with snake_case keys (the app's Gson uses
 * LOWER_CASE_WITH_UNDERSCORES), dates as "yyyy-MM-dd'T'HH:mm:ss", enums as their numbers.
 */
final class Store {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    final JsonObject seed = new JsonObject();
    private int nextId = 100000;
    /** Access and refresh tokens to user ids. */
    final Map<String, Integer> accessTokens = new HashMap<>();
    final Map<String, Integer> refreshTokens = new HashMap<>();
    /** Served files: "images/<name>" (also videos, sounds, files) to their bytes. */
    final Map<String, byte[]> files = new HashMap<>();

    Store() {
        load();
    }

    /** Forgets every change, token and upload: the data is the seed's again, as after a new start. */
    void reset() {
        for (String name : new ArrayList<>(seed.keySet())) seed.remove(name);
        accessTokens.clear();
        refreshTokens.clear();
        files.clear();
        load();
    }

    private void load() {
        InputStream in = Store.class.getResourceAsStream("/backend-seed.json");
        if (in == null) throw new IllegalStateException("backend-seed.json is not on the class path");
        JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) seed.add(entry.getKey(), entry.getValue());
        resolveDates(seed);
        for (Map.Entry<String, JsonElement> image : seed.getAsJsonObject("images").entrySet()) {
            files.put("images/" + image.getKey(), png(Integer.parseInt(image.getValue().getAsString(), 16)));
        }
        for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("documents").entrySet()) {
            files.put("files/" + file.getKey(), pdf(file.getValue().getAsString()));
        }
    }

    // ---- ids, time ----

    int nextId() {
        return ++nextId;
    }

    static String now() {
        return LocalDateTime.now().withNano(0).format(DATE_TIME);
    }

    static LocalDateTime parseDate(String value) {
        String text = value.trim();
        if (text.endsWith("Z")) text = text.substring(0, text.length() - 1);
        int t = text.indexOf('T');
        if (t > 0) {
            int offset = Math.max(text.indexOf('+', t), text.indexOf('-', t));
            if (offset > 0) text = text.substring(0, offset);
            int dot = text.indexOf('.', t);
            if (dot > 0) text = text.substring(0, dot);
            if (text.length() == t + 6) text += ":00";
            return LocalDateTime.parse(text, DATE_TIME);
        }
        return LocalDate.parse(text).atStartOfDay();
    }

    static String format(LocalDateTime dateTime) {
        return dateTime.withNano(0).format(DATE_TIME);
    }

    /** Seed strings "@+3d 10:00" (days from today, time of day) become dates of this run. */
    private static void resolveDates(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && value.getAsString().startsWith("@")) {
                    entry.setValue(new JsonPrimitive(relativeDate(value.getAsString())));
                } else {
                    resolveDates(value);
                }
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement value = array.get(i);
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && value.getAsString().startsWith("@")) {
                    array.set(i, new JsonPrimitive(relativeDate(value.getAsString())));
                } else {
                    resolveDates(value);
                }
            }
        }
    }

    private static String relativeDate(String spec) {
        String[] parts = spec.substring(1).trim().split(" ");
        int days = Integer.parseInt(parts[0].replace("d", "").replace("+", ""));
        LocalTime time = parts.length > 1 ? LocalTime.parse(parts[1]) : LocalTime.of(12, 0);
        return format(LocalDate.now().plusDays(days).atTime(time));
    }

    // ---- collections ----

    JsonArray list(String name) {
        if (!seed.has(name)) seed.add(name, new JsonArray());
        return seed.getAsJsonArray(name);
    }

    List<JsonObject> objects(String name) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : list(name)) result.add(element.getAsJsonObject());
        return result;
    }

    List<JsonObject> where(String name, Predicate<JsonObject> filter) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject object : objects(name)) if (filter.test(object)) result.add(object);
        return result;
    }

    JsonObject find(String name, String key, long id) {
        for (JsonObject object : objects(name)) {
            JsonElement value = object.get(key);
            if (value != null && !value.isJsonNull() && value.getAsLong() == id) return object;
        }
        return null;
    }

    JsonObject get(String name, String key, long id) {
        JsonObject object = find(name, key, id);
        if (object == null) throw new Backend.Fail(404, "ERROR_NOT_FOUND");
        return object;
    }

    void remove(String name, JsonObject object) {
        list(name).remove(object);
    }

    static int integer(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static boolean bool(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || !value.isJsonArray() ? new JsonArray() : value.getAsJsonArray();
    }

    static JsonArray ints(List<Integer> values) {
        JsonArray array = new JsonArray();
        for (Integer value : values) array.add(value);
        return array;
    }

    static List<Integer> intList(JsonElement element) {
        List<Integer> result = new ArrayList<>();
        if (element != null && element.isJsonArray()) for (JsonElement value : element.getAsJsonArray()) result.add(value.getAsInt());
        return result;
    }

    /** Adds or removes id in the int array under key; true when it is now in. */
    static boolean toggle(JsonObject object, String key, int id) {
        JsonArray array = array(object, key);
        object.add(key, array);
        JsonPrimitive value = new JsonPrimitive(id);
        if (array.contains(value)) {
            array.remove(value);
            return false;
        }
        array.add(value);
        return true;
    }

    static JsonObject copy(JsonObject object) {
        return object.deepCopy();
    }

    static JsonArray toArray(List<JsonObject> objects) {
        JsonArray array = new JsonArray();
        for (JsonObject object : objects) array.add(object);
        return array;
    }

    /**
     * One page of items, in the given order, that follow the item whose idKey is cursor (all from
     * the start when cursor is null): {"data": [...], "is_last": bool}.
     */
    static JsonObject page(List<JsonObject> items, String idKey, Object cursor, int size) {
        int start = 0;
        if (cursor != null) {
            start = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).get(idKey).getAsString().equals(cursor.toString())) {
                    start = i + 1;
                    break;
                }
            }
            // A cursor item deleted meanwhile: go on from where its id would stand.
            if (start == items.size() && cursor instanceof Number && items.size() > 1) {
                long id = ((Number) cursor).longValue();
                boolean descending = items.get(0).get(idKey).getAsLong() > items.get(items.size() - 1).get(idKey).getAsLong();
                for (int i = 0; i < items.size(); i++) {
                    long itemId = items.get(i).get(idKey).getAsLong();
                    if (descending ? itemId < id : itemId > id) {
                        start = i;
                        break;
                    }
                }
            }
        }
        int end = Math.min(items.size(), start + Math.max(size, 1));
        JsonObject page = new JsonObject();
        page.add("data", toArray(items.subList(Math.min(start, end), end)));
        page.addProperty("is_last", end >= items.size());
        return page;
    }

    static Comparator<JsonObject> byIdDesc(String key) {
        return (a, b) -> Long.compare(b.get(key).getAsLong(), a.get(key).getAsLong());
    }

    // ---- users and tokens ----

    JsonObject userByToken(String token) {
        Integer id = token == null ? null : accessTokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    JsonObject issueTokens(int userId) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", access);
        tokens.addProperty("refresh_token", refresh);
        tokens.addProperty("token_type", "bearer");
        tokens.addProperty("expires_in", 86400);
        return tokens;
    }

    static String fullName(JsonObject user) {
        String first = string(user, "first_name");
        String last = string(user, "last_name");
        String name = ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
        return name.isEmpty() ? null : name;
    }

    /** The FeedOwner / comment owner of a user. */
    static JsonObject owner(JsonObject user) {
        JsonObject owner = new JsonObject();
        owner.addProperty("id", integer(user, "id"));
        String name = fullName(user);
        owner.addProperty("user_name", name != null ? name : string(user, "email"));
        owner.add("image_name", user.get("image_name") == null ? JsonNull.INSTANCE : user.get("image_name"));
        return owner;
    }

    // ---- generated files ----

    /** An 8x8 PNG of one colour. */
    static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A one-page PDF showing text. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 12 Tf 40 750 Td (" + text.replace("(", "").replace(")", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
