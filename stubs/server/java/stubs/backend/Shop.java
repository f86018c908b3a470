// Backend stand-in for the app's REST API (no real server can be had here): shop (categories,
// products, wishes, coupons, purchases), booking (services, calendars, bookings) and the web
// payment page.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import stubs.backend.Backend.Auth;
import stubs.backend.Backend.Call;
import stubs.backend.Backend.Fail;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves the shop and booking routes by registering handlers on the given Backend that read and
 * change the lists held in its Store and the seed's app_config. Creating a purchase checks stock
 * on every line before any quantity is taken, prices lines in the user's currency with stock
 * discounts, components, coupon and shipment, then stores it with status 0. A booking takes, for
 * each requested slot, the first listed staff who is free of active appointments and of earlier
 * slots in the same request. Card payments with a provider get a redirect to Payment/Page, whose
 * success link sets the matching purchase's status to 1.
 */
final class Shop {

    private static final int PAGE = 10;
    private static final LocalTime OPENS = LocalTime.of(9, 0);
    private static final LocalTime CLOSES = LocalTime.of(17, 0);

    private Shop() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // ---- catalogue ----
        backend.route("GET", "CategoryProduct/app", Auth.OPTIONAL, call -> categories(store, null));
        backend.route("GET", "CategoryProduct/app/{parentId}", Auth.OPTIONAL, call -> {
            String parent = call.path("parentId");
            boolean root = parent.isEmpty() || parent.equals("-1") || parent.equals("0") || parent.equalsIgnoreCase("null");
            return categories(store, root ? null : Integer.valueOf(parent));
        });
        backend.route("GET", "v2/Product/App/ByCategory", Auth.OPTIONAL, call -> {
            Integer categoryId = call.queryInt("categoryId");
            List<JsonObject> products = new ArrayList<>();
            for (JsonObject product : store.objects("products")) {
                if (Store.bool(product, "is_deleted")) continue;
                if (categoryId == null || Store.integer(product, "category_id") == categoryId) products.add(product(store, product, call.userId()));
            }
            return Store.page(products, "id", call.queryInt("id"), PAGE);
        });
        backend.route("GET", "v2/Product/App/{id}", Auth.OPTIONAL, call ->
                product(store, store.get("products", "id", call.pathInt("id")), call.userId()));

        // ---- wishes ----
        backend.route("GET", "Wish", Auth.USER, call -> {
            JsonArray products = new JsonArray();
            for (JsonObject wish : wishes(store, call.userId())) {
                JsonObject product = store.find("products", "id", Store.integer(wish, "product_id"));
                if (product != null) products.add(product(store, product, call.userId()));
            }
            return products;
        });
        backend.route("GET", "Wish/Paginated", Auth.USER, call -> {
            List<JsonObject> wishes = new ArrayList<>();
            for (JsonObject wish : wishes(store, call.userId())) {
                JsonObject product = store.find("products", "id", Store.integer(wish, "product_id"));
                if (product == null) continue;
                JsonObject model = product(store, product, call.userId());
                model.add("wish_id", wish.get("wish_id"));
                model.add("product_id", wish.get("product_id"));
                wishes.add(model);
            }
            wishes.sort(Store.byIdDesc("wish_id"));
            return Store.page(wishes, "wish_id", call.queryInt("wishId"), PAGE);
        });
        backend.route("POST", "Wish", Auth.USER, call -> {
            int productId = Store.integer(call.jsonObject(), "product_id");
            store.get("products", "id", productId);
            if (wish(store, call.userId(), productId) == null) {
                JsonObject wish = new JsonObject();
                wish.addProperty("wish_id", store.nextId());
                wish.addProperty("user_id", call.userId());
                wish.addProperty("product_id", productId);
                store.list("wishes").add(wish);
            }
            return null;
        });
        // The app passes the product id (from the wish list too); a product not wished is no error.
        backend.route("DELETE", "Wish/{id}", Auth.USER, call -> {
            JsonObject wish = wish(store, call.userId(), call.pathInt("id"));
            if (wish != null) store.remove("wishes", wish);
            return null;
        });

        // ---- coupons ----
        backend.route("POST", "Coupon/shop", Auth.OPTIONAL, call -> coupon(store, "shop", call));
        backend.route("POST", "Coupon/booking", Auth.OPTIONAL, call -> coupon(store, "booking", call));

