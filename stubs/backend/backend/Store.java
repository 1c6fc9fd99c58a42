/*
 * Stand-in of the app's backend (test side): the in-memory store. Every record is kept as a
 * JSON object in the field names the app reads, in maps keyed by id; the dictionary (regions,
 * house dictionaries, service types, country codes, versions) is read from dict.json beside this
 * file (a newer app version published replaces its "appVersion"). Lookups several endpoint
 * groups share (users, owned houses, images, orders, regions, money sums) live here too.
 */
package backend;

import com.solidfire.gson.JsonElement;
import com.solidfire.gson.JsonObject;
import com.solidfire.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Store {

    static final long DAY = 86400000L;

    /** uid → user in the shape of the app's UserInfo (no token, no password). */
    final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    final Map<String, String> passwords = new HashMap<String, String>();
    /** token → uid. */
    final Map<String, String> tokens = new HashMap<String, String>();
    /** mobile → the last verification code sent to it. */
    final Map<String, String> codes = new HashMap<String, String>();
    /** thirdType + ":" + thirdUsid → uid. */
    final Map<String, String> thirdBindings = new HashMap<String, String>();
    /** id → payout account {id, uid, type, accountNumber, name, mobile, areaCode, isDefault}. */
    final Map<String, JsonObject> accounts = new LinkedHashMap<String, JsonObject>();
    final Map<String, JsonObject> addresses = new LinkedHashMap<String, JsonObject>();
    /** houseId → house in the shape of the app's HouseInfo, without images, beds and address. */
    final Map<String, JsonObject> houses = new LinkedHashMap<String, JsonObject>();
    /** houseId → images in display order (the cover first). */
    final Map<String, List<JsonObject>> images = new HashMap<String, List<JsonObject>>();
    final Map<String, List<JsonObject>> beds = new HashMap<String, List<JsonObject>>();
    /** houseId → day key (epoch ms as the app sends it) → {price, stock, disable}. */
    final Map<String, Map<Long, JsonObject>> days = new HashMap<String, Map<Long, JsonObject>>();
    /** houseId → last review refusal {reson, detailReson}. */
    final Map<String, JsonObject> audits = new HashMap<String, JsonObject>();
    final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
    final Map<String, JsonObject> comments = new LinkedHashMap<String, JsonObject>();
    final Map<String, JsonObject> services = new LinkedHashMap<String, JsonObject>();
    final Map<String, List<JsonObject>> serviceImages = new HashMap<String, List<JsonObject>>();
    final Map<String, JsonObject> serviceAudits = new HashMap<String, JsonObject>();
    final List<JsonObject> feedback = new ArrayList<JsonObject>();
    /** Withdrawals {id, uid, amount, type, account, status, statusStr, createTime}, newest first. */
    final List<JsonObject> withdrawals = new ArrayList<JsonObject>();
    /** URL path → app package published (Backend.publishAppVersion). */
    final Map<String, byte[]> packages = new HashMap<String, byte[]>();

    final JsonObject dict;
    final Random random = new Random();
    /** Set by Backend.start: the server's own address, for URLs it hands out. */
    String baseUrl = "";
    private long seq = 10000;

    Store(String dictFile) {
        try {
            String text = new String(Files.readAllBytes(Paths.get(dictFile)), StandardCharsets.UTF_8);
            dict = new JsonParser().parse(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dictFile, e);
        }
    }

    String newId() {
        return String.valueOf(++seq);
    }

    String hex(int len) {
        StringBuilder b = new StringBuilder();
        while (b.length() < len) {
            b.append(Integer.toHexString(random.nextInt(16)));
        }
        return b.toString();
    }

    String newToken(String uid) {
        String token = hex(32);
        tokens.put(token, uid);
        return token;
    }

    JsonObject userByMobile(String mobile) {
        for (JsonObject u : users.values()) {
            if (Call.str(u, "mobile").equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** The house if it exists and belongs to uid, else null. */
    JsonObject house(String uid, String houseId) {
        JsonObject h = houses.get(houseId);
        return h != null && Call.str(h, "uid").equals(uid) ? h : null;
    }

    List<JsonObject> images(String houseId) {
        List<JsonObject> list = images.get(houseId);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            images.put(houseId, list);
        }
        return list;
    }

    List<JsonObject> beds(String houseId) {
        List<JsonObject> list = beds.get(houseId);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            beds.put(houseId, list);
        }
        return list;
    }

    String cover(String houseId) {
        List<JsonObject> list = images(houseId);
        return list.isEmpty() ? "" : Call.str(list.get(0), "imgUrl");
    }

    String title(JsonObject house) {
        return Call.str(house.getAsJsonObject("houseResourceInfo"), "title");
    }

    /** Name of a region code of any level in dict.json, "" for "0" or an unknown code. */
    String regionName(String code) {
        String[] levels = {"nation", "province", "city", "area"};
        for (String level : levels) {
            for (JsonElement e : dict.getAsJsonArray(level)) {
                if (Call.str(e.getAsJsonObject(), "code").equals(code)) {
                    return Call.str(e.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }

    /** An item of a house dictionary group ("10900", "11000", "11300") by id, or null. */
    JsonObject dictItem(String group, String id) {
        for (JsonElement e : dict.getAsJsonArray(group)) {
            if (Call.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject defaultAccount(String uid) {
        for (JsonObject a : accounts.values()) {
            if (Call.str(a, "uid").equals(uid) && a.get("isDefault").getAsBoolean()) {
                return a;
            }
        }
        return null;
    }

    boolean hasAccount(String uid) {
        for (JsonObject a : accounts.values()) {
            if (Call.str(a, "uid").equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** Orders of the houses of uid, newest first. */
    List<JsonObject> ordersOf(String uid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : orders.values()) {
            if (Call.str(o, "houseUid").equals(uid)) {
                list.add(0, o);
            }
        }
        return list;
    }

    /** Sum of the landlord's share of uid's orders whose settlement status is one of these. */
    double income(String uid, String... settleStatus) {
        double sum = 0;
        for (JsonObject o : ordersOf(uid)) {
            for (String s : settleStatus) {
                if (Call.str(o, "status").equals(s)) {
                    sum += Call.dec(Call.str(o, "landladyIncome"));
                }
            }
        }
        return sum;
    }

    /** Sum of the amounts uid has withdrawn. */
    double withdrawn(String uid) {
        double sum = 0;
        for (JsonObject w : withdrawals) {
            if (Call.str(w, "uid").equals(uid)) {
                sum += Call.dec(Call.str(w, "amount"));
            }
        }
        return sum;
    }
}
