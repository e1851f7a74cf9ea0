// Stand-in for the Smart Garage backend, which can't be had here: a small working REST server on the JDK's HTTP server.
package com.app.smartgarage.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static com.app.smartgarage.backend.GarageStore.*;

/**
 * Serves the app's REST actions at http://127.0.0.1:&lt;port&gt;/&lt;actionId&gt; (the app's SSO config points at
 * port 8089; its live-stream host is pointed here too). Requests are {"objectHash":{…},"queryParamHash":{…}};
 * answers are the app's envelope with the payload under responseResult.result.data. Everything is computed from
 * the {@link GarageStore}: the seeded catalogue and what the app has sent.
 */
public final class GarageBackend {

    /** Actions whose every caller sends the user's token in the Authorization header. */
    private static final Set<String> AUTH = Set.of("saveUser", "vehicleList", "deleteVehicle", "pendingActions",
            "updatePendingAction", "addresses", "deleteAddress", "pickDrop", "amcPayment", "upgradeAMC",
            "additionalServices", "createCart", "capturePayment", "mobBookings", "recentBookings", "rescheduleBooking",
            "deleteBooking", "runningRepair", "updateJobSheetStatus", "sendMsg", "submitFeedback", "jobCards",
            "jobCardDetail", "orders", "orderDetail", "trackDetail", "invoices", "invoiceDetail", "invoiceWarranty",
            "claimInvoiceWarranty", "warranty", "claimWarranty");
    private static final Set<String> OPEN = Set.of("userLogin", "uploadProfileImg", "vehicleBrands", "vehicleModels",
            "addUpdateVehicle", "addUpdateAddress", "getLocations", "homePageMob", "dashboard", "serviceCentresList",
            "garageDetail", "garageServices", "garageProducts", "garageServicePackages", "serviceDetail",
            "servicePackageDetail", "amcPlans", "newAmcPlans", "amcDetail", "categories", "categoryProducts",
            "productDetail", "contactUs", "franchiseForm", "liveStream", "endStream");
    /** Success messages of the actions after which a screen goes on only when a message dialog is closed. */
    private static final Map<String, String> MESSAGES = Map.ofEntries(
            Map.entry("uploadProfileImg", "Profile picture updated"),
            Map.entry("deleteVehicle", "Vehicle removed"),
            Map.entry("addUpdateAddress", "Address saved"),
            Map.entry("deleteAddress", "Address deleted"),
            Map.entry("amcPayment", "Payment received, your AMC plan is active"),
            Map.entry("upgradeAMC", "Your AMC plan has been upgraded"),
            Map.entry("updateJobSheetStatus", "Job sheet updated"),
            Map.entry("submitFeedback", "Thank you for your feedback"),
            Map.entry("claimWarranty", "Warranty claim submitted"),
            Map.entry("contactUs", "Thank you, we will get back to you soon"),
            Map.entry("franchiseForm", "Thank you for your interest, our team will contact you"));
    private static final Set<String> ACTIVE = Set.of("open", "accepted", "wip", "ready", "paymentDue");
    private static final double GST = 18;
    private static final int PAGE_SIZE = 6;

    private final HttpServer server;
    private final GarageStore store;
    private String base;

    private GarageBackend(HttpServer server, GarageStore store) {
        this.server = server;
        this.store = store;
    }