        // ---- purchases ----
        backend.route("POST", "v2/Purchase/Create", Auth.OPTIONAL, call -> purchase(backend, call));
        backend.route("GET", "Purchase/MyPurchases", Auth.USER, call -> {
            List<JsonObject> purchases = new ArrayList<>();
            for (JsonObject purchase : store.where("purchases", p -> Store.integer(p, "user_id") == call.userId())) {
                purchases.add(strip(purchase, "user_id", "delivery", "comment", "payment_type"));
            }
            purchases.sort(Store.byIdDesc("id"));
            return Store.page(purchases, "id", call.queryInt("purchaseId"), PAGE);
        });
        backend.route("GET", "Purchase/{purchaseId}", Auth.USER, call ->
                strip(ownPurchase(store, call, call.pathInt("purchaseId")), "user_id", "delivery", "comment", "payment_type"));
        backend.route("DELETE", "Purchase", Auth.USER, call -> {
            Integer id = call.queryInt("purchaseId");
            store.remove("purchases", ownPurchase(store, call, id == null ? -1 : id));
            return null;
        });

        // ---- booking ----
        backend.route("GET", "v2/categories", Auth.OPTIONAL, call -> {
            JsonArray categories = new JsonArray();
            for (JsonObject category : store.objects("booking_categories")) if (Store.bool(category, "is_visible")) categories.add(category);
            return categories;
        });
        backend.route("GET", "v2/appointments", Auth.OPTIONAL, call -> {
            Integer categoryId = call.queryInt("categoryId");
            JsonArray services = new JsonArray();
            for (JsonObject service : store.objects("booking_services")) {
                if (categoryId == null || Store.integer(service, "category_id") == categoryId) services.add(service(service));
            }
            return services;
        });
        backend.route("GET", "v2/appointments/{appointmentId}", Auth.OPTIONAL, call -> {
            JsonObject service = store.get("booking_services", "id", call.pathInt("appointmentId"));
            JsonObject appointment = new JsonObject();
            appointment.add("id", service.get("id"));
            appointment.addProperty("is_group_appointment", Store.bool(service, "is_group_appointment"));
            appointment.add("staffs", staffs(store, service));
            return appointment;
        });
        backend.route("POST", "v2/calendar/{appointmentId}/dates", Auth.OPTIONAL, call -> {
            JsonObject service = store.get("booking_services", "id", call.pathInt("appointmentId"));
            JsonObject request = call.jsonObject();
            int duration = duration(store, service, Store.intList(request.get("additional_service_ids")));
            LocalDate day = startDay(request);
            JsonArray dates = new JsonArray();
            for (int i = 0; i < 60 && dates.size() < 10; i++, day = day.plusDays(1)) {
                for (JsonElement staff : staffs(store, service)) {
                    if (!freeTimes(store, staff.getAsJsonObject(), day, duration).isEmpty()) {
                        JsonObject date = new JsonObject();
                        date.addProperty("date", Store.format(day.atStartOfDay()));
                        dates.add(date);
                        break;
                    }
                }
            }
            return dates;
        });
        backend.route("POST", "v2/calendar/{appointmentId}", Auth.OPTIONAL, call -> calendar(store, call, false));
        backend.route("POST", "v2/calendar/{appointmentId}/suggested", Auth.OPTIONAL, call -> calendar(store, call, true));
        backend.route("POST", "v2/bookings/CreateBookingsWithInfo", Auth.USER, call -> book(backend, call));
        backend.route("GET", "v2/bookings/Profile", Auth.USER, call -> {
            List<JsonObject> appointments = new ArrayList<>();
            for (JsonObject appointment : store.where("appointments", a -> Store.integer(a, "user_id") == call.userId())) {
                appointments.add(appointment(store, appointment));
            }
            appointments.sort(Store.byIdDesc("booking_info_id"));
            return Store.page(appointments, "booking_info_id", call.queryInt("bookingInfoId"), PAGE);
        });
        backend.route("GET", "v2/bookings/{bookingInfoId}", Auth.USER, call ->
                appointment(store, ownAppointment(store, call, call.path("bookingInfoId"))));
        backend.route("DELETE", "v2/bookings/{referenceNumber}", Auth.USER, call -> {
            JsonObject appointment = ownAppointment(store, call, call.path("referenceNumber"));
            if (!Store.bool(appointment(store, appointment), "is_able_to_cancel")) throw new Fail(400, "ERROR_BOOKING_CANNOT_BE_CANCELLED");
            appointment.addProperty("status", 1);
            return null;
        });

