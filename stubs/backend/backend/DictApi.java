/*
 * Stand-in of the app's backend (test side): the dictionary endpoints, served from dict.json.
 * Data versions, regions (nation/province/city/area), the house dictionaries (10900 facilities,
 * 11000 forbidden acts, 11300 house types), country calling codes grouped by letter, and the
 * app version check.
 */
package backend;

import com.solidfire.gson.JsonArray;
import com.solidfire.gson.JsonElement;
import com.solidfire.gson.JsonObject;

class DictApi {

    private final Store st;

    DictApi(Store st) {
        this.st = st;
    }

    JsonObject handle(Call c) {
        JsonObject dict = st.dict;
        JsonObject d = new JsonObject();
        switch (c.path) {
            case "/api/dt/getversion":
                d.addProperty("maxversion", Call.str(dict, "regionVersion"));
                return Call.ok("获取成功", d);
            case "/api/dt/getNewestByType":
                d.addProperty("maxversion", Call.str(dict, "staticVersion"));
                return Call.ok("获取成功", d);
            case "/api/dt/cityallNew":
                String[] levels = {"nation", "province", "city", "area"};
                for (String level : levels) {
                    d.add(level, dict.getAsJsonArray(level));
                }
                return Call.ok("获取成功", d);
            case "/api/dt/gethouselist":
                String[] groups = {"10900", "11000", "11300"};
                for (String group : groups) {
                    d.add(group, dict.getAsJsonArray(group));
                }
                return Call.ok("获取成功", d);
            case "/api/dt/internationalCode/getInternationalCodList":
                return countryCodes();
            case "/api/dt/appversion":
                return appVersion(c);
            default:
                return null;
        }
    }

    /** {"hotCitys":[{code,countryName}], "citys":[{"A":[{code,country,firstLetter}]}, ...]} */
    private JsonObject countryCodes() {
        JsonArray hot = new JsonArray();
        JsonArray letters = new JsonArray();
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            JsonArray group = new JsonArray();
            for (JsonElement e : st.dict.getAsJsonArray("countries")) {
                JsonObject country = e.getAsJsonObject();
                if (Call.str(country, "firstLetter").equals(String.valueOf(letter))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("code", Call.str(country, "code"));
                    item.addProperty("country", Call.str(country, "country"));
                    item.addProperty("firstLetter", Call.str(country, "firstLetter"));
                    group.add(item);
                }
                if (letter == 'A' && Call.str(country, "hot").equals("true")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("code", Call.str(country, "code"));
                    item.addProperty("countryName", Call.str(country, "country"));
                    hot.add(item);
                }
            }
            if (group.size() > 0) {
                JsonObject o = new JsonObject();
                o.add(String.valueOf(letter), group);
                letters.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("hotCitys", hot);
        d.add("citys", letters);
        return Call.ok("获取成功", d);
    }

    private JsonObject appVersion(Call c) {
        JsonObject latest = st.dict.getAsJsonObject("appVersion");
        JsonObject d = new JsonObject();
        d.addProperty("flag", newer(Call.str(latest, "version"), c.field("version")));
        d.addProperty("type", Call.str(latest, "type"));
        d.addProperty("url", st.baseUrl + Call.str(latest, "url"));
        d.addProperty("version", Call.str(latest, "version"));
        d.addProperty("content", Call.str(latest, "content"));
        return Call.ok("获取成功", d);
    }

    /** Whether version a ("1.2.3") is later than b. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Call.num(x[i], 0) : 0;
            int q = i < y.length ? Call.num(y[i], 0) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }
}
