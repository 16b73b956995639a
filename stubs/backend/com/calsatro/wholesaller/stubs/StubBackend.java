/*
 * Serves the app's endpoints from one shared JSON document. handle takes the endpoint name from
 * the path after its slash and parses the url-encoded body into a map. answer then dispatches on
 * the name while holding the instance lock, so handlers read and change data one at a time
 * although requests arrive on a thread pool. An unknown name answers 404 and any exception answers
 * 500, both as a status-0 message. Most answers start from ok(), which adds status 1 and the image
 * path, while fail() gives status 0 with a message, still sent as 200. Prices and quantities are
 * kept as strings, and totals are computed with BigDecimal and printed without trailing zeros, so
 * 220 × 2 gives "440". start() keeps one server per class loader, and reset swaps in a fresh copy
 * of the seed, discarding any carts, addresses or orders changed before.
 */
package com.calsatro.wholesaller.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had: an HTTP server on this machine's loopback,
 * in memory, seeded from seed.json. Each endpoint reads the form parameters the app posts and
 * answers with the fields the app reads, computed from the data; /images/NAME answers a grey
 * placeholder PNG. start() points ServerLinks at it through the "wholesaller.server" property.
 */
public class StubBackend {

    private static StubBackend running;

    private final String base;
    private final byte[] placeholder;
    private JSONObject data;

    /** Starts the server once per class loader and gives it fresh seed data. */
    public static synchronized StubBackend start() throws IOException {
        if (running == null) {
            running = new StubBackend();
        }
        running.reset();
        return running;
    }