        // ---- web payment (the redirect of card payments; the app ends it on payment/success or payment/cancel) ----
        backend.route("GET", "Payment/Page", Auth.NONE, call -> html("<h1>Payment</h1><p>Amount due for order "
                + call.query("reference") + "</p><a id=\"pay\" href=\"" + backend.url() + "payment/success?reference=" + call.query("reference")
                + "\">Pay</a> <a id=\"cancel\" href=\"" + backend.url() + "payment/cancel\">Cancel</a>"));
        backend.route("GET", "payment/cancel", Auth.NONE, call -> html("<h1>Payment cancelled</h1>"));
        backend.route("GET", "payment/success", Auth.NONE, call -> {
            String reference = String.valueOf(call.query("reference"));
            for (JsonObject purchase : store.objects("purchases")) {
                if (reference.equals("P" + Store.integer(purchase, "id"))) purchase.addProperty("status", 1);
            }
            return html("<h1>Payment approved</h1>");
        });
    }

    // ---- catalogue helpers ----

    private static JsonArray categories(Store store, Integer parentId) {
        JsonArray result = new JsonArray();
        for (JsonObject category : store.objects("shop_categories")) {
            JsonElement parent = category.get("parent_id");
            boolean matches = parentId == null ? parent == null || parent.isJsonNull() : parent != null && !parent.isJsonNull() && parent.getAsInt() == parentId;
            if (!matches) continue;
            JsonObject copy = Store.copy(category);
            copy.remove("parent_id");
            int id = Store.integer(category, "id");
            copy.addProperty("sub_categories_count", store.where("shop_categories", c -> Store.integer(c, "parent_id") == id).size());
            result.add(copy);
        }
        return result;
    }

    private static JsonObject product(Store store, JsonObject product, int viewerId) {
        JsonObject copy = Store.copy(product);
        copy.remove("category_id");
        copy.addProperty("is_wished", wish(store, viewerId, Store.integer(product, "id")) != null);
        copy.addProperty("quantity_in_cart", 0);
        JsonObject category = store.find("shop_categories", "id", Store.integer(product, "category_id"));
        if (category != null) copy.add("category_name", category.get("name"));
        return copy;
    }

    private static List<JsonObject> wishes(Store store, int userId) {
        return store.where("wishes", w -> Store.integer(w, "user_id") == userId);
    }

    private static JsonObject wish(Store store, int userId, int productId) {
        for (JsonObject wish : wishes(store, userId)) if (Store.integer(wish, "product_id") == productId) return wish;
        return null;
    }

    private static JsonObject coupon(Store store, String kind, Call call) {
        String code = call.query("couponCode");
        List<Integer> ids = Store.intList(call.json());
        for (JsonObject coupon : store.where("coupons", c -> kind.equals(Store.string(c, "kind")))) {
            if (!Store.string(coupon, "code").equalsIgnoreCase(String.valueOf(code))) continue;
            List<Integer> applicants = new ArrayList<>();
            List<Integer> allowed = Store.intList(coupon.get("applicant_ids"));
            for (Integer id : ids) if (allowed.isEmpty() || allowed.contains(id)) applicants.add(id);
            if (applicants.isEmpty()) break;
            JsonObject model = strip(coupon, "code", "kind");
            model.add("applicant_ids", Store.ints(applicants));
            return model;
        }
        throw new Fail(400, "ERROR_COUPON_CODE_IS_INVALID");
    }

    // ---- purchases ----

    private static JsonObject purchase(Backend backend, Call call) {
        Store store = backend.store;
        JsonObject request = call.jsonObject();
        JsonArray items = Store.array(request, "products");
        if (items.size() == 0) throw new Fail(400, "ERROR_CART_IS_EMPTY");
        JsonObject currency = currency(store, call.user);
        int currencyId = Store.integer(currency, "id");
        JsonObject coupon = null;
        String code = Store.string(request, "coupon_code");
        if (code != null && !code.isEmpty()) {
            for (JsonObject candidate : store.where("coupons", c -> "shop".equals(Store.string(c, "kind")))) {
                if (Store.string(candidate, "code").equalsIgnoreCase(code)) coupon = candidate;
            }
            if (coupon == null) throw new Fail(400, "ERROR_COUPON_CODE_IS_INVALID");
        }
        // Stock is checked for the whole order before any of it is taken.
        List<JsonObject[]> lines = new ArrayList<>();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = store.get("products", "id", Store.integer(item, "product_id"));
            JsonObject stock = product;
            if (item.has("dimension_id") && !item.get("dimension_id").isJsonNull()) {
                stock = null;
                for (JsonElement dimension : Store.array(product, "dimensions")) {
                    if (Store.integer(dimension.getAsJsonObject(), "id") == Store.integer(item, "dimension_id")) stock = dimension.getAsJsonObject();
                }
                if (stock == null) throw new Fail(400, "ERROR_DIMENSION_NOT_FOUND");
            }
            int amount = Store.integer(item, "amount");
            if (amount <= 0 || amount > Store.integer(stock, "quantity_value")) throw new Fail(400, "ERROR_PRODUCT_IS_OUT_OF_STOCK");
            lines.add(new JsonObject[]{item, product, stock});
        }
        double total = 0;
        double discount = 0;
        JsonArray products = new JsonArray();
        for (JsonObject[] line : lines) {
            JsonObject item = line[0];
            JsonObject product = line[1];
            JsonObject stock = line[2];
            int amount = Store.integer(item, "amount");
            stock.addProperty("quantity_value", Store.integer(stock, "quantity_value") - amount);
            double unit = price(stock, currencyId);
            double unitDiscounted = Store.bool(stock, "is_discounted") ? unit * (100 - stock.get("discount").getAsDouble()) / 100 : unit;
            JsonArray components = new JsonArray();
            for (JsonElement element : Store.array(item, "components")) {
                JsonObject picked = element.getAsJsonObject();
                for (JsonElement candidate : Store.array(product, "components")) {
                    JsonObject component = candidate.getAsJsonObject();
                    if (Store.integer(component, "id") != Store.integer(picked, "component_id")) continue;
                    int paid = Store.integer(picked, "paid_amount");
                    double componentPrice = price(component, currencyId);
                    unit += componentPrice * paid;
                    unitDiscounted += componentPrice * paid;
                    components.add(purchasedProduct(Store.string(component, "product_name"), firstImage(component),
                            paid + Store.integer(picked, "free_amount"), componentPrice, componentPrice, currency, null));
                }
            }
            if (coupon != null && Store.intList(coupon.get("applicant_ids")).contains(Store.integer(product, "id"))) {
                double before = unitDiscounted;
                if (coupon.has("percent_discount_amount") && !coupon.get("percent_discount_amount").isJsonNull()) {
                    unitDiscounted = unitDiscounted * (100 - coupon.get("percent_discount_amount").getAsInt()) / 100;
                } else {
                    for (JsonElement value : Store.array(coupon, "discounts")) {
                        JsonObject off = value.getAsJsonObject();
                        if (Store.integer(off, "currency_id") == currencyId) unitDiscounted = Math.max(0, unitDiscounted - off.get("value").getAsDouble());
                    }
                }
                discount += (before - unitDiscounted) * amount;
            }
            total += unitDiscounted * amount;
            products.add(purchasedProduct(Store.string(product, "name"), firstImage(product), amount, unit, unitDiscounted,
                    currency, components));
        }
        double shipment = shipment(store, request.get("delivery"), currencyId, total);
        if (coupon != null && Store.integer(coupon, "type") == 1) shipment = 0;
        JsonObject purchase = new JsonObject();
        int id = store.nextId();
        purchase.addProperty("id", id);
        purchase.addProperty("user_id", call.userId());
        purchase.addProperty("ordered_date", Store.now());
        purchase.addProperty("status", 0);
        purchase.add("currency", currency);
        purchase.addProperty("price", round(total + shipment));
        purchase.addProperty("shipment_price", round(shipment));
        purchase.addProperty("discount", round(discount));
        purchase.add("products", products);
        purchase.add("delivery", request.get("delivery"));
        purchase.add("comment", request.get("comment"));
        purchase.add("payment_type", request.get("payment_type"));
        store.list("purchases").add(purchase);
        return paymentResponse(backend, Store.integer(request, "payment_type"), Store.integer(request, "payment_provider"), "P" + id);
    }

    private static JsonObject purchasedProduct(String name, JsonElement image, int amount, double price, double discounted,
                                               JsonObject currency, JsonArray components) {
        JsonObject product = new JsonObject();
        product.addProperty("name", name);
        product.add("image_name", image);
        product.addProperty("amount", amount);
        product.addProperty("price", round(price));
        product.addProperty("price_with_discount", round(discounted));
        product.add("currency", currency);
        product.add("product_components", components == null ? JsonNull.INSTANCE : components);
        return product;
    }

    private static JsonElement firstImage(JsonObject product) {
        JsonArray files = Store.array(product, "files");
        return files.size() == 0 ? JsonNull.INSTANCE : files.get(0).getAsJsonObject().get("image_name");
    }

    private static double shipment(Store store, JsonElement delivery, int currencyId, double total) {
        if (delivery == null || !delivery.isJsonObject() || Store.integer(delivery.getAsJsonObject(), "delivery_type") != 1) return 0;
        int providerId = Store.integer(delivery.getAsJsonObject(), "shipment_provider_id");
        for (JsonElement provider : Store.array(store.seed.getAsJsonObject("app_config"), "shipmentProviders")) {
            if (Store.integer(provider.getAsJsonObject(), "id") != providerId) continue;
            for (JsonElement price : Store.array(provider.getAsJsonObject(), "shipment_prices")) {
                JsonObject shipment = price.getAsJsonObject();
                if (Store.integer(shipment, "currencyId") != currencyId) continue;
                double free = shipment.get("minimumPriceForFreeShipping").getAsDouble();
                return free > 0 && total >= free ? 0 : shipment.get("value").getAsDouble();
            }
        }
        return 0;
    }

    /** Card payments with a provider go through the payment page; cash needs no redirect. */
    private static JsonElement paymentResponseOrNull(Backend backend, int paymentType, int provider, String reference) {
        if (paymentType != 1 || provider <= 0) return JsonNull.INSTANCE;
        JsonObject response = new JsonObject();
        response.addProperty("payment_provider_type", provider);
        response.addProperty("redirect_url", backend.url() + "Payment/Page?reference=" + reference);
        response.add("parameters", new JsonObject());
        return response;
    }

    private static JsonObject paymentResponse(Backend backend, int paymentType, int provider, String reference) {
        JsonElement response = paymentResponseOrNull(backend, paymentType, provider, reference);
        if (response.isJsonObject()) return response.getAsJsonObject();
        JsonObject none = new JsonObject();
        none.addProperty("payment_provider_type", 0);
        none.add("redirect_url", JsonNull.INSTANCE);
        none.add("parameters", JsonNull.INSTANCE);
        return none;
    }

    private static JsonObject ownPurchase(Store store, Call call, int id) {
        JsonObject purchase = store.get("purchases", "id", id);
        if (Store.integer(purchase, "user_id") != call.userId()) throw new Fail(404, "ERROR_NOT_FOUND");
        return purchase;
    }

    // ---- booking ----

    private static JsonObject service(JsonObject service) {
        return strip(service, "category_id", "staff_ids");
    }

    private static JsonArray staffs(Store store, JsonObject service) {
        JsonArray staffs = new JsonArray();
        for (Integer id : Store.intList(service.get("staff_ids"))) {
            JsonObject staff = store.find("staffs", "id", id);
            if (staff != null) staffs.add(staff);
        }
        return staffs;
    }

    /** The picked additional services of a service, shaped as BookingService. */
    private static List<JsonObject> additionals(JsonObject service, List<Integer> ids) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : Store.array(service, "additional_services")) {
            JsonObject additional = element.getAsJsonObject();
            if (!ids.contains(Store.integer(additional, "id"))) continue;
            JsonObject model = new JsonObject();
            model.add("id", additional.get("id"));
            model.add("title", additional.get("name"));
            model.addProperty("description", "");
            model.add("image", additional.get("image"));
            model.add("duration", additional.get("duration"));
            model.add("is_group_appointment", service.get("is_group_appointment"));
            model.add("prices", additional.get("prices"));
            model.add("deposits", new JsonArray());
            model.add("additional_services", new JsonArray());
            model.add("staff_ids", service.get("staff_ids"));
            result.add(model);
        }
        return result;
    }

    /** A service, or an additional service of one (booked with the staff of its service). */
    private static JsonObject bookable(Store store, int id) {
        JsonObject service = store.find("booking_services", "id", id);
        if (service != null) return service;
        for (JsonObject parent : store.objects("booking_services")) {
            List<JsonObject> found = additionals(parent, Collections.singletonList(id));
            if (!found.isEmpty()) return found.get(0);
        }
        throw new Fail(404, "ERROR_SERVICE_NOT_FOUND");
    }

    private static int duration(Store store, JsonObject service, List<Integer> additionalIds) {
        int duration = Store.integer(service, "duration");
        for (JsonElement additional : Store.array(service, "additional_services")) {
            if (additionalIds.contains(Store.integer(additional.getAsJsonObject(), "id"))) {
                duration += Store.integer(additional.getAsJsonObject(), "duration");
            }
        }
        return Math.max(duration, 15);
    }

    private static LocalDate startDay(JsonObject request) {
        String start = Store.string(request, "start_date");
        LocalDate day = start == null ? LocalDate.now() : Store.parseDate(start).toLocalDate();
        return day.isBefore(LocalDate.now()) ? LocalDate.now() : day;
    }

    /** Hourly starts within opening hours, in the future, not overlapping the staff's bookings. */
    private static List<LocalDateTime> freeTimes(Store store, JsonObject staff, LocalDate day, int duration) {
        List<LocalDateTime> times = new ArrayList<>();
        int staffId = Store.integer(staff, "id");
        for (LocalDateTime start = day.atTime(OPENS); !start.plusMinutes(duration).isAfter(day.atTime(CLOSES)); start = start.plusHours(1)) {
            if (start.isBefore(LocalDateTime.now())) continue;
            if (isFree(store, staffId, start, start.plusMinutes(duration))) times.add(start);
        }
        return times;
    }

    private static boolean isFree(Store store, int staffId, LocalDateTime start, LocalDateTime end) {
        for (JsonObject appointment : store.objects("appointments")) {
            if (Store.integer(appointment, "status") != 0) continue;
            for (JsonElement element : Store.array(appointment, "slots")) {
                JsonObject slot = element.getAsJsonObject();
                if (Store.integer(slot, "staff_id") != staffId) continue;
                LocalDateTime slotStart = Store.parseDate(Store.string(slot, "start"));
                LocalDateTime slotEnd = Store.parseDate(Store.string(slot, "end"));
                if (start.isBefore(slotEnd) && slotStart.isBefore(end)) return false;
            }
        }
        return true;
    }

    /** DefaultCalendar (one session per staff and start) or SuggestedCalendar (one combination per start). */
    private static JsonObject calendar(Store store, Call call, boolean suggested) {
        JsonObject service = store.get("booking_services", "id", call.pathInt("appointmentId"));
        JsonObject request = call.jsonObject();
        int duration = duration(store, service, Store.intList(request.get("additional_service_ids")));
        LocalDate first = startDay(request);
        String endText = Store.string(request, "end_date");
        LocalDate last = endText == null ? first.plusDays(6) : Store.parseDate(endText).toLocalDate();
        if (last.isAfter(first.plusDays(62))) last = first.plusDays(62);
        JsonArray services = new JsonArray();
        services.add(service(service));
        JsonArray days = new JsonArray();
        for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) {
            JsonArray items = new JsonArray();
            for (JsonElement staff : staffs(store, service)) {
                List<LocalDateTime> times = freeTimes(store, staff.getAsJsonObject(), day, duration);
                JsonArray staffs = new JsonArray();
                staffs.add(staff);
                if (suggested) {
                    // A combination books the service and then each picked additional service,
                    // one after the other with the same staff.
                    for (LocalDateTime time : times) {
                        JsonArray chain = new JsonArray();
                        JsonArray chainStaffs = new JsonArray();
                        List<LocalDateTime> starts = new ArrayList<>();
                        chain.add(service(service));
                        chainStaffs.add(staff);
                        starts.add(time);
                        LocalDateTime next = time.plusMinutes(Math.max(Store.integer(service, "duration"), 15));
                        for (JsonObject additional : additionals(service, Store.intList(request.get("additional_service_ids")))) {
                            chain.add(additional);
                            chainStaffs.add(staff);
                            starts.add(next);
                            next = next.plusMinutes(Math.max(Store.integer(additional, "duration"), 15));
                        }
                        items.add(calendarItem(chain, chainStaffs, starts));
                    }
                } else {
                    for (LocalDateTime time : times) items.add(calendarItem(services, staffs, Collections.singletonList(time)));
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("date", Store.format(day.atStartOfDay()));
            entry.add(suggested ? "combinations" : "sessions", items);
            days.add(entry);
        }
        JsonObject calendar = new JsonObject();
        calendar.add("days", days);
        return calendar;
    }

    private static JsonObject calendarItem(JsonArray services, JsonArray staffs, List<LocalDateTime> times) {
        JsonObject item = new JsonObject();
        item.add("services", services);
        item.add("staffs", staffs);
        JsonArray array = new JsonArray();
        for (LocalDateTime time : times) array.add(Store.format(time));
        item.add("times", array);
        item.addProperty("is_free", !times.isEmpty());
        return item;
    }

    private static JsonObject book(Backend backend, Call call) {
        Store store = backend.store;
        JsonObject request = call.jsonObject();
        JsonArray bookings = Store.array(request, "bookings");
        if (bookings.size() == 0) throw new Fail(400, "ERROR_NO_BOOKINGS");
        JsonObject paymentInfo = request.has("payment_info") && request.get("payment_info").isJsonObject()
                ? request.getAsJsonObject("payment_info") : new JsonObject();
        JsonObject currency = currencyById(store, Store.integer(paymentInfo, "currency_id"), call.user);
        int currencyId = Store.integer(currency, "id");
        List<Integer> serviceIds = new ArrayList<>();
        for (JsonElement booking : bookings) serviceIds.add(Store.integer(booking.getAsJsonObject(), "service_id"));
        JsonObject coupon = null;
        String code = Store.string(request, "coupon_code");
        if (code != null && !code.isEmpty()) {
            for (JsonObject candidate : store.where("coupons", c -> "booking".equals(Store.string(c, "kind")))) {
                if (Store.string(candidate, "code").equalsIgnoreCase(code)) coupon = candidate;
            }
            if (coupon == null) throw new Fail(400, "ERROR_COUPON_CODE_IS_INVALID");
        }
        JsonArray slots = new JsonArray();
        JsonArray services = new JsonArray();
        JsonArray staffs = new JsonArray();
        JsonArray confirmations = new JsonArray();
        double price = 0;
        double deposit = 0;
        double discount = 0;
        int totalDuration = 0;
        LocalDateTime firstStart = null;
        String location = null;
        JsonArray locations = Store.array(store.seed.getAsJsonObject("app_details"), "locations");
        if (locations.size() > 0) location = Store.string(locations.get(0).getAsJsonObject(), "address");
        for (JsonElement element : bookings) {
            JsonObject booking = element.getAsJsonObject();
            JsonObject service = bookable(store, Store.integer(booking, "service_id"));
            String startText = Store.string(booking, "start_date");
            if (startText == null) throw new Fail(400, "ERROR_NO_TIME_SELECTED");
            LocalDateTime start = Store.parseDate(startText);
            int duration = Math.max(Store.integer(service, "duration"), 15);
            LocalDateTime end = start.plusMinutes(duration);
            JsonObject staff = null;
            Integer staffId = booking.has("staff_id") && !booking.get("staff_id").isJsonNull() ? Store.integer(booking, "staff_id") : null;
            for (JsonElement candidate : staffs(store, service)) {
                int id = Store.integer(candidate.getAsJsonObject(), "id");
                if ((staffId == null || staffId == id) && isFree(store, id, start, end) && !overlapsSlots(slots, id, start, end)) {
                    staff = candidate.getAsJsonObject();
                    break;
                }
            }
            if (staff == null || start.isBefore(LocalDateTime.now())) throw new Fail(400, "ERROR_TIME_IS_ALREADY_BOOKED");
            JsonObject slot = new JsonObject();
            slot.add("staff_id", staff.get("id"));
            slot.addProperty("start", Store.format(start));
            slot.addProperty("end", Store.format(end));
            slots.add(slot);
            double servicePrice = priceOf(Store.array(service, "prices"), currencyId);
            double serviceDiscount = 0;
            if (coupon != null && (Store.intList(coupon.get("applicant_ids")).isEmpty()
                    || Store.intList(coupon.get("applicant_ids")).contains(Store.integer(service, "id")))) {
                if (coupon.has("percent_discount_amount") && !coupon.get("percent_discount_amount").isJsonNull()) {
                    serviceDiscount = servicePrice * coupon.get("percent_discount_amount").getAsInt() / 100;
                } else {
                    serviceDiscount = Math.min(servicePrice, priceOf(Store.array(coupon, "discounts"), currencyId));
                }
            }
            price += servicePrice;
            discount += serviceDiscount;
            deposit += priceOf(Store.array(service, "deposits"), currencyId);
            totalDuration += duration;
            if (firstStart == null || start.isBefore(firstStart)) firstStart = start;
            JsonObject appointmentService = new JsonObject();
            appointmentService.add("name", service.get("title"));
            appointmentService.addProperty("duration", duration);
            appointmentService.addProperty("start_date", Store.format(start));
            appointmentService.addProperty("end_date", Store.format(end));
            JsonObject appointmentPrice = new JsonObject();
            appointmentPrice.add("currency", currency);
            appointmentPrice.addProperty("value", round(servicePrice - serviceDiscount));
            appointmentService.add("price", appointmentPrice);
            services.add(appointmentService);
            JsonObject appointmentStaff = new JsonObject();
            appointmentStaff.add("name", staff.get("name"));
            appointmentStaff.add("image_name", staff.get("image"));
            appointmentStaff.add("comment", request.get("comment"));
            staffs.add(appointmentStaff);
            JsonObject confirmation = new JsonObject();
            confirmation.add("title", service.get("title"));
            confirmation.add("description", service.get("description"));
            confirmation.addProperty("location", location);
            confirmation.addProperty("start_date", Store.format(start));
            confirmation.addProperty("end_date", Store.format(end));
            confirmations.add(confirmation);
        }
        int id = store.nextId();
        JsonObject appointment = new JsonObject();
        appointment.addProperty("booking_id", id);
        appointment.addProperty("booking_info_id", id);
        appointment.addProperty("reference_number", "BK" + id);
        appointment.addProperty("booking_date", Store.format(firstStart));
        appointment.addProperty("status", 0);
        appointment.addProperty("duration", totalDuration);
        appointment.add("currency", currency);
        appointment.addProperty("price", round(price - discount));
        appointment.addProperty("deposit", round(deposit));
        appointment.addProperty("discount", round(discount));
        appointment.add("appointment_services", services);
        appointment.add("appointment_staffs", staffs);
        appointment.addProperty("user_id", call.userId());
        appointment.add("slots", slots);
        store.list("appointments").add(appointment);
        JsonObject response = new JsonObject();
        response.add("booking_confirm_info", confirmations);
        response.add("purchase_response", paymentResponseOrNull(backend, Store.integer(paymentInfo, "payment_type"),
                Store.integer(paymentInfo, "payment_provider"), "BK" + id));
        return response;
    }

    private static boolean overlapsSlots(JsonArray slots, int staffId, LocalDateTime start, LocalDateTime end) {
        for (JsonElement element : slots) {
            JsonObject slot = element.getAsJsonObject();
            if (Store.integer(slot, "staff_id") == staffId && start.isBefore(Store.parseDate(Store.string(slot, "end")))
                    && Store.parseDate(Store.string(slot, "start")).isBefore(end)) return true;
        }
        return false;
    }

    /** The appointment as the app reads it; cancelling is possible until the cancellation window. */
    private static JsonObject appointment(Store store, JsonObject appointment) {
        JsonObject copy = strip(appointment, "user_id", "slots");
        long window = store.seed.getAsJsonObject("app_config").getAsJsonObject("settings").get("booking_cancellation_time_ms").getAsLong();
        LocalDateTime start = Store.parseDate(Store.string(appointment, "booking_date"));
        boolean able = Store.integer(appointment, "status") == 0 && Duration.between(LocalDateTime.now(), start).toMillis() > window;
        copy.addProperty("is_able_to_cancel", able);
        return copy;
    }

    private static JsonObject ownAppointment(Store store, Call call, String key) {
        for (JsonObject appointment : store.where("appointments", a -> Store.integer(a, "user_id") == call.userId())) {
            if (key.equals(Store.string(appointment, "reference_number")) || key.equals(Store.string(appointment, "booking_info_id"))) {
                return appointment;
            }
        }
        throw new Fail(404, "ERROR_NOT_FOUND");
    }

    // ---- shared ----

    /** The user's currency from the account settings, else the app's first currency. */
    private static JsonObject currency(Store store, JsonObject user) {
        int id = 0;
        if (user != null && user.has("account_settings") && user.get("account_settings").isJsonObject()) {
            id = Store.integer(user.getAsJsonObject("account_settings"), "currency_id");
        }
        return currencyById(store, id, user);
    }

    private static JsonObject currencyById(Store store, int id, JsonObject user) {
        JsonArray currencies = Store.array(store.seed.getAsJsonObject("app_config"), "currencies");
        for (JsonElement currency : currencies) if (Store.integer(currency.getAsJsonObject(), "id") == id) return currency.getAsJsonObject();
        return currencies.get(0).getAsJsonObject();
    }

    private static double price(JsonObject priced, int currencyId) {
        return priceOf(Store.array(priced, "prices"), currencyId);
    }

    private static double priceOf(JsonArray prices, int currencyId) {
        for (JsonElement price : prices) {
            if (Store.integer(price.getAsJsonObject(), "currency_id") == currencyId) return price.getAsJsonObject().get("value").getAsDouble();
        }
        return 0;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static JsonObject strip(JsonObject object, String... keys) {
        JsonObject copy = Store.copy(object);
        for (String key : keys) copy.remove(key);
        return copy;
    }

    private static Backend.Raw html(String body) {
        return new Backend.Raw(("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }
}
