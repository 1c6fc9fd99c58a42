/*
 * Stand-in of the app's backend (test side): one HTTP request as the endpoint code sees it
 * (path, JSON body, query string, the Authorization token and the user it belongs to), plus the
 * builders of the answer envelope the app's BasePresenter reads: {"code":0,"msg":...,"data":...}
 * with "pageInfo":{"list":[...]} beside "data" for paged lists, and a non-zero code with a
 * readable msg for a failure.
 */
package backend;

import com.solidfire.gson.JsonArray;
import com.solidfire.gson.JsonElement;
import com.solidfire.gson.JsonObject;
import com.solidfire.gson.JsonParser;
import com.solidfire.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

class Call {

    final String path;
    final JsonObject body;
    final Map<String, String> query;
    final String token;
    /** The user the token belongs to, or null when the token is missing or unknown. */
    final String uid;

    Call(String path, JsonObject body, Map<String, String> query, String token, String uid) {
        this.path = path;
        this.body = body;
        this.query = query;
        this.token = token;
        this.uid = uid;
    }

    /** A body field as text: numbers and booleans as written, absent or null as "". */
    String field(String key) {
        return str(body, key);
    }

    int intField(String key, int def) {
        return num(field(key), def);
    }

    static String str(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(String s, int def) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static double dec(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Money as the app shows it: "600", "599.5". */
    static String money(double v) {
        BigDecimal d = new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.signum() == 0 ? "0" : d.toPlainString();
    }

    /** A JSON number written without a trailing ".0" ("300", "299.5"). */
    static JsonPrimitive number(String s) {
        return new JsonPrimitive(new BigDecimal(money(dec(s))));
    }

    static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    static JsonArray strings(List<String> items) {
        JsonArray a = new JsonArray();
        for (String s : items) {
            a.add(s);
        }
        return a;
    }

    static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = ok(msg);
        o.add("data", data);
        return o;
    }

    static JsonObject ok(String msg, String data) {
        return ok(msg, new JsonPrimitive(data));
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** The page pageNum (from 1) of pageSize items, as a top-level "pageInfo" beside code/msg. */
    static JsonObject page(List<JsonObject> all, int pageNum, int pageSize) {
        JsonObject o = ok("获取成功");
        JsonObject info = new JsonObject();
        info.add("list", array(slice(all, pageNum, pageSize)));
        info.addProperty("total", all.size());
        info.addProperty("pageNum", pageNum);
        info.addProperty("pageSize", pageSize);
        info.addProperty("pages", pageSize < 1 ? 1 : (all.size() + pageSize - 1) / pageSize);
        o.add("pageInfo", info);
        return o;
    }

    static List<JsonObject> slice(List<JsonObject> all, int pageNum, int pageSize) {
        if (pageNum < 1) {
            pageNum = 1;
        }
        if (pageSize < 1) {
            pageSize = 10;
        }
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }
}
