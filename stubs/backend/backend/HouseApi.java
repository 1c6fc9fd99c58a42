/*
 * Stand-in of the app's backend (test side): houses. Addresses, creating a house, its detail and
 * partial updates, completeness ("2" incomplete / "4" ready), submit for review ("5"), the
 * platform's review (approved "1" / refused "6" with a reason), online "3" / offline "1",
 * delete, lists by status, images, beds, prices (day, weekend, per-day price/stock/closed days)
 * and the guest's view of a house.
 */
package backend;

import com.solidfire.gson.JsonArray;
import com.solidfire.gson.JsonElement;
import com.solidfire.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

class HouseApi {

    private static final String[] STATE_NAMES = {"已关闭", "已下架", "待完善", "已上架", "待提交", "审核中", "审核未通过"};
    private static final String[] BED_NAMES = {"双人床", "单人床", "大床", "圆床"};
    /** Order states that hold a room: awaiting confirmation, accepted, paid, checked in. */
    static final List<String> HOLDING = Arrays.asList("1", "11", "21", "31");

    private final Store st;

    HouseApi(Store st) {
        this.st = st;
    }

    JsonObject handle(Call c) {
        switch (c.path) {
            case "/api/house/houseAddress/v2/getList":
                return addressList(c);
            case "/api/house/houseAddress/save":
                return saveAddress(c);
            case "/api/house/host/v2/save":
                return create(c);
            case "/api/house/host/v2/getDetail":
                return detail(c);
            case "/api/house/host/v3.1.3/completeHouseInfo":
                return complete(c);
            case "/api/house/host/v2/submit":
                return submit(c);
            case "/api/house/host/online":
                return online(c);
            case "/api/house/host/delete":
                return delete(c);
            case "/api/house/host/v2/getListByStatus":
                return list(c);
            case "/api/audit/get":
                return audit(c);
            case "/api/house/guest/v3.1.3/getdetailsnew":
                return guestView(c);
            case "/api/house/image/getlist":
                return imageList(c);
            case "/api/house/image/save":
                return saveImages(c);
            case "/api/house/image/delete":
                return deleteImage(c);
            case "/api/house/image/first":
                return firstImage(c);
            case "/api/house/image/updateBatch":
                return updateImages(c);
            case "/api/house/beds/save":
            case "/api/house/beds/update":
                return saveBed(c);
            case "/api/house/beds/getList":
                return bedList(c);
            case "/api/house/beds/delete":
                return deleteBed(c);
            case "/api/house/host/update":
                return dayPrice(c);
            case "/api/house/date/getWeekPrice":
                return weekPrice(c);
            case "/api/house/date/setWeekPrice":
                return setWeekPrice(c);
            case "/api/house/date/getDatePrices":
                return calendar(c, false);
            case "/api/house/date/getDatePricesForHouseDetails":
                return calendar(c, true);
            case "/api/house/date/setDatePrice":
                return setDatePrice(c);
            default:
                return null;
        }
    }

    private static JsonObject noHouse() {
        return Call.fail(13002, "房源不存在");
    }

    private static String str(JsonObject o, String key) {
        return Call.str(o, key);
    }

    // ---- addresses ---------------------------------------------------------------------------

    private JsonObject addressOut(JsonObject a) {
        String id = str(a, "id");
        int count = 0;
        for (JsonObject h : st.houses.values()) {
            if (str(h, "houseAddrId").equals(id)) {
                count++;
            }
        }
        JsonObject o = Call.copy(a);
        o.addProperty("houseAddrId", id);
        o.addProperty("houseNum", String.valueOf(count));
        return o;
    }

