// Backend stand-in for the app's REST API (no real server can be had here): app config and menu,
// accounts, tokens, profile, device settings and tokens, location reports.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import stubs.backend.Backend.Auth;
import stubs.backend.Backend.Call;
import stubs.backend.Backend.Fail;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

final class Accounts {

    private static final String[] TEMPLATES = {"BLUEBERRY", "SUBSTANCE", "VIOLET"};
    private static final String MENU_TYPE_CLASS = "com.ralvevex.app13828.model.settings.NavigationItem$MenuType";
    private static final String[] MENU_TYPES = {"FEED", "SHOP", "MY_ACCOUNT", "ABOUT", "GALLERY", "CHAT", "MY_SETTINGS",
            "BOOKING", "EVENTS", "TOURS", "ADDONS"};
    private static final String[] STYLE_KEYS = {"main_template_type", "feed_template_type", "shop_template_type",
            "gallery_template_type", "booking_template_type"};
    /** Fields of the Account model a client may save. */
    private static final String[] ACCOUNT_FIELDS = {"first_name", "last_name", "email", "phone_number", "image_name",
            "cover_image_name", "birthday", "gender", "account_address", "account_settings"};

    private Accounts() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // ---- app ----
        backend.route("GET", "Config/Menu", Auth.NONE, call -> {
            JsonObject menu = Store.copy(store.seed.getAsJsonObject("menu"));
            int template = template();
            if (template >= 0) menu.addProperty("menu_type", template);
            for (JsonElement item : Store.array(menu, "navigation_items")) {
                JsonObject navigationItem = item.getAsJsonObject();
                navigationItem.addProperty("type", menuType(Store.string(navigationItem, "type")));
            }
            if (fault("EMPTY_MENU")) menu.add("navigation_items", new JsonArray());
            return menu;
        });
        backend.route("GET", "Application/AppConfigV2/{appId}", Auth.NONE, call -> {
            if (!knownApp(store, call.path("appId"))) throw new Fail(404, "ERROR_APPLICATION_NOT_FOUND");
            JsonObject config = Store.copy(store.seed.getAsJsonObject("app_config"));
            int template = template();
            if (template >= 0) {
                // The app has main (profile, login) templates for Blueberry and Substance only: a
                // Violet app keeps the Substance one.
                for (String key : STYLE_KEYS) {
                    config.getAsJsonObject("style").addProperty(key, key.equals("main_template_type") ? Math.min(template, 1) : template);
                }
            }
            if (Boolean.getBoolean("backend.private")) config.addProperty("isPrivate", true);
            String login = System.getProperty("backend.loginTemplate", "");
            if (login.toUpperCase(Locale.ROOT).endsWith("TWO")) config.getAsJsonObject("style").addProperty("login_template_type", 1);
            if (fault("NO_BRAND")) config.add("appBrand", JsonNull.INSTANCE);
            if (fault("NO_SETTINGS")) config.add("settings", JsonNull.INSTANCE);
            return config;
        });
        backend.route("GET", "AppDetails/AppV2/{appId}", Auth.NONE, call -> {
            if (!knownApp(store, call.path("appId"))) throw new Fail(404, "ERROR_APPLICATION_NOT_FOUND");
            return store.seed.get("app_details");
        });
        backend.route("GET", "Config/Login", Auth.NONE, call -> store.list("login_types"));

