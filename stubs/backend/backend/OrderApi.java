/*
 * Stand-in of the app's backend (test side): orders, money and reviews. The landlord's order
 * lists, order detail and confirm (accept/refuse); the finance summary, settlements and income
 * rows, derived from the orders; withdrawals of the settled balance; reviews with the landlord's
 * replies.
 * Orders, their later states, settlements and reviews are made by the guest side of the
 * platform: here through placeOrder, setOrderStatus, settleOrder and addReview.
 */
package backend;

import com.solidfire.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class OrderApi {

    private static final List<String> IN_PROGRESS = Arrays.asList("1", "11", "21", "31", "51", "52", "54", "57");
    private static final List<String> COMPLETED = Arrays.asList("32", "34", "55");
    private static final List<String> CANCELLED = Arrays.asList("3", "4", "12", "41", "42", "56", "58", "59");
    /** Hours a landlord has to confirm a new order. */
    private static final long CONFIRM_HOURS = 24;

    private final Store st;
    private final UserApi users;

    OrderApi(Store st, UserApi users) {
        this.st = st;
        this.users = users;
    }

    JsonObject handle(Call c) {
        switch (c.path) {
            case "/api/order/landlord/landlordlistNewOrderList":
                return orderList(c);
            case "/api/account/getLandlordOrderDetail":
                return orderDetail(c);
            case "/api/order/confirm":
                return confirm(c);
            case "/api/account/getLandlordFinanceNew":
                return finance(c);
            case "/api/finance/balance/getSettmentListByStatus":
                return settlements(c);
            case "/api/accountenchashment/getsettlementrecord":
                return withdrawals(c);
            case "/api/accountenchashment/apply":
                return withdraw(c);
            case "/api/order/landlord/getlandlordincomedetailed":
                return incomeRows(c);
            case "/api/comment/v3.1.3/getcommentlist":
                return comments(c, c.field("houseUid"), null);
            case "/api/comment/v3.1.3/getcommentsbyhouseid":
                return comments(c, c.uid, c.field("houseId"));
            case "/api/comment/v3.1.3/gethousesbyhostid":
                return commentHouses(c);
            case "/api/comment/v3.1.3/addReply":
                return reply(c);
            case "/api/comment/v3.1.3/deletereply":
                return deleteReply(c);
            case "/api/comment/getlist":
                return guestComments(c);
            default:
                return null;
        }
    }

    private static String str(JsonObject o, String key) {
        return Call.str(o, key);
    }

    static String stateName(String s) {
        switch (s) {
            case "1": return "待确认";
            case "3": case "4": return "已取消";
            case "11": return "待支付";
            case "12": return "已拒绝";
            case "21": return "待入住";
            case "31": return "已入住";
            case "32": return "已完成";
            case "34": return "已结算";
            case "41": case "42": return "已失效";
            case "51": case "52": case "57": return "退款申请中";
            case "54": return "退款中";
            case "55": return "已退款";
            default: return "退款失败";
        }
    }

    private static String settleName(String s) {
        return s.equals("8") ? "已结算" : s.equals("1") ? "待结算" : "";
    }

    // ---- guest side --------------------------------------------------------------------------

    String placeOrder(String houseId, String guestName, String guestMobile, long checkIn, long checkOut, String amount) {
        JsonObject h = st.houses.get(houseId);
        if (h == null) {
            throw new IllegalArgumentException("no house " + houseId);
        }
        JsonObject guest = st.userByMobile(guestMobile);
        if (guest == null) {
            guest = users.newUser(guestMobile, "86", "0");
            guest.addProperty("nickname", guestName);
        }
        long now = System.currentTimeMillis();
        String id = st.newId();
        double total = Call.dec(amount);
        double platform = total * Call.dec(Call.str(st.dict, "commission"));
        JsonObject addr = st.addresses.get(str(h, "houseAddrId"));
        JsonObject o = new JsonObject();
        o.addProperty("orderId", id);
        o.addProperty("orderNum", "TG" + now + id);
        o.addProperty("houseId", houseId);
        o.addProperty("houseUid", str(h, "uid"));
        o.addProperty("guestUid", str(guest, "uid"));
        o.addProperty("nickName", str(guest, "nickname").isEmpty() ? guestName : str(guest, "nickname"));
        o.addProperty("reallyName", guestName);
        o.addProperty("mobile", guestMobile);
        o.addProperty("email", "");
        o.addProperty("inTime", String.valueOf(checkIn));
        o.addProperty("outTime", String.valueOf(checkOut));
        o.addProperty("dayNum", String.valueOf(Math.max(1, Math.round((checkOut - checkIn) / (double) Store.DAY))));
        o.addProperty("bookHouseCount", "1");
        o.addProperty("orderGuestsNum", "1");
        o.addProperty("total", Call.money(total));
        o.addProperty("cleanFee", str(h.getAsJsonObject("priceRule"), "cleanFee"));
        o.addProperty("overManFee", "0");
        o.addProperty("orderStauts", "1");
        o.addProperty("refuseContent", "");
        o.addProperty("createTime", String.valueOf(now));
        o.addProperty("updateTime", String.valueOf(now));
        o.addProperty("confirmDeadline", now + CONFIRM_HOURS * 3600000L);
        o.addProperty("guestPayTime", "");
        o.addProperty("refundStauts", "0");
        o.addProperty("isRealtime", str(h.getAsJsonObject("inhomeRule"), "isRealtime"));
        o.addProperty("isChina", String.valueOf(str(addr, "national").equals("10001")));
        o.addProperty("refundRule", str(h.getAsJsonObject("dealRule"), "refundRule"));
        o.addProperty("houseTitle", st.title(h));
        o.addProperty("houseTitlePic", st.cover(houseId));
        o.addProperty("roomType", str(h.getAsJsonObject("houseResourceType"), "roomtype"));
        o.addProperty("roomMode", str(h.getAsJsonObject("houseResourceType"), "roommode"));
        o.addProperty("status", "");
        o.addProperty("totalIncome", Call.money(total - platform));
        o.addProperty("landladyIncome", Call.money(total - platform));
        o.addProperty("tangguoIncome", Call.money(platform));
        o.addProperty("settleTime", "");
        o.addProperty("bankCardType", "");
        o.addProperty("accountNumber", "");
        st.orders.put(id, o);
        return id;
    }

    private JsonObject order(String orderId) {
        JsonObject o = st.orders.get(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        return o;
    }

    /** A later step of the order on the guest's or platform's side (paid 21, checked in 31, ...). */
    void setOrderStatus(String orderId, String status) {
        JsonObject o = order(orderId);
        long now = System.currentTimeMillis();
        o.addProperty("orderStauts", status);
        o.addProperty("updateTime", String.valueOf(now));
        if (status.equals("21")) {
            o.addProperty("guestPayTime", String.valueOf(now));
        }
        if (Arrays.asList("21", "31", "32").contains(status) && str(o, "status").isEmpty()) {
            o.addProperty("status", "1");
        }
        if ((CANCELLED.contains(status) || status.equals("55")) && str(o, "status").equals("1")) {
            o.addProperty("status", "");
        }
    }

    /** The platform settles a paid order: the landlord's share joins the balance, with the default payout account as its account. */
    void settleOrder(String orderId) {
        JsonObject o = order(orderId);
        if (!str(o, "status").equals("1")) {
            throw new IllegalStateException("order " + orderId + " is not waiting for settlement");
        }
        JsonObject acc = st.defaultAccount(str(o, "houseUid"));
        if (acc == null) {
            throw new IllegalStateException("the landlord of order " + orderId + " has no payout account");
        }
        String now = String.valueOf(System.currentTimeMillis());
        o.addProperty("orderStauts", "34");
        o.addProperty("status", "8");
        o.addProperty("settleTime", now);
        o.addProperty("updateTime", now);
        o.addProperty("bankCardType", str(acc, "type"));
        o.addProperty("accountNumber", str(acc, "accountNumber"));
    }

    String addReview(String houseId, String orderId, String text, int score, List<String> imgs) {
        JsonObject o = order(orderId);
        JsonObject h = st.houses.get(houseId);
        if (h == null || !str(o, "houseId").equals(houseId)) {
            throw new IllegalArgumentException("order " + orderId + " is not for house " + houseId);
        }
        JsonObject guest = st.users.get(str(o, "guestUid"));
        JsonObject cm = new JsonObject();
        String id = st.newId();
        cm.addProperty("commentId", id);
        cm.addProperty("objectId", houseId);
        cm.addProperty("objectType", "0");
        cm.addProperty("orderId", orderId);
        cm.addProperty("houseUid", str(h, "uid"));
        cm.addProperty("title", st.title(h));
        cm.addProperty("nickname", str(guest, "nickname").isEmpty() ? str(o, "reallyName") : str(guest, "nickname"));
        cm.addProperty("avatar", str(guest, "avatar"));
        cm.addProperty("content", text);
        String[] grades = {"grade", "gradeFacility", "gradeSanitation", "gradePosition"};
        for (String g : grades) {
            cm.addProperty(g, String.valueOf(score));
        }
        cm.add("picList", Call.strings(imgs == null ? new ArrayList<String>() : imgs));
        cm.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        cm.addProperty("replyId", "");
        cm.addProperty("replyContent", "");
        st.comments.put(id, cm);
        return id;
    }

    // ---- landlord's orders -------------------------------------------------------------------

    private JsonObject orderList(Call c) {
        List<String> group = c.field("status").equals("2") ? COMPLETED : c.field("status").equals("3") ? CANCELLED : IN_PROGRESS;
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : st.ordersOf(c.uid)) {
            if (group.contains(str(o, "orderStauts"))) {
                JsonObject row = new JsonObject();
                String[] keys = {"orderId", "houseTitle", "orderStauts", "dayNum", "bookHouseCount", "total", "houseTitlePic"};
                for (String k : keys) {
                    row.addProperty(k, str(o, k));
                }
                row.addProperty("roommode", str(o, "roomMode"));
                row.addProperty("inTime", Long.parseLong(str(o, "inTime")));
                row.addProperty("outTime", Long.parseLong(str(o, "outTime")));
                row.addProperty("isRealtime", Boolean.parseBoolean(str(o, "isRealtime")));
                list.add(row);
            }
        }
        return Call.page(list, c.intField("pageNum", 1), c.intField("pageSize", 15));
    }

    private JsonObject own(Call c) {
        JsonObject o = st.orders.get(c.field("orderId"));
        return o != null && str(o, "houseUid").equals(c.uid) ? o : null;
    }

    private JsonObject orderDetail(Call c) {
        JsonObject o = own(c);
        if (o == null) {
            return Call.fail(14001, "订单不存在");
        }
        boolean settled = str(o, "status").equals("8");
        JsonObject d = new JsonObject();
        String[] top = {"orderId", "orderNum", "houseTitle", "roomType", "roomMode", "orderGuestsNum", "nickName",
                "total", "totalIncome", "landladyIncome", "status", "bankCardType", "accountNumber"};
        for (String k : top) {
            d.addProperty(k, str(o, k));
        }
        JsonObject guest = st.users.get(str(o, "guestUid"));
        d.addProperty("zhimaMsg", str(guest, "zhimaAuthentication").equals("1") ? "芝麻信用" + str(guest, "zhimaScore") : "");
        long left = Long.parseLong(str(o, "confirmDeadline")) - System.currentTimeMillis();
        d.addProperty("watiConfirmTimeMs", String.valueOf(str(o, "orderStauts").equals("1") ? Math.max(0, left) : 0));
        d.addProperty("actualAmount", str(o, "orderStauts").equals("55") ? str(o, "total") : "0");
        d.addProperty("orderStatusStr", str(o, "status").isEmpty() ? stateName(str(o, "orderStauts")) : settleName(str(o, "status")));
        d.addProperty("updateTime", settled ? str(o, "settleTime") : "");
        d.addProperty("payTime", settled ? str(o, "settleTime") : "");
        JsonObject state = new JsonObject();
        state.addProperty("orderStauts", str(o, "orderStauts"));
        state.addProperty("updateTime", settled ? str(o, "settleTime") : str(o, "updateTime"));
        state.addProperty("payTime", settled ? str(o, "settleTime") : str(o, "guestPayTime"));
        state.addProperty("refundStauts", str(o, "refundStauts"));
        state.addProperty("tangguoIncome", str(o, "tangguoIncome"));
        d.add("orderState", state);
        JsonObject detail = new JsonObject();
        String[] keys = {"orderId", "orderNum", "createTime", "inTime", "outTime", "dayNum", "isChina", "overManFee",
                "cleanFee", "isRealtime", "houseTitlePic", "bookHouseCount", "refundRule", "reallyName", "email", "mobile"};
        for (String k : keys) {
            detail.addProperty(k, str(o, k));
        }
        detail.addProperty("seasTotal", str(o, "total"));
        d.add("orderDetailStatic", detail);
        JsonObject g = new JsonObject();
        g.addProperty("nickname", str(o, "reallyName"));
        g.addProperty("mobile", str(o, "mobile"));
        List<JsonObject> guests = new ArrayList<JsonObject>();
        guests.add(g);
        d.add("orderGuestsList", Call.array(guests));
        return Call.ok("获取成功", d);
    }

    private JsonObject confirm(Call c) {
        JsonObject o = own(c);
        if (o == null) {
            return Call.fail(14001, "订单不存在");
        }
        if (!str(o, "orderStauts").equals("1")) {
            return Call.fail(14002, "订单状态已变化，请刷新");
        }
        String opt = c.field("orderOpt");
        if (!opt.equals("11") && !opt.equals("12")) {
            return Call.fail(14003, "操作无效");
        }
        o.addProperty("orderStauts", opt);
        o.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        if (opt.equals("12")) {
            o.addProperty("refuseContent", c.field("refuseContent"));
        }
        return Call.ok(opt.equals("11") ? "已接受订单" : "已拒绝订单");
    }

    // ---- money -------------------------------------------------------------------------------

    private JsonObject finance(Call c) {
        JsonObject acc = st.defaultAccount(c.uid);
        double settled = st.income(c.uid, "8");
        double out = st.withdrawn(c.uid);
        JsonObject d = new JsonObject();
        d.addProperty("totalIncome", Call.money(st.income(c.uid, "1", "8")));
        d.addProperty("totalMoney", Call.money(settled));
        d.addProperty("estimateIncome", Call.money(st.income(c.uid, "1")));
        // Settled money is the balance; what is withdrawn from it goes to a payout account.
        d.addProperty("outMoney", Call.money(out));
        d.addProperty("canWithdrawalsMoney", Call.money(settled - out));
        d.addProperty("isBindingAlipay", String.valueOf(acc != null));
        d.addProperty("bindingAlipay", str(acc, "accountNumber"));
        // the default account, to which the withdrawal screen applies
        d.addProperty("accountNumber", str(acc, "accountNumber"));
        d.addProperty("name", str(acc, "name"));
        d.addProperty("mobile", str(acc, "mobile"));
        d.addProperty("areaCode", str(acc, "areaCode"));
        return Call.ok("获取成功", d);
    }

    /** Filter "1" unsettled, "3" settled, none both. */
    private JsonObject settlements(Call c) {
        String filter = c.field("status");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : st.ordersOf(c.uid)) {
            String s = str(o, "status");
            if (!s.isEmpty() && (filter.isEmpty() || (filter.equals("1") && s.equals("1")) || (filter.equals("3") && s.equals("8")))) {
                JsonObject row = new JsonObject();
                row.addProperty("orderId", str(o, "orderId"));
                row.addProperty("orderNum", str(o, "orderNum"));
                row.addProperty("status", s);
                row.addProperty("statusStr", settleName(s));
                row.addProperty("landladyIncome", str(o, "landladyIncome"));
                row.addProperty("updateTime", str(o, "settleTime"));
                list.add(row);
            }
        }
        return Call.page(list, c.intField("pageNum", 1), c.intField("pageSize", 10));
    }

    private JsonObject withdrawals(Call c) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject w : st.withdrawals) {
            if (str(w, "uid").equals(c.uid)) {
                list.add(w);
            }
        }
        return Call.page(list, c.intField("pageNum", 1), c.intField("pageSize", 10));
    }

    /** Withdraws amount of the balance (settled income less earlier withdrawals) to payAccount. */
    private JsonObject withdraw(Call c) {
        double amount = Call.dec(c.field("amount"));
        if (c.field("payAccount").isEmpty()) {
            return Call.fail(12003, "还没有绑定收款账户");
        }
        if (amount <= 0 || amount > st.income(c.uid, "8") - st.withdrawn(c.uid)) {
            return Call.fail(13001, "提现金额超出可提现余额");
        }
        JsonObject w = new JsonObject();
        w.addProperty("id", st.newId());
        w.addProperty("uid", c.uid);
        w.addProperty("amount", Call.money(amount));
        w.addProperty("type", c.field("type"));
        w.addProperty("account", c.field("payAccount"));
        w.addProperty("status", "1");
        w.addProperty("statusStr", "处理中");
        w.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        st.withdrawals.add(0, w);
        return Call.ok("申请成功");
    }

    private JsonObject incomeRows(Call c) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : st.ordersOf(c.uid)) {
            if (!str(o, "status").isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("orderId", str(o, "orderId"));
                row.addProperty("orderNum", str(o, "orderNum"));
                row.addProperty("houseTitle", str(o, "houseTitle"));
                row.addProperty("income", str(o, "landladyIncome"));
                row.addProperty("createTime", str(o, "updateTime"));
                row.addProperty("status", settleName(str(o, "status")));
                list.add(row);
            }
        }
        return Call.page(list, c.intField("pageNum", 1), c.intField("pageSize", 10));
    }

    // ---- reviews -----------------------------------------------------------------------------

    private static boolean replied(JsonObject cm) {
        return !str(cm, "replyId").isEmpty();
    }

    private static JsonObject commentOut(JsonObject cm) {
        JsonObject o = Call.copy(cm);
        o.addProperty("replyState", replied(cm) ? "0" : "1");
        return o;
    }

    /** Reviews on the houses of houseUid (or on one house), newest first; state 1 = without a reply. */
    private JsonObject comments(Call c, String houseUid, String houseId) {
        boolean unrepliedOnly = c.field("state").equals("1");
        boolean allReplied = true;
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject cm : st.comments.values()) {
            if (str(cm, "houseUid").equals(houseUid) && (houseId == null || str(cm, "objectId").equals(houseId))) {
                allReplied &= replied(cm);
                if (!unrepliedOnly || !replied(cm)) {
                    list.add(0, commentOut(cm));
                }
            }
        }
        JsonObject answer = Call.page(list, c.intField("pageNum", 1), c.intField("pageSize", 15));
        answer.addProperty("data", allReplied);
        return answer;
    }

    private JsonObject commentHouses(Call c) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject h : st.houses.values()) {
            if (!str(h, "uid").equals(c.field("hostId"))) {
                continue;
            }
            int count = 0;
            int open = 0;
            for (JsonObject cm : st.comments.values()) {
                if (str(cm, "objectId").equals(str(h, "houseId"))) {
                    count++;
                    open += replied(cm) ? 0 : 1;
                }
            }
            if (count > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("houseId", str(h, "houseId"));
                row.addProperty("title", st.title(h));
                row.addProperty("coverImg", st.cover(str(h, "houseId")));
                row.addProperty("commentCount", String.valueOf(count));
                row.addProperty("replyCount", String.valueOf(open));
                list.add(0, row);
            }
        }
        return Call.page(list, c.intField("pageNum", 1), c.intField("pageSize", 15));
    }

    /** The review of a house of uid whose comment id or reply id is cid, or null. */
    private JsonObject ownComment(String uid, String cid) {
        for (JsonObject cm : st.comments.values()) {
            if (str(cm, "houseUid").equals(uid) && (str(cm, "commentId").equals(cid) || (replied(cm) && str(cm, "replyId").equals(cid)))) {
                return cm;
            }
        }
        return null;
    }

    private JsonObject reply(Call c) {
        JsonObject cm = ownComment(c.uid, c.field("cid"));
        if (cm == null) {
            return Call.fail(15001, "评论不存在");
        }
        if (c.field("content").trim().isEmpty()) {
            return Call.fail(15002, "请输入回复内容");
        }
        cm.addProperty("replyId", st.newId());
        cm.addProperty("replyContent", c.field("content"));
        return Call.ok("回复成功");
    }

    private JsonObject deleteReply(Call c) {
        JsonObject cm = ownComment(c.uid, c.field("cid"));
        if (cm == null || !replied(cm)) {
            return Call.fail(15003, "回复不存在");
        }
        cm.addProperty("replyId", "");
        cm.addProperty("replyContent", "");
        return Call.ok("删除成功");
    }

    private JsonObject guestComments(Call c) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject cm : st.comments.values()) {
            if (str(cm, "objectId").equals(c.field("objId"))) {
                JsonObject row = new JsonObject();
                String[] keys = {"content", "avatar", "nickname", "createTime"};
                for (String k : keys) {
                    row.addProperty(k, str(cm, k));
                }
                list.add(0, row);
            }
        }
        return Call.page(list, c.intField("pageNum", 1), c.intField("pageSize", 10));
    }
}
