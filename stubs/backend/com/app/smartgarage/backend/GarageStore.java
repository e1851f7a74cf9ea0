// Stand-in for the Smart Garage backend, which can't be had here: the in-memory data behind GarageBackend.
package com.app.smartgarage.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The catalogue read from the seed file plus everything the app creates, kept as Gson objects:
 * users {id, phoneNumber, authToken, firstName, lastName, email, imageUrl, registerPersonaInfo, vehicleId};
 * vehicles {id, customerId, modelId, vehicleNo, chasisNumber, rcNumber, purchasedOn, nextServiceDate, insuranceExpiryDate,
 * pollutionExpiryDate}; addresses (the app's address keys + customerId); bookings {id, customerId, vehicleId,
 * serviceCentreId, masterCartId, orderId, status, scheduleDate, scheduleTime, pickCharge, dropCharge, received, paymentId,
 * jobCardNo, invoiceDate, rating, chats, lines [{id, kind, refId, name, qty, price, discount, claimed, status}]};
 * orders {id, customerId, masterCartId, orderId, orderNo, status, lines, received, tracking}; amcPurchases {id, customerId,
 * planId, masterCartId, orderId, amount, received, startDate, expiryDate, claims {typeId: count}}; enquiries (the form's
 * fields + type contact|franchise). Tests read the lists and move bookings and orders on with {@link #setBookingStatus}
 * and {@link #setOrderStatus}.
 */
public final class GarageStore {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    /** Moments (a review's date) as the app reads them. */
    static final DateTimeFormatter INSTANT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Set<String> STATUSES = Set.of("requested", "open", "accepted", "declined", "wip", "ready", "paymentDue", "completed");
    private static final Map<String, String> ORDER_STEPS = Map.of("ordered", "Order placed", "shipped", "Shipped",
            "delivered", "Delivered", "declined", "Cancelled");

    final JsonObject seed;
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> vehicles = new ArrayList<>();
    final List<JsonObject> addresses = new ArrayList<>();
    final List<JsonObject> bookings = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> amcPurchases = new ArrayList<>();
    final List<JsonObject> enquiries = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    private long lastId = 1000;

    GarageStore(Path seedFile) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public List<JsonObject> users() {
        return Collections.unmodifiableList(users);
    }

    public List<JsonObject> vehicles() {
        return Collections.unmodifiableList(vehicles);
    }

    public List<JsonObject> addresses() {
        return Collections.unmodifiableList(addresses);
    }

    public List<JsonObject> bookings() {
        return Collections.unmodifiableList(bookings);
    }

    public List<JsonObject> orders() {
        return Collections.unmodifiableList(orders);
    }

    public List<JsonObject> amcPurchases() {
        return Collections.unmodifiableList(amcPurchases);
    }

    public List<JsonObject> enquiries() {
        return Collections.unmodifiableList(enquiries);
    }

    /**
     * Moves a booking to a status the garage would set (requested, open, accepted, declined, wip, ready, paymentDue, completed):
     * leaving "requested" opens a job card, a finished or declined booking gets its delivery date, and a finished
     * one its invoice and next service date.
     */
    public synchronized void setBookingStatus(long bookingId, String status) {
        JsonObject booking = byId(bookings, bookingId);
        if (booking == null || !STATUSES.contains(status))
            throw new IllegalArgumentException(booking == null ? "No booking " + bookingId : "Unknown status " + status);
        booking.addProperty("status", status);
        boolean finished = status.equals("ready") || status.equals("paymentDue") || status.equals("completed");
        if (!status.equals("requested") && !status.equals("declined") && s(booking, "jobCardNo") == null)
            booking.addProperty("jobCardNo", "JC-" + bookingId);
        if ((finished || status.equals("declined")) && s(booking, "deliveryDate") == null) {
            booking.addProperty("deliveryDate", today());
            booking.addProperty("deliveryTime", LocalTime.now().format(TIME));
        }
        if (finished && s(booking, "invoiceDate") == null) {
            booking.addProperty("invoiceDate", today());
            String due = LocalDate.now().plusMonths(3).format(DATE);
            booking.addProperty("serviceDueDate", due);
            JsonObject vehicle = byId(vehicles, l(booking, "vehicleId"));
            if (vehicle != null)
                vehicle.addProperty("nextServiceDate", due);
        }
    }

    /**
     * Moves an order to a status the supplier would set (ordered, shipped, delivered, declined) and adds the step to
     * its tracking.
     */
    public synchronized void setOrderStatus(long orderId, String status) {
        JsonObject order = byId(orders, orderId);
        if (order == null || !ORDER_STEPS.containsKey(status))
            throw new IllegalArgumentException(order == null ? "No order " + orderId : "Unknown status " + status);
        order.addProperty("status", status);
        order.getAsJsonArray("tracking").add(track(order, ORDER_STEPS.get(status)));
    }

    /** A step of an order's tracking, dated now, at the delivery city. */
    JsonObject track(JsonObject order, String remark) {
        JsonObject address = obj(order, "address");
        return o("id", newId(), "remark", remark, "date", today(), "time", LocalTime.now().format(TIME),
                "location", s(address, "city") != null ? s(address, "city") : s(obj(seed, "company"), "city"));
    }

    long newId() {
        return ++lastId;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    List<JsonObject> seedList(String key) {
        return list(seed, key);
    }

    JsonObject seedItem(String key, Long id) {
        return byId(seedList(key), id);
    }

    /** Brand of a model id, or null. */
    JsonObject brandOfModel(Long modelId) {
        for (JsonObject brand : seedList("brands"))
            if (byId(list(brand, "models"), modelId) != null)
                return brand;
        return null;
    }

    JsonObject model(Long modelId) {
        JsonObject brand = brandOfModel(modelId);
        return brand == null ? null : byId(list(brand, "models"), modelId);
    }

    JsonObject userByToken(String token) {
        for (JsonObject user : users)
            if (token.equals(s(user, "authToken")))
                return user;
        return null;
    }

    List<JsonObject> owned(List<JsonObject> records, JsonObject user) {
        List<JsonObject> result = new ArrayList<>();
        if (user != null)
            for (int i = records.size() - 1; i >= 0; i--)
                if (l(user, "id").equals(l(records.get(i), "customerId")))
                    result.add(records.get(i));
        return result;
    }

    // ---- small JSON helpers shared with GarageBackend ----

    static JsonObject o(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2)
            put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    static JsonObject put(JsonObject o, String key, Object value) {
        if (value != null)
            o.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return o;
    }

    private static JsonElement get(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Long l(JsonObject o, String key) {
        JsonElement e = get(o, key);
        try {
            return e == null ? null : e.getAsNumber().longValue();
        } catch (RuntimeException notANumber) {
            return null;
        }
    }

    static double d(JsonObject o, String key) {
        JsonElement e = get(o, key);
        try {
            return e == null ? 0 : e.getAsDouble();
        } catch (RuntimeException notANumber) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonPrimitive() && "true".equals(e.getAsString());
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The objects of an array member (a new list of the live objects); empty when absent. */
    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> result = new ArrayList<>();
        JsonElement e = get(o, key);
        if (e != null && e.isJsonArray())
            for (JsonElement item : e.getAsJsonArray())
                if (item.isJsonObject())
                    result.add(item.getAsJsonObject());
        return result;
    }

    static List<Long> ids(JsonObject o, String key) {
        List<Long> result = new ArrayList<>();
        JsonElement e = get(o, key);
        if (e != null && e.isJsonArray())
            for (JsonElement item : e.getAsJsonArray())
                result.add(item.getAsLong());
        return result;
    }

    static JsonArray arr(List<?> items) {
        return GSON.toJsonTree(items).getAsJsonArray();
    }

    static JsonObject byId(List<JsonObject> items, Long id) {
        if (id != null)
            for (JsonObject item : items)
                if (id.equals(l(item, "id")))
                    return item;
        return null;
    }

    static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String today() {
        return LocalDate.now().format(DATE);
    }

    static String now() {
        return INSTANT.format(Instant.now());
    }

    static LocalDate date(String text) {
        try {
            return text == null || text.isEmpty() ? null : LocalDate.parse(text, DATE);
        } catch (RuntimeException notADate) {
            return null;
        }
    }
}