        // ---- sign up, sign in, tokens ----
        backend.route("POST", "account/register/{uniqueDeviceIdentifier}", Auth.NONE, call -> {
            Map<String, String> form = call.form();
            String email = form.get("email");
            String password = form.get("Password");
            if (email == null || email.trim().isEmpty() || !email.contains("@")) throw new Fail(400, "ERROR_INVALID_EMAIL");
            if (password == null || password.length() < 6) throw new Fail(400, "ERROR_PASSWORD_TOO_SHORT");
            if (userByEmail(store, email) != null) throw new Fail(400, "ERROR_USER_ALREADY_EXISTS");
            JsonObject user = newUser(store, email.trim());
            user.addProperty("password", password);
            return store.issueTokens(Store.integer(user, "id"));
        });
        backend.route("POST", "Token", Auth.NONE, call -> {
            Map<String, String> form = call.form();
            JsonObject user = userByEmail(store, form.get("username"));
            if (user == null || !"password".equals(form.get("grant_type"))
                    || !String.valueOf(form.get("password")).equals(Store.string(user, "password"))) {
                throw new Fail(400, "ERROR_INVALID_USERNAME_OR_PASSWORD");
            }
            return store.issueTokens(Store.integer(user, "id"));
        });
        backend.route("POST", "account/App/RefreshToken", Auth.NONE, call -> {
            String refresh = Store.string(call.jsonObject(), "refresh_token");
            Integer userId = refresh == null ? null : store.refreshTokens.remove(refresh);
            if (userId == null) throw new Fail(401, "ERROR_INVALID_REFRESH_TOKEN");
            return store.issueTokens(userId);
        });
        backend.route("GET", "Account/ExternalLoginV2", Auth.NONE, call -> {
            String token = call.query("accessToken");
            String provider = call.query("provider");
            if (token == null || token.isEmpty() || provider == null || provider.isEmpty()) {
                throw new Fail(400, "ERROR_EXTERNAL_LOGIN_FAILED");
            }
            return store.issueTokens(Store.integer(externalUser(store, provider, token), "id"));
        });
        // The social login page of the WebView: the provider's consent is taken as given, and the
        // browser goes on to redirectUrl with the tokens in the fragment.
        backend.route("GET", "account/externalLogin", Auth.NONE, call -> {
            String provider = call.query("provider");
            String redirect = call.query("redirectUrl");
            if (provider == null || redirect == null) throw new Fail(400, "ERROR_EXTERNAL_LOGIN_FAILED");
            JsonObject tokens = store.issueTokens(Store.integer(externalUser(store, provider, "web"), "id"));
            String location = redirect + "#access_token=" + encode(tokens.get("access_token").getAsString())
                    + "&refresh_token=" + encode(tokens.get("refresh_token").getAsString()) + "&token_type=bearer";
            String html = "<html><body><a href=\"" + location + "\">Continue</a></body></html>";
            return new Backend.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html", location);
        });
        backend.route("POST", "account/App/ForgotPassword", Auth.NONE, call -> {
            JsonObject request = call.jsonObject();
            JsonObject user = userByEmail(store, Store.string(request, "email"));
            if (user == null) throw new Fail(400, "ERROR_USER_NOT_FOUND");
            JsonObject mail = new JsonObject();
            mail.addProperty("to", Store.string(user, "email"));
            mail.addProperty("subject", "Password reset");
            store.list("sent_mails").add(mail);
            return null;
        });
        backend.route("PUT", "Client/ChangePassword", Auth.USER, call -> {
            JsonObject request = call.jsonObject();
            if (!String.valueOf(Store.string(request, "old_password")).equals(Store.string(call.user, "password"))) {
                throw new Fail(400, "ERROR_INCORRECT_PASSWORD");
            }
            String newPassword = Store.string(request, "new_password");
            if (newPassword == null || newPassword.length() < 6) throw new Fail(400, "ERROR_PASSWORD_TOO_SHORT");
            call.user.addProperty("password", newPassword);
            return null;
        });

