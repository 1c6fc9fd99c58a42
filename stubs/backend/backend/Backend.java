/*
 * Stand-in of the app's backend (test side): a small HTTP server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1 on a free port, that answers the app's /api/...
 * calls from the in-memory Store. The Authorization header names the user; an unknown or missing
 * token on an endpoint that needs a user gets the "login expired" answer. Every answer is HTTP
 * 200 with the app's JSON envelope.
 *
 * Tests and tries use the public methods: start() (returns the base URL to put into
 * TangoApis.BASE_URL), stop(), lastCode(mobile) for the SMS code, read-only copies of what is
 * stored (user, houses, order, ...), and the guest and platform side of the service:
 * placeOrder, setOrderStatus, settleOrder, addReview, reviewHouse, reviewService,
 * publishAppVersion, publishRegions. The app packages published are served as files under
 * /download/.
 *
 * It also stands for the image hosts the app's code names: a GET for http://<host>/<key> reaches
 * it through the JVM's http.proxyHost setting, with the absolute URI, and is answered with the
 * bytes the upload stand-in keeps under that key, or 404. The geocoding service at
 * /maps/api/geocode/json answers from its input only, as the AMap geocoder stand-in does: a
 * "lat,lng" address gives that point, anything else no result.
 */
package backend;

import com.qiniu.android.storage.UploadManager;
import com.solidfire.gson.JsonArray;
import com.solidfire.gson.JsonElement;
import com.solidfire.gson.JsonObject;
import com.solidfire.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    /** Endpoints answered without a logged-in user. */
    private static final List<String> OPEN = Arrays.asList(
            "/api/push/sendverifyuser",
            "/api/user/loginpwd",
            "/api/user/loginbyshortcut",
            "/api/user/loginthirdparty",
            "/api/user/registerthird",
            "/api/user/registerpwd",
            "/api/user/updatepwd",
            "/api/user/logout",
            "/api/user/getnicknameandavatar",
            "/api/comment/v3.1.3/getcommentlist",
            "/api/dt/getversion",
            "/api/dt/cityallNew",
            "/api/dt/getNewestByType",
            "/api/dt/gethouselist",
            "/api/dt/appversion",
            "/api/dt/internationalCode/getInternationalCodList");

    /** The image hosts the app's code names, before each uploaded key. */
    private static final List<String> IMAGE_HOSTS = Arrays.asList("img.example", "img.cdn.example",
            "img.example-cdn.example", "img.house.example", "img.houses.example", "img.housing.example",
            "img.house-rental.example", "img.listings.example", "img.imagehost.example", "images.example");

    private final Store store;
    private final UserApi users;
    private final HouseApi houses;
    private final OrderApi orders;
    private final ServiceApi services;
    private final DictApi dict;
    private HttpServer server;

    /** A backend with an empty store and the dictionary from stubs/backend/backend/dict.json. */
    public Backend() {
        store = new Store(System.getProperty("user.dir") + "/stubs/backend/backend/dict.json");
        users = new UserApi(store);
        houses = new HouseApi(store);
        orders = new OrderApi(store, users);
        services = new ServiceApi(store);
        dict = new DictApi(store);
    }

    /** Starts serving on 127.0.0.1 and a free port; returns the base URL, e.g. "http://127.0.0.1:40123". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        store.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return store.baseUrl;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String baseUrl() {
        return store.baseUrl;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        if (IMAGE_HOSTS.contains(exchange.getRequestURI().getHost())) {
            byte[] image = UploadManager.getStoredFile(path.substring(1));
            send(exchange, image, image == null ? null
                    : URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(image)));
            return;
        }
        if (path.startsWith("/download/")) {
            download(exchange, path);
            return;
        }
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject body = new JsonObject();
        if (!text.trim().isEmpty()) {
            JsonElement parsed = new JsonParser().parse(text);
            if (parsed.isJsonObject()) {
                body = parsed.getAsJsonObject();
            }
        }
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        String answer;
        String type = "application/json; charset=utf-8";
        synchronized (store) {
            Call call = new Call(path, body, query, token == null ? "" : token, token == null ? null : store.tokens.get(token));
            if (path.equals("/zmxy/authpage")) {
                answer = users.zhimaPage(query.get("uid"), query.getOrDefault("name", ""), query.getOrDefault("certNo", ""));
                type = "text/html; charset=utf-8";
            } else if (path.equals("/maps/api/geocode/json")) {
                answer = geocode(query.getOrDefault("address", "")).toString();
            } else {
                try {
                    answer = route(call).toString();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = Call.fail(500, "服务器错误").toString();
                }
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A published app package as a file (no user needed), or HTTP 404 when there is none. */
    private void download(HttpExchange exchange, String path) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = store.packages.get(path);
        }
        send(exchange, bytes, "application/vnd.android.package-archive");
    }

    /** The bytes as a file of this type, or HTTP 404 when there are none. */
    private static void send(HttpExchange exchange, byte[] bytes, String type) throws IOException {
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The geocoding answer for an address: the point a "lat,lng" address names, else no result. */
    private static JsonObject geocode(String address) {
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        String number = "\\s*(-?\\d+(?:\\.\\d+)?)\\s*";
        Matcher m = Pattern.compile(number + "," + number).matcher(address);
        if (m.matches()) {
            JsonObject location = new JsonObject();
            location.addProperty("lat", Double.parseDouble(m.group(1)));
            location.addProperty("lng", Double.parseDouble(m.group(2)));
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            JsonObject result = new JsonObject();
            result.add("geometry", geometry);
            results.add(result);
        }
        answer.addProperty("status", m.matches() ? "OK" : "ZERO_RESULTS");
        answer.add("results", results);
        return answer;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private JsonObject route(Call c) {
        if (c.uid == null && !OPEN.contains(c.path)) {
            return Call.fail(10401, "登录已失效，请重新登录");
        }
        JsonObject answer = users.handle(c);
        if (answer == null) {
            answer = houses.handle(c);
        }
        if (answer == null) {
            answer = orders.handle(c);
        }
        if (answer == null) {
            answer = services.handle(c);
        }
        if (answer == null) {
            answer = dict.handle(c);
        }
        if (answer == null) {
            System.out.println("[backend] no such endpoint: " + c.path);
            answer = Call.fail(404, "接口不存在");
        }
        return answer;
    }

    // ---- for tests and tries -----------------------------------------------------------------

    /** What the store holds, as copies in the app's field names (null or empty when nothing). */
    public JsonObject user(String mobile) {
        synchronized (store) {
            JsonObject u = store.userByMobile(mobile);
            return u == null ? null : Call.copy(u);
        }
    }

    /** The houses of the user with this mobile, oldest first, in the stored HouseInfo shape. */
    public List<JsonObject> houses(String mobile) {
        synchronized (store) {
            JsonObject u = store.userByMobile(mobile);
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject h : store.houses.values()) {
                if (u != null && Call.str(h, "uid").equals(Call.str(u, "uid"))) {
                    list.add(Call.copy(h));
                }
            }
            return list;
        }
    }

    /** Images of a house in display order (index 0 is the cover). */
    public List<JsonObject> houseImages(String houseId) {
        synchronized (store) {
            return copies(store.images(houseId));
        }
    }

    public List<JsonObject> houseBeds(String houseId) {
        synchronized (store) {
            return copies(store.beds(houseId));
        }
    }

    /** The calendar row {price, stock, disable} of a house for a day key, or null. */
    public JsonObject calendarDay(String houseId, long day) {
        synchronized (store) {
            Map<Long, JsonObject> days = store.days.get(houseId);
            return days == null || !days.containsKey(day) ? null : Call.copy(days.get(day));
        }
    }

    public JsonObject order(String orderId) {
        synchronized (store) {
            return store.orders.containsKey(orderId) ? Call.copy(store.orders.get(orderId)) : null;
        }
    }

    public JsonObject comment(String commentId) {
        synchronized (store) {
            return store.comments.containsKey(commentId) ? Call.copy(store.comments.get(commentId)) : null;
        }
    }

    /** The local services of the user with this mobile, oldest first. */
    public List<JsonObject> services(String mobile) {
        synchronized (store) {
            JsonObject u = store.userByMobile(mobile);
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject s : store.services.values()) {
                if (u != null && Call.str(s, "uid").equals(Call.str(u, "uid"))) {
                    list.add(Call.copy(s));
                }
            }
            return list;
        }
    }

    public List<JsonObject> serviceImages(String serveId) {
        synchronized (store) {
            List<JsonObject> list = store.serviceImages.get(serveId);
            return list == null ? new ArrayList<JsonObject>() : copies(list);
        }
    }

    public List<JsonObject> payAccounts(String mobile) {
        synchronized (store) {
            JsonObject u = store.userByMobile(mobile);
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject a : store.accounts.values()) {
                if (u != null && Call.str(a, "uid").equals(Call.str(u, "uid"))) {
                    list.add(Call.copy(a));
                }
            }
            return list;
        }
    }

    public List<JsonObject> feedback() {
        synchronized (store) {
            return copies(store.feedback);
        }
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : list) {
            out.add(Call.copy(o));
        }
        return out;
    }

    /** The last verification code sent to this mobile, or null. */
    public String lastCode(String mobile) {
        synchronized (store) {
            return store.codes.get(mobile);
        }
    }

    /**
     * The platform publishes a new version of the app: type "1" lets the user put the update off,
     * any other type forces it. The version check offers it to older apps with the URL of this
     * package, which /download/ serves.
     */
    public void publishAppVersion(String version, String type, String content, byte[] apk) {
        synchronized (store) {
            JsonObject v = new JsonObject();
            v.addProperty("version", version);
            v.addProperty("type", type);
            v.addProperty("url", "/download/tango-" + version + ".apk");
            v.addProperty("content", content);
            store.dict.add("appVersion", v);
            store.packages.put(Call.str(v, "url"), apk);
        }
    }

    /**
     * The platform publishes its regions under this version with these rows for one level
     * ("nation", "province", "city" or "area"); null rows stand for a faulty publication whose
     * download reply lacks that level.
     */
    public void publishRegions(String version, String level, JsonArray rows) {
        synchronized (store) {
            store.dict.addProperty("regionVersion", version);
            if (rows == null) {
                store.dict.remove(level);
            } else {
                store.dict.add(level, rows);
            }
        }
    }

    /** A guest books a house (new orders await the landlord's confirmation, state "1"); returns the order id. */
    public String placeOrder(String houseId, String guestName, String guestMobile, long checkIn, long checkOut, String amount) {
        synchronized (store) {
            return orders.placeOrder(houseId, guestName, guestMobile, checkIn, checkOut, amount);
        }
    }

    /** A later step on the guest's or platform's side: "21" paid, "31" checked in, "32" finished, "3" cancelled, ... */
    public void setOrderStatus(String orderId, String status) {
        synchronized (store) {
            orders.setOrderStatus(orderId, status);
        }
    }

    /** The platform settles a paid order ("34"): the landlord's share joins the balance, with the default payout account as its account. */
    public void settleOrder(String orderId) {
        synchronized (store) {
            orders.settleOrder(orderId);
        }
    }

    /** The guest of an order reviews the house (score 1..5, imgs are image keys or null); returns the comment id. */
    public String addReview(String houseId, String orderId, String text, int score, List<String> imgs) {
        synchronized (store) {
            return orders.addReview(houseId, orderId, text, score, imgs);
        }
    }

    /** The platform reviews a submitted house: approved → "1" (offline, ready to go online), else "6" with the reason. */
    public void reviewHouse(String houseId, boolean approved, String reason) {
        synchronized (store) {
            houses.review(houseId, approved, reason);
        }
    }

    /** The platform reviews a submitted service: approved → 1 (off sale, ready to go on sale), else 4 with the reason. */
    public void reviewService(String serviceId, boolean approved, String reason) {
        synchronized (store) {
            services.review(serviceId, approved, reason);
        }
    }
}