    /** Loads stubs/backend/seed.json (relative to the working directory) and serves on 127.0.0.1:port. */
    public static GarageBackend start(int port) throws IOException {
        GarageStore store = new GarageStore(Paths.get("stubs/backend/seed.json"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        GarageBackend backend = new GarageBackend(server, store);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public GarageStore store() {
        return store;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (store) {
                base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                byte[] pdf = path.startsWith("invoicePdf/") ? invoicePdf(path.substring(11)) : null;
                byte[] image = path.startsWith("files/") ? store.files.get(path.substring(6)) : null;
                if (pdf != null)
                    send(exchange, 200, "application/pdf", pdf);
                else if (image != null)
                    send(exchange, 200, URLConnection.guessContentTypeFromName(path), image);
                else if (!AUTH.contains(path) && !OPEN.contains(path))
                    send(exchange, 404, "text/plain", ("Not served: " + path).getBytes(StandardCharsets.UTF_8));
                else
                    send(exchange, 200, "application/json; charset=utf-8", reply(path,
                            body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject(),
                            exchange.getRequestHeaders().getFirst("Authorization")).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private String reply(String action, JsonObject body, String token) {
        JsonObject user = token == null || token.isEmpty() ? null : store.userByToken(token);
        if (user == null && (AUTH.contains(action) || token != null && !token.isEmpty()))
            return envelope(null, "Your session has expired, please log in again", true);
        try {
            if (action.equals("liveStream"))
                return GSON.toJson(liveStream(body));
            JsonObject p = obj(body, "objectHash");
            return envelope(act(action, p == null ? new JsonObject() : p, user, body), MESSAGES.get(action), false);
        } catch (IllegalArgumentException refused) {
            return envelope(null, refused.getMessage(), true);
        }
    }

    private static String envelope(Object data, String message, boolean error) {
        return GSON.toJson(o("responseResult", o("result", o("data", data)),
                "responseMsg", o("isError", error, "responseMsColl", o("msgArray", message == null ? "" : message))));
    }

    private static IllegalArgumentException refuse(String message) {
        return new IllegalArgumentException(message);
    }

    private Object act(String action, JsonObject p, JsonObject user, JsonObject body) {
        switch (action) {
            case "userLogin": return login(p);
            case "saveUser": return saveUser(user, p);
            case "uploadProfileImg": return uploadProfileImg(customer(user, p, "customerId"), p);
            case "vehicleBrands": return seedList("brands").stream()
                    .filter(brand -> !p.has("isElectric") || b(brand, "isElectric") == b(p, "isElectric"))
                    .map(GarageBackend::brandJson).collect(Collectors.toList());
            case "vehicleModels": return vehicleModels(p);
            case "addUpdateVehicle": return addUpdateVehicle(customer(user, p, "id"), p);
            case "vehicleList": return store.owned(store.vehicles, user).stream().map(this::vehicleJson).collect(Collectors.toList());
            case "deleteVehicle": return deleteVehicle(user, p);
            case "pendingActions": return vehicleJson(ownedVehicle(user, l(p, "id")));
            case "updatePendingAction": return updatePendingAction(user, p);
            case "addresses": return store.owned(store.addresses, user);
            case "addUpdateAddress": return addUpdateAddress(customer(user, p, "id"), p);
            case "deleteAddress":
                store.addresses.remove(owned(store.addresses, user, l(p, "addressId"), "Address not found"));
                return null;
            case "pickDrop": return o("address", arr(store.owned(store.addresses, user)), "bannerList", store.seed.get("banners"));
            case "getLocations": return store.seed.get("states");
            case "homePageMob": return homePage(p);
            case "dashboard": return dashboard(customer(user, p, "customerId"));
            case "serviceCentresList": return serviceCentres(p);
            case "garageDetail": return garageDetail(p);
            case "garageServices": return offered(garage(l(p, "id")), "serviceIds", "services", l(p, "vehicleId"))
                    .stream().map(sv -> serviceJson(sv, garage(l(p, "id")))).collect(Collectors.toList());
            case "garageProducts": return offered(garage(l(p, "id")), "productIds", "products", l(p, "vehicleId"))
                    .stream().map(pr -> garageProductJson(pr, garage(l(p, "id")))).collect(Collectors.toList());
            case "garageServicePackages": return offered(garage(l(p, "id")), "packageIds", "packages", l(p, "vehicleId"))
                    .stream().map(pk -> packageJson(pk, garage(l(p, "id")))).collect(Collectors.toList());
            case "serviceDetail": return serviceDetail(p);
            case "servicePackageDetail": return put(put(packageJson(found("packages", l(p, "id"), "Package not found"), null),
                    "bannerList", store.seed.get("banners")), "frequentlyQuestions", store.seed.get("faqs"));
            case "categories": return categories(p);
            case "categoryProducts": return categoryProducts(p);
            case "productDetail": return productDetail(p);
            case "amcPlans": return amcHistory(customer(user, p, "id"));
            case "newAmcPlans": return newAmcPlans(customer(user, p, "id"), p);
            case "amcDetail": return amcDetail(customer(user, p, "customerId"), p);
            case "amcPayment": return amcPayment(user, p);
            case "upgradeAMC": return upgradeAmc(user, p);
            case "additionalServices": return additionalServices(user, p);
            case "createCart": return createCart(user, p);
            case "capturePayment": return capturePayment(user, p);
            case "mobBookings": return store.owned(store.bookings, user).stream()
                    .filter(bk -> !"cancelled".equals(s(bk, "status")))
                    .filter(bk -> s(p, "status") == null || s(p, "status").equals(s(bk, "status")))
                    .filter(bk -> l(p, "id") == null || l(p, "id").equals(l(bk, "vehicleId")))
                    .map(this::bookingJson).collect(Collectors.toList());
            case "recentBookings": return store.owned(store.bookings, user).stream()
                    .filter(bk -> !"cancelled".equals(s(bk, "status"))).limit(5).map(this::bookingJson).collect(Collectors.toList());
            case "rescheduleBooking": return rescheduleBooking(user, p);
            case "deleteBooking": return deleteBooking(user, p);
            case "runningRepair": return runningRepair(user, p);
            case "updateJobSheetStatus": return updateJobSheet(user, p);
            case "sendMsg": return sendMsg(user, p);
            case "submitFeedback": return submitFeedback(user, p);
            case "jobCards": return store.owned(store.bookings, user).stream().filter(bk -> s(bk, "jobCardNo") != null)
                    .map(this::jobCardJson).collect(Collectors.toList());
            case "jobCardDetail": return jobCardDetail(owned(store.bookings, user, l(p, "bookingId"), "Booking not found"));
            case "orders": return store.owned(store.orders, user).stream()
                    .filter(or -> s(p, "status") == null || s(p, "status").equals(s(or, "status")))
                    .map(this::orderJson).collect(Collectors.toList());
            case "orderDetail": return orderDetail(owned(store.orders, user, l(p, "id"), "Order not found"));
            case "trackDetail": return trackDetail(owned(store.orders, user, l(p, "id"), "Order not found"));
            case "invoices": return invoices(user, s(p, "type"));
            case "invoiceDetail": return invoiceJson(invoiceRecord(user, l(p, "invoiceId"), s(p, "type")));
            case "invoiceWarranty": return invoiceWarranty(invoiceRecord(user, l(p, "invoiceId"), null));
            case "claimInvoiceWarranty": return claimInvoiceWarranty(user, p);
            case "warranty": return warranties(user, b(p, "isClaimed"));
            case "claimWarranty": return claimWarranty(user, p);
            case "contactUs": return enquiry("contact", p, "phoneNumber", "message");
            case "franchiseForm": return enquiry("franchise", p, "name", "mobile");
            case "endStream": return null;
            default: throw new IllegalStateException("No handler for " + action);
        }
    }

    // ---- users, vehicles, addresses ----

    private JsonObject login(JsonObject p) {
        String phone = s(p, "phoneNumber") == null ? "" : s(p, "phoneNumber").trim();
        if (phone.isEmpty())
            throw refuse("Please enter your mobile number");
        JsonObject user = store.users.stream().filter(u -> phone.equals(s(u, "phoneNumber"))).findFirst().orElse(null);
        if (user == null) {
            user = o("id", store.newId(), "phoneNumber", phone, "authToken", store.newToken(), "registerPersonaInfo", true,
                    "isActive", true, "createdAt", now());
            store.users.add(user);
        }
        put(user, "deviceToken", s(p, "deviceToken"));
        user.addProperty("updatedAt", now());
        Long modelId = l(p, "model");
        if (store.model(modelId) != null) {
            JsonObject vehicle = store.owned(store.vehicles, user).stream()
                    .filter(v -> modelId.equals(l(v, "modelId"))).findFirst().orElse(null);
            user.addProperty("vehicleId", l(vehicle == null ? newVehicle(user, modelId) : vehicle, "id"));
        }
        return userJson(user);
    }

    private JsonObject saveUser(JsonObject user, JsonObject p) {
        for (String key : List.of("firstName", "lastName", "email"))
            put(user, key, s(p, key));
        user.addProperty("registerPersonaInfo", false);
        user.addProperty("updatedAt", now());
        return userJson(user);
    }

    private String uploadProfileImg(JsonObject user, JsonObject p) {
        if (user == null)
            throw refuse("Please log in first");
        JsonObject attachment = obj(p, "attachmentDetail");
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(s(attachment, "data"));
        } catch (RuntimeException notBase64) {
            throw refuse("The picture could not be read");
        }
        String name = store.newId() + "-" + String.valueOf(s(attachment, "fileName")).replaceAll("[^A-Za-z0-9._-]", "_");
        store.files.put(name, image);
        user.addProperty("imageUrl", base + "/files/" + name);
        return s(user, "imageUrl");
    }

    private List<JsonObject> vehicleModels(JsonObject p) {
        JsonObject brand = found("brands", l(p, "id"), "Unknown make");
        return list(brand, "models").stream()
                .map(model -> put(brandJson(model), "vehicleBrandId", l(brand, "id"))).collect(Collectors.toList());
    }

    private JsonObject addUpdateVehicle(JsonObject user, JsonObject p) {
        Long modelId = l(p, "model");
        if (store.model(modelId) == null)
            throw refuse("Please choose the vehicle model");
        JsonObject vehicle = l(p, "vehicleId") == null ? newVehicle(user, modelId) : ownedVehicle(user, l(p, "vehicleId"));
        vehicle.addProperty("modelId", modelId);
        String[][] fields = {{"vehicleNo", "vehicleNo"}, {"chassisNo", "chasisNumber"}, {"rcNumber", "rcNumber"},
                {"purchasedDate", "purchasedOn"}, {"nextServiceDate", "nextServiceDate"}, {"imageUrl", "imageUrl"},
                {"insuranceExpiryDate", "insuranceExpiryDate"}, {"pollutionExpiryDate", "pollutionExpiryDate"}};
        for (String[] field : fields)
            put(vehicle, field[1], s(p, field[0]));
        if (user != null)
            user.addProperty("vehicleId", l(vehicle, "id"));
        return vehicleJson(vehicle);
    }

    private JsonObject newVehicle(JsonObject user, Long modelId) {
        JsonObject vehicle = o("id", store.newId(), "customerId", user == null ? null : l(user, "id"), "modelId", modelId);
        store.vehicles.add(vehicle);
        return vehicle;
    }

    private Object deleteVehicle(JsonObject user, JsonObject p) {
        JsonObject vehicle = ownedVehicle(user, l(p, "vehicleId"));
        store.vehicles.remove(vehicle);
        if (l(vehicle, "id").equals(l(user, "vehicleId"))) {
            List<JsonObject> left = store.owned(store.vehicles, user);
            user.remove("vehicleId");
            if (!left.isEmpty())
                user.addProperty("vehicleId", l(left.get(0), "id"));
        }
        return null;
    }

    private JsonObject updatePendingAction(JsonObject user, JsonObject p) {
        JsonObject vehicle = ownedVehicle(user, l(p, "id"));
        String field = p.has("insuranceDate") ? "insuranceDate" : "pollutionDate";
        if (date(s(p, field)) == null)
            throw refuse("Please pick a valid date");
        vehicle.addProperty(field.equals("insuranceDate") ? "insuranceExpiryDate" : "pollutionExpiryDate", s(p, field));
        return vehicleJson(vehicle);
    }

    private JsonObject addUpdateAddress(JsonObject user, JsonObject p) {
        JsonObject in = obj(p, "address");
        if (user == null || in == null)
            throw refuse(user == null ? "Please log in first" : "Please enter the address");
        JsonObject address = l(in, "id") == null ? o("id", store.newId(), "customerId", l(user, "id"))
                : owned(store.addresses, user, l(in, "id"), "Address not found");
        if (l(in, "id") == null)
            store.addresses.add(address);
        for (String key : List.of("name", "email", "phoneNumber", "firstName", "lastName", "address1", "address2", "landmark",
                "city", "state", "pincode", "subLocality", "fullAddress", "latitude", "longitude", "isMapAddress"))
            if (in.has(key))
                address.add(key, in.get(key));
        if (!b(address, "isMapAddress") || s(address, "fullAddress") == null || s(address, "fullAddress").isEmpty())
            address.addProperty("fullAddress", List.of("address1", "address2", "landmark", "city", "state", "pincode").stream()
                    .map(key -> s(address, key)).filter(part -> part != null && !part.isEmpty()).collect(Collectors.joining(", ")));
        return address;
    }

    // ---- catalogue: home, garages, services, products ----

    private JsonObject homePage(JsonObject p) {
        Long modelId = l(p, "vehicleId");
        JsonObject home = obj(store.seed, "home");
        List<JsonObject> garages = byDistance(p);
        List<JsonObject> products = seedList("products").stream().filter(pr -> fits(pr, modelId)).collect(Collectors.toList());
        List<JsonObject> offers = new ArrayList<>();
        for (JsonObject g : garages)
            for (JsonObject sv : offered(g, "serviceIds", "services", modelId))
                if (d(sv, "discount") > 0)
                    offers.add(put(serviceJson(sv, g), "rateRatio", rating(g)));
        return o("bannerList", store.seed.get("banners"),
                "todayFeatures", home.get("todayFeatures"), "announcements", home.get("announcements"),
                "upcomingEvents", home.get("upcomingEvents"),
                "nearByGarages", arr(garages.stream().map(g -> o("id", l(g, "id"), "typeId", "GARAGE", "name", s(g, "name"),
                        "description", s(g, "description"), "imageUrl", s(g, "iconUrl"), "brandUrl", s(g, "iconUrl"),
                        "rateRatio", rating(g), "distance", distance(g, p), "isClose", b(g, "isClose"))).collect(Collectors.toList())),
                "services", arr(seedList("services").stream().filter(sv -> b(sv, "isMajorService") && fits(sv, modelId))
                        .map(sv -> serviceJson(sv, null)).collect(Collectors.toList())),
                "offerOnAmc", arr(seedList("amcPlans").stream().filter(plan -> d(plan, "discount") > 0 && fits(plan, modelId))
                        .map(plan -> o("id", l(plan, "id"), "typeId", "AMC", "name", s(plan, "name"), "imageUrl", s(plan, "imageUrl"),
                                "description", centreName(plan), "discountPercent", percent(plan))).collect(Collectors.toList())),
                "trendingProducts", arr(products.stream().sorted(Comparator.comparingDouble(pr -> -d(pr, "rating"))).limit(4)
                        .map(this::productJson).collect(Collectors.toList())),
                "servicePackages", arr(seedList("packages").stream().filter(pk -> fits(pk, modelId))
                        .map(pk -> packageJson(pk, null)).collect(Collectors.toList())),
                "offers", arr(offers),
                "product", o("productArray", arr(products.stream().filter(pr -> d(pr, "discount") > 0)
                                .sorted(Comparator.comparingLong(pr -> -l(pr, "id"))).limit(4).map(this::productJson).collect(Collectors.toList())),
                        "productBanner", home.get("productBanner")));
    }

    private JsonObject dashboard(JsonObject user) {
        List<JsonObject> bookings = store.owned(store.bookings, user);
        Object[][] slices = {
                {"Booked", "#2A9D8F", bookings.stream().filter(bk -> Set.of("requested", "open", "accepted").contains(s(bk, "status"))).count()},
                {"On Going Repair", "#E9C46A", bookings.stream().filter(bk -> Set.of("wip", "ready", "paymentDue").contains(s(bk, "status"))).count()},
                {"Completed", "#264653", bookings.stream().filter(bk -> "completed".equals(s(bk, "status"))).count()},
                {"Orders", "#F4A261", (long) store.owned(store.orders, user).size()},
                {"AMC Plans", "#E76F51", (long) store.owned(store.amcPurchases, user).size()}};
        long total = 0;
        for (Object[] slice : slices)
            total += (Long) slice[2];
        JsonArray chart = new JsonArray();
        for (Object[] slice : slices)
            chart.add(o("name", slice[0], "color", slice[1], "count", slice[2],
                    "totalPercent", total == 0 ? 0 : round2((Long) slice[2] * 100.0 / total)));
        return o("chartData", chart, "chartValueType", "percent");
    }

    private JsonObject serviceCentres(JsonObject p) {
        Long serviceId = l(p, "serviceId"), modelId = l(p, "vehicleId");
        String offerKey = b(p, "isPackage") ? "packageIds" : "serviceIds";
        return o("serviceCenters", arr(byDistance(p).stream()
                        .filter(g -> serviceId == null || ids(g, offerKey).contains(serviceId))
                        .filter(g -> !offered(g, "serviceIds", "services", modelId).isEmpty())
                        .map(g -> garageJson(g, p)).collect(Collectors.toList())),
                "bannerList", store.seed.get("banners"));
    }

    private JsonObject garageDetail(JsonObject p) {
        JsonObject g = garage(l(p, "id"));
        if (g == null)
            throw refuse("Service centre not found");
        Long modelId = l(p, "vehicleId");
        return put(put(garageJson(g, p),
                "serviceList", arr(offered(g, "serviceIds", "services", modelId).stream().map(sv -> serviceJson(sv, g)).collect(Collectors.toList()))),
                "productList", arr(offered(g, "productIds", "products", modelId).stream().map(pr -> garageProductJson(pr, g)).collect(Collectors.toList())));
    }

    private JsonObject serviceDetail(JsonObject p) {
        JsonObject sv = found("services", l(p, "globalId") != null && l(p, "globalId") != 0 ? l(p, "globalId") : l(p, "id"), "Service not found");
        JsonObject g = garage(l(p, "serviceCenterId"));
        Long modelId = l(p, "vehicleId");
        List<JsonObject> addOns = g == null ? seedList("services") : offered(g, "serviceIds", "services", modelId);
        return put(put(put(put(serviceJson(sv, g),
                "products", arr(ids(sv, "productIds").stream().map(id -> store.seedItem("products", id))
                        .filter(pr -> fits(pr, modelId)).map(this::productJson).collect(Collectors.toList()))),
                "services", arr(addOns.stream().filter(x -> !b(x, "isMajorService") && fits(x, modelId) && !l(x, "id").equals(l(sv, "id")))
                        .map(x -> serviceJson(x, g)).collect(Collectors.toList()))),
                "bannerList", store.seed.get("banners")), "frequentlyQuestions", store.seed.get("faqs"));
    }

    private JsonObject productDetail(JsonObject p) {
        JsonObject product = found("products", l(p, "id"), "Product not found");
        Long modelId = l(p, "vehicleId");
        JsonArray brands = new JsonArray();
        List<Long> models = ids(product, "modelIds");
        for (JsonObject brand : seedList("brands")) {
            List<String> names = list(brand, "models").stream().filter(m -> models.isEmpty() || models.contains(l(m, "id")))
                    .map(m -> s(m, "name")).collect(Collectors.toList());
            if (!names.isEmpty())
                brands.add(put(brandJson(brand), "modelList", names));
        }
        return put(put(put(put(put(productJson(product), "bannerList", store.seed.get("banners")), "brandList", brands),
                "similarProducts", arr(seedList("products").stream().filter(pr -> l(pr, "categoryId").equals(l(product, "categoryId"))
                        && !s(pr, "code").equals(s(product, "code")) && fits(pr, modelId)).map(this::productJson).collect(Collectors.toList()))),
                "otherVendorProducts", arr(seedList("products").stream().filter(pr -> b(p, "isGlobal") && s(pr, "code").equals(s(product, "code"))
                        && !l(pr, "id").equals(l(product, "id"))).map(this::productJson).collect(Collectors.toList()))),
                "frequentlyQuestions", store.seed.get("faqs"));
    }

    private JsonObject categories(JsonObject p) {
        List<JsonObject> categories = seedList("categories");
        JsonObject selected = byId(categories, l(p, "id")) != null ? byId(categories, l(p, "id")) : categories.get(0);
        return o("categories", arr(categories.stream().map(c -> o("id", l(c, "id"), "name", s(c, "name"), "imageUrl", s(c, "imageUrl")))
                .collect(Collectors.toList())), "subCategory", selected.get("subCategories"), "bannerList", store.seed.get("banners"));
    }

    private JsonObject categoryProducts(JsonObject p) {
        long page = l(p, "page") == null || l(p, "page") < 1 ? 1 : l(p, "page");
        return o("allProducts", arr(seedList("products").stream()
                        .filter(pr -> l(pr, "categoryId").equals(l(p, "id")) && fits(pr, l(p, "vehicleId")))
                        .skip((page - 1) * PAGE_SIZE).limit(PAGE_SIZE).map(this::productJson).collect(Collectors.toList())),
                "bannerList", store.seed.get("banners"));
    }

    // ---- AMC ----

    /** The customer's purchases; the price of each is what is still due on it, which the app charges a due row. */
    private JsonObject amcHistory(JsonObject user) {
        return o("bannerList", store.seed.get("banners"), "amcHistoryList", arr(store.owned(store.amcPurchases, user).stream()
                .map(purchase -> put(planJson(store.seedItem("amcPlans", l(purchase, "planId")), purchase),
                        "price", round2(amount(purchase) - d(purchase, "received")))).collect(Collectors.toList())));
    }

    private List<JsonObject> newAmcPlans(JsonObject user, JsonObject p) {
        Long centreId = l(p, "serviceCenterId");
        return seedList("amcPlans").stream()
                .filter(plan -> l(plan, "garageId") == null || centreId == null || l(plan, "garageId").equals(centreId))
                .filter(plan -> fits(plan, l(p, "modelId")))
                .map(plan -> planJson(plan, purchaseOf(user, l(plan, "id")))).collect(Collectors.toList());
    }

    private JsonObject amcDetail(JsonObject user, JsonObject p) {
        JsonObject plan = found("amcPlans", l(p, "id"), "AMC plan not found");
        JsonObject g = garage(l(plan, "garageId"));
        List<JsonObject> reviews = new ArrayList<>();
        for (JsonObject garage : seedList("garages"))
            if (g == null || g == garage)
                reviews.addAll(reviews(garage));
        return put(put(planJson(plan, purchaseOf(user, l(plan, "id"))), "bannerList", store.seed.get("banners")),
                "customerReviews", arr(reviews));
    }

    private Object amcPayment(JsonObject user, JsonObject p) {
        JsonObject purchase = store.owned(store.amcPurchases, user).stream()
                .filter(a -> s(a, "orderId").equals(s(p, "orderId")) && (l(p, "id") == null || l(p, "id").equals(l(a, "planId"))))
                .findFirst().orElseThrow(() -> refuse("No payment is due for this plan"));
        pay(purchase, s(p, "paymentId"));
        return null;
    }

    private Object upgradeAmc(JsonObject user, JsonObject p) {
        // the app sends the plan chosen now as upgradeFrom and the plan held so far as upgradeTo
        JsonObject plan = found("amcPlans", l(p, "upgradeFrom"), "AMC plan not found");
        JsonObject purchase = purchaseOf(user, l(p, "upgradeTo"));
        if (purchase == null)
            throw refuse("You have no such AMC plan to upgrade");
        purchase.addProperty("planId", l(plan, "id"));
        purchase.addProperty("amount", d(plan, "price") - d(plan, "discount"));
        purchase.addProperty("orderId", "order_SG" + store.newId());
        return null;
    }

    private JsonObject purchaseOf(JsonObject user, Long planId) {
        return store.owned(store.amcPurchases, user).stream()
                .filter(a -> l(a, "planId").equals(planId) && !expired(a)).findFirst().orElse(null);
    }

    private static boolean expired(JsonObject purchase) {
        return date(s(purchase, "expiryDate")).isBefore(LocalDate.now());
    }

    // ---- cart, payment ----

    private JsonObject additionalServices(JsonObject user, JsonObject p) {
        JsonObject g = garage(l(p, "id"));
        Long modelId = l(p, "vehicleId");
        List<JsonObject> services = g == null ? seedList("services") : offered(g, "serviceIds", "services", modelId);
        return o("services", arr(services.stream().filter(sv -> !b(sv, "isMajorService") && fits(sv, modelId))
                        .map(sv -> serviceJson(sv, g)).collect(Collectors.toList())),
                "amcPurchasedPlans", arr(store.owned(store.amcPurchases, user).stream()
                        .filter(a -> paymentStatus(a).equals("paid") && !expired(a))
                        .filter(a -> g == null || l(store.seedItem("amcPlans", l(a, "planId")), "garageId") == null
                                || l(store.seedItem("amcPlans", l(a, "planId")), "garageId").equals(l(g, "id")))
                        .map(a -> put(put(planJson(store.seedItem("amcPlans", l(a, "planId")), a), "id", l(a, "id")), "amcType", "CUSTOMER_AMC"))
                        .collect(Collectors.toList())),
                "bannerList", store.seed.get("banners"), "pickAmount", l(g, "pickAmount"), "dropAmount", l(g, "dropAmount"),
                "serviceDiscount", l(g, "serviceDiscount"), "productDiscount", l(g, "productDiscount"));
    }

    private JsonObject createCart(JsonObject user, JsonObject p) {
        JsonObject g = garage(l(p, "serviceCenterId"));
        long cartId = store.newId();
        String orderId = "order_SG" + cartId;
        List<JsonObject> services = list(p, "addOnServices");
        if (obj(p, "majorService") != null)
            services.add(0, obj(p, "majorService"));
        List<JsonObject> bookingLines = new ArrayList<>(), orderLines = new ArrayList<>(), newAmcs = new ArrayList<>();
        for (JsonObject item : services)
            bookingLines.add(line(item, "service", "services"));
        for (JsonObject item : list(p, "bookingPackages"))
            bookingLines.add(line(item, "package", "packages"));
        for (JsonObject item : list(p, "products"))
            bookingLines.add(line(item, "product", "products"));
        for (JsonObject item : list(p, "eComProducts"))
            orderLines.add(line(item, "product", "products"));
        if (bookingLines.isEmpty() && orderLines.isEmpty() && list(p, "needToPurchaseAmc").isEmpty())
            throw refuse("Your cart is empty");
        if (!bookingLines.isEmpty() && g == null)
            throw refuse("Please choose a service centre");
        for (JsonObject item : list(p, "needToPurchaseAmc")) {
            JsonObject plan = found("amcPlans", l(item, "id"), "This AMC plan is no longer available");
            long amcId = store.newId();
            newAmcs.add(o("id", amcId, "customerId", l(user, "id"), "planId", l(plan, "id"), "masterCartId", cartId,
                    "orderId", "order_SG" + amcId, "amount", d(plan, "price") - d(plan, "discount"), "received", 0,
                    "startDate", today(), "expiryDate", LocalDate.now().plusYears(1).format(DATE), "claims", new JsonObject()));
        }
        store.amcPurchases.addAll(newAmcs);
        // items the customer's AMC plans (held or bought in this cart) cover, up to what is left of each grant
        List<JsonObject> lines = new ArrayList<>(bookingLines);
        lines.addAll(orderLines);
        for (JsonObject line : lines) {
            Long amcId = l(line, "claimAmcId");
            JsonObject purchase = amcId == null ? null : newAmcs.stream().filter(a -> amcId.equals(l(a, "planId"))).findFirst()
                    .orElse(byId(store.owned(store.amcPurchases, user), amcId));
            long left = purchase == null ? 0 : grant(purchase, s(line, "typeId")) - claims(purchase, s(line, "typeId"));
            long claimed = Math.max(0, Math.min(left, l(line, "claimed")));
            line.addProperty("claimed", claimed);
            if (claimed > 0)
                obj(purchase, "claims").addProperty(s(line, "typeId"), claims(purchase, s(line, "typeId")) + claimed);
        }
        JsonObject booking = bookingLines.isEmpty() ? null : newBooking(user, p, g, bookingLines, newAmcs, cartId);
        JsonObject order = orderLines.isEmpty() ? null : o("id", store.newId(), "customerId", l(user, "id"), "masterCartId", cartId,
                "status", "ordered", "orderDate", today(), "orderTime", LocalTime.now().format(TIME),
                "deliveryDate", LocalDate.now().plusDays(5).format(DATE), "address", obj(p, "address"),
                "paymentMode", b(p, "isPayLater") ? "Pay Later" : "Online", "received", 0, "lines", arr(orderLines));
        if (order != null) {
            order.addProperty("orderNo", "SG-ORD-" + l(order, "id"));
            order.addProperty("orderId", "order_SG" + l(order, "id"));
            order.add("tracking", arr(List.of(store.track(order, "Order placed"))));
            store.orders.add(order);
        }
        return o("resourceType", booking != null ? "booking" : order != null ? "ecom" : "amc", "cartId", cartId,
                "bookingId", l(booking, "id"), "orderId", orderId,
                "resAmcIds", newAmcs.stream().map(a -> l(a, "id")).collect(Collectors.toList()));
    }

    private JsonObject line(JsonObject item, String kind, String catalogue) {
        JsonObject ref = found(catalogue, l(item, "id"), "An item in your cart is no longer available");
        long qty = kind.equals("product") && l(item, "count") != null ? Math.max(1, l(item, "count")) : 1;
        JsonObject line = o("id", store.newId(), "kind", kind, "refId", l(ref, "id"), "name", s(ref, "name"),
                "imageUrl", s(ref, "imageUrl"), "typeId", s(ref, "typeId"), "qty", qty, "price", d(ref, "price"),
                "discount", d(ref, "discount"), "status", "approved",
                "claimed", b(item, "customerAmcClaimedItem") && l(item, "claimItemsCount") != null ? l(item, "claimItemsCount") : 0,
                "claimAmcId", b(item, "customerAmcClaimedItem") ? l(item, "itemClaimedAmcId") : null);
        if (kind.equals("product"))
            put(put(line, "warranty", l(ref, "warranty")), "supplierId", l(ref, "supplierId"));
        if (kind.equals("package"))
            put(line, "services", ids(ref, "serviceIds").stream().map(id -> o("name", s(store.seedItem("services", id), "name")))
                    .collect(Collectors.toList()));
        return line;
    }

    private JsonObject newBooking(JsonObject user, JsonObject p, JsonObject g, List<JsonObject> lines, List<JsonObject> newAmcs,
                                  long cartId) {
        JsonObject vehicle = byId(store.owned(store.vehicles, user), l(obj(p, "vehicle"), "id"));
        if (vehicle == null) {
            Long modelId = l(obj(obj(p, "vehicle"), "model"), "id");
            if (store.model(modelId) == null)
                throw refuse("Please choose your vehicle");
            vehicle = newVehicle(user, modelId);
            user.addProperty("vehicleId", l(vehicle, "id"));
        }
        // parts the booked services call for that the garage stocks: on the job sheet for the customer to approve
        Set<Long> parts = new HashSet<>();
        for (JsonObject line : lines)
            if (s(line, "kind").equals("product"))
                parts.add(l(line, "refId"));
        for (JsonObject line : new ArrayList<>(lines))
            if (s(line, "kind").equals("service"))
                for (JsonObject part : offered(g, "productIds", "products", l(vehicle, "modelId")))
                    if (ids(store.seedItem("services", l(line, "refId")), "productIds").contains(l(part, "id")) && parts.add(l(part, "id")))
                        lines.add(put(line(o("id", l(part, "id")), "product", "products"), "status", "pending"));
        List<JsonObject> plans = new ArrayList<>(newAmcs);
        plans.addAll(store.owned(store.amcPurchases, user).stream().filter(a -> paymentStatus(a).equals("paid") && !expired(a)).collect(Collectors.toList()));
        boolean freePickDrop = plans.stream().anyMatch(a -> list(store.seedItem("amcPlans", l(a, "planId")), "amcService").stream()
                .anyMatch(benefit -> s(benefit, "typeId").startsWith("PICK_DROP")));
        String time = s(p, "time");
        try {
            time = LocalTime.parse(time, DateTimeFormatter.ofPattern("H:mm:ss")).format(TIME);
        } catch (RuntimeException notATime) {
            // kept as sent
        }
        long id = store.newId();
        JsonObject booking = o("id", id, "customerId", l(user, "id"), "vehicleId", l(vehicle, "id"),
                "vehicle", vehicleJson(vehicle), "serviceCentreId", l(g, "id"), "masterCartId", cartId, "orderId", "order_SG" + id,
                "status", "requested", "bookingDate", today(),
                "scheduleDate", date(s(p, "bookingDate")) != null ? s(p, "bookingDate") : today(), "scheduleTime", time,
                "serviceDuration", lines.stream().filter(line -> s(line, "kind").equals("service"))
                        .map(line -> s(store.seedItem("services", l(line, "refId")), "serviceDuration")).findFirst().orElse(null),
                "pickup", b(p, "pickup"), "drop", b(p, "drop"),
                "pickCharge", b(p, "pickup") && !freePickDrop ? d(g, "pickAmount") : 0,
                "dropCharge", b(p, "drop") && !freePickDrop ? d(g, "dropAmount") : 0,
                "address", obj(p, "address"), "paymentMode", b(p, "isPayLater") ? "Pay Later" : "Online", "received", 0,
                "lines", arr(lines), "chats", new JsonArray());
        store.bookings.add(booking);
        return booking;
    }

    /**
     * Pays a whole checkout (masterCartId), else one booking or order (its cartId, or bookingId), else the booking or
     * order that was handed the Razorpay order id named. An AMC row's order id pays nothing here: amcPayment pays it.
     */
    private Object capturePayment(JsonObject user, JsonObject p) {
        Long master = l(p, "masterCartId");
        Long single = l(p, "cartId") != null && l(p, "cartId") != 0 ? l(p, "cartId") : l(p, "bookingId");
        boolean byOrderId = master == null && (single == null || single == 0);
        String orderId = String.valueOf(s(p, "orderId"));
        if (byOrderId && store.owned(store.amcPurchases, user).stream().anyMatch(a -> orderId.equals(s(a, "orderId"))))
            return null;
        List<JsonObject> records = new ArrayList<>(store.owned(store.bookings, user));
        records.addAll(store.owned(store.orders, user));
        records.addAll(store.owned(store.amcPurchases, user));
        int paid = 0;
        for (JsonObject record : records)
            if (master != null ? master.equals(l(record, "masterCartId"))
                    : record.has("lines") && (byOrderId ? orderId.equals(s(record, "orderId")) : single.equals(l(record, "id")))) {
                if (record.has("tracking") && !paymentStatus(record).equals("paid"))
                    record.getAsJsonArray("tracking").add(store.track(record, "Payment received"));
                pay(record, s(p, "paymentId"));
                paid++;
            }
        if (paid == 0)
            throw refuse("No payment is due for this order");
        return null;
    }

    private void pay(JsonObject record, String paymentId) {
        record.addProperty("received", amount(record));
        put(record, "paymentId", paymentId);
    }

    // ---- bookings ----

    private Object rescheduleBooking(JsonObject user, JsonObject p) {
        JsonObject booking = owned(store.bookings, user, l(p, "id"), "Booking not found");
        if (!Set.of("requested", "open", "accepted").contains(s(booking, "status")))
            throw refuse("This booking can no longer be rescheduled");
        if (date(s(p, "bookingDate")) == null)
            throw refuse("Please select service date/time");
        String time;
        try {
            time = LocalTime.parse(s(p, "time"), DateTimeFormatter.ofPattern("H:mm:ss")).format(TIME);
        } catch (RuntimeException notATime) {
            throw refuse("Please select service date/time");
        }
        booking.addProperty("scheduleDate", s(p, "bookingDate"));
        booking.addProperty("scheduleTime", time);
        return null;
    }

    private List<JsonObject> deleteBooking(JsonObject user, JsonObject p) {
        JsonObject booking = owned(store.bookings, user, l(p, "bookingId"), "Booking not found");
        if (!"requested".equals(s(booking, "status")))
            throw refuse("Only a requested booking can be cancelled");
        booking.addProperty("status", "cancelled");
        return store.owned(store.bookings, user).stream().filter(bk -> !"cancelled".equals(s(bk, "status")))
                .map(this::bookingJson).collect(Collectors.toList());
    }

    private JsonObject runningRepair(JsonObject user, JsonObject p) {
        Long bookingId = l(p, "bookingId");
        if (bookingId != null && bookingId != 0)
            return bookingJson(owned(store.bookings, user, bookingId, "Booking not found"));
        return store.owned(store.bookings, user).stream().filter(bk -> ACTIVE.contains(s(bk, "status")))
                .findFirst().map(this::bookingJson).orElse(null);
    }

    private JsonObject updateJobSheet(JsonObject user, JsonObject p) {
        JsonObject booking = owned(store.bookings, user, l(p, "bookingId"), "Booking not found");
        for (JsonObject item : list(p, "jobSheet")) {
            JsonObject line = byId(list(booking, "lines"), l(item, "id"));
            if (line != null && Set.of("pending", "open").contains(s(line, "status")) && ("approved".equals(s(item, "status")) || "deny".equals(s(item, "status"))))
                line.addProperty("status", s(item, "status"));
        }
        return bookingJson(booking);
    }

    private JsonArray sendMsg(JsonObject user, JsonObject p) {
        JsonObject booking = owned(store.bookings, user, l(p, "bookingId"), "Booking not found");
        if (s(p, "msg") == null || s(p, "msg").trim().isEmpty())
            throw refuse("Please type a message");
        booking.getAsJsonArray("chats").add(o("isPikpart", false, "message", s(p, "msg").trim()));
        return booking.getAsJsonArray("chats");
    }

    private Object submitFeedback(JsonObject user, JsonObject p) {
        JsonObject booking = owned(store.bookings, user, l(p, "resource_id"), "Booking not found");
        if (!Set.of("ready", "paymentDue", "completed").contains(s(booking, "status")))
            throw refuse("You can rate a service once it is done");
        if (obj(booking, "rating") != null)
            throw refuse("You have already rated this service");
        long rate = l(p, "rate") == null ? 0 : Math.max(0, Math.min(5, l(p, "rate")));
        booking.add("rating", o("rate", rate, "comment", s(p, "comment"), "date", now()));
        return null;
    }

    private JsonObject jobCardDetail(JsonObject booking) {
        JsonObject g = garage(l(booking, "serviceCentreId"));
        boolean opened = s(booking, "jobCardNo") != null;
        List<JsonObject> lines = list(booking, "lines").stream().filter(line -> !"deny".equals(s(line, "status"))).collect(Collectors.toList());
        return o("bookingHeader", bookingJson(booking), "vehicleDetail", bookingVehicle(booking),
                "serviceCentreDetails", garageJson(g, new JsonObject()),
                "bookingService", arr(lines.stream().filter(line -> s(line, "kind").equals("service")).map(this::lineJson).collect(Collectors.toList())),
                "bookingProduct", arr(lines.stream().filter(line -> s(line, "kind").equals("product")).map(this::lineJson).collect(Collectors.toList())),
                "servicePackages", arr(lines.stream().filter(line -> s(line, "kind").equals("package")).map(this::lineJson).collect(Collectors.toList())),
                "checkPoint", opened ? store.seed.get("checkPoints") : new JsonArray(), "bookingImage", new JsonArray(),
                "mechanic", opened ? obj(g, "mechanic") : null, "supervisor", opened ? obj(g, "supervisor") : null);
    }

    private JsonObject jobCardJson(JsonObject booking) {
        return o("id", l(booking, "id"), "centreName", s(garage(l(booking, "serviceCentreId")), "name"),
                "jobCardNo", s(booking, "jobCardNo"), "bookingDate", s(booking, "bookingDate"),
                "vehicleNo", s(bookingVehicle(booking), "vehicleNo"), "status", s(booking, "status"), "amount", amount(booking));
    }

    // ---- orders ----

    private JsonObject orderJson(JsonObject order) {
        List<JsonObject> lines = list(order, "lines");
        JsonObject supplier = store.seedItem("suppliers", l(lines.get(0), "supplierId"));
        return o("id", l(order, "id"), "cartId", l(order, "id"), "orderNo", s(order, "orderNo"), "orderId", s(order, "orderId"),
                "orderDate", s(order, "orderDate"), "orderTime", s(order, "orderTime"), "deliveryDate", s(order, "deliveryDate"),
                "productName", s(lines.get(0), "name") + (lines.size() > 1 ? " + " + (lines.size() - 1) + " more" : ""),
                "imageUrl", s(lines.get(0), "imageUrl"), "supplierName", s(supplier, "firstName") + " " + s(supplier, "lastName"),
                "supplierIcon", s(supplier, "imageUrl"), "productQty", lines.stream().mapToLong(line -> l(line, "qty")).sum(),
                "totalItemCount", lines.size(), "actualPrice", round2(lines.stream().mapToDouble(line -> d(line, "price") * l(line, "qty")).sum()),
                "orderPrice", amount(order), "paidPrice", d(order, "received"), "paymentStatus", paymentStatus(order));
    }

    private JsonObject orderDetail(JsonObject order) {
        List<JsonObject> lines = list(order, "lines");
        double actual = lines.stream().mapToDouble(line -> d(line, "price") * l(line, "qty")).sum();
        JsonObject supplier = store.seedItem("suppliers", l(lines.get(0), "supplierId"));
        return o("orderNo", s(order, "orderNo"), "status", s(order, "status"), "actualAmount", round2(actual),
                "discountAmount", round2(actual - amount(order)), "taxAmount", round2(amount(order) * GST / (100 + GST)),
                "paidAmount", d(order, "received"), "paymentMode", s(order, "paymentMode"), "deliveryTime", s(order, "deliveryDate"),
                "customerDetail", obj(order, "address"), "shipInfo", "Ships from " + s(supplier, "city"),
                "totalItemCount", lines.size(), "orderItems", arr(lines.stream().map(line -> o("id", l(line, "refId"),
                        "name", s(line, "name"), "imageUrl", s(line, "imageUrl"), "price", d(line, "price"),
                        "discount", d(line, "discount"), "discountedPrice", d(line, "price") - d(line, "discount"))).collect(Collectors.toList())));
    }

    private JsonObject trackDetail(JsonObject order) {
        return o("trackingNo", "TRK" + l(order, "id"), "trackingList", order.get("tracking"));
    }

    // ---- invoices, warranty ----

    private List<JsonObject> invoices(JsonObject user, String type) {
        List<JsonObject> records = "service".equals(type) ? store.owned(store.bookings, user).stream()
                .filter(bk -> s(bk, "invoiceDate") != null).collect(Collectors.toList())
                : "online".equals(type) ? store.owned(store.orders, user) : List.of(); // no retail (counter) sales come from the app
        return records.stream().map(this::invoiceJson).collect(Collectors.toList());
    }

    /** A booking (once finished) or an order; the invoice id is the record's id. */
    private JsonObject invoiceRecord(JsonObject user, Long id, String type) {
        JsonObject booking = "online".equals(type) ? null : byId(store.owned(store.bookings, user), id);
        if (booking != null && s(booking, "invoiceDate") != null)
            return booking;
        JsonObject order = "service".equals(type) ? null : byId(store.owned(store.orders, user), id);
        if (order == null)
            throw refuse("Invoice not found");
        return order;
    }

    private JsonObject invoiceJson(JsonObject record) {
        boolean service = isBooking(record);
        JsonObject g = garage(l(record, "serviceCentreId"));
        JsonObject supplier = store.seedItem("suppliers", l(list(record, "lines").get(0), "supplierId"));
        JsonObject customer = byId(store.users, l(record, "customerId"));
        JsonObject vehicle = service ? bookingVehicle(record) : null;
        String date = invoiceDate(record);
        List<JsonObject> lines = list(record, "lines").stream().filter(line -> "approved".equals(s(line, "status"))).collect(Collectors.toList());
        double subTotal = lines.stream().mapToDouble(line -> d(line, "price") * l(line, "qty")).sum();
        double shipping = d(record, "pickCharge") + d(record, "dropCharge");
        return o("id", l(record, "id"), "invoiceNo", "INV-" + l(record, "id"), "orderId", s(record, "orderId"),
                "invoice_date", date, "invoiceDueDate", date(date).plusDays(7).format(DATE),
                "invoicePdfLink", paymentStatus(record).equals("paid") ? base + "/invoicePdf/" + l(record, "id") : null,
                "centreName", service ? s(g, "name") : s(supplier, "firstName") + " " + s(supplier, "lastName"),
                "garageIcon", service ? s(g, "iconUrl") : s(supplier, "imageUrl"),
                "bookingId", service ? l(record, "id") : null, "cartId", l(record, "id"), "amount", amount(record),
                "subTotal", round2(subTotal), "shippingAmount", shipping, "discount", round2(subTotal + shipping - amount(record)),
                "totalAmount", amount(record), "paidAmount", d(record, "received"), "status", paymentStatus(record),
                "vehicleNo", s(vehicle, "vehicleNo"), "vehicleBrand", s(obj(vehicle, "brand"), "name"),
                "vehicleModel", s(obj(vehicle, "model"), "name"), "adminDetail", obj(store.seed, "company"),
                "customerDetail", o("firstName", s(customer, "firstName"), "lastName", s(customer, "lastName"),
                        "email", s(customer, "email"), "phoneNumber", s(customer, "phoneNumber"),
                        "vehicleNo", s(vehicle, "vehicleNo"), "vehicleModel", s(obj(vehicle, "model"), "name")),
                "serviceCentreDetail", service ? addressOf(g) : o("name", s(supplier, "firstName") + " " + s(supplier, "lastName"),
                        "city", s(supplier, "city"), "state", s(supplier, "state"), "phoneNumber", s(supplier, "phoneNumber")),
                "invoiceLineItems", arr(lines.stream().map(line -> o("id", l(line, "id"), "name", s(line, "name"),
                        "item_type", s(line, "kind"), "warranty", warrantyDays(line) > 0 ? warrantyDays(line) + " Days" : null,
                        "qty", l(line, "qty"), "price", d(line, "price") - d(line, "discount"), "productAmount", lineTotal(line),
                        "gstRate", GST, "gstAmount", round2(lineTotal(line) * GST / (100 + GST)), "invoiceId", l(record, "id")))
                        .collect(Collectors.toList())),
                "type", service ? "service" : "online");
    }

    private static boolean isBooking(JsonObject record) {
        return record.has("serviceCentreId");
    }

    private static String invoiceDate(JsonObject record) {
        return isBooking(record) ? s(record, "invoiceDate") : s(record, "orderDate");
    }

    private List<JsonObject> invoiceWarranty(JsonObject record) {
        return list(record, "lines").stream().filter(line -> "approved".equals(s(line, "status")) && warrantyDays(line) > 0)
                .map(line -> o("id", l(line, "id"), "name", s(line, "name"), "isClaimed", b(line, "warrantyClaimed")))
                .collect(Collectors.toList());
    }

    private Object claimInvoiceWarranty(JsonObject user, JsonObject p) {
        JsonObject record = invoiceRecord(user, l(p, "invoiceId"), null);
        for (JsonObject item : list(p, "warrantyList")) {
            JsonObject line = byId(list(record, "lines"), l(item, "id"));
            if (b(item, "isClaimed") && line != null && warrantyDays(line) > 0 && !b(line, "warrantyClaimed") && !warrantyOver(record, line))
                put(put(line, "warrantyClaimed", true), "claimDate", today());
        }
        return invoiceWarranty(record);
    }

    private List<JsonObject> warranties(JsonObject user, boolean claimed) {
        List<JsonObject> records = store.owned(store.bookings, user).stream().filter(bk -> s(bk, "invoiceDate") != null).collect(Collectors.toList());
        records.addAll(store.owned(store.orders, user));
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject record : records)
            for (JsonObject line : list(record, "lines"))
                if ("approved".equals(s(line, "status")) && warrantyDays(line) > 0 && b(line, "warrantyClaimed") == claimed) {
                    LocalDate issued = date(invoiceDate(record));
                    JsonObject supplier = store.seedItem("suppliers", l(line, "supplierId"));
                    JsonObject g = garage(l(record, "serviceCentreId"));
                    result.add(o("id", l(line, "id"), "name", s(line, "name"), "invoiceId", l(record, "id"),
                            "warranty", warrantyDays(line), "imageUrl", s(line, "imageUrl"),
                            "serviceCentreName", g != null ? s(g, "name") : s(supplier, "firstName") + " " + s(supplier, "lastName"),
                            "supplierIcon", s(supplier, "imageUrl"), "productAmount", lineTotal(line),
                            "issueDate", iso(issued), "expiryDate", iso(issued.plusDays(warrantyDays(line))),
                            "warrantyStatus", claimed ? "Claimed" : warrantyOver(record, line) ? "Expired" : "Active"));
                }
        return result;
    }

    private Object claimWarranty(JsonObject user, JsonObject p) {
        JsonObject record = invoiceRecord(user, l(p, "invoiceId"), null);
        JsonObject line = byId(list(record, "lines"), l(p, "id"));
        if (line == null || warrantyDays(line) == 0)
            throw refuse("This item has no warranty");
        if (b(line, "warrantyClaimed"))
            throw refuse("The warranty of this item has already been claimed");
        if (warrantyOver(record, line))
            throw refuse("The warranty of this item has expired");
        put(put(put(line, "warrantyClaimed", true), "claimRemark", s(p, "customerRemark")), "claimDate", today());
        return null;
    }

    private static long warrantyDays(JsonObject line) {
        return l(line, "warranty") == null ? 0 : l(line, "warranty");
    }

    private static boolean warrantyOver(JsonObject record, JsonObject line) {
        return date(invoiceDate(record)).plusDays(warrantyDays(line)).isBefore(LocalDate.now());
    }

    private static String iso(LocalDate date) {
        return date + "T00:00:00.000Z";
    }

    /** The tax invoice of a paid booking or order as a PDF; none before it is paid. */
    private byte[] invoicePdf(String invoiceId) {
        Long id = l(o("id", invoiceId), "id");
        JsonObject booking = byId(store.bookings, id);
        JsonObject record = booking != null && s(booking, "invoiceDate") != null ? booking : byId(store.orders, id);
        if (record == null || !paymentStatus(record).equals("paid"))
            return null;
        JsonObject invoice = invoiceJson(record);
        List<String> text = new ArrayList<>(List.of(s(obj(store.seed, "company"), "name") + " - Tax Invoice",
                "Invoice No: " + s(invoice, "invoiceNo") + "    Date: " + s(invoice, "invoice_date"),
                "Sold by: " + s(invoice, "centreName"),
                "Billed to: " + s(obj(invoice, "customerDetail"), "firstName") + " " + s(obj(invoice, "customerDetail"), "lastName")
                        + "  " + s(obj(invoice, "customerDetail"), "phoneNumber"), ""));
        for (JsonObject item : list(invoice, "invoiceLineItems"))
            text.add(l(item, "qty") + " x " + s(item, "name") + "    Rs. " + d(item, "productAmount"));
        text.addAll(List.of("", "Shipping: Rs. " + d(invoice, "shippingAmount"), "Total: Rs. " + d(invoice, "totalAmount"),
                "Paid: Rs. " + d(invoice, "paidAmount"), "Status: " + s(invoice, "status")));
        return pdf(text);
    }

    /** A one-page PDF document showing the given lines of text. */
    private static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 12 Tf 16 TL 50 800 Td");
        for (String line : lines)
            content.append(" (").append(line.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\")
                    .replace("(", "\\(").replace(")", "\\)")).append(") '");
        content.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets)
            pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---- forms, live stream ----

    private Object enquiry(String type, JsonObject p, String... required) {
        for (String key : required)
            if (s(p, key) == null || s(p, key).trim().isEmpty())
                throw refuse("Please fill in your " + (key.equals("mobile") ? "mobile number" : key.replaceAll("([A-Z])", " $1").toLowerCase()));
        JsonObject enquiry = p.deepCopy();
        enquiry.addProperty("id", store.newId());
        enquiry.addProperty("type", type);
        enquiry.addProperty("date", today());
        store.enquiries.add(enquiry);
        return null;
    }

    /**
     * Not enveloped: the app reads the whole body as {status, message, data: {id, endpoint}}. The garage's camera is a
     * device and no video exists here: the stand-in answers liveStream and endStream and hands the player an address
     * (/live/&lt;id&gt;) that carries no video (nothing serves it).
     */
    private JsonObject liveStream(JsonObject body) {
        JsonObject booking = byId(store.bookings, l(body, "booking_id"));
        if (booking == null || !"wip".equals(s(booking, "status")) || s(body, "rtsp_url") == null || s(body, "rtsp_url").isEmpty())
            return o("status", 0, "message", "Live streaming is available while your vehicle is in repair");
        String id = "stream-" + store.newId();
        return o("status", 1, "message", "Streaming started", "data", o("id", id, "endpoint", base + "/live/" + id));
    }

    // ---- JSON of stored records ----

    private JsonObject userJson(JsonObject user) {
        JsonObject json = user.deepCopy();
        json.remove("vehicleId");
        json.remove("deviceToken");
        JsonObject vehicle = byId(store.vehicles, l(user, "vehicleId"));
        return put(json, "vehicle", vehicle == null ? null : vehicleJson(vehicle));
    }

    private JsonObject vehicleJson(JsonObject vehicle) {
        JsonObject model = store.model(l(vehicle, "modelId")), brand = store.brandOfModel(l(vehicle, "modelId"));
        String image = s(vehicle, "imageUrl");
        return o("id", l(vehicle, "id"), "brand", brandJson(brand), "model", brandJson(model), "engineCc", l(model, "engineCc"),
                "isElectric", b(brand, "isElectric"), "imageUrl", image == null || image.isEmpty() ? s(model, "imageUrl") : image,
                "vehicleNo", s(vehicle, "vehicleNo"), "chasisNumber", s(vehicle, "chasisNumber"), "rcNumber", s(vehicle, "rcNumber"),
                "purchasedOn", s(vehicle, "purchasedOn"), "nextServiceDate", s(vehicle, "nextServiceDate"),
                "insuranceExpiryDate", s(vehicle, "insuranceExpiryDate"), "pollutionExpiryDate", s(vehicle, "pollutionExpiryDate"),
                "isServiceDue", due(s(vehicle, "nextServiceDate")), "isInsuranceDue", due(s(vehicle, "insuranceExpiryDate")),
                "isPollutionDue", due(s(vehicle, "pollutionExpiryDate")), "faqArray", store.seed.get("faqs"));
    }

    private static boolean due(String date) {
        return date(date) != null && !date(date).isAfter(LocalDate.now().plusDays(30));
    }

    private static JsonObject brandJson(JsonObject brand) {
        return brand == null ? null : o("id", l(brand, "id"), "name", s(brand, "name"), "imageUrl", s(brand, "imageUrl"));
    }

    /** The booking's vehicle as it is now, or as it was booked if it has been deleted since. */
    private JsonObject bookingVehicle(JsonObject booking) {
        JsonObject vehicle = byId(store.vehicles, l(booking, "vehicleId"));
        return vehicle == null ? obj(booking, "vehicle") : vehicleJson(vehicle);
    }

    private JsonObject bookingJson(JsonObject booking) {
        JsonObject g = garage(l(booking, "serviceCentreId"));
        JsonArray jobSheet = new JsonArray(), packages = new JsonArray();
        JsonObject main = null;
        for (JsonObject line : list(booking, "lines")) {
            JsonObject item = lineJson(line);
            jobSheet.add(item);
            if (s(line, "kind").equals("package"))
                packages.add(item);
            if (main == null && !s(line, "kind").equals("product"))
                main = item;
        }
        boolean inRepair = "wip".equals(s(booking, "status"));
        return o("bookingId", l(booking, "id"), "status", s(booking, "status"), "paymentStatus", paymentStatus(booking),
                "bookingDate", s(booking, "bookingDate"), "scheduleDate", s(booking, "scheduleDate"), "scheduleTime", s(booking, "scheduleTime"),
                "deliveryDate", s(booking, "deliveryDate"), "deliveryTime", s(booking, "deliveryTime"),
                "serviceDuration", s(booking, "serviceDuration"), "serviceDueDate", s(booking, "serviceDueDate"),
                "serviceCentreId", l(g, "id"), "garageName", s(g, "name"), "garageIcon", s(g, "iconUrl"),
                "cameraId", inRepair ? s(g, "cameraId") : null, "cameraUrl", inRepair ? s(g, "cameraUrl") : null,
                "jobCardNo", s(booking, "jobCardNo"), "orderId", s(booking, "orderId"), "cartId", l(booking, "id"),
                "invoiceId", s(booking, "invoiceDate") == null ? null : l(booking, "id"),
                "estimatedPrice", amount(booking) + list(booking, "lines").stream().filter(line -> "pending".equals(s(line, "status")))
                        .mapToDouble(GarageBackend::lineTotal).sum(),
                "price", amount(booking), "receivedAmount", d(booking, "received"),
                "pickup", b(booking, "pickup"), "drop", b(booking, "drop"), "rating", obj(booking, "rating"),
                "customerVehicle", bookingVehicle(booking), "serviceType", main, "jobSheet", jobSheet,
                "servicePackages", packages, "chats", booking.get("chats"));
    }

    private JsonObject lineJson(JsonObject line) {
        return o("id", l(line, "id"), "globalId", l(line, "refId"), "name", s(line, "name"), "imageUrl", s(line, "imageUrl"),
                "solidBgImg", s(line, "imageUrl"), "typeId", s(line, "typeId"), "itemType", s(line, "kind"), "qty", l(line, "qty"),
                "price", d(line, "price"), "discount", d(line, "discount"), "discountedPrice", d(line, "price") - d(line, "discount"),
                "status", s(line, "status"), "isApproved", "approved".equals(s(line, "status")),
                "isReject", "deny".equals(s(line, "status")), "services", line.get("services"));
    }

    /** What is charged: approved items not covered by an AMC plan, plus pick-up and drop; for AMC purchases the plan price. */
    private static double amount(JsonObject record) {
        if (!record.has("lines"))
            return d(record, "amount");
        return round2(list(record, "lines").stream().filter(line -> "approved".equals(s(line, "status")))
                .mapToDouble(GarageBackend::lineTotal).sum() + d(record, "pickCharge") + d(record, "dropCharge"));
    }

    private static double lineTotal(JsonObject line) {
        return round2((d(line, "price") - d(line, "discount")) * Math.max(0, l(line, "qty") - l(line, "claimed")));
    }

    private static String paymentStatus(JsonObject record) {
        return d(record, "received") + 0.005 >= amount(record) ? "paid" : "paymentDue";
    }

    private JsonObject planJson(JsonObject plan, JsonObject purchase) {
        JsonObject json = priced(o("id", l(plan, "id"), "name", s(plan, "name"), "imageUrl", s(plan, "imageUrl"),
                "centerName", centreName(plan), "isPurchased", purchase != null,
                "amcService", benefits(plan, "amcService", purchase), "amcProduct", benefits(plan, "amcProduct", purchase)), plan);
        if (purchase != null)
            put(put(put(put(put(json, "startDate", s(purchase, "startDate")), "expiryDate", s(purchase, "expiryDate")),
                    "orderId", s(purchase, "orderId")), "paymentStatus", paymentStatus(purchase)),
                    "status", expired(purchase) ? "expired" : "active");
        return json;
    }

    private static JsonArray benefits(JsonObject plan, String key, JsonObject purchase) {
        JsonArray json = new JsonArray();
        for (JsonObject benefit : list(plan, key))
            json.add(o("name", s(benefit, "name"), "typeId", s(benefit, "typeId"), "unit", s(benefit, "unit"),
                    "grant", l(benefit, "grant"), "claim", purchase == null ? 0 : claims(purchase, s(benefit, "typeId"))));
        return json;
    }

    private long grant(JsonObject purchase, String typeId) {
        JsonObject plan = store.seedItem("amcPlans", l(purchase, "planId"));
        List<JsonObject> benefits = list(plan, "amcService");
        benefits.addAll(list(plan, "amcProduct"));
        return benefits.stream().filter(x -> s(x, "typeId").equals(typeId)).mapToLong(x -> l(x, "grant")).sum();
    }

    private static long claims(JsonObject purchase, String typeId) {
        Long used = l(obj(purchase, "claims"), typeId);
        return used == null ? 0 : used;
    }

    private String centreName(JsonObject plan) {
        JsonObject g = garage(l(plan, "garageId"));
        return g == null ? "All Smart Garages" : s(g, "name");
    }

    private JsonObject garageJson(JsonObject g, JsonObject p) {
        return o("id", l(g, "id"), "name", s(g, "name"), "storeAddress", s(g, "storeAddress"), "city", s(g, "city"),
                "email", s(g, "email"), "phoneNumber", s(g, "phoneNumber"), "about", s(g, "about"), "iconUrl", s(g, "iconUrl"),
                "description", s(g, "description"), "latitude", d(g, "latitude"), "longitude", d(g, "longitude"),
                "distance", distance(g, p), "rateRatio", rating(g), "address", addressOf(g),
                "bannerList", store.seed.get("banners"), "customerReviews", arr(reviews(g)));
    }

    private static JsonObject addressOf(JsonObject g) {
        return o("name", s(g, "name"), "firstName", s(g, "name"), "address1", s(g, "address1"), "landmark", s(g, "landmark"),
                "city", s(g, "city"), "state", s(g, "state"), "pincode", s(g, "pincode"), "fullAddress", s(g, "storeAddress"),
                "phoneNumber", s(g, "phoneNumber"), "email", s(g, "email"), "latitude", d(g, "latitude"), "longitude", d(g, "longitude"));
    }

    /** The garage's seeded reviews and the feedback customers gave on its bookings. */
    private List<JsonObject> reviews(JsonObject g) {
        List<JsonObject> reviews = new ArrayList<>(list(g, "reviews"));
        for (JsonObject booking : store.bookings)
            if (l(g, "id").equals(l(booking, "serviceCentreId")) && obj(booking, "rating") != null) {
                JsonObject user = byId(store.users, l(booking, "customerId")), rating = obj(booking, "rating");
                reviews.add(o("firstName", s(user, "firstName"), "lastName", s(user, "lastName"), "imageUrl", s(user, "imageUrl"),
                        "comment", s(rating, "comment"), "rate", l(rating, "rate"), "date", s(rating, "date")));
            }
        return reviews;
    }

    private double rating(JsonObject g) {
        return round2(reviews(g).stream().mapToDouble(review -> d(review, "rate")).average().orElse(0));
    }

    private List<JsonObject> byDistance(JsonObject p) {
        return seedList("garages").stream().sorted(Comparator.comparingDouble(g -> distance(g, p))).collect(Collectors.toList());
    }

    /** Kilometres divided by 100: the app shows distance × 100 as km. 0 when the request has no location. */
    private static double distance(JsonObject g, JsonObject p) {
        double lat = d(p, "latitude"), lng = d(p, "longitude");
        if (lat == 0 && lng == 0)
            return 0;
        double dLat = Math.toRadians(d(g, "latitude") - lat), dLng = Math.toRadians(d(g, "longitude") - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(d(g, "latitude"))) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371 * 2 * Math.asin(Math.sqrt(a)) * 100) / 10000.0;
    }

    private JsonObject serviceJson(JsonObject service, JsonObject g) {
        return priced(o("id", l(service, "id"), "globalId", l(service, "id"), "garageId", l(g, "id"), "garageName", s(g, "name"),
                "name", s(service, "name"), "description", s(service, "description"), "imageUrl", s(service, "imageUrl"),
                "solidBgImg", s(service, "imageUrl"), "whiteBgImg", s(service, "imageUrl"), "typeId", s(service, "typeId"),
                "itemType", "service", "isMajorService", b(service, "isMajorService"),
                "serviceDuration", s(service, "serviceDuration"), "serviceRecommendation", s(service, "serviceRecommendation"),
                "serviceValidity", s(service, "serviceValidity"), "attributes", service.get("attributes")), service);
    }

    private JsonObject packageJson(JsonObject pack, JsonObject g) {
        List<JsonObject> services = ids(pack, "serviceIds").stream().map(id -> serviceJson(store.seedItem("services", id), g))
                .collect(Collectors.toList());
        return priced(o("id", l(pack, "id"), "globalId", l(pack, "id"), "garageId", l(g, "id"), "garageName", s(g, "name"),
                "name", s(pack, "name"), "description", s(pack, "description"), "imageUrl", s(pack, "imageUrl"),
                "solidBgImg", s(pack, "imageUrl"), "whiteBgImg", s(pack, "imageUrl"), "typeId", "PACKAGE", "itemType", "package",
                "isMajorService", false, "attributes", services.stream().map(sv -> s(sv, "name")).collect(Collectors.toList()),
                "services", arr(services)), pack);
    }

    private JsonObject productJson(JsonObject product) {
        List<Long> models = ids(product, "modelIds");
        return priced(o("id", l(product, "id"), "name", s(product, "name"), "code", s(product, "code"),
                "description", s(product, "description"), "imageUrl", s(product, "imageUrl"), "whiteBgImg", s(product, "imageUrl"),
                "solidBgImg", s(product, "imageUrl"), "manufacturer", s(product, "manufacturer"), "warranty", s(product, "warranty"),
                "typeId", s(product, "typeId"), "rating", d(product, "rating"), "isEcom", b(product, "isEcom"),
                "attributes", product.get("attributes"), "resource", store.seedItem("suppliers", l(product, "supplierId")),
                "servingModel", models.isEmpty() ? "All models" : models.stream().map(id -> s(store.model(id), "name")).collect(Collectors.joining(", ")),
                "estimatedDelivery", LocalDate.now().plusDays(b(product, "isEcom") ? 5 : 2).format(DATE)), product);
    }

    private JsonObject garageProductJson(JsonObject product, JsonObject g) {
        return put(put(put(productJson(product), "globalId", l(product, "id")), "garageId", l(g, "id")), "itemType", "product");
    }

    /** Adds the price fields: discount is an amount off the price, which includes GST. */
    private static JsonObject priced(JsonObject json, JsonObject item) {
        double price = d(item, "price"), net = price - d(item, "discount"), tax = round2(net * GST / (100 + GST));
        json.addProperty("price", price);
        json.addProperty("discount", d(item, "discount"));
        json.addProperty("discountedPrice", net);
        json.addProperty("discountPercent", percent(item));
        json.addProperty("tax", tax);
        json.addProperty("priceExcludeTax", round2(net - tax));
        return json;
    }

    private static long percent(JsonObject item) {
        return d(item, "price") == 0 ? 0 : Math.round(d(item, "discount") * 100 / d(item, "price"));
    }

    // ---- lookups ----

    private List<JsonObject> seedList(String key) {
        return store.seedList(key);
    }

    private JsonObject garage(Long id) {
        return store.seedItem("garages", id);
    }

    private JsonObject found(String catalogue, Long id, String message) {
        JsonObject item = store.seedItem(catalogue, id);
        if (item == null)
            throw refuse(message);
        return item;
    }

    /** The seed items of a catalogue the garage offers that suit the vehicle model; none without a garage. */
    private List<JsonObject> offered(JsonObject g, String idsKey, String catalogue, Long modelId) {
        return ids(g, idsKey).stream().map(id -> store.seedItem(catalogue, id)).filter(item -> fits(item, modelId))
                .collect(Collectors.toList());
    }

    /** Whether an item suits a vehicle model: its petrol/electric kind and its model list, when it has them. */
    private boolean fits(JsonObject item, Long modelId) {
        JsonObject brand = store.brandOfModel(modelId);
        if (brand == null)
            return true;
        if (item.has("isElectric") && b(item, "isElectric") != b(brand, "isElectric"))
            return false;
        List<Long> models = ids(item, "modelIds");
        return models.isEmpty() || models.contains(modelId);
    }

    private JsonObject customer(JsonObject user, JsonObject p, String key) {
        return user != null ? user : byId(store.users, l(p, key));
    }

    private JsonObject ownedVehicle(JsonObject user, Long id) {
        return owned(store.vehicles, user, id, "Vehicle not found");
    }

    private JsonObject owned(List<JsonObject> records, JsonObject user, Long id, String message) {
        JsonObject record = byId(store.owned(records, user), id);
        if (record == null)
            throw refuse(message);
        return record;
    }
}
