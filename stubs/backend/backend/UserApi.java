/*
 * Stand-in of the app's backend (test side): accounts of people. Verification codes (kept in the
 * store and printed as an SMS gateway would deliver them), register, log in by password, code or
 * third-party account, tokens and logout, profile, real-name check, landlord info, nickname and
 * avatar lookup, the chat password, feedback, the upload token, payout accounts and the Sesame
 * credit endpoints.
 */
package backend;

import com.solidfire.gson.JsonArray;
import com.solidfire.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

class UserApi {

    private final Store st;

    UserApi(Store st) {
        this.st = st;
    }

    JsonObject handle(Call c) {
        switch (c.path) {
            case "/api/push/sendverifyuser":
            case "/api/push/sendverifyaccount":
                return sendCode(c);
            case "/api/user/loginpwd":
                return loginPwd(c);
            case "/api/user/loginbyshortcut":
                return loginByCode(c);
            case "/api/user/loginthirdparty":
                return loginThird(c);
            case "/api/user/registerthird":
                return registerThird(c);
            case "/api/user/registerpwd":
                return register(c);
            case "/api/user/updatepwd":
                return updatePwd(c);
            case "/api/user/logout":
                st.tokens.remove(c.token);
                return Call.ok("退出成功");
            case "/api/user/v3.1.3/getuserinfo":
                return Call.ok("获取成功", userInfo(c.uid, c.token));
            case "/api/user/updatepersonal":
                return updatePersonal(c);
            case "/api/user/v3.1.3/validateprofile":
                return validateProfile(c);
            case "/api/user/getLandlordInfo":
                return landlordInfo(c);
            case "/api/user/editLandlordInfo":
                return editLandlordInfo(c);
            case "/api/user/getnicknameandavatar":
                return nicknameAndAvatar(c);
            case "/api/user/updateHuanxinPwd":
                return updateHuanxinPwd(c);
            case "/api/user/v3.1.3/insertsysfeedback":
                return feedback(c);
            case "/api/qiniu/gettoken":
                // The upload token here is "upload-" plus random hex, unlike a real Qiniu upload
                // token, which is an access key, an HMAC-SHA1 signature and a Base64-encoded put
                // policy joined by colons; Qiniu's servers would refuse this one.
                return Call.ok("获取成功", "upload-" + st.hex(24));
            case "/api/accountbankcard/getPayAccountList":
                return accountList(c);
            case "/api/accountbankcard/addPayAccountWithVerify":
                return addAccount(c);
            case "/api/accountbankcard/editPayAccountWithVerify":
                return editAccount(c);
            case "/api/accountbankcard/setDefaultPayAccount":
                return setDefaultAccount(c);
            case "/api/accountbankcard/deletePayAccount":
                return deleteAccount(c);
            case "/api/accountbankcard/list":
                return defaultAccount(c);
            case "/api/zmxy/getZhimaAuthUrl":
                return Call.ok("获取成功", st.baseUrl + "/zmxy/authpage?uid=" + c.uid
                        + "&name=" + enc(c.field("name")) + "&certNo=" + enc(c.field("certNo")));
            case "/api/zmxy/getZhimaScore":
                return zhimaScore(c.uid);
            case "/api/zmxy/checkZhimaAuth":
                return Call.ok("获取成功", Call.str(st.users.get(c.uid), "zhimaAuthentication"));
            case "/api/zmxy/getZhimaEncryptInfo":
                return zhimaParams(c);
            case "/api/zmxy/getZhimaDecryptInfo":
                return zhimaResult(c);
            default:
                return null;
        }
    }

    // ---- codes, register, log in -------------------------------------------------------------

    String sendCode(String mobile) {
        String code = String.format("%06d", st.random.nextInt(1000000));
        st.codes.put(mobile, code);
        System.out.println("[sms] to " + mobile + ": " + code);
        return code;
    }

    private JsonObject sendCode(Call c) {
        if (c.field("mobile").isEmpty()) {
            return Call.fail(11003, "请输入手机号");
        }
        sendCode(c.field("mobile"));
        return Call.ok("验证码已发送");
    }

    private boolean codeOk(String mobile, String code) {
        return !code.isEmpty() && code.equals(st.codes.get(mobile));
    }