        // ---- profile ----
        backend.route("GET", "Client/AppProfile", Auth.USER, call -> account(store, call.user));
        backend.route("PUT", "Client/AppProfile", Auth.USER, call -> {
            JsonObject account = call.jsonObject();
            for (String field : ACCOUNT_FIELDS) {
                if (account.has(field)) call.user.add(field, account.get(field));
            }
            return account(store, call.user);
        });
        backend.route("PUT", "Client/ContactInfo", Auth.USER, call -> {
            JsonObject info = call.jsonObject();
            if (Store.string(info, "email") != null) call.user.add("email", info.get("email"));
            if (Store.string(info, "phone_number") != null) call.user.add("phone_number", info.get("phone_number"));
            return null;
        });
        backend.route("GET", "Client/Profile/{id}", Auth.OPTIONAL, call -> {
            JsonObject other = store.get("users", "id", call.pathInt("id"));
            JsonObject profile = new JsonObject();
            profile.add("id", other.get("id"));
            profile.add("first_name", other.has("first_name") ? other.get("first_name") : JsonNull.INSTANCE);
            profile.add("last_name", other.has("last_name") ? other.get("last_name") : JsonNull.INSTANCE);
            profile.add("image_name", other.has("image_name") ? other.get("image_name") : JsonNull.INSTANCE);
            JsonObject conversation = call.user == null ? null
                    : backend.hub.privateConversation(call.userId(), Store.integer(other, "id"));
            profile.add("conversation", conversation == null ? JsonNull.INSTANCE
                    : backend.hub.conversation(conversation, call.userId()));
            return profile;
        });