    private JsonObject addressList(Call c) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject a : st.addresses.values()) {
            if (str(a, "houseUid").equals(c.uid)) {
                list.add(0, addressOut(a));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (str(list.get(i), "id").equals(c.field("topAddrId"))) {
                list.add(0, list.remove(i));
                break;
            }
        }
        return Call.page(list, c.intField("pageNum", 1), c.intField("pageSize", 10));
    }

    private JsonObject saveAddress(Call c) {
        JsonObject a = new JsonObject();
        a.addProperty("id", st.newId());
        a.addProperty("houseUid", c.uid);
        String[] keys = {"address", "vagueAddr", "biotope", "doornum", "longitude", "latitude"};
        for (String k : keys) {
            a.addProperty(k, c.field(k));
        }
        String[][] regions = {{"national", "nationalName"}, {"province", "provinceName"},
                {"city", "cityName"}, {"area", "areaName"}};
        for (String[] r : regions) {
            a.addProperty(r[0], c.field(r[0]));
            a.addProperty(r[1], st.regionName(c.field(r[0])));
        }
        a.addProperty("timeZone", "");
        a.addProperty("isDelete", "0");
        a.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        st.addresses.put(str(a, "id"), a);
        return Call.ok("保存成功", str(a, "id"));
    }

    private JsonObject ownAddress(String uid, String id) {
        JsonObject a = st.addresses.get(id);
        return a != null && str(a, "houseUid").equals(uid) ? a : null;
    }

    // ---- houses ------------------------------------------------------------------------------

    private static JsonObject group(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private JsonObject create(Call c) {
        if (ownAddress(c.uid, c.field("houseAddrId")) == null) {
            return Call.fail(13001, "房源地址不存在");
        }
        JsonObject h = new JsonObject();
        String id = st.newId();
        h.addProperty("houseId", id);
        h.addProperty("uid", c.uid);
        h.addProperty("state", "2");
        h.addProperty("iszhima", "0");
        h.addProperty("houseAddrId", c.field("houseAddrId"));
        h.addProperty("createTime", System.currentTimeMillis());
        JsonObject info = group("roomsize", "", "guestNum", "", "maxguestNum", "", "sameTypeNum", "1");
        info.add("roomType", group("roomnum", "1", "officenum", "0", "bathnum", "0", "kitchenum", "0", "balconynum", "0"));
        h.add("houseInfo", info);
        h.add("houseResourceInfo", group("title", "", "introduce", "", "trafficIntro", "", "nearbyIntro", ""));
        h.add("matingFacility", new JsonArray());
        h.add("priceRule", group("dayPrice", "0", "weekendPrice", "", "weekendDay", "", "deposit", "0",
                "cleanFee", "0", "overFee", "0", "isOverFee", "1", "originalPrice", ""));
        h.add("houseResourceType", group("roomtype", c.field("roomtype"), "roommode", c.field("roommode")));
        h.add("dealRule", group("refundRule", ""));
        JsonObject rule = group("minday", "0", "maxday", "0", "orderDayNum", "0", "isRealtime", "true",
                "sex", "0", "isWelcome", "true", "notice", "", "secretNotice", "");
        rule.add("houseLimitList", new JsonArray());
        h.add("inhomeRule", rule);
        st.houses.put(id, h);
        JsonObject d = new JsonObject();
        d.addProperty("houseId", id);
        return Call.ok("创建成功", d);
    }

    private static boolean atLeast1(String s) {
        return !s.isEmpty() && Call.dec(s) >= 1;
    }

    /** Finished flags as the app counts them: info, images, description, price, facilities. */
    boolean[] finished(JsonObject h) {
        String id = str(h, "houseId");
        JsonObject info = h.getAsJsonObject("houseInfo");
        JsonObject rt = info.getAsJsonObject("roomType");
        JsonObject res = h.getAsJsonObject("houseResourceInfo");
        JsonObject price = h.getAsJsonObject("priceRule");
        JsonObject rule = h.getAsJsonObject("inhomeRule");
        boolean infoOk = atLeast1(str(rt, "roomnum")) && !str(rt, "officenum").isEmpty()
                && !str(rt, "balconynum").isEmpty() && !str(rt, "kitchenum").isEmpty()
                && !str(rt, "bathnum").isEmpty() && atLeast1(str(info, "roomsize"))
                && atLeast1(str(info, "sameTypeNum")) && !st.beds(id).isEmpty()
                && atLeast1(str(info, "maxguestNum")) && atLeast1(str(info, "guestNum"));
        boolean descOk = !str(res, "title").isEmpty() && !str(res, "introduce").isEmpty();
        boolean priceOk = atLeast1(str(price, "dayPrice")) && !str(price, "deposit").isEmpty()
                && !str(h.getAsJsonObject("dealRule"), "refundRule").isEmpty()
                && atLeast1(str(rule, "minday")) && atLeast1(str(rule, "maxday"))
                && !str(rule, "sex").isEmpty() && !str(rule, "isWelcome").isEmpty();
        return new boolean[]{infoOk, st.images(id).size() > 4, descOk, priceOk,
                h.getAsJsonArray("matingFacility").size() >= 1};
    }

    private boolean isComplete(JsonObject h) {
        for (boolean f : finished(h)) {
            if (!f) {
                return false;
            }
        }
        return true;
    }

    /** An incomplete draft and a ready one follow the house's completeness. */
    private void refreshState(JsonObject h) {
        String state = str(h, "state");
        if (state.equals("2") || state.equals("4")) {
            h.addProperty("state", isComplete(h) ? "4" : "2");
        }
    }

    private JsonObject detail(Call c) {
        JsonObject h = st.house(c.uid, c.field("houseId"));
        if (h == null) {
            return noHouse();
        }
        String id = str(h, "houseId");
        JsonObject o = Call.copy(h);
        o.addProperty("appSource", "2");
        JsonArray imgs = new JsonArray();
        for (JsonObject img : st.images(id)) {
            JsonObject i = new JsonObject();
            i.addProperty("id", str(img, "id"));
            i.addProperty("imgUrl", str(img, "imgUrl"));
            i.addProperty("imgType", 0);
            i.addProperty("createTime", img.get("createTime").getAsLong());
            i.addProperty("houseId", id);
            i.addProperty("imgDesc", str(img, "imgDesc"));
            i.addProperty("imgFirst", Integer.parseInt(str(img, "imgFirst")));
            i.addProperty("sort", str(img, "sort"));
            i.addProperty("state", 0);
            imgs.add(i);
        }
        o.add("houseImags", imgs);
        o.getAsJsonObject("houseInfo").add("houseBeds", Call.array(st.beds(id)));
        JsonObject addr = addressOut(st.addresses.get(str(h, "houseAddrId")));
        o.add("houseResourceAddr", addr);
        o.addProperty("addressStr", str(addr, "address"));
        boolean[] f = finished(h);
        String[] names = {"houseInfoFinish", "houseImgFinish", "houseDescFinish", "housePriceFinish", "houseFalictFinish"};
        for (int i = 0; i < names.length; i++) {
            o.addProperty(names[i], f[i] ? "1" : "0");
        }
        return Call.ok("获取成功", o);
    }

    /** Objects merge key by key, values and arrays replace, nulls are skipped. */
    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) {
                continue;
            }
            if (v.isJsonObject()) {
                JsonElement cur = into.get(e.getKey());
                if (cur == null || !cur.isJsonObject()) {
                    cur = new JsonObject();
                    into.add(e.getKey(), cur);
                }
                merge(cur.getAsJsonObject(), v.getAsJsonObject());
            } else {
                into.add(e.getKey(), v);
            }
        }
    }

    private JsonObject complete(Call c) {
        JsonObject h = st.house(c.uid, c.field("houseId"));
        if (h == null) {
            return noHouse();
        }
        String[] groups = {"houseInfo", "houseResourceInfo", "priceRule", "houseResourceType", "dealRule", "inhomeRule"};
        for (String g : groups) {
            JsonElement v = c.body.get(g);
            if (v != null && v.isJsonObject()) {
                JsonObject in = Call.copy(v.getAsJsonObject());
                in.remove("houseBeds");
                merge(h.getAsJsonObject(g), in);
            }
        }
        JsonElement fac = c.body.get("matingFacility");
        if (fac != null && fac.isJsonArray()) {
            h.add("matingFacility", fac);
        }
        if (c.body.has("iszhima")) {
            h.addProperty("iszhima", c.field("iszhima"));
        }
        JsonElement addr = c.body.get("houseResourceAddr");
        if (addr != null && addr.isJsonObject()) {
            String addrId = str(addr.getAsJsonObject(), "id");
            if (!addrId.isEmpty()) {
                if (ownAddress(c.uid, addrId) == null) {
                    return Call.fail(13001, "房源地址不存在");
                }
                h.addProperty("houseAddrId", addrId);
            }
        }
        refreshState(h);
        return Call.ok("保存成功", str(h, "state"));
    }

    private JsonObject submit(Call c) {
        JsonObject h = st.house(c.uid, c.field("houseId"));
        if (h == null) {
            return noHouse();
        }
        String state = str(h, "state");
        if (!state.equals("2") && !state.equals("4") && !state.equals("6")) {
            return Call.fail(13003, "当前状态不能提交审核");
        }
        if (!isComplete(h)) {
            return Call.fail(13004, "还有信息没填写完整");
        }
        h.addProperty("state", "5");
        return Call.ok("提交成功，请等待审核");
    }

    /** The platform's review of a submitted house. */
    void review(String houseId, boolean approved, String reason) {
        JsonObject h = st.houses.get(houseId);
        if (h == null || !str(h, "state").equals("5")) {
            throw new IllegalStateException("house " + houseId + " is not under review");
        }
        if (approved) {
            h.addProperty("state", "1");
            st.audits.remove(houseId);
        } else {
            h.addProperty("state", "6");
            st.audits.put(houseId, group("reson", reason, "detailReson", reason));
        }
    }

    private JsonObject online(Call c) {
        JsonObject h = st.house(c.uid, c.field("houseId"));
        if (h == null) {
            return noHouse();
        }
        boolean on = c.field("online").equals("true");
        if (!str(h, "state").equals(on ? "1" : "3")) {
            return Call.fail(13005, on ? "当前状态不能上架" : "当前状态不能下架");
        }
        h.addProperty("state", on ? "3" : "1");
        return Call.ok(on ? "上架成功" : "下架成功");
    }

    private JsonObject delete(Call c) {
        JsonObject h = st.house(c.uid, c.field("houseId"));
        if (h == null) {
            return noHouse();
        }
        String id = str(h, "houseId");
        st.houses.remove(id);
        st.images.remove(id);
        st.beds.remove(id);
        st.days.remove(id);
        st.audits.remove(id);
        return Call.ok("删除成功");
    }

    /** A house as a row of the app's HouseListBean. */
    JsonObject listItem(JsonObject h) {
        JsonObject price = h.getAsJsonObject("priceRule");
        String state = str(h, "state");
        JsonObject o = new JsonObject();
        o.addProperty("houseId", str(h, "houseId"));
        o.addProperty("title", st.title(h));
        o.addProperty("roommode", str(h.getAsJsonObject("houseResourceType"), "roommode"));
        o.addProperty("roomtype", str(h.getAsJsonObject("houseResourceType"), "roomtype"));
        o.addProperty("price", Call.money(Call.dec(str(price, "dayPrice"))));
        o.addProperty("state", state);
        o.addProperty("stateStr", STATE_NAMES[Integer.parseInt(state)]);
        o.addProperty("coverImg", st.cover(str(h, "houseId")));
        o.addProperty("totalStock", String.valueOf(Math.max(1, Call.num(str(h.getAsJsonObject("houseInfo"), "sameTypeNum"), 1))));
        o.addProperty("weekendPrice", str(price, "weekendPrice"));
        o.addProperty("weekendDay", str(price, "weekendDay"));
        o.addProperty("weekendStr", str(price, "weekendDay"));
        o.add("weekend", weekdays(h));
        return o;
    }

    private static JsonArray weekdays(JsonObject h) {
        JsonArray a = new JsonArray();
        for (String d : str(h.getAsJsonObject("priceRule"), "weekendDay").split(",")) {
            if (!d.trim().isEmpty()) {
                a.add(Integer.parseInt(d.trim()));
            }
        }
        return a;
    }

    private JsonObject list(Call c) {
        boolean onSale = c.field("status").equals("1");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject h : st.houses.values()) {
            if (str(h, "uid").equals(c.uid) && str(h, "state").equals("3") == onSale) {
                list.add(0, listItem(h));
            }
        }
        return Call.page(list, c.intField("pageNum", 1), c.intField("pageSize", 10));
    }

    private JsonObject audit(Call c) {
        if (st.house(c.uid, c.field("houseId")) == null) {
            return noHouse();
        }
        JsonObject a = st.audits.get(c.field("houseId"));
        if (a == null) {
            return Call.fail(13006, "没有审核记录");
        }
        return Call.ok("获取成功", Call.copy(a));
    }

    /** The house as a guest sees it (the app's HouseModel). */
    private JsonObject guestView(Call c) {
        JsonObject h = st.houses.get(c.field("houseId"));
        if (h == null) {
            return noHouse();
        }
        String id = str(h, "houseId");
        JsonObject info = h.getAsJsonObject("houseInfo");
        JsonObject rt = info.getAsJsonObject("roomType");
        JsonObject price = h.getAsJsonObject("priceRule");
        JsonObject rule = h.getAsJsonObject("inhomeRule");
        JsonObject type = h.getAsJsonObject("houseResourceType");
        JsonObject addr = st.addresses.get(str(h, "houseAddrId"));
        JsonObject o = new JsonObject();
        o.addProperty("houseId", id);
        o.addProperty("uid", str(h, "uid"));
        o.addProperty("title", st.title(h));
        o.addProperty("introduce", str(h.getAsJsonObject("houseResourceInfo"), "introduce"));
        o.addProperty("price", Call.money(Call.dec(str(price, "dayPrice"))));
        o.addProperty("weekendPrice", str(price, "weekendPrice"));
        o.add("weekend", weekdays(h));
        o.addProperty("iszhima", str(h, "iszhima"));
        String[] addrKeys = {"national", "nationalName", "province", "provinceName", "city", "cityName",
                "area", "areaName", "vagueAddr", "biotope", "longitude", "latitude"};
        for (String k : addrKeys) {
            o.addProperty(k, str(addr, k));
        }
        o.addProperty("roommode", str(type, "roommode"));
        o.addProperty("roomtype", str(type, "roomtype"));
        o.addProperty("roomtypeName", str(st.dictItem("11300", str(type, "roomtype")), "codeName"));
        o.addProperty("roomsize", str(info, "roomsize"));
        String[] rooms = {"roomnum", "officenum", "bathnum", "kitchenum", "balconynum"};
        for (String k : rooms) {
            o.addProperty(k, str(rt, k));
        }
        o.addProperty("minguest", str(info, "guestNum"));
        o.addProperty("maxguest", str(info, "maxguestNum"));
        o.addProperty("totalStock", str(info, "sameTypeNum"));
        int bedCount = 0;
        JsonArray beds = new JsonArray();
        for (JsonObject b : st.beds(id)) {
            JsonObject bed = group("bedName", str(b, "bedName"), "bedLong", str(b, "bedLong"),
                    "bedWide", str(b, "bedWide"), "bedCount", str(b, "bedCount"));
            bed.addProperty("bedType", Call.num(str(b, "bedType"), 1));
            beds.add(bed);
            bedCount += Call.num(str(b, "bedCount"), 0);
        }
        o.add("houseBeds", beds);
        o.addProperty("bedcount", String.valueOf(bedCount));
        JsonArray facilities = new JsonArray();
        for (JsonElement f : h.getAsJsonArray("matingFacility")) {
            JsonObject item = st.dictItem("10900", f.getAsString());
            if (item != null) {
                facilities.add(group("facilitiesInName", str(item, "name"), "facilitiesInIco", str(item, "icon")));
            }
        }
        o.add("houseInsides", h.getAsJsonArray("matingFacility"));
        o.add("houseInsideList", facilities);
        JsonArray limits = new JsonArray();
        for (JsonElement l : rule.getAsJsonArray("houseLimitList")) {
            JsonObject item = st.dictItem("11000", l.getAsString());
            if (item != null) {
                limits.add(group("limitName", str(item, "limitName")));
            }
        }
        o.add("houseLimitList", limits);
        o.addProperty("isDeposit", String.valueOf(Call.dec(str(price, "deposit")) > 0));
        String[] priceKeys = {"deposit", "cleanFee", "overFee", "isOverFee"};
        for (String k : priceKeys) {
            o.addProperty(k, str(price, k));
        }
        String[] ruleKeys = {"minday", "maxday", "isRealtime", "sex", "isWelcome", "notice"};
        for (String k : ruleKeys) {
            o.addProperty(k, str(rule, k));
        }
        o.addProperty("refundRule", str(h.getAsJsonObject("dealRule"), "refundRule"));
        // The platform's own booking rules.
        o.addProperty("intime", "14");
        o.addProperty("outtime", "12");
        o.addProperty("beforeday", "0");
        o.addProperty("months", "6");
        o.addProperty("coverImg", st.cover(id));
        List<JsonObject> imgs = new ArrayList<JsonObject>();
        for (JsonObject img : st.images(id)) {
            imgs.add(imageOut(img));
        }
        o.add("houseImgs", Call.array(imgs));
        JsonObject landlord = st.users.get(str(h, "uid"));
        JsonObject user = group("avatar", str(landlord, "avatar"), "nickname", str(landlord, "nickname"),
                "gender", str(landlord, "gender"), "age", UserApi.age(str(landlord, "birthday")),
                "aboutMe", str(landlord, "aboutMe"),
                "zhimaMsg", str(landlord, "zhimaAuthentication").equals("1") ? "芝麻信用" + str(landlord, "zhimaScore") : "");
        o.add("userCommon", user);
        JsonArray commentList = new JsonArray();
        double grades = 0;
        for (JsonObject cm : st.comments.values()) {
            if (str(cm, "objectId").equals(id)) {
                commentList.add(group("nickname", str(cm, "nickname"), "avatar", str(cm, "avatar"),
                        "content", str(cm, "content"), "createTime", str(cm, "createTime")));
                grades += Call.dec(str(cm, "grade"));
            }
        }
        o.addProperty("commentCount", String.valueOf(commentList.size()));
        o.addProperty("avgLevel", commentList.size() == 0 ? "0" : Call.money(Math.round(grades * 10 / commentList.size()) / 10.0));
        o.add("commentList", commentList);
        o.addProperty("isCollection", "false");
        o.add("activityList", new JsonArray());
        o.add("houseSuggestList", new JsonArray());
        o.add("serviceSuggestList", new JsonArray());
        o.add("travelSuggestList", new JsonArray());
        return Call.ok("获取成功", o);
    }

    // ---- images ------------------------------------------------------------------------------

    private static JsonObject imageOut(JsonObject img) {
        return group("id", str(img, "id"), "houseId", str(img, "houseId"), "imgUrl", str(img, "imgUrl"),
                "imgDesc", str(img, "imgDesc"), "imgFirst", str(img, "imgFirst"), "imgLabel", str(img, "imgLabel"));
    }

    /** The list order is the display order: index 0 is the cover. */
    private static void renumber(List<JsonObject> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).addProperty("sort", String.valueOf(i));
            list.get(i).addProperty("imgFirst", i == 0 ? "1" : "0");
        }
    }

    private JsonObject imageList(Call c) {
        if (st.house(c.uid, c.field("houseId")) == null) {
            return noHouse();
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject img : st.images(c.field("houseId"))) {
            list.add(imageOut(img));
        }
        return Call.page(list, 1, Math.max(1, list.size()));
    }

    private JsonObject saveImages(Call c) {
        JsonObject h = st.house(c.uid, c.field("houseId"));
        if (h == null) {
            return noHouse();
        }
        List<JsonObject> old = st.images(c.field("houseId"));
        List<JsonObject> next = new ArrayList<JsonObject>();
        for (JsonElement e : c.body.getAsJsonArray("list")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject img = null;
            for (JsonObject o : old) {
                if (str(o, "imgUrl").equals(str(in, "imgUrl"))) {
                    img = o;
                }
            }
            if (img == null) {
                img = group("id", st.newId(), "houseId", c.field("houseId"), "imgUrl", str(in, "imgUrl"));
                img.addProperty("createTime", System.currentTimeMillis());
            } else {
                old.remove(img);
            }
            img.addProperty("imgDesc", str(in, "imgDesc"));
            img.addProperty("imgLabel", str(in, "imgLabel"));
            next.add(img);
        }
        next.addAll(old);
        old.clear();
        old.addAll(next);
        renumber(old);
        refreshState(h);
        return Call.ok("保存成功");
    }

    /** The image list of a house of uid that holds this image id, or null. */
    private List<JsonObject> listWith(String uid, String imgId) {
        for (Map.Entry<String, List<JsonObject>> e : st.images.entrySet()) {
            for (JsonObject img : e.getValue()) {
                if (str(img, "id").equals(imgId)) {
                    return st.house(uid, e.getKey()) == null ? null : e.getValue();
                }
            }
        }
        return null;
    }

    private static JsonObject byId(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (str(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private JsonObject deleteImage(Call c) {
        List<JsonObject> list = listWith(c.uid, c.field("imgId"));
        if (list == null) {
            return Call.fail(13007, "图片不存在");
        }
        JsonObject img = byId(list, c.field("imgId"));
        list.remove(img);
        renumber(list);
        refreshState(st.houses.get(str(img, "houseId")));
        return Call.ok("删除成功");
    }

    private JsonObject firstImage(Call c) {
        List<JsonObject> list = listWith(c.uid, c.field("imgId"));
        if (list == null) {
            return Call.fail(13007, "图片不存在");
        }
        JsonObject img = byId(list, c.field("imgId"));
        list.remove(img);
        list.add(0, img);
        renumber(list);
        return Call.ok("设置成功");
    }

    private JsonObject updateImages(Call c) {
        if (st.house(c.uid, c.field("houseId")) == null) {
            return noHouse();
        }
        List<JsonObject> list = st.images(c.field("houseId"));
        for (JsonElement e : c.body.getAsJsonArray("list")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject img = byId(list, str(in, "id"));
            if (img != null) {
                img.addProperty("imgDesc", str(in, "imgDesc"));
                img.addProperty("imgLabel", str(in, "imgLabel"));
            }
        }
        return Call.ok("保存成功");
    }

    // ---- beds --------------------------------------------------------------------------------

    private JsonObject saveBed(Call c) {
        JsonObject h = st.house(c.uid, c.field("houseId"));
        if (h == null) {
            return noHouse();
        }
        int type = c.intField("bedType", 0);
        if (type < 1 || type > BED_NAMES.length) {
            return Call.fail(13008, "请选择床型");
        }
        List<JsonObject> beds = st.beds(c.field("houseId"));
        JsonObject bed;
        if (c.body.has("id")) {
            bed = byId(beds, c.field("id"));
            if (bed == null) {
                return Call.fail(13009, "床铺不存在");
            }
        } else {
            bed = group("id", st.newId(), "houseId", c.field("houseId"), "state", "0");
            beds.add(bed);
        }
        bed.addProperty("bedType", String.valueOf(type));
        bed.addProperty("bedName", BED_NAMES[type - 1]);
        bed.addProperty("bedLong", c.field("bedLong"));
        bed.addProperty("bedWide", c.field("bedWide"));
        bed.addProperty("bedCount", c.field("bedCount"));
        refreshState(h);
        return Call.ok("保存成功");
    }

    private JsonObject bedList(Call c) {
        if (st.house(c.uid, c.field("houseId")) == null) {
            return noHouse();
        }
        return Call.page(st.beds(c.field("houseId")), c.intField("pageNum", 1), c.intField("pageSize", 10));
    }

    private JsonObject deleteBed(Call c) {
        JsonObject h = st.house(c.uid, c.field("houseId"));
        if (h == null) {
            return noHouse();
        }
        JsonObject bed = byId(st.beds(c.field("houseId")), c.field("id"));
        if (bed == null) {
            return Call.fail(13009, "床铺不存在");
        }
        st.beds(c.field("houseId")).remove(bed);
        refreshState(h);
        return Call.ok("删除成功");
    }

    // ---- prices and calendar -----------------------------------------------------------------

    private JsonObject dayPrice(Call c) {
        JsonObject h = st.house(c.uid, c.field("houseId"));
        if (h == null) {
            return noHouse();
        }
        if (Call.dec(c.field("price")) < 1) {
            return Call.fail(13010, "请输入正确的价格");
        }
        h.getAsJsonObject("priceRule").addProperty("dayPrice", c.field("price"));
        refreshState(h);
        return Call.ok("保存成功");
    }

    private JsonObject weekPrice(Call c) {
        JsonObject h = st.house(c.uid, c.field("houseId"));
        if (h == null) {
            return noHouse();
        }
        JsonArray a = new JsonArray();
        for (JsonElement d : weekdays(h)) {
            JsonObject o = new JsonObject();
            o.addProperty("weekday", d.getAsInt());
            o.addProperty("price", str(h.getAsJsonObject("priceRule"), "weekendPrice"));
            a.add(o);
        }
        return Call.ok("获取成功", a);
    }

    private JsonObject setWeekPrice(Call c) {
        JsonObject h = st.house(c.uid, c.field("houseId"));
        if (h == null) {
            return noHouse();
        }
        StringBuilder days = new StringBuilder();
        JsonElement weekdays = c.body.get("weekdays");
        if (weekdays != null && weekdays.isJsonArray()) {
            for (JsonElement d : weekdays.getAsJsonArray()) {
                days.append(days.length() > 0 ? "," : "").append(d.getAsInt());
            }
        }
        JsonObject price = h.getAsJsonObject("priceRule");
        price.addProperty("weekendDay", days.toString());
        price.addProperty("weekendPrice", c.field("price"));
        return Call.ok("保存成功");
    }

    private Map<Long, JsonObject> days(String houseId) {
        Map<Long, JsonObject> map = st.days.get(houseId);
        if (map == null) {
            map = new TreeMap<Long, JsonObject>();
            st.days.put(houseId, map);
        }
        return map;
    }

    /** Rooms held per day key by orders, counting from the check-in day to the day before check-out. */
    private Map<Long, Integer> held(String houseId) {
        Map<Long, Integer> held = new HashMap<Long, Integer>();
        for (JsonObject o : st.orders.values()) {
            if (str(o, "houseId").equals(houseId) && HOLDING.contains(str(o, "orderStauts"))) {
                long out = Long.parseLong(str(o, "outTime"));
                for (long d = Long.parseLong(str(o, "inTime")); d < out; d += Store.DAY) {
                    Integer n = held.get(d);
                    held.put(d, (n == null ? 0 : n) + Call.num(str(o, "bookHouseCount"), 1));
                }
            }
        }
        return held;
    }

    private JsonObject calendar(Call c, boolean guest) {
        JsonObject h = guest ? st.houses.get(c.field("houseId")) : st.house(c.uid, c.field("houseId"));
        if (h == null) {
            return noHouse();
        }
        Map<Long, JsonObject> rows = days(c.field("houseId"));
        Map<Long, Integer> held = held(c.field("houseId"));
        int total = Math.max(1, Call.num(str(h.getAsJsonObject("houseInfo"), "sameTypeNum"), 1));
        JsonArray disabled = new JsonArray();
        JsonArray prices = new JsonArray();
        JsonArray stocks = new JsonArray();
        TreeSet<Long> all = new TreeSet<Long>(rows.keySet());
        all.addAll(held.keySet());
        for (Long d : all) {
            JsonObject row = rows.get(d);
            int stock = row != null && !str(row, "stock").isEmpty() ? Call.num(str(row, "stock"), total) : total;
            int surplus = stock - (held.containsKey(d) ? held.get(d) : 0);
            boolean closed = row != null && str(row, "disable").equals("1");
            if (closed || (guest && surplus <= 0)) {
                disabled.add(d);
            }
            if (row != null && !str(row, "price").isEmpty()) {
                JsonObject p = new JsonObject();
                p.addProperty("priceDate", d);
                p.add("price", Call.number(str(row, "price")));
                prices.add(p);
            }
            JsonObject s = new JsonObject();
            s.addProperty("date", d);
            s.addProperty("surplusStock", Math.max(0, surplus));
            stocks.add(s);
        }
        JsonObject data = new JsonObject();
        data.addProperty("roommode", str(h.getAsJsonObject("houseResourceType"), "roommode"));
        data.add("disableDates", disabled);
        data.add("specialPriceVos", prices);
        data.add("stockVos", stocks);
        return Call.ok("获取成功", data);
    }

    private JsonObject setDatePrice(Call c) {
        if (st.house(c.uid, c.field("houseId")) == null) {
            return noHouse();
        }
        long start = Long.parseLong(c.field("startDate"));
        long end = Long.parseLong(c.field("endDate"));
        Map<Long, JsonObject> rows = days(c.field("houseId"));
        for (long d = start; d <= end; d += Store.DAY) {
            rows.put(d, group("price", c.field("price"), "stock", c.field("stock"), "disable", c.field("disable")));
        }
        return Call.ok("保存成功");
    }
}
