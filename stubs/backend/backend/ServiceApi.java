/*
 * Stand-in of the app's backend (test side): local services a landlord offers. Lists, detail,
 * save (the first save creates the service), images, linked houses, submit for review, the
 * platform's review (approved 1 off sale / refused 4 with a reason), on sale 0 / off sale 1,
 * delete and the service types from dict.json.
 * Status: 0 on sale, 1 off sale, 2 incomplete, 3 under review, 4 refused, 5 ready to submit.
 */
package backend;

import com.solidfire.gson.JsonArray;
import com.solidfire.gson.JsonElement;
import com.solidfire.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ServiceApi {

    private final Store st;

    ServiceApi(Store st) {
        this.st = st;
    }

    JsonObject handle(Call c) {
        switch (c.path) {
            case "/api/house/serve/getServeList":
                return list(c);
            case "/api/house/serve/online":
                return online(c);
            case "/api/house/serve/getServeDetail":
                return detail(c);
            case "/api/serveAudit/get":
                return audit(c);
            case "/api/house/serve/saveLocalServe":
                return save(c);
            case "/api/house/serve/getHouseDetail":
                return houses(c);
            case "/api/house/serve/deleteServe":
                return delete(c);
            case "/api/house/serve/submitServe":
                return submit(c);
            case "/api/house/serve/getServiceType":
                return Call.ok("获取成功", st.dict.getAsJsonArray("serviceTypes"));
            case "/api/house/serveImg/removeImg":
                return removeImage(c);
            case "/api/house/serveImg/transSetFirst":
                return firstImage(c);
            default:
                return null;
        }
    }

    private static String str(JsonObject o, String key) {
        return Call.str(o, key);
    }

    private static int status(JsonObject s) {
        return s.get("status").getAsInt();
    }

    private JsonObject own(String uid, String serveId) {
        JsonObject s = st.services.get(serveId);
        return s != null && str(s, "uid").equals(uid) ? s : null;
    }

    private static JsonObject noService() {
        return Call.fail(16001, "服务不存在");
    }

    private List<JsonObject> images(String serveId) {
        List<JsonObject> list = st.serviceImages.get(serveId);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            st.serviceImages.put(serveId, list);
        }
        return list;
    }

    private String cover(String serveId) {
        List<JsonObject> list = images(serveId);
        return list.isEmpty() ? "" : str(list.get(0), "imgUrl");
    }

    private boolean isComplete(JsonObject s) {
        return !str(s, "serveTypeId").isEmpty() && !str(s, "serveName").isEmpty()
                && !str(s, "serveContent").isEmpty() && !images(str(s, "serveId")).isEmpty()
                && (str(s, "serveWay").equals("0") || (str(s, "serveWay").equals("1") && Call.dec(str(s, "servePrice")) > 0));
    }

    private void refreshState(JsonObject s) {
        if (status(s) == 2 || status(s) == 5) {
            s.addProperty("status", isComplete(s) ? 5 : 2);
        }
    }

    private JsonObject list(Call c) {
        boolean onSale = c.field("status").equals("0");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject s : st.services.values()) {
            if (str(s, "uid").equals(c.uid) && (status(s) == 0) == onSale) {
                String id = str(s, "serveId");
                JsonObject o = new JsonObject();
                String[] keys = {"serveId", "serveName", "serveTypeName", "serveContent", "servePrice"};
                for (String k : keys) {
                    o.addProperty(k, str(s, k));
                }
                o.addProperty("coverImg", cover(id));
                o.addProperty("serveStatus", status(s));
                JsonArray imgs = new JsonArray();
                for (JsonObject img : images(id)) {
                    JsonObject i = new JsonObject();
                    i.addProperty("id", str(img, "id"));
                    i.addProperty("imgUrl", str(img, "imgUrl"));
                    i.addProperty("imgType", "0");
                    i.addProperty("createTime", str(img, "createTime"));
                    i.addProperty("serveId", id);
                    i.addProperty("imgDesc", "");
                    i.addProperty("imgFirst", str(img, "imgFirst"));
                    i.addProperty("sort", str(img, "sort"));
                    i.addProperty("state", "0");
                    imgs.add(i);
                }
                o.add("serveImg", imgs);
                list.add(0, o);
            }
        }
        return Call.ok("获取成功", Call.array(Call.slice(list, c.intField("pageNum", 1), c.intField("pageSize", 15))));
    }

    private JsonObject online(Call c) {
        JsonObject s = own(c.uid, c.field("serveId"));
        if (s == null) {
            return noService();
        }
        int to = c.intField("online", -1);
        if (to != 0 && to != 1 || status(s) != 1 - to) {
            return Call.fail(16002, to == 0 ? "当前状态不能上架" : "当前状态不能下架");
        }
        s.addProperty("status", to);
        return Call.ok(to == 0 ? "上架成功" : "下架成功");
    }

    private JsonObject detail(Call c) {
        JsonObject s = own(c.uid, c.field("serveId"));
        if (s == null) {
            return noService();
        }
        String id = str(s, "serveId");
        JsonObject o = new JsonObject();
        String[] keys = {"serveId", "serveName", "serveWay", "servePrice", "serveContent"};
        for (String k : keys) {
            o.addProperty(k, str(s, k));
        }
        o.addProperty("coverImg", cover(id));
        o.addProperty("status", status(s));
        o.add("houseIds", s.getAsJsonArray("houseIds"));
        JsonArray imgs = new JsonArray();
        for (JsonObject img : images(id)) {
            JsonObject i = new JsonObject();
            i.addProperty("imgId", str(img, "id"));
            i.addProperty("serveImg", str(img, "imgUrl"));
            imgs.add(i);
        }
        o.add("imgList", imgs);
        JsonObject type = new JsonObject();
        type.addProperty("serveTypeId", str(s, "serveTypeId"));
        type.addProperty("serveTypeName", str(s, "serveTypeName"));
        o.add("serveType", type);
        return Call.ok("获取成功", o);
    }

    private JsonObject audit(Call c) {
        if (own(c.uid, c.field("serveId")) == null) {
            return noService();
        }
        JsonObject a = st.serviceAudits.get(c.field("serveId"));
        if (a == null) {
            return Call.fail(16003, "没有审核记录");
        }
        return Call.ok("获取成功", Call.copy(a));
    }

    private JsonObject save(Call c) {
        JsonObject s;
        if (c.field("id").isEmpty()) {
            s = new JsonObject();
            s.addProperty("serveId", st.newId());
            s.addProperty("uid", c.uid);
            s.addProperty("status", 2);
            s.add("houseIds", new JsonArray());
            s.addProperty("createTime", System.currentTimeMillis());
            String[] empty = {"serveTypeId", "serveTypeName", "serveName", "serveWay", "servePrice", "serveContent"};
            for (String k : empty) {
                s.addProperty(k, "");
            }
            st.services.put(str(s, "serveId"), s);
        } else {
            s = own(c.uid, c.field("id"));
            if (s == null) {
                return noService();
            }
        }
        String[] keys = {"serveTypeId", "serveTypeName", "serveName", "serveWay", "servePrice", "serveContent"};
        for (String k : keys) {
            if (c.body.has(k)) {
                s.addProperty(k, c.field(k));
            }
        }
        if (c.body.has("serveTypeId") && !c.body.has("serveTypeName")) {
            for (JsonElement t : st.dict.getAsJsonArray("serviceTypes")) {
                if (str(t.getAsJsonObject(), "id").equals(c.field("serveTypeId"))) {
                    s.addProperty("serveTypeName", str(t.getAsJsonObject(), "name"));
                }
            }
        }
        if (str(s, "serveWay").equals("0")) {
            s.addProperty("servePrice", "0");
        }
        if (c.body.has("houseIds")) {
            s.add("houseIds", c.body.getAsJsonArray("houseIds"));
        }
        JsonElement keysIn = c.body.get("imgUrl");
        if (keysIn != null && keysIn.isJsonArray()) {
            List<JsonObject> old = images(str(s, "serveId"));
            List<JsonObject> next = new ArrayList<JsonObject>();
            for (JsonElement k : keysIn.getAsJsonArray()) {
                JsonObject img = null;
                for (JsonObject o : old) {
                    if (str(o, "imgUrl").equals(k.getAsString())) {
                        img = o;
                    }
                }
                if (img == null) {
                    img = new JsonObject();
                    img.addProperty("id", st.newId());
                    img.addProperty("serveId", str(s, "serveId"));
                    img.addProperty("imgUrl", k.getAsString());
                    img.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
                }
                next.add(img);
            }
            old.clear();
            old.addAll(next);
            renumber(old);
        }
        refreshState(s);
        return Call.ok("保存成功", str(s, "serveId"));
    }

    private static void renumber(List<JsonObject> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).addProperty("sort", String.valueOf(i));
            list.get(i).addProperty("imgFirst", i == 0 ? "1" : "0");
        }
    }

    /** The landlord's houses to link, those already linked first. */
    private JsonObject houses(Call c) {
        List<String> chosen = new ArrayList<String>();
        JsonElement ids = c.body.get("houseIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                chosen.add(e.getAsString());
            }
        }
        List<JsonObject> picked = new ArrayList<JsonObject>();
        List<JsonObject> others = new ArrayList<JsonObject>();
        for (JsonObject h : st.houses.values()) {
            if (!str(h, "uid").equals(c.uid)) {
                continue;
            }
            String id = str(h, "houseId");
            JsonObject o = new JsonObject();
            o.addProperty("houseId", id);
            o.addProperty("title", st.title(h));
            o.addProperty("coverImg", st.cover(id));
            o.addProperty("price", Call.money(Call.dec(str(h.getAsJsonObject("priceRule"), "dayPrice"))));
            o.addProperty("roommode", str(h.getAsJsonObject("houseResourceType"), "roommode"));
            o.addProperty("vagueAddr", str(st.addresses.get(str(h, "houseAddrId")), "vagueAddr"));
            o.addProperty("choose", chosen.contains(id));
            (chosen.contains(id) ? picked : others).add(0, o);
        }
        picked.addAll(others);
        return Call.ok("获取成功", Call.array(Call.slice(picked, c.intField("pageNum", 1), c.intField("pageSize", 15))));
    }

    private JsonObject delete(Call c) {
        if (own(c.uid, c.field("serveId")) == null) {
            return noService();
        }
        st.services.remove(c.field("serveId"));
        st.serviceImages.remove(c.field("serveId"));
        st.serviceAudits.remove(c.field("serveId"));
        return Call.ok("删除成功");
    }

    private JsonObject submit(Call c) {
        JsonObject s = own(c.uid, c.field("serveId"));
        if (s == null) {
            return noService();
        }
        if (status(s) != 2 && status(s) != 4 && status(s) != 5) {
            return Call.fail(16004, "当前状态不能提交审核");
        }
        if (!isComplete(s)) {
            return Call.fail(16005, "还有信息没填写完整");
        }
        s.addProperty("status", 3);
        return Call.ok("提交成功，请等待审核");
    }

    /** The platform's review of a submitted service. */
    void review(String serveId, boolean approved, String reason) {
        JsonObject s = st.services.get(serveId);
        if (s == null || status(s) != 3) {
            throw new IllegalStateException("service " + serveId + " is not under review");
        }
        s.addProperty("status", approved ? 1 : 4);
        if (approved) {
            st.serviceAudits.remove(serveId);
        } else {
            JsonObject a = new JsonObject();
            a.addProperty("reson", reason);
            st.serviceAudits.put(serveId, a);
        }
    }

    /** The image list of a service of uid that holds this image id, or null. */
    private List<JsonObject> listWith(String uid, String imgId) {
        for (Map.Entry<String, List<JsonObject>> e : st.serviceImages.entrySet()) {
            for (JsonObject img : e.getValue()) {
                if (str(img, "id").equals(imgId)) {
                    return own(uid, e.getKey()) == null ? null : e.getValue();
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

    private JsonObject removeImage(Call c) {
        List<JsonObject> list = listWith(c.uid, c.field("imageId"));
        if (list == null) {
            return Call.fail(16006, "图片不存在");
        }
        JsonObject img = byId(list, c.field("imageId"));
        list.remove(img);
        renumber(list);
        refreshState(st.services.get(str(img, "serveId")));
        return Call.ok("删除成功");
    }

    private JsonObject firstImage(Call c) {
        List<JsonObject> list = listWith(c.uid, c.field("imageId"));
        if (list == null) {
            return Call.fail(16006, "图片不存在");
        }
        JsonObject img = byId(list, c.field("imageId"));
        list.remove(img);
        list.add(0, img);
        renumber(list);
        return Call.ok("设置成功");
    }
}