    private StubBackend() throws IOException {
        InetAddress localhost = InetAddress.getByName("localhost");
        HttpServer server = HttpServer.create(new InetSocketAddress(localhost, 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        System.setProperty("wholesaller.server", base);
        placeholder = read("placeholder.png");
    }

    public synchronized void reset() {
        try {
            data = new JSONObject(new String(read("seed.json"), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /** The live data, for the sign-in stand-in and for tests to check what the app did. */
    public synchronized JSONObject data() {
        return data;
    }

    public synchronized JSONObject user() throws JSONException {
        return data.getJSONArray("users").getJSONObject(0);
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = StubBackend.class.getResourceAsStream(resource)) {
            return in.readAllBytes();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        int code = 200;
        byte[] body;
        if (name.startsWith("images/")) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            body = placeholder;
        } else {
            Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String answer;
            try {
                synchronized (this) {
                    JSONObject json = answer(name, params);
                    code = json == null ? 404 : 200;
                    answer = json == null ? "{\"status\":0,\"message\":\"no such endpoint\"}" : json.toString();
                }
            } catch (Exception e) {
                code = 500;
                answer = "{\"status\":0,\"message\":" + JSONObject.quote(e.toString()) + "}";
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
        return params;
    }

    private JSONObject answer(String name, Map<String, String> p) throws JSONException {
        switch (name) {
            case "getCategoryDetails":
            case "getChildCategoryChildProducts":
                return categories(p.get("categoryId"));
            case "homePage":
                return homePage(p.get("userid"));
            case "getChildProducts":
                return products("categoryid", p.get("categoryId"));
            case "getBrandProducts":
                return products("brandid", p.get("brandid"));
            case "searchProducts":
                return search(p.get("searchKey"));
            case "getProductDetails":
                return productDetails(p.get("id"));
            case "addToCart":
                return addToCart(p);
            case "getCartDetails":
                return cartDetails(p.get("userid"));
            case "updateCart":
                return updateCart(p);
            case "getUserAddress":
                return ok().put("addresses", addresses(p.get("userid")));
            case "updateUserAddress":
                return updateUserAddress(p);
            case "deleteAddress":
                return deleteAddress(p.get("userid"), p.get("useraddressid"));
            case "allPayment":
                return allPayment(p);
            case "onlinePaymentSuccess":
            case "onlinePaymentFailed":
            case "messageSuccessOrder":
            case "messageFailureOrder":
                return record(name, p);
            case "invoice":
                return invoice(p.get("orderid"));
            case "orderHistory":
                return orderHistory(p.get("userid"));
            case "orderTrack":
            case "orderSummary":
                return orderItems(name, p.get("orderid"));
            default:
                return null;
        }
    }

    private JSONObject ok() throws JSONException {
        return new JSONObject().put("status", 1).put("path", base + "images/");
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("status", 0).put("message", message);
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static String money(BigDecimal amount) {
        return amount.stripTrailingZeros().toPlainString();
    }

    private static BigDecimal times(String price, String quantity) {
        return new BigDecimal(price).multiply(new BigDecimal(quantity));
    }

    // ---- catalog

    private JSONArray children(String parentId) throws JSONException {
        JSONArray all = data.getJSONArray("categories");
        JSONArray children = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject category = all.getJSONObject(i);
            if (category.getString("parentid").equals(parentId)) {
                JSONObject row = new JSONObject(category.toString());
                row.put("childcategory", String.valueOf(countChildren(all, category.getString("id"))));
                children.put(row);
            }
        }
        return children;
    }

    private static int countChildren(JSONArray all, String id) throws JSONException {
        int count = 0;
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("parentid").equals(id)) count++;
        }
        return count;
    }

    /** A category's children; a category with none answers status 0, with the path as ever. */
    private JSONObject categories(String parentId) throws JSONException {
        JSONArray children = children(parentId);
        return ok().put("status", children.length() == 0 ? 0 : 1).put("categories", children);
    }

    /** A product as the product lists read it: its fields, with "image" its first image. */
    private static JSONObject listed(JSONObject product) throws JSONException {
        JSONObject row = new JSONObject(product.toString());
        row.remove("images");
        row.remove("colors");
        row.remove("sizes");
        row.put("image", product.getJSONArray("images").getString(0));
        return row;
    }

    private JSONObject products(String key, String value) throws JSONException {
        JSONArray all = data.getJSONArray("products");
        JSONArray products = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(key).equals(value)) products.put(listed(all.getJSONObject(i)));
        }
        return ok().put("products", products);
    }

    private JSONObject search(String key) throws JSONException {
        JSONArray all = data.getJSONArray("products");
        JSONArray products = new JSONArray();
        String needle = key == null ? "" : key.trim().toLowerCase();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("name").toLowerCase().contains(needle)) products.put(listed(all.getJSONObject(i)));
        }
        return ok().put("products", products);
    }

    private JSONObject productDetails(String id) throws JSONException {
        JSONObject product = find(data.getJSONArray("products"), "id", id);
        return product == null ? fail("No such product") : ok().put("product", product);
    }

    private JSONObject homePage(String userId) throws JSONException {
        return ok().put("banners", data.getJSONArray("banners"))
                .put("categories", children("0"))
                .put("bestSelling", products("bestselling", "1").getJSONArray("products"))
                .put("brands", data.getJSONArray("brands"))
                .put("userAddress", savedAddress(userId));
    }

    // ---- cart

    private JSONArray cart(String userId) throws JSONException {
        JSONObject carts = data.getJSONObject("carts");
        if (!carts.has(userId)) carts.put(userId, new JSONArray());
        return carts.getJSONArray(userId);
    }

    private JSONObject addToCart(Map<String, String> p) throws JSONException {
        JSONObject product = find(data.getJSONArray("products"), "id", p.get("productid"));
        if (product == null) return fail("No such product");
        JSONArray cart = cart(p.get("userid"));
        JSONObject item = find(cart, "productid", p.get("productid"));
        if (item == null) {
            item = new JSONObject().put("productid", p.get("productid")).put("quantity", "0");
            cart.put(item);
        }
        item.put("quantity", String.valueOf(Integer.parseInt(item.getString("quantity")) + Integer.parseInt(p.get("quantity"))));
        item.put("price", p.get("itemprice")).put("selltype", p.get("selltype"))
                .put("color", p.get("color")).put("size", p.get("size"));
        return ok().put("message", "Item added to cart").put("cartcount", String.valueOf(cart.length()));
    }

    private JSONArray cartDtls(String userId) throws JSONException {
        JSONArray cart = cart(userId);
        JSONArray rows = new JSONArray();
        for (int i = 0; i < cart.length(); i++) {
            JSONObject item = cart.getJSONObject(i);
            JSONObject product = find(data.getJSONArray("products"), "id", item.getString("productid"));
            rows.put(new JSONObject().put("productid", item.getString("productid"))
                    .put("name", product.getString("name"))
                    .put("quantity", item.getString("quantity"))
                    .put("minbuybundle", product.getString("minbuybundle"))
                    .put("maxbuybundle", product.getString("maxbuybundle"))
                    .put("price", item.getString("price"))
                    .put("image", product.getJSONArray("images").getString(0)));
        }
        return rows;
    }

    private JSONObject cartDetails(String userId) throws JSONException {
        String subtotal = money(total(cart(userId), "quantity"));
        return ok().put("cartDtls", cartDtls(userId))
                .put("Total", new JSONObject().put("subtotal", subtotal).put("total", subtotal))
                .put("userAddress", savedAddress(userId));
    }

    /** Status "1" (increase) or "2" (decrease) sets the item's quantity; with no status, the item goes. */
    private JSONObject updateCart(Map<String, String> p) throws JSONException {
        JSONArray cart = cart(p.get("userid"));
        for (int i = 0; i < cart.length(); i++) {
            if (cart.getJSONObject(i).getString("productid").equals(p.get("productid"))) {
                if ("1".equals(p.get("status")) || "2".equals(p.get("status"))) {
                    cart.getJSONObject(i).put("quantity", p.get("quantity"));
                    return ok().put("cartDtls", cartDtls(p.get("userid")));
                }
                cart.remove(i);
                return ok();
            }
        }
        return fail("Not in the cart");
    }

    // ---- addresses

    private JSONArray addresses(String userId) throws JSONException {
        JSONArray all = data.getJSONArray("addresses");
        JSONArray mine = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("userid").equals(userId)) mine.put(all.getJSONObject(i));
        }
        return mine;
    }

    /** The user's last saved address, or one with an empty useraddressid. */
    private JSONObject savedAddress(String userId) throws JSONException {
        JSONArray mine = addresses(userId);
        return mine.length() == 0 ? new JSONObject().put("useraddressid", "") : mine.getJSONObject(mine.length() - 1);
    }

    private JSONObject updateUserAddress(Map<String, String> p) throws JSONException {
        JSONArray all = data.getJSONArray("addresses");
        JSONObject address = find(all, "useraddressid", p.get("addressid"));
        if (p.get("addressid").isEmpty()) {
            address = new JSONObject().put("useraddressid", String.valueOf(nextId(all, "useraddressid")))
                    .put("userid", p.get("userid")).put("country", "India");
            all.put(address);
        } else if (address == null) {
            return fail("No such address");
        }
        address.put("name", (p.get("firstname") + " " + p.getOrDefault("lastname", "")).trim())
                .put("email", p.get("email")).put("address", p.get("address")).put("city", p.get("city"))
                .put("state", p.get("state")).put("pin", p.get("pincode"));
        return ok().put("userAddress", new JSONArray().put(address));
    }

    private JSONObject deleteAddress(String userId, String addressId) throws JSONException {
        JSONArray all = data.getJSONArray("addresses");
        for (int i = 0; i < all.length(); i++) {
            JSONObject address = all.getJSONObject(i);
            if (address.getString("useraddressid").equals(addressId) && address.getString("userid").equals(userId)) {
                all.remove(i);
                return ok();
            }
        }
        return fail("No such address");
    }

    private static int nextId(JSONArray all, String key) throws JSONException {
        int max = 0;
        for (int i = 0; i < all.length(); i++) {
            max = Math.max(max, Integer.parseInt(all.getJSONObject(i).getString(key)));
        }
        return max + 1;
    }

    // ---- orders

    private JSONObject allPayment(Map<String, String> p) throws JSONException {
        String userId = p.get("userid");
        JSONArray cart = cart(userId);
        if (cart.length() == 0) return fail("The cart is empty");
        if (find(data.getJSONArray("addresses"), "useraddressid", p.get("Addressid")) == null) return fail("No such address");
        JSONArray orders = data.getJSONArray("orders");
        String orderId = String.valueOf(nextId(orders, "id"));
        JSONArray items = new JSONArray();
        for (int i = 0; i < cart.length(); i++) {
            JSONObject item = cart.getJSONObject(i);
            JSONObject product = find(data.getJSONArray("products"), "id", item.getString("productid"));
            items.put(new JSONObject().put("id", String.valueOf(i + 1)).put("productid", item.getString("productid"))
                    .put("name", product.getString("name")).put("qty", item.getString("quantity"))
                    .put("price", item.getString("price")).put("status", "1"));
        }
        boolean online = "1".equals(p.get("Paymenttype"));
        String paymentId = p.getOrDefault("razorpay_payment_id", "");
        if (online && paymentId.isEmpty()) return fail("No payment id to verify");
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        orders.put(new JSONObject().put("id", orderId).put("userid", userId).put("addressid", p.get("Addressid"))
                .put("paymenttype", p.get("Paymenttype")).put("paymentid", paymentId).put("paymentstatus", online ? "Paid" : "Pending")
                .put("status", "Placed").put("contact", p.get("ContactNo"))
                .put("date", now.toLocalDate().toString()).put("time", String.format("%02d:%02d", now.getHour(), now.getMinute()))
                .put("messages", new JSONArray()).put("items", items));
        data.getJSONObject("carts").put(userId, new JSONArray());
        return ok().put("OrderId", orderId);
    }

    /** Payment and order messages: kept on the order they name, and in the log of all messages. */
    private JSONObject record(String name, Map<String, String> p) throws JSONException {
        JSONObject message = new JSONObject().put("message", name).put("orderid", p.get("orderid"));
        data.getJSONArray("messages").put(message);
        JSONObject order = find(data.getJSONArray("orders"), "id", p.get("orderid"));
        if (order == null) return fail("No such order");
        order.getJSONArray("messages").put(name);
        return ok();
    }

    /** The sum of price times quantity over the items, a cart's or an order's. */
    private static BigDecimal total(JSONArray items, String quantityKey) throws JSONException {
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < items.length(); i++) {
            total = total.add(times(items.getJSONObject(i).getString("price"), items.getJSONObject(i).getString(quantityKey)));
        }
        return total;
    }

    private static String paymentType(JSONObject order) {
        return "1".equals(order.optString("paymenttype")) ? "Online" : "Cash on delivery";
    }

    private JSONObject invoice(String orderId) throws JSONException {
        JSONObject order = find(data.getJSONArray("orders"), "id", orderId);
        if (order == null) return fail("No such order");
        JSONObject address = find(data.getJSONArray("addresses"), "useraddressid", order.getString("addressid"));
        JSONObject user = find(data.getJSONArray("users"), "id", order.getString("userid"));
        if (address == null) address = new JSONObject();
        String total = money(total(order.getJSONArray("items"), "qty"));
        JSONObject details = new JSONObject().put("id", orderId).put("Name", address.optString("name"))
                .put("phone", user.optString("phone")).put("email", address.optString("email"))
                .put("address", address.optString("address")).put("city", address.optString("city"))
                .put("state", address.optString("state")).put("zip", address.optString("pin"))
                .put("status", order.getString("status")).put("orderDate", order.getString("date"))
                .put("paymentType", paymentType(order)).put("paymentStatus", order.getString("paymentstatus"))
                .put("cartPrice", total).put("grandTotal", total).put("shipping", "0").put("tax", "0")
                .put("invoiceNumber", "INV" + orderId);
        JSONArray items = order.getJSONArray("items");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            rows.put(new JSONObject().put("id", item.getString("productid")).put("name", item.getString("name"))
                    .put("qty", item.getString("qty")).put("price", item.getString("price"))
                    .put("subtotal", money(times(item.getString("price"), item.getString("qty")))));
        }
        return ok().put("orderDetails", details).put("orderitems", rows);
    }

    private JSONObject orderHistory(String userId) throws JSONException {
        JSONArray orders = data.getJSONArray("orders");
        JSONArray rows = new JSONArray();
        for (int i = orders.length() - 1; i >= 0; i--) {
            JSONObject order = orders.getJSONObject(i);
            if (!order.getString("userid").equals(userId)) continue;
            rows.put(new JSONObject().put("orderid", order.getString("id"))
                    .put("items", String.valueOf(order.getJSONArray("items").length()))
                    .put("orderDate", order.getString("date")).put("orderTime", order.getString("time"))
                    .put("grandTotal", money(total(order.getJSONArray("items"), "qty"))).put("paymentType", paymentType(order)));
        }
        return ok().put("orders", rows);
    }

    /** An order's items, with the keys of the tracking rows or of the summary rows. */
    private JSONObject orderItems(String name, String orderId) throws JSONException {
        JSONObject order = find(data.getJSONArray("orders"), "id", orderId);
        if (order == null) return fail("No such order");
        JSONArray items = order.getJSONArray("items");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject row = new JSONObject().put("qty", item.getString("qty"))
                    .put("sellitemprice", item.getString("price")).put("itemname", item.getString("name"));
            if (name.equals("orderTrack")) {
                row.put("orderdetailsid", item.getString("id")).put("orderid", orderId)
                        .put("itemid", item.getString("productid")).put("_status", item.getString("status"));
            } else {
                row.put("order_id", orderId).put("subtotal", money(times(item.getString("price"), item.getString("qty"))));
            }
            rows.put(row);
        }
        return ok().put("items", rows);
    }
}