    /** A new user of the platform; identity "1" signs up in this app, "0" is a guest. */
    JsonObject newUser(String mobile, String nationalNumber, String identity) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", st.newId());
        u.addProperty("mobile", mobile);
        u.addProperty("nationalNumber", nationalNumber.isEmpty() ? "86" : nationalNumber);
        u.addProperty("huanxin", st.hex(12));
        u.addProperty("identity", identity);
        String[] empty = {"nickname", "avatar", "birthday", "aboutMe", "location", "cityName",
                "number", "name", "numberPic", "zhimaScore", "couponUrl"};
        for (String k : empty) {
            u.addProperty(k, "");
        }
        u.addProperty("gender", "2");
        u.addProperty("auth", "0");
        u.addProperty("zhimaAuthentication", "0");
        st.users.put(Call.str(u, "uid"), u);
        return u;
    }

    /** The user as the app's UserInfo, with a token and the derived fields. */
    private JsonObject userInfo(String uid, String token) {
        JsonObject u = Call.copy(st.users.get(uid));
        u.addProperty("token", token);
        u.addProperty("bindAliPay", String.valueOf(st.hasAccount(uid)));
        u.addProperty("gross", Call.money(st.income(uid, "8")));
        u.add("couponGetList", new JsonArray());
        return u;
    }

    private JsonObject loggedIn(JsonObject u) {
        String uid = Call.str(u, "uid");
        return Call.ok("登录成功", userInfo(uid, st.newToken(uid)));
    }

    private JsonObject loginPwd(Call c) {
        JsonObject u = st.userByMobile(c.field("mobile"));
        if (u == null) {
            return Call.fail(11002, "该手机号还没有注册");
        }
        String pwd = st.passwords.get(Call.str(u, "uid"));
        if (pwd == null || !pwd.equals(c.field("password"))) {
            return Call.fail(11007, "密码错误");
        }
        return loggedIn(u);
    }

    private JsonObject loginByCode(Call c) {
        if (!codeOk(c.field("mobile"), c.field("identifyCode"))) {
            return Call.fail(11009, "验证码错误");
        }
        JsonObject u = st.userByMobile(c.field("mobile"));
        if (u == null) {
            u = newUser(c.field("mobile"), c.field("nationalNumber"), "1");
        }
        return loggedIn(u);
    }

    private JsonObject loginThird(Call c) {
        String uid = st.thirdBindings.get(c.field("thirdType") + ":" + c.field("thirdUsid"));
        if (uid == null) {
            return Call.fail(11010, "该账号还没有绑定手机号");
        }
        return loggedIn(st.users.get(uid));
    }

    private JsonObject registerThird(Call c) {
        if (!codeOk(c.field("mobile"), c.field("identifyCode"))) {
            return Call.fail(11009, "验证码错误");
        }
        JsonObject u = st.userByMobile(c.field("mobile"));
        if (u == null) {
            u = newUser(c.field("mobile"), c.field("nationalNumber"), "1");
        }
        st.thirdBindings.put(c.field("thirdType") + ":" + c.field("thirdUsid"), Call.str(u, "uid"));
        return loggedIn(u);
    }

    private JsonObject register(Call c) {
        if (!codeOk(c.field("mobile"), c.field("identifyCode"))) {
            return Call.fail(11009, "验证码错误");
        }
        if (st.userByMobile(c.field("mobile")) != null) {
            return Call.fail(11001, "该手机号已注册");
        }
        if (c.field("password").isEmpty()) {
            return Call.fail(11008, "请输入密码");
        }
        JsonObject u = newUser(c.field("mobile"), c.field("nationalNumber"), "1");
        st.passwords.put(Call.str(u, "uid"), c.field("password"));
        return loggedIn(u);
    }

    private JsonObject updatePwd(Call c) {
        if (!codeOk(c.field("mobile"), c.field("identifyCode"))) {
            return Call.fail(11009, "验证码错误");
        }
        JsonObject u = st.userByMobile(c.field("mobile"));
        if (u == null) {
            return Call.fail(11002, "该手机号还没有注册");
        }
        st.passwords.put(Call.str(u, "uid"), c.field("password"));
        return Call.ok("密码修改成功");
    }

    // ---- profile -----------------------------------------------------------------------------

    private JsonObject updatePersonal(Call c) {
        JsonObject u = st.users.get(c.uid);
        if (c.body.has("newMobile")) {
            if (!Call.str(u, "mobile").equals(c.field("oldMobile"))) {
                return Call.fail(11012, "原手机号不正确");
            }
            if (!codeOk(c.field("newMobile"), c.field("identifyCode"))) {
                return Call.fail(11009, "验证码错误");
            }
            if (st.userByMobile(c.field("newMobile")) != null) {
                return Call.fail(11001, "该手机号已注册");
            }
            u.addProperty("mobile", c.field("newMobile"));
            return Call.ok("修改成功");
        }
        String[] keys = {"gender", "birthday", "avatar", "nickname", "aboutMe", "location", "cityName"};
        for (String k : keys) {
            if (c.body.has(k)) {
                u.addProperty(k, c.field(k));
            }
        }
        return Call.ok("修改成功");
    }

    private JsonObject validateProfile(Call c) {
        JsonObject u = st.users.get(c.uid);
        u.addProperty("name", c.field("name"));
        u.addProperty("number", c.field("number"));
        u.addProperty("numberPic", c.field("numberPic"));
        u.addProperty("auth", "1");
        return Call.ok("提交成功，请等待审核");
    }

    private JsonObject landlordInfo(Call c) {
        JsonObject u = st.users.get(c.uid);
        JsonObject acc = st.defaultAccount(c.uid);
        boolean published = false;
        for (JsonObject h : st.houses.values()) {
            if (Call.str(h, "uid").equals(c.uid) && Call.str(h, "state").equals("3")) {
                published = true;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("nickname", Call.str(u, "nickname"));
        d.addProperty("avatar", Call.str(u, "avatar"));
        d.addProperty("defaultPayAccount", Call.str(acc, "accountNumber"));
        d.addProperty("defaultPayAccountType", Call.str(acc, "type"));
        d.addProperty("hasHousePublished", published);
        return Call.ok("获取成功", d);
    }

    private JsonObject editLandlordInfo(Call c) {
        JsonObject u = st.users.get(c.uid);
        if (!c.field("nickname").isEmpty()) {
            u.addProperty("nickname", c.field("nickname"));
        }
        if (!c.field("avatar").isEmpty()) {
            u.addProperty("avatar", c.field("avatar"));
        }
        return Call.ok("修改成功");
    }

    private JsonObject nicknameAndAvatar(Call c) {
        JsonObject u = st.userByMobile(c.field("mobile"));
        if (u == null) {
            return Call.fail(11002, "用户不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("nickname", Call.str(u, "nickname"));
        d.addProperty("avatar", Call.str(u, "avatar"));
        d.addProperty("identity", Call.str(u, "identity"));
        return Call.ok("获取成功", d);
    }

    private JsonObject updateHuanxinPwd(Call c) {
        JsonObject u = st.users.get(c.uid);
        u.addProperty("huanxin", st.hex(12));
        return Call.ok("修改成功", Call.str(u, "huanxin"));
    }

    private JsonObject feedback(Call c) {
        JsonObject f = new JsonObject();
        f.addProperty("uid", c.uid);
        f.addProperty("content", c.field("content"));
        f.addProperty("contactWay", c.field("contactWay"));
        f.addProperty("createTime", System.currentTimeMillis());
        st.feedback.add(f);
        return Call.ok("提交成功");
    }

    // ---- payout accounts ---------------------------------------------------------------------

    private JsonObject account(Call c, String idKey) {
        JsonObject a = st.accounts.get(c.field(idKey));
        return a != null && Call.str(a, "uid").equals(c.uid) ? a : null;
    }

    private JsonObject accountList(Call c) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject a : st.accounts.values()) {
            if (Call.str(a, "uid").equals(c.uid)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Call.str(a, "id"));
                o.addProperty("accountNumber", Call.str(a, "accountNumber"));
                o.addProperty("name", Call.str(a, "name"));
                o.addProperty("isDefault", a.get("isDefault").getAsBoolean());
                o.addProperty("type", Call.str(a, "type"));
                list.add(o);
            }
        }
        return Call.page(list, c.intField("pageNum", 1), c.intField("pageSize", 10));
    }

    private JsonObject addAccount(Call c) {
        if (!codeOk(c.field("mobile"), c.field("verifyCode"))) {
            return Call.fail(11009, "验证码错误");
        }
        if (c.field("payAccount").isEmpty() || c.field("username").isEmpty()) {
            return Call.fail(12001, "请填写收款账号和姓名");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", st.newId());
        a.addProperty("uid", c.uid);
        a.addProperty("isDefault", !st.hasAccount(c.uid));
        fillAccount(a, c);
        st.accounts.put(Call.str(a, "id"), a);
        return Call.ok("添加成功");
    }

    private void fillAccount(JsonObject a, Call c) {
        a.addProperty("type", c.field("type"));
        a.addProperty("accountNumber", c.field("payAccount"));
        a.addProperty("name", c.field("username"));
        a.addProperty("mobile", c.field("mobile"));
        a.addProperty("areaCode", c.field("areaCode"));
    }

    private JsonObject editAccount(Call c) {
        JsonObject a = account(c, "id");
        if (a == null) {
            return Call.fail(12002, "收款账户不存在");
        }
        if (!codeOk(c.field("mobile"), c.field("verifyCode"))) {
            return Call.fail(11009, "验证码错误");
        }
        fillAccount(a, c);
        return Call.ok("修改成功");
    }

    private JsonObject setDefaultAccount(Call c) {
        JsonObject a = account(c, "payAccountId");
        if (a == null) {
            return Call.fail(12002, "收款账户不存在");
        }
        for (JsonObject other : st.accounts.values()) {
            if (Call.str(other, "uid").equals(c.uid)) {
                other.addProperty("isDefault", other == a);
            }
        }
        return Call.ok("设置成功");
    }

    private JsonObject deleteAccount(Call c) {
        JsonObject a = account(c, "payAccountId");
        if (a == null) {
            return Call.fail(12002, "收款账户不存在");
        }
        st.accounts.remove(Call.str(a, "id"));
        if (a.get("isDefault").getAsBoolean()) {
            for (JsonObject other : st.accounts.values()) {
                if (Call.str(other, "uid").equals(c.uid)) {
                    other.addProperty("isDefault", true);
                    break;
                }
            }
        }
        return Call.ok("删除成功");
    }

    private JsonObject defaultAccount(Call c) {
        JsonObject a = st.defaultAccount(c.uid);
        if (a == null) {
            return Call.fail(12003, "还没有绑定收款账户");
        }
        JsonObject d = new JsonObject();
        d.addProperty("mobile", Call.str(a, "mobile"));
        d.addProperty("name", Call.str(a, "name"));
        d.addProperty("nationalNumber", Call.str(a, "areaCode"));
        d.addProperty("alipay", Call.str(a, "accountNumber"));
        d.addProperty("accountNumber", Call.str(a, "accountNumber"));
        return Call.ok("获取成功", d);
    }

    // ---- Sesame credit -----------------------------------------------------------------------

    /**
     * The credit bureau's answer. The bureau behind Zhima is a service that is not rebuilt here;
     * this plain stand-in of it authorises every user it is asked about, with the one score
     * from dict.json.
     */
    void zhimaAuthorise(String uid, String name, String certNo) {
        JsonObject u = st.users.get(uid);
        if (!name.isEmpty()) {
            u.addProperty("name", name);
        }
        if (!certNo.isEmpty()) {
            u.addProperty("number", certNo);
        }
        u.addProperty("zhimaAuthentication", "1");
        u.addProperty("zhimaScore", Call.str(st.dict, "zhimaScore"));
    }

    /** The page getZhimaAuthUrl points at: opening it authorises and tells the app through its bridge. */
    String zhimaPage(String uid, String name, String certNo) {
        if (st.users.get(uid) == null) {
            return "<html><body>用户不存在</body></html>";
        }
        zhimaAuthorise(uid, name, certNo);
        return "<html><head><meta charset=\"utf-8\"></head><body><p>芝麻信用授权成功</p>"
                + "<script>if (window.androidJS) { androidJS.setZhiMaResult(2); androidJS.acitvityFinish(); }</script>"
                + "</body></html>";
    }

    private JsonObject zhimaScore(String uid) {
        JsonObject d = new JsonObject();
        d.addProperty("zhimaScore", Call.str(st.users.get(uid), "zhimaScore"));
        return Call.ok("获取成功", d);
    }

    private JsonObject zhimaParams(Call c) {
        // The params are only Base64 of "name|certNo" in UTF-8, not encrypted, unlike Zhima's open
        // platform, which RSA-encrypts the request params.
        String params = Base64.getEncoder().encodeToString(
                (c.field("name") + "|" + c.field("certNo")).getBytes(StandardCharsets.UTF_8));
        JsonObject d = new JsonObject();
        d.addProperty("params", params);
        // The sign is the hex of Java's String.hashCode of params, not an RSA signature as Zhima's
        // open platform uses, so it proves nothing about the sender.
        d.addProperty("sign", Integer.toHexString(params.hashCode()));
        d.addProperty("appId", "stand-in");
        return Call.ok("获取成功", d);
    }

    private JsonObject zhimaResult(Call c) {
        String[] parts;
        try {
            // The answer is only Base64-decoded and split at the first "|", with no decryption or
            // signature check, so any Base64 text is accepted and authorises the caller.
            parts = new String(Base64.getDecoder().decode(c.field("encryptParams")), StandardCharsets.UTF_8).split("\\|", 2);
        } catch (IllegalArgumentException e) {
            return Call.fail(12101, "授权信息无效");
        }
        zhimaAuthorise(c.uid, parts[0], parts.length > 1 ? parts[1] : "");
        return zhimaScore(c.uid);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Age in whole years from a birthday in epoch ms, "" when unknown. */
    static String age(String birthday) {
        if (birthday.isEmpty()) {
            return "";
        }
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(Long.parseLong(birthday));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return String.valueOf(age);
    }
}