        // ---- device settings and tokens, location ----
        backend.route("GET", "Settings/Device/{uniqueDeviceIdentifier}", Auth.OPTIONAL, call -> {
            JsonObject settings = deviceSettings(store).getAsJsonObject(call.path("uniqueDeviceIdentifier"));
            if (settings == null && call.user != null && call.user.has("account_settings") && call.user.get("account_settings").isJsonObject()) {
                settings = call.user.getAsJsonObject("account_settings");
            }
            return settings != null ? settings : store.seed.get("default_settings");
        });
        backend.route("PUT", "Settings/Device/{uniqueDeviceIdentifier}", Auth.OPTIONAL, call -> {
            JsonObject settings = call.jsonObject();
            deviceSettings(store).add(call.path("uniqueDeviceIdentifier"), settings);
            if (call.user != null) call.user.add("account_settings", settings);
            return null;
        });
        backend.route("PUT", "Client/DeviceToken", Auth.USER, call -> {
            JsonObject device = call.jsonObject();
            if (Store.string(device, "device_id") == null) throw new Fail(400, "ERROR_INVALID_DEVICE");
            JsonObject devices = objectOf(store, "devices");
            device.addProperty("user_id", call.userId());
            devices.add(Store.string(device, "device_id"), device);
            return null;
        });
        backend.route("POST", "Client/Logout", Auth.OPTIONAL, call -> {
            String deviceId = Store.string(call.jsonObject(), "device_id");
            if (deviceId != null) objectOf(store, "devices").remove(deviceId);
            if (call.token != null) store.accessTokens.remove(call.token);
            return null;
        });
        backend.route("PUT", "PushTracker/Location", Auth.OPTIONAL, call -> {
            JsonObject location = call.jsonObject();
            location.addProperty("user_id", call.userId());
            location.addProperty("reported_on", Store.now());
            store.list("locations").add(location);
            return null;
        });
    }

    /**
     * The number the app reads for a NavigationItem.MenuType name: its @SerializedName, taken from
     * the app's enum when it is on the class path, else the numbers it had when this was written.
     */
    static int menuType(String name) {
        try {
            Field field = Class.forName(MENU_TYPE_CLASS).getField(name);
            SerializedName serializedName = field.getAnnotation(SerializedName.class);
            if (serializedName != null) return Integer.parseInt(serializedName.value());
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            // the app is not on the class path
        }
        int number = Arrays.asList(MENU_TYPES).indexOf(name);
        if (number < 0) throw new IllegalArgumentException("unknown menu type " + name);
        return number;
    }

    /** -1 when backend.template is unset, else 0, 1, 2 for BLUEBERRY, SUBSTANCE, VIOLET. */
    private static int template() {
        String value = System.getProperty("backend.template");
        if (value == null || value.isEmpty()) return -1;
        String name = value.trim().toUpperCase(Locale.ROOT);
        for (int i = 0; i < TEMPLATES.length; i++) if (name.startsWith(TEMPLATES[i])) return i;
        throw new IllegalArgumentException("backend.template must be BLUEBERRY, SUBSTANCE or VIOLET: " + value);
    }

    /** backend.fault = EMPTY_MENU | NO_BRAND | NO_SETTINGS breaks the config for the splash's error paths. */
    private static boolean fault(String name) {
        return name.equalsIgnoreCase(System.getProperty("backend.fault", "").trim());
    }

    /** The seed's app_ids, or the comma list in backend.appIds. */
    private static boolean knownApp(Store store, String appId) {
        String ids = System.getProperty("backend.appIds");
        if (ids != null) return Arrays.asList(ids.replace(" ", "").split(",")).contains(appId);
        for (JsonElement id : store.list("app_ids")) if (id.getAsString().equals(appId)) return true;
        return false;
    }

    static JsonObject userByEmail(Store store, String email) {
        if (email == null) return null;
        for (JsonObject user : store.objects("users")) {
            String userEmail = Store.string(user, "email");
            if (userEmail != null && userEmail.equalsIgnoreCase(email.trim())) return user;
        }
        return null;
    }

    private static JsonObject newUser(Store store, String email) {
        JsonObject user = new JsonObject();
        user.addProperty("id", store.nextId());
        user.add("first_name", JsonNull.INSTANCE);
        user.add("last_name", JsonNull.INSTANCE);
        user.addProperty("email", email);
        user.add("phone_number", JsonNull.INSTANCE);
        user.add("image_name", JsonNull.INSTANCE);
        user.add("cover_image_name", JsonNull.INSTANCE);
        user.add("birthday", JsonNull.INSTANCE);
        user.addProperty("gender", 0);
        user.add("account_address", JsonNull.INSTANCE);
        user.add("account_settings", Store.copy(store.seed.getAsJsonObject("default_settings")));
        store.list("users").add(user);
        return user;
    }

    private static JsonObject externalUser(Store store, String provider, String token) {
        String key = provider.toLowerCase(Locale.ROOT) + ":" + token;
        for (JsonObject user : store.objects("users")) {
            if (key.equals(Store.string(user, "external_login"))) return user;
        }
        JsonObject user = newUser(store, provider.toLowerCase(Locale.ROOT) + "." + Math.abs(token.hashCode()) + "@example.com");
        user.addProperty("first_name", provider);
        user.addProperty("last_name", "User");
        user.addProperty("external_login", key);
        return user;
    }

    /** One object read as both Account and AppProfile (the two models share the endpoint). */
    private static JsonObject account(Store store, JsonObject user) {
        JsonObject account = new JsonObject();
        account.add("id", user.get("id"));
        for (String field : ACCOUNT_FIELDS) account.add(field, user.has(field) ? user.get(field) : JsonNull.INSTANCE);
        String name = Store.fullName(user);
        account.addProperty("full_name", name != null ? name : Store.string(user, "email"));
        account.add("background_image", account.get("cover_image_name"));
        account.add("address", account.get("account_address"));
        int id = Store.integer(user, "id");
        int[] counters = {
                store.where("feeds", feed -> Store.integer(feed.getAsJsonObject("feed_owner"), "id") == id
                        && Store.integer(feed, "owner_type") == 0).size(),
                store.where("purchases", purchase -> Store.integer(purchase, "user_id") == id).size(),
                store.where("appointments", appointment -> Store.integer(appointment, "user_id") == id).size(),
                store.where("wishes", wish -> Store.integer(wish, "user_id") == id).size()};
        JsonArray categories = new JsonArray();
        for (int type = 0; type < counters.length; type++) {
            JsonObject category = new JsonObject();
            category.addProperty("category_type", type);
            category.addProperty("counter", counters[type]);
            categories.add(category);
        }
        account.add("categories", categories);
        return account;
    }

    private static JsonObject deviceSettings(Store store) {
        return objectOf(store, "device_settings");
    }

    private static JsonObject objectOf(Store store, String name) {
        if (!store.seed.has(name) || !store.seed.get(name).isJsonObject()) store.seed.add(name, new JsonObject());
        return store.seed.getAsJsonObject(name);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
